/*
 * A dialog that cannot be cancelled, built from the popuwindow_update layout with one button,
 * three text views and a progress bar. The setters only forward text, visibility or progress to
 * those views. The views are looked up in onCreate, which runs when the dialog is first shown, so
 * each setter other than the listener one must be called after show(), or it dereferences a null
 * field.
 */
package com.zalvalio.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvalio.goujiuwang.R;

public class Update_dialog extends Dialog {
	private TextView wangzhi,tv_header,tv_title;
	private Button btn_left;
	private ProgressBar mProgress;
	private Context context;
	public Update_dialog(Context context) {
		// The context must be an Activity, because show() casts it to one to measure the window.
		super(context, R.style.dialog);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popuwindow_update);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		// An empty BitmapDrawable draws nothing, so the style's window background is replaced by a
		// transparent one.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_title = (TextView) findViewById(com.jaeger.library.R.id.title);
		tv_header = (TextView) findViewById(R.id.tv_header);
		wangzhi = (TextView) findViewById(R.id.wangzhi);
		mProgress = (ProgressBar) findViewById(R.id.update_progress);
	}

	public void show() {
		super.show();
		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// The width is 80% of the first value from WHManager.getWindowWH. For example, 1080 gives
		// 1080 * 0.8 = 864 pixels, and the height follows the content.
		lp.width = (int) (WHManager.getWindowWH((Activity) context)[0] * 0.8);
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		mWindow.setAttributes(lp);
	}

	public void setVisibilitywangzhi(int vis) {
		wangzhi.setVisibility(vis);
	}
	public void setLeftVisibil(int vis) {
		btn_left.setVisibility(vis);
	}
	public void setmProgressText(int current) {
		mProgress.setProgress(current);
	}
	public void setwangzhiText(String text) {
		wangzhi.setText(text);
	}
	public void setTitleText(String text) {
		tv_title.setText(text);
	}
	/**
	 * This overloads Dialog.setTitle with a String and writes to the layout's title view, exactly
	 * like setTitleText, not to the window title.
	 */
	public void setTitle(String text) {
		tv_title.setText(text);
	}
	public void setbtn_leftText(String text) {
		btn_left.setText(text);
	}
	public void setTitleVisiable(int vis) {
		tv_title.setVisibility(vis);
	}
	public void setHeaderText(String text) {
		tv_header.setText(text);
	}
	/**
	 * 取消按钮
	 *
	 * @param listener
	 */
	public void setOnLeftBtnClickListener(View.OnClickListener listener) {
		// Before onCreate has run the button is still null, and the listener is dropped without
		// any error.
		if (btn_left != null) {
			btn_left.setOnClickListener(listener);
		}
	}

}
