/*
 * Subclasses the library wheel with its three constructors and adds an addChangingListener
 * overload for the unqualified OnWheelChangedListener type, wrapping it in the library listener.
 */
package com.zalvalio.view_btb.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 本包监听器使用的滚轮，控件本身即Fast.View.Wheel.WheelView
 */
public class WheelView extends Fast.View.Wheel.WheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        addChangingListener(new Fast.View.Wheel.OnWheelChangedListener() {
            @Override
            public void onChanged(Fast.View.Wheel.WheelView wheel, int oldValue, int newValue) {
                // Passes this subclass as the wheel, so receivers get this type; old and new
                // values pass through unchanged.
                listener.onChanged(WheelView.this, oldValue, newValue);
            }
        });
    }
}
