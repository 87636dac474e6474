/*
 * Image view that acts as a two-state check box by swapping between a default and a selected
 * drawable resource. Call setCheckBoxResource first, since both resource ids stay 0 until then.
 */
package Fast.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyCheckBoxView extends ImageView
{
    private boolean isSelFlag = false;
    private int mDefResId;
    private int mSelResId;


    public MyCheckBoxView(Context context)
    {
        super(context);
    }

    public MyCheckBoxView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyCheckBoxView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    public void setCheckBoxResource(int __defResId, int __selResId)
    {
        mDefResId = __defResId;
        mSelResId = __selResId;

        setImageResource(mDefResId);
    }

    /**
     * Stores the state and shows the matching image. Setting the same state again just reloads the
     * same resource.
     */
    public void setCheckBoxState(boolean flag)
    {
        isSelFlag = flag;

        if(isSelFlag)
        {
            setImageResource(mSelResId);
        }
        else
        {
            setImageResource(mDefResId);
        }
    }

    public boolean getCheckBoxState()
    {
        return isSelFlag;
    }

    public void setCheckBoxToggle()
    {
        setCheckBoxState(!isSelFlag);
    }

}
