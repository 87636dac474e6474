/*
 * A RelativeLayout that makes its height equal to its width. It measures its own width from the
 * incoming spec, then passes an exact spec of that width in both directions to the normal
 * RelativeLayout measuring.
 */
package Fast.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class MySquareLayout extends RelativeLayout {
    public MySquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MySquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default of 0, getDefaultSize gives 0 for an UNSPECIFIED width and the spec size
        // otherwise. For example, an AT_MOST 320 width spec produces a 320 by 320 layout, whatever
        // height was offered.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();

        // the width is used for both dimensions so the layout stays square
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
