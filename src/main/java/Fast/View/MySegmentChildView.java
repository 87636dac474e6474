/*
 * Draws one segment of a segmented control as a RelativeLayout whose background is rebuilt as a
 * new GradientDrawable. The drawable has a fill, a stroke and one of four corner patterns. Every
 * public setter stores its value and then calls drawView, so each change shows at once. The fill
 * switches between a default colour and a selected colour through setSelected and setNoSelected.
 * RadiusType chooses one of the radius arrays that setCornerRadius precomputes.
 */
package Fast.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

class MySegmentChildView extends RelativeLayout {
    public enum RadiusType {
        Left, Middle, Right, Full,
    }

    private int mCornerRadius = 15, mStrokeWidth=2;
    private int mStrokeColor = Color.parseColor("#2E3135");
    private int mFillSelColor = Color.parseColor("#ff6600");
    private int mFillDefColor = Color.parseColor("#ffffff");
    /**
     * setFillColor does not touch this field, so new fill colours appear only after the next
     * setSelected or setNoSelected call.
     */
    private int mFillColor = mFillDefColor;

    public MySegmentChildView(Context context) {
        super(context);
        initThis();
    }

    public MySegmentChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThis();
    }

    public MySegmentChildView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initThis();
    }

    /**
     * Field initializers run before the constructor body, so this list already exists when
     * initThis calls setCornerRadius.
     */
    private ArrayList<float[]> arrCornerRadius = new ArrayList<>();
    private RadiusType mRadiusType = RadiusType.Middle;

    private void initThis() {
        setCornerRadius(mCornerRadius, mRadiusType);
    }

    /**
     * The list is rebuilt on every call, so a radius change affects all four patterns. The entries
     * are stored in the order Left, Middle, Right, Full, which the switch in drawView depends on.
     */
    public void setCornerRadius(int mCornerRadius, RadiusType mType) {
        mRadiusType = mType;
        this.mCornerRadius = mCornerRadius;
        arrCornerRadius.clear();
        // GradientDrawable takes x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. With a radius of 15 this gives {15,15,0,0,0,0,15,15}, which rounds
        // only the two left corners.
        arrCornerRadius.add(new float[]{this.mCornerRadius, this.mCornerRadius, 0, 0, 0, 0, this.mCornerRadius, this.mCornerRadius});// left
        arrCornerRadius.add(new float[]{0, 0, 0, 0, 0, 0, 0, 0});// middle
        arrCornerRadius.add(new float[]{0, 0, this.mCornerRadius, this.mCornerRadius, this.mCornerRadius, this.mCornerRadius, 0, 0});// right
        arrCornerRadius.add(new float[]{this.mCornerRadius, this.mCornerRadius, this.mCornerRadius, this.mCornerRadius, this.mCornerRadius, this.mCornerRadius, this.mCornerRadius, this.mCornerRadius});// full
        drawView();
    }

    public void setStrokeWidth(int mStrokeWidth) {
        this.mStrokeWidth = mStrokeWidth;
        drawView();
    }

    public void setStrokeColor(String mChoiceStrokeColor) {
        this.mStrokeColor = Color.parseColor(mChoiceStrokeColor);
        drawView();
    }

    public void setFillColor(String mFillDefColor, String mFillSelColor) {
        this.mFillDefColor = Color.parseColor(mFillDefColor);
        this.mFillSelColor = Color.parseColor(mFillSelColor);
        drawView();
    }
    /**
     * A new drawable is built on every call rather than changing the old one, so the fill, stroke
     * and radii always match the current fields.
     */
    private void drawView() {
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(mFillColor);
        myGrad.setStroke(mStrokeWidth, mStrokeColor);
        // Each case reads a fixed index, and that index must match the order in which
        // setCornerRadius adds the arrays.
        switch (mRadiusType) {
            case Left:
                myGrad.setCornerRadii(arrCornerRadius.get(0));
                break;
            case Middle:
                myGrad.setCornerRadii(arrCornerRadius.get(1));
                break;
            case Right:
                myGrad.setCornerRadii(arrCornerRadius.get(2));
                break;
            case Full:
                myGrad.setCornerRadii(arrCornerRadius.get(3));
                break;
        }

        super.setBackground(myGrad);
    }

    public void setSelected() {
        mFillColor = mFillSelColor;
        drawView();
    }
    public void setNoSelected() {
        mFillColor = mFillDefColor;
        drawView();
    }
}
