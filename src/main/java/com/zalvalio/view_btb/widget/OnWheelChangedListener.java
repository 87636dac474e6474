package com.zalvalio.view_btb.widget;

/**
 * Wheel changed listener interface.
 * <p>
 * The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {

    /**
     * Values are item indexes. Fired for positions set in code as well as by scrolling.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
