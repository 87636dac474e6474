/*
 * Text view whose setText(String) shows bracketed emoji codes as images by passing the text
 * through MyEmojiHepler.getExpressionString.
 */
package Fast.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyEmojiTextView extends TextView
{

    public MyEmojiTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public MyEmojiTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyEmojiTextView(Context context)
    {
        super(context);
    }

    /**
     * An overload, not an override: only calls with a String argument come here, and all other
     * setText calls keep plain TextView behaviour.
     */
    public void setText(final String str)
    {
        super.setText(MyEmojiHepler.getExpressionString(getContext(), str));
    }
}
