/*
 * Binds a phone number to a third-party login. The user enters a phone number, requests an SMS
 * code, then submits the phone, the code and the openId from the launching intent. Two TextWatcher
 * instances share the hasUser and hasPassword flags, so the login button is enabled only while
 * both fields hold text, and each field shows a tap-to-clear icon while it is non-empty. A
 * successful code request starts a countdown on the timer view, which onDestroy cancels. A
 * successful login stores the returned user ID and sign ID in preferences, may send the user on to
 * set a password, and closes the screen.
 */
package com.zalvalio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvalio.beans.DevicesInfoModel;
import com.zalvalio.beans.SendMessageModel;
import com.zalvalio.beans.UserLogin;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils.FastUtils;
import com.zalvalio.utils.HttpEngine;
import com.zalvalio.utils.HttpEngineInterface;
import com.zalvalio.utils.ProToastUtils;
import com.zalvalio.utils.TimecountUtils;
import com.zalvalio.utils_btb.SpUtil;
import com.zalvalio.view.Loading_view;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 第三方登录绑定手机号
 */

public class ThreeLoginVerificationActivity extends MyActivity {


    /**
     * Clear icon shared by both fields, created on first use by showClearKeyWord.
     */
    private Drawable mDrawable;
    private LinearLayout mLl_left;
    private TextView mTv_mid;
    private EditText mEt_user_name_three;
    private EditText mEt_password_three;
    private TextView mTv_timer_three;
    private Button mLogin_three;
    /**
     * One dialog field serves both the code request and the login request; each callback dismisses
     * whichever dialog is stored at that moment.
     */
    private Loading_view mLoading_view;
    /**
     * Third-party account ID from the "openId" extra; it stays null if the extra is missing and is
     * sent as is.
     */
    private String mOpenId;
    /**
     * Assigned only after a successful code request, and cancelled in onDestroy.
     */
    private TimecountUtils mTimecountUtils;

    @Override
    protected void init() {
        initView();
        initEvent();

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_three_verification;
    }

    private void initEvent() {

        Intent intent = getIntent();
        if (intent!=null){
            mOpenId = intent.getStringExtra("openId");
        }

        mTv_mid.setText("绑定手机号");
        // Index 0 marks the phone watcher and 1 the code watcher; OnEtInputListener switches on
        // this value.
        mEt_user_name_three.addTextChangedListener(new OnEtInputListener(0));
        mEt_password_three.addTextChangedListener(new OnEtInputListener(1));

        mLl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTv_timer_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked before any request, so an empty or malformed number, as
                // judged by FastUtils.isMobileNO, never reaches sendMessage.
                String str = mEt_user_name_three.getText().toString().trim();

                if (TextUtils.isEmpty(str)) {
                    new ProToastUtils(currContext, R.layout.layout_toast, "请输入手机号码").show();
                    return;
                }

                if (!FastUtils.isMobileNO(str)) {
                    new ProToastUtils(currContext, R.layout.layout_toast, "手机号码格式不正确").show();
                    return;
                }

                mLoading_view = new Loading_view(ThreeLoginVerificationActivity.this, R.style.CustomDialog, "正在获取");
                mLoading_view.show();
                //获取验证码
                DevicesInfoModel devicesMessage = FastUtils.getDevicesMessage(ThreeLoginVerificationActivity.this);
                String deviceid = FastUtils.getDeviceid(ThreeLoginVerificationActivity.this);
                // The device ID here comes from FastUtils.getDeviceid, while the login request
                // below reads it from the "deviceId" preference instead.
                Call<SendMessageModel> call = HttpEngine.getNetWorkInstance().create(HttpEngineInterface.class).sendMessage(str, 0, deviceid
                        , devicesMessage.phoneVersion, devicesMessage.clientVersion, devicesMessage.clientType);
                call.enqueue(new retrofit2.Callback<SendMessageModel>() {
                    @Override
                    public void onResponse(Call<SendMessageModel> call, Response<SendMessageModel> response) {
                        // Dismissing first closes the dialog on every response path, success or
                        // error.
                        if (mLoading_view != null) {
                            mLoading_view.dismiss();
                        }
                        if (response.isSuccessful()) {
                            SendMessageModel body = response.body();
                            if (body != null && body.code == 30000) {
                                //1分钟内，只能点1次
                                mTimecountUtils = new TimecountUtils(60000,1000,mTv_timer_three);
                                // TimecountUtils gets 60000 ms in 1000 ms steps, which gives 60
                                // ticks on mTv_timer_three. Starting is skipped if the reply lands
                                // after the screen is destroyed, because onDestroy has already run
                                // and would never cancel this timer.
                                if (!isDestroyed()) mTimecountUtils.start();
                                new ProToastUtils(currContext, R.layout.layout_toast, "验证码获取成功").show();
                            } else if (body != null && !TextUtils.isEmpty(body.msg)) {
                                // A server message takes priority over the generic failure text
                                // when the reply carries one.
                                new ProToastUtils(currContext, R.layout.layout_toast, body.msg).show();
                            } else {
                                new ProToastUtils(currContext, R.layout.layout_toast, "验证码获取失败").show();
                            }
                        } else {
                            new ProToastUtils(currContext, R.layout.layout_toast, "验证码获取失败").show();
                        }
                    }
                    @Override
                    public void onFailure(Call<SendMessageModel> call, Throwable t) {
                        new ProToastUtils(currContext, R.layout.layout_toast, "获取验证码失败").show();
                        if (mLoading_view != null) {
                            mLoading_view.dismiss();
                        }
                    }
                });
            }
        });

        mLogin_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String use_phone = mEt_user_name_three.getText().toString().trim();
                String verification_code = mEt_password_three.getText().toString().trim();

                if (TextUtils.isEmpty(use_phone)) {
                    new ProToastUtils(currContext, R.layout.layout_toast, "请输入手机号码").show();
                    return;
                }

                if (!FastUtils.isMobileNO(use_phone)) {
                    new ProToastUtils(currContext, R.layout.layout_toast, "手机号码格式不正确").show();
                    return;
                }

                // The checks run in order (phone empty, phone format, code empty), so only the
                // first problem is reported.
                if (TextUtils.isEmpty(verification_code)) {
                    new ProToastUtils(currContext, R.layout.layout_toast, "请输入验证码").show();
                    return;
                }

                mLoading_view = new Loading_view(ThreeLoginVerificationActivity.this, R.style.CustomDialog, "正在登录");
                mLoading_view.show();

                DevicesInfoModel devicesMessage = FastUtils.getDevicesMessage(ThreeLoginVerificationActivity.this);
                // Sends the phone, openId, code and the device ID saved under "deviceId", falling
                // back to an empty string if none was saved, together with the device model data.
                Call<UserLogin> call = HttpEngine.getNetWorkInstance().create(HttpEngineInterface.class).threeLoginVerification(use_phone
                ,mOpenId,verification_code,SpUtil.getString(ThreeLoginVerificationActivity.this,"deviceId",""),devicesMessage.phoneVersion,devicesMessage.clientVersion,devicesMessage.clientType);
                call.enqueue(new retrofit2.Callback<UserLogin>() {
                    @Override
                    public void onResponse(Call<UserLogin> call, Response<UserLogin> response) {
                        if (mLoading_view != null) {
                            mLoading_view.dismiss();
                        }
                        if (response.isSuccessful()) {
                            UserLogin body = response.body();
                            if (body != null && body.code == 30000) {
                                UserLogin.DataBean data = body.data;
                                // A success code with null data does nothing further: no toast is
                                // shown and the screen stays open.
                                if (data != null) {
                                    //保存ID与SignId到本地
                                    SpUtil.saveString(ThreeLoginVerificationActivity.this, "new_userid", data.ID + "");
                                    SpUtil.saveString(ThreeLoginVerificationActivity.this, "new_signid", data.Signid);
                                    SpUtil.saveString(ThreeLoginVerificationActivity.this, "user_id", data.ID + "");
                                    SpUtil.saveString(ThreeLoginVerificationActivity.this, "signid", data.Signid);
                                    // 用户登录
                                    MobclickAgent.onProfileSignIn(data.ID + "");
                                    // Step 1 sends the user to FindPassActivity with the phone,
                                    // the code and password=true so a login password can be set.
                                    // In every case with data, the screen then finishes, so going
                                    // back does not return here.
                                    if (data.Step == 1) {
                                        Intent intent = new Intent(ThreeLoginVerificationActivity.this, FindPassActivity.class);
                                        intent.putExtra("mob",use_phone);
                                        intent.putExtra("verification",verification_code);
                                        intent.putExtra("password", true);
                                        new ProToastUtils(currContext, R.layout.layout_toast, "请设置登录密码").show();
                                        startActivity(intent);
                                    }
                                    finish();
                                }

                            } else if (body != null) {
                                // An error reply without a message shows nothing; only a missing
                                // body falls through to the generic login-failed toast.
                                if (!TextUtils.isEmpty(body.msg)) {
                                    new ProToastUtils(currContext, R.layout.layout_toast, body.msg).show();
                                }
                            } else {
                                new ProToastUtils(currContext, R.layout.layout_toast, "登录失败").show();
                            }
                        } else {
                            new ProToastUtils(currContext, R.layout.layout_toast, "登录失败").show();
                        }
                    }
                    @Override
                    public void onFailure(Call<UserLogin> call, Throwable t) {
                        new ProToastUtils(currContext, R.layout.layout_toast, "登录失败").show();
                        if (mLoading_view != null) {
                            mLoading_view.dismiss();
                        }
                        System.out.println(call.toString());
                    }
                });
            }
        });
    }


    private void initView() {
        mTv_mid = (TextView) findViewById(R.id.tv_mid);
        mLl_left = (LinearLayout) findViewById(R.id.ll_left);
        mEt_user_name_three = (EditText) findViewById(R.id.et_user_name_three);
        mEt_password_three = (EditText) findViewById(R.id.et_password_three);
        mTv_timer_three = (TextView) findViewById(R.id.tv_timer_three);
        mLogin_three = (Button) findViewById(R.id.login_three);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown from updating the timer view after the activity is gone.
        if (mTimecountUtils!=null){
            mTimecountUtils.cancel();
            mTimecountUtils = null;
        }

    }

    /**
     * 给EText添加清除按钮
     */
    private Drawable getDrawable() {
        Drawable drawable = getResources().getDrawable(R.drawable.search_clear_btn);
        // setCompoundDrawables draws the drawable at its own bounds, so without these bounds the
        // icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * Runs on every keystroke while a field is non-empty, so the icon and touch listener are set
     * again each time, each new listener replacing the previous one.
     */
    private void showClearKeyWord(final EditText editText) {
        if (null == mDrawable) {
            mDrawable = getDrawable();
        }
        editText.setCompoundDrawables(null, null, mDrawable, null);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mDrawable == null) {
                    return false;
                }

                // 判断是否是抬起操作
                if(event.getAction() != MotionEvent.ACTION_UP) {
                    // Non-release events pass through untouched; the clear decision rests only on
                    // where the finger lifts.
                    return false;
                }

                // 抬起位置落在右侧清除按钮范围内时清空文本
                boolean isClean = (event.getX() > (editText.getWidth() - editText
                        .getPaddingRight() - mDrawable.getIntrinsicWidth()) && event
                        .getY() < (editText.getHeight() - editText.getPaddingBottom()) && event
                        .getY() > editText.getPaddingTop());

                // The hit area is the icon's width just inside the right padding, between the top
                // and bottom padding. For example, with width 600, paddingRight 20 and a 40-pixel
                // icon, x must be above 540.
                if (isClean) {
                    editText.setText("");
                }
                // Returning false lets the EditText still handle the touch, so cursor placement
                // and the keyboard work as usual.
                return false;
            }
        });
    }
    /**
     * Shared by both watchers: each watcher updates only its own flag, and the button state is
     * recomputed from both after every change.
     */
    private boolean hasUser;
    private boolean hasPassword;

    class OnEtInputListener implements TextWatcher {

        private int code;

        /**
         * EditText添加输入监听
         *
         * @param code EditText 的code---》0：手机号，1：验证码
         */
        public OnEtInputListener(int code) {
            this.code = code;
        }

        /**
         * 输入之前
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            switch (code) {
                case 0:
                    break;
                case 1:
                    break;
            }
        }

        /**
         * 数据输入中
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (code) {
                case 0:
                    // Emptying the field removes the icon by setting all compound drawables to
                    // null.
                    if (s.length() > 0) {
                        hasUser= true;
                        showClearKeyWord(mEt_user_name_three);
                    } else {
                        hasUser = false;
                        mEt_user_name_three.setCompoundDrawables(null, null, null, null);
                    }
                    if(!TextUtils.isEmpty(s)){
                        // The timer takes the main color only when the trimmed phone has exactly
                        // 11 characters; for example, "1381234567" (10 characters) stays #999999.
                        // This changes only the color, and the timer click still runs its own
                        // checks.
                        if(s.toString().trim().length() == 11){
                            mTv_timer_three.setTextColor(getResources().getColor(R.color.new_app_color_main));
                        }else{
                            mTv_timer_three.setTextColor(Color.parseColor("#999999"));
                        }
                    }else{
                        mTv_timer_three.setTextColor(Color.parseColor("#999999"));
                    }
                    break;
                case 1:
                    if (s.length() > 0) {
                        hasPassword = true;
                        showClearKeyWord(mEt_password_three);
                    } else {
                        hasPassword = false;
                        mEt_password_three.setCompoundDrawables(null, null, null, null);
                    }
            }

            // The login button is enabled only when both fields are non-empty. For example, a
            // typed phone with an empty code keeps it disabled with the login_button background.
            if(hasUser&&hasPassword){
                mLogin_three.setBackgroundResource(R.drawable.redbg_button);
                mLogin_three.setEnabled(true);

            }else{
                mLogin_three.setBackgroundResource(R.drawable.login_button);
                mLogin_three.setEnabled(false);
            }


        }

        /**
         * 数据输入之后
         */
        @Override
        public void afterTextChanged(Editable s) {
            switch (code) {
                case 0:
                    break;
                case 1:
                    break;
            }
        }
    }

    @Override
    protected void setDate() {

    }
}
