/*
 * Creates a dialog with the given theme around a supplied view, then sizes its window.
 */
package com.zalvalio.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog showing the given view; width/height in px, 0 keeps the content size.
 */
public class MainDialog extends Dialog {

	public MainDialog(Context context, int width, int height, View layout, int style) {
		super(context, style);
		setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Non-positive sizes are skipped, e.g. width 0 and height 600 change only the height.
		if (width > 0) {
			params.width = width;
		}
		if (height > 0) {
			params.height = height;
		}
		window.setAttributes(params);
	}
}
