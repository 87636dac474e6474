/*
 * Callbacks fired when a wheel starts and stops scrolling.
 */
package com.zalvalio.view_btb.widget;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
