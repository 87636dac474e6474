/*
 * Builds a centered, short Toast from a custom layout, putting the message into the layout's
 * TextView with id toast_msg. The toast can be shown at once with show or after a delay with
 * showMyToast. Any layoutId passed in must contain that id, or findViewById returns null and
 * setText fails.
 */
package com.zalvalio.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvalio.goujiuwang.R;

import java.util.Timer;
import java.util.TimerTask;

public class ProToastUtils {
    private Toast mToast;
    private String message;//显示吐司的内容
    private TextView mTextView;

    /**
     * 构造器
     * @param layoutId
     * @param message
     * @param context
     */
    public ProToastUtils(Context context, int layoutId, String message) {
        this.message = message;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(layoutId, null);
        mTextView = (TextView) layout.findViewById(R.id.toast_msg);
        mTextView.setText(message);
        if (mToast == null) {
            mToast = new Toast(context);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);//时长
        mToast.setView(layout);
    }

    /**
     * 延时弹出吐司并在一定时间后取消
     */
    public void showMyToast() {
        // The first task shows the toast after 1110 ms and would repeat every 30000 ms. The second
        // task cancels the toast and the whole timer at 30000 ms, so the repeat due at 31110 ms
        // never runs and the toast appears once.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mToast.show();
            }
        }, 1110, 30000);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mToast.cancel();
                timer.cancel();
            }
        }, 30000);
    }

    /**
     * 显示吐司
     */
    public void show(){
        mToast.show();
    }

}
