/*
 * Emoji picker panel: a pager of seven-column grids with a page indicator over its bottom edge,
 * filled on first layout from MyEmojiHepler's table. Tapping an emoji appends its image span to
 * the attached EditText and notifies the listener. The last cell of each page is a delete key that
 * removes the code or character before the cursor.
 */
package Fast.View;

import Fast.Adapter.MyPagerAdapter;
import Fast.Adapter.MyPagerAdapter.MyPagerAdapterListener;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.MobileHelper;
import Fast.Helper.PagingHelper;
import Fast.Helper.UtilHelper;
import Fast.View.MyEmojiHepler.EmojiModel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.fastframework.R;

import java.util.ArrayList;
import java.util.List;

public class MyEmojiLayout extends FrameLayout
{

    private MyViewPager mViewPager;
    public MyViewFlowIndicator mIndic;
    private EditText mEditText;
    private Context mContext;
    /**
     * Set on the first onLayout, so the pages are built only once.
     */
    private boolean isLayout = false;
    /**
     * Only used to set the emoji style, which MyEmojiHepler keeps in a static field.
     */
    private MyEmojiHepler mHepler;
    private EmojiListener mListener = null;



    public interface EmojiListener
    {
        public void onSelected(EmojiModel emoji);
    }

    public MyEmojiLayout(Context context)
    {
        super(context);
        initThis(context);
    }

    public MyEmojiLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initThis(context);
    }

    public MyEmojiLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initThis(context);
    }

    private void initThis(Context context)
    {
        if(this.isInEditMode())
            return;

        mContext = context;

        mViewPager = new MyViewPager(mContext);
        mViewPager.setId(UtilHelper.getRndViewId());
        // The pager is 130 dp tall. The 20 dp indicator is added after it, so it draws on top at
        // the bottom centre.
        LayoutParams vpLp = new LayoutParams(LayoutParams.MATCH_PARENT, MobileHelper.dip2px(mContext, 130));
        this.addView(mViewPager, vpLp);

        mIndic = new MyViewFlowIndicator(mContext);
        LayoutParams inLp = new LayoutParams(LayoutParams.WRAP_CONTENT, MobileHelper.dip2px(mContext, 20));
        inLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        this.addView(mIndic, inLp);

        mHepler = new MyEmojiHepler();
    }



    public void setEmojiListener(EmojiListener listener)
    {
        this.mListener = listener;
    }

    public void setEmojiStyle(int style)
    {
        mHepler.setEmojiStyle(style);
    }

    private V1Adapter<EmojiModel> getEmojiAdapter(List<EmojiModel> list)
    {
        V1Adapter<EmojiModel> data = new V1Adapter<EmojiModel>(mContext, R.layout.fast_view_myemojilayout_item_face);
        data.add(list);
        data.bindListener(new V1Adapter.V1AdapterListener<EmojiModel>()
        {
            @Override
            public void Item_View(ViewHolder holder, EmojiModel model, int position)
            {
                data.viewBinding.set(holder.convertView, model);
                holder.setImageResource(R.id.item_iv_face, model.id);
            }

            @Override
            public void Item_Click(ViewHolder holder, EmojiModel model, int position)
            {
                // Taps do nothing until an EditText is attached with setEditText.
                if(mEditText == null)
                    return;

                if(model.id == R.drawable.face_del_icon)
                {
                    int selection = mEditText.getSelectionStart();
                    String text = mEditText.getText().toString();

                    // A cursor at position 0, or -1 when there is no selection, leaves nothing to
                    // delete.
                    if(selection > 0)
                    {
                        String text2 = text.substring(selection - 1, selection);

                        // For example, "ab[smile]" with the cursor at 9 finds "[" at 2 and deletes
                        // indexes 2 to 8 in one step.
                        if("]".equals(text2))
                        {
                            // remove the whole "[...]" emoji code before the cursor
                            int start = text.lastIndexOf("[", selection - 1);

                            if(start >= 0)
                            {
                                mEditText.getText().delete(start, selection);

                                return;
                            }
                        }
                        // Any other character, or a "]" with no "[" before it, is removed on its
                        // own.
                        mEditText.getText().delete(selection - 1, selection);
                    }
                }

                // The delete key and the empty EmojiModel passed to setNotEnough both have an
                // empty character, so they append nothing.
                if(!TextUtils.isEmpty(model.character))
                {
                    if(mListener != null)
                    {
                        mListener.onSelected(model);
                    }

                    SpannableString ss = MyEmojiHepler.addFace(mContext, model.id, model.character);

                    // Appended at the end of the text, not at the cursor.
                    mEditText.append(ss);
                }
            }
        });

        return data;
    }

    public void setEditText(EditText editText)
    {
        this.mEditText = editText;
    }

    private void bindEmoji()
    {
        ArrayList<EmojiModel> listResult = MyEmojiHepler.readEmojiList(mContext);
        // Twenty emojis per page plus the delete key added below make 21 cells, which is three
        // full rows of seven.
        PagingHelper<EmojiModel> paging = new PagingHelper<EmojiModel>(listResult, 20);
        paging.setNotEnough(new EmojiModel());

        final ArrayList<View> pageViews = new ArrayList<View>();
        for(int i = 0; i < paging.getPageCount(); i++)
        {
            GridView gridview = new GridView(mContext);
            gridview.setNumColumns(7);
            gridview.setBackgroundColor(Color.TRANSPARENT);
            gridview.setHorizontalSpacing(1);
            gridview.setVerticalSpacing(1);
            gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridview.setCacheColorHint(0);
            gridview.setPadding(5, 0, 5, 0);
            gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridview.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            gridview.setGravity(Gravity.CENTER);

            List<EmojiModel> bleGroup = paging.getResult(i);
            // Added after paging, so the delete key is the last cell of each page.
            bleGroup.add(new EmojiModel(R.drawable.face_del_icon, "", ""));

            V1Adapter<EmojiModel> adapter = getEmojiAdapter(bleGroup);
            gridview.setAdapter(adapter.bindItemClick(gridview));

            pageViews.add(gridview);
        }

        mIndic.set__ActiveColor("#FFD700");
        mIndic.set__InActiveColor("#FFFFF0");
        mIndic.set__ActiveType(1);
        mIndic.set__InActiveType(1);
        mIndic.set__CircleSeparation(MobileHelper.dip2px(mContext, 20));
        mIndic.set__Radius(MobileHelper.dip2px(mContext, 4));
        mIndic.set__Init();

        mViewPager.setAdapter(new MyPagerAdapter(new MyPagerAdapterListener()
        {
            @Override
            public View Item_MakeView(int position)
            {
                // Pages are built ahead of time, so the adapter just returns the stored grid for
                // each position.
                return pageViews.get(position);
            }

            @Override
            public int Item_Count()
            {
                return pageViews.size();
            }
        }));

        mViewPager.setFlowIndicator(mIndic);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        if(this.isInEditMode())
            return;

        // onLayout runs on every layout pass; this flag stops later passes from rebuilding the
        // pages.
        if(isLayout)
            return;

        isLayout = true;

        // The table is read here, so setEmojiStyle only changes it if called before this first
        // layout and before any other readEmojiList call.
        bindEmoji();
    }
}
