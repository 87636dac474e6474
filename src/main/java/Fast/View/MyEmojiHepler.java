/*
 * Turns emoji codes written in square brackets into inline images. readEmojiList loads a table
 * from assets once into static storage. It builds two things: a list of emojis with drawables for
 * the picker, and a map from each code to its drawable name for parsing text. getExpressionString
 * scans a string for bracketed codes and covers each known one with a scaled ImageSpan. addFace
 * wraps a single code in one image span, for inserting into an edit box.
 */
package Fast.View;

import Fast.Helper.AssetsHelper;
import Fast.Helper.MobileHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyEmojiHepler
{

    /**
     * Size in dp. Spans placed in text use this full size, while addFace uses half of it.
     */
    private static int mEmojiSize = 50;
    /**
     * Static, so the style is shared by every instance; it only chooses which asset file the first
     * load reads.
     */
    private static int mEmojiStyle = 0;
    private static ArrayList<EmojiModel> mEmojisList;
    private static HashMap<String, String> mEmojiMap;


    public static class EmojiModel
    {
        public EmojiModel()
        {
        }

        public EmojiModel(int id, String character, String faceName)
        {
            this.id = id;
            this.character = character;
            this.faceName = faceName;
        }

        public int id = 0;
        public String character = "";
        public String faceName = "";
    }

    public MyEmojiHepler()
    {
    }

    public void setEmojiStyle(int style)
    {
        mEmojiStyle = style;
    }

    public static ArrayList<EmojiModel> readEmojiList(Context context)
    {
        // The result is cached after the first call, so a later setEmojiStyle does not change the
        // loaded table.
        if(mEmojisList == null)
        {
            mEmojisList = new ArrayList<EmojiModel>();
            mEmojiMap = new HashMap<String, String>();

            String fileName = "MyEmoji";
            if(mEmojiStyle == 1)
                fileName = "MyEmoji2";

            List<String> listTable = AssetsHelper.getListFromAssets(MyEmojiLayout.class, fileName, "gb2312");
            if(listTable != null)
            {
                for(String line : listTable)
                {
                    // Each line is read as "file name,code". For example, "smile.png,[smile]"
                    // gives faceName "smile" and code "[smile]".
                    String[] arrayItem = line.split(",");
                    String faceName = arrayItem[0].substring(0, arrayItem[0].lastIndexOf("."));

                    // The map entry is added before the drawable check. A code whose drawable is
                    // missing therefore stays in the map but is left out of the list.
                    mEmojiMap.put(arrayItem[1], faceName);

                    int id = context.getResources().getIdentifier(faceName, "drawable", context.getPackageName());
                    if(id == 0)
                    {
                        continue;
                    }

                    EmojiModel result = new EmojiModel();
                    result.id = id;
                    result.character = arrayItem[1];
                    result.faceName = faceName;

                    mEmojisList.add(result);
                }
            }
        }

        return mEmojisList;
    }

    public static SpannableString getExpressionString(Context context, String str)
    {
        SpannableString spannableString = new SpannableString(str);

        // Matches any bracketed run with no "]" inside, for example "[smile]" in "hi[smile]".
        String zhengze = "\\[[^\\]]+\\]";

        Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);

        try
        {
            readEmojiList(context);
            dealExpression(context, spannableString, sinaPatten, 0);

        }
        catch(Exception e)
        {
            Log.e("dealExpression", e.getMessage());
        }
        return spannableString;
    }

    /**
     * Returns null for an empty code. Otherwise one image covers the whole string, so the text
     * keeps the code while the view shows the picture.
     */
    public static SpannableString addFace(Context context, int imgId, String spannableString)
    {
        if(TextUtils.isEmpty(spannableString))
            return null;

        int size = MobileHelper.dip2px(context, mEmojiSize);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imgId);
        Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, (size / 2), (size / 2), true);
        ImageSpan localImageSpan = new ImageSpan(context, bitmapScaled);
        SpannableString spannableStringResult = new SpannableString(spannableString);
        spannableStringResult.setSpan(localImageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringResult;
    }

    /**
     * Marks one emoji per call. The first known code starting at or after start gets an ImageSpan;
     * a recursive call then continues from its end, and the loop stops. Each call scans again from
     * the start of the string and skips earlier matches, so the recursion depth equals the number
     * of codes marked.
     */
    private static void dealExpression(Context context, SpannableString spannableString, Pattern patten, int start) throws Exception
    {
        int size = MobileHelper.dip2px(context, mEmojiSize);

        Matcher matcher = patten.matcher(spannableString);
        while(matcher.find())
        {
            String key = matcher.group();

            if(matcher.start() < start)
            {
                continue;
            }

            String faceName = mEmojiMap.get(key);
            if(TextUtils.isEmpty(faceName))
            {
                continue;
            }

            int resId = context.getResources().getIdentifier(faceName, "drawable", context.getPackageName());

            if(resId == 0)
            {
                continue;
            }

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);

            ImageSpan imageSpan = new ImageSpan(bitmap);

            int end = matcher.start() + key.length();

            spannableString.setSpan(imageSpan, matcher.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            if(end < spannableString.length())
            {
                dealExpression(context, spannableString, patten, end);
            }
            break;
        }
    }
}
