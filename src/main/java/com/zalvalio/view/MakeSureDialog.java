/*
 * Shows a confirmation dialog that the user cannot dismiss by touching outside it. It has a title,
 * a header, an optional extra text line and two buttons; callers set their texts, visibility and
 * click listeners. The views are looked up in onCreate, which Dialog.show() triggers, so the
 * setters must be called after show(); before that the fields are still null. Each show() resizes
 * the window to 80% of the width reported by WHManager.getWindowWH. The back key either closes the
 * dialog or, while Page.is_update equals "是", asks for a second press within one second and then
 * ends the process.
 */
package com.zalvalio.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvalio.application.Page;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils.WHManager;

public class MakeSureDialog extends Dialog {

	private Button btn_left;
	private Button btn_right;
	private TextView tv_title;
	private TextView tv_header;
	private TextView wangzhi;
	private String is_update = "否";
	long time;

	private Context context;

	/**
	 * The context must be an Activity, because show() casts it to Activity to measure the window
	 * and onKeyDown uses it for the Toast.
	 */
	public MakeSureDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_make_sure);
		// Both outside touches and normal cancellation are turned off, so only the button
		// listeners and onKeyDown close the dialog.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		// An empty BitmapDrawable replaces the theme's window background, so only the layout's own
		// background is drawn.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		tv_title = (TextView) findViewById(R.id.title);
		tv_header = (TextView) findViewById(R.id.tv_header);
		wangzhi = (TextView) findViewById(R.id.wangzhi);
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The width is 80% of the first value returned, e.g. 1080 becomes 864, and the height
		// wraps the content; this runs after super.show() so the attributes apply to the window
		// now on screen.
		int[] v = WHManager.getWindowWH((Activity) context);
		params.width = (int) (v[0] * 0.8);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}

	public void setBtnrightVisiable(int visiable) {
		btn_right.setVisibility(visiable);
	}

	public void setBtnLeftVisiable(int visiable) {
		btn_left.setVisibility(visiable);
	}

	public void setVisibilitywangzhi(int visiable) {
		wangzhi.setVisibility(visiable);
	}

	public void setwangzhiText(String text) {
		wangzhi.setText(text);
	}

	public void setTitleText(String title) {
		tv_title.setText(title);
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	public void setbtn_leftText(String btn_left) {
		this.btn_left.setText(btn_left);
	}

	public void setbtn_rightText(String btn_right) {
		this.btn_right.setText(btn_right);
	}

	public void setTitleVisiable(int visiable) {
		tv_title.setVisibility(visiable);
	}

	public void setHeaderText(String text) {
		tv_header.setText(text);
	}

	public void setOnLeftBtnClickListener(View.OnClickListener listener) {
		// A listener passed before onCreate has run is dropped without error, because the button
		// is still null then.
		if (btn_left != null) {
			btn_left.setOnClickListener(listener);
		}
	}

	public void setOnRightBtnClickListener(View.OnClickListener listener) {
		if (btn_right != null) {
			btn_right.setOnClickListener(listener);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Unless the shared flag equals "是", back simply dismisses the dialog and passes the
			// event on.
			if (!Page.is_update.equals("是")) {
				dismiss();
				return super.onKeyDown(keyCode, event);
			} else {
				// 退出app监听事件
				long current = System.currentTimeMillis();// 获取系统时间并转换为毫秒
				// time starts at 0, so the first press always shows the hint; only a second press
				// within 1000 ms of the recorded one exits, e.g. presses at t and t+800 exit, t
				// and t+1500 show the hint again.
				if (current - time > 1000) {
					Toast.makeText(context, "再按一次退出应用", Toast.LENGTH_SHORT).show();
					time = current;// 刷新上次点击返回时间
				} else {
					// 退出应用
					System.exit(0);
					return super.onKeyDown(keyCode, event);
				}
			}
		}
		// Other keys, and the hint branch above, report the event as not handled.
		return false;
	}

}
