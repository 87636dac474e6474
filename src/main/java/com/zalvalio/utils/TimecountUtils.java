/*
 * A CountDownTimer that disables a TextView while counting, shows the seconds left on each tick,
 * and re-enables it with the "获取验证码" label on finish. The fastLogin variant also turns the view
 * gray when created and back to red when the countdown ends. The view must be a TextView, or the
 * cast throws; a null view just lets the timer run.
 */
package com.zalvalio.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.zalvalio.goujiuwang.R;

/**
 * 此工具类用来实现按钮无效期属性
 */
public class TimecountUtils extends CountDownTimer {
    private TextView view;
    private boolean fastLogin = false;

    /**
     * @param millisInFuture    总计时大小
     * @param countDownInterval 计时间隔
     * @param view              当前点击之后修改属性值的控件
     */
    public TimecountUtils(long millisInFuture, long countDownInterval, View view) {
        super(millisInFuture, countDownInterval);
        if (view != null) {
            this.view = (TextView) view;
            this.view.setEnabled(false);
        }
    }

    /**
     * Applies the gray disabled look immediately; the red look is restored only in onFinish.
     */
    public TimecountUtils(long millisInFuture, long countDownInterval, View view, boolean fastLogin) {
        super(millisInFuture, countDownInterval);
        if (view != null) {
            this.view = (TextView) view;
            this.view.setEnabled(false);
            this.view.setTextColor(Color.parseColor("#999999"));
            this.view.setBackgroundResource(R.drawable.bg_fast_login_message_gray);

        }
        this.fastLogin = fastLogin;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //若view为空无需要修改控件样式属性，直接返回
        if (view == null) {
            return;
        }
        // Integer division truncates, so 59500 ms left shows as 59.
        view.setText(millisUntilFinished / 1000 + "秒后重试");
    }

    @Override
    public void onFinish() {
        if (view != null) {
            view.setText("获取验证码");
            view.setEnabled(true);
        }

        try {
            if (fastLogin){
                view.setBackgroundResource(R.drawable.bg_fast_login_messsage_red);
                view.setTextColor(Color.parseColor("#FB223E"));
            }
        }catch (Exception e){

        }
    }

    /**
     * Reapplies the gray disabled look only in fastLogin mode and does not restart the countdown,
     * so start() must still be called for onFinish to re-enable the view.
     */
    public void reset() {
        if (fastLogin){
            if (view != null) {
                view.setEnabled(false);
                view.setTextColor(Color.parseColor("#999999"));
                view.setBackgroundResource(R.drawable.bg_fast_login_message_gray);
            }
        }
    }
}
