/*
 * Builds a horizontal segmented control. addText adds a MySegmentChildView holding a centred
 * TextView for each label. The style setters only store values. On every layout pass,
 * resizeMySegmentView splits the width evenly, places each segment to the right of the one before,
 * gives the end segments rounded outer corners and pushes the current style into the children.
 * setSegmentIndex colours the chosen segment's text and background and notifies the listener. It
 * runs on each click and again at the end of every layout pass.
 */
package Fast.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MySegmentView extends RelativeLayout {
    private Context mContext;
    private ArrayList<MySegmentChildView> arrChildView = new ArrayList<>();
    private ArrayList<TextView> arrTextView = new ArrayList<>();
    /**
     * These values reach the children only in resizeMySegmentView, so changes made through the
     * setters show after the next layout.
     */
    private int mCornerRadius = 15, mStrokeWidth = 2;
    private String mStrokeColor = "#ff6600";
    private String mFillSelColor = "#ff6600";
    private String mFillDefColor = "#ffffff";
    private String mTextSelColor = "#ffffff";
    private String mTextdefColor = "#ff6600";
    private int mSegmentIndex = 0;
    
    public MySegmentView(Context context) {
        super(context);
        initThis(context);
    }

    public MySegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThis(context);
    }

    public MySegmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initThis(context);
    }

    private void initThis(Context context) {
        mContext = context;
    }

    public void setCornerRadius(int mCornerRadius) {
        this.mCornerRadius = mCornerRadius;
    }

    public void setStrokeWidth(int mStrokeWidth) {
        this.mStrokeWidth = mStrokeWidth;
    }

    public void setStrokeColor(String mStrokeColor) {
        this.mStrokeColor = mStrokeColor;
    }

    public void setFillColor(String mFillDefColor, String mFillSelColor) {
        this.mFillDefColor = mFillDefColor;
        this.mFillSelColor = mFillSelColor;
    }

    public void setTextColor(String mTextdefColor, String mTextSelColor) {
        this.mTextdefColor = mTextdefColor;
        this.mTextSelColor = mTextSelColor;
    }

    /**
     * Segments must be added in display order: the list index is also the position reported to the
     * listener.
     */
    public void addText(String mText) {
        MySegmentChildView mView = new MySegmentChildView(mContext);
        TextView mAppTitle = new TextView(mContext);
        mAppTitle.setText(mText);
        LayoutParams prop = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        prop.addRule(RelativeLayout.CENTER_IN_PARENT);
        mView.addView(mAppTitle, prop);
        arrTextView.add(mAppTitle);
        // the id lets the next segment be placed to the right of this one
        mView.setId(arrChildView.size() + 1);
        // Width 0 is only a placeholder; the real width is set in resizeMySegmentView.
        LayoutParams layout = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mView, layout);
        arrChildView.add(mView);
    }

    public void setSegmentListener(MySegmentListener mListent) {
        mListener = mListent;
    }

    /**
     * Integer division leaves the remainder unused. For example, a width of 301 with 3 segments
     * gives each one 100 pixels and leaves 1 pixel empty at the right.
     */
    private void resizeMySegmentView(int viewWidth) {
        int countChild = arrChildView.size();
        if (countChild == 0) return;
        int wChild = viewWidth / countChild;

        for (int i = 0; i < countChild; i++) {
            LayoutParams lp = (LayoutParams) arrChildView.get(i).getLayoutParams();
            boolean lpChanged = lp.width != wChild;
            MySegmentChildView.RadiusType radiusType = MySegmentChildView.RadiusType.Middle;
            // A lone segment gets Middle, which means square corners. The first of several
            // segments gets Left.
            if (i == 0) {
                if (countChild == 1) {
                    radiusType = MySegmentChildView.RadiusType.Middle;
                } else {
                    radiusType = MySegmentChildView.RadiusType.Left;
                }
            } else if (i < countChild) {
                if (i + 1 >= countChild) {
                    radiusType = MySegmentChildView.RadiusType.Right;
                } else {
                    radiusType = MySegmentChildView.RadiusType.Middle;
                }
                // setLayoutParams requests a new layout, and this method runs from onLayout.
                // lpChanged limits that call to real changes in width, anchor or margin, so layout
                // does not keep triggering itself.
                lpChanged |= lp.getRules()[RelativeLayout.RIGHT_OF] != arrChildView.get(i - 1).getId()
                        || lp.leftMargin != -(mStrokeWidth);
                lp.addRule(RelativeLayout.RIGHT_OF, arrChildView.get(i - 1).getId());
                // The negative margin slides each segment left by the stroke width so neighbouring
                // borders overlap. With a stroke of 2, the shared edge is drawn 2 pixels wide
                // instead of 4.
                lp.leftMargin = -(mStrokeWidth);
            }
            lp.width = wChild;
            // Each of these child setters calls drawView, so every segment rebuilds its background
            // four times per layout pass.
            arrChildView.get(i).setCornerRadius(mCornerRadius, radiusType);
            arrChildView.get(i).setStrokeColor(mStrokeColor);
            arrChildView.get(i).setStrokeWidth(mStrokeWidth);
            arrChildView.get(i).setFillColor(mFillDefColor, mFillSelColor);
            if (lpChanged) arrChildView.get(i).setLayoutParams(lp);
            arrChildView.get(i).invalidate();
            final int position = i;
            // A new click listener replaces the old one on each pass. The captured position is the
            // segment's index in arrChildView.
            arrChildView.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSegmentIndex(position);
                }
            });
        }

        // This applies the selected colours to the freshly styled children. It also calls the
        // listener, so the listener fires after every layout pass as well as on clicks.
        setSegmentIndex(mSegmentIndex);

    }


    /**
     * The index is not range-checked. A value outside the segments leaves every segment
     * unselected, and the listener still receives it.
     */
    public void setSegmentIndex(int Index) {
        mSegmentIndex = Index;
        textSel(mSegmentIndex);
        childSel(mSegmentIndex);
        if (mListener != null) mListener.onClick(mSegmentIndex);
    }


    private void textSel(int selPos) {

        for (int i = 0; i < arrTextView.size(); i++) {
            if (i == selPos) {
                arrTextView.get(i).setTextColor(Color.parseColor(mTextSelColor));
            } else {
                arrTextView.get(i).setTextColor(Color.parseColor(mTextdefColor));
            }
        }
    }

    private void childSel(int selPos) {

        for (int i = 0; i < arrChildView.size(); i++) {
            if (i == selPos) {
                arrChildView.get(i).setSelected();
            } else {
                arrChildView.get(i).setNoSelected();
            }
        }
    }

    /**
     * The parent lays out its children first. Any layout-parameter change made by
     * resizeMySegmentView then schedules a further pass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = getWidth();
        resizeMySegmentView(width);
    }

    // region MyClickListener
    private MySegmentListener mListener;

    public interface MySegmentListener {
        void onClick(int Index);
    }
    // endregion

}
