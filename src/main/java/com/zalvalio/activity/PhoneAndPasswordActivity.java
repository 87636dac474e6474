/*
 * Account and security screen: it shows the user's phone number masked, asks the server whether
 * the user has a login password, and routes taps to the change-password and phone screens. The
 * phone number arrives as the "pho" extra and is forwarded unchanged to
 * PhoneAndPasswordPhoneActivity. The set-password row only becomes tappable after the server reply
 * says no password exists, because its click listener is attached in that callback rather than in
 * initEvent.
 */
package com.zalvalio.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvalio.beans.CancelOrderBean;
import com.zalvalio.beans.DevicesInfoModel;
import com.zalvalio.beans.UserModle;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils.FastUtils;
import com.zalvalio.utils.HttpEngine;
import com.zalvalio.utils.HttpEngineInterface;
import com.zalvalio.utils_btb.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 账户与安全
 *
 */

public class PhoneAndPasswordActivity extends MyActivity implements View.OnClickListener {

    /**
     * 设置登录密码
     */
    private LinearLayout mLl_password_layout;
    private TextView mTv_mid;
    private LinearLayout mLl_left;
    private TextView mShoujihao;
    private String phone_number;
    /**
     * 设置密码
     */
    private LinearLayout mLl_edit_password;

    /**
     * Must run before initEvent uses the fields; mLl_edit_phone is declared further down but is
     * assigned here like the other views.
     */
    private void initView() {
        mLl_password_layout = (LinearLayout) findViewById(R.id.ll_password_layout);
        mTv_mid = (TextView) findViewById(R.id.tv_mid);
        mLl_left = (LinearLayout) findViewById(R.id.ll_left);
        mLl_edit_phone = (LinearLayout) findViewById(R.id.ll_edit_phone);
        mShoujihao = (TextView) findViewById(R.id.shoujihao);
        mLl_edit_password = (LinearLayout) findViewById(R.id.ll_edit_password);
    }

    /**
     * 修改手机号
     */
    private LinearLayout mLl_edit_phone;

    @Override
    protected void init() {
        initView();
        initEvent();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_phoneandpassword;
    }

    private void initEvent() {
        mTv_mid.setText("账户与安全");
        if (getIntent()!=null){
            phone_number = getIntent().getStringExtra("pho");
        }

        // The length check guards the substring(7,11) call. For example, "13812345678" becomes
        // "138****5678", and a longer string keeps only its first 11 characters.
        if(!TextUtils.isEmpty(phone_number) && phone_number.length() >= 11){
            String str = phone_number.substring(0,3)+"****"+phone_number.substring(7,11);
            mShoujihao.setText(str);
        }

        // The request is asynchronous, so the password row keeps its layout visibility until the
        // reply arrives.
        getUserHasPassWord();


        mLl_password_layout.setOnClickListener(this);
        mLl_edit_phone.setOnClickListener(this);
        mLl_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_password_layout:
                intent = new Intent(currContext, ChangeActivity.class);
                startActivityForResult(intent,3);
                break;
            case R.id.ll_edit_phone:
                intent = new Intent(currContext, PhoneAndPasswordPhoneActivity.class);
                intent.putExtra("pho",phone_number);
                startActivity(intent);
                break;
            case R.id.ll_edit_password:
                intent = new Intent(currContext, PhoneAndPasswordPhoneActivity.class);
                intent.putExtra("pho",phone_number);
                // The "setting" extra marks this launch as the set-password case of the same
                // screen that the change-phone row opens.
                intent.putExtra("setting",true);
                startActivity(intent);
                break;
            case R.id.ll_left:
                onBackPressed();
                break;
        }
    }

    private void getUserHasPassWord() {
        UserModle userInfo = FastUtils.getUserInfo(currContext);
        DevicesInfoModel devicesMessage = FastUtils.getDevicesMessage(this);
        String deviceid = FastUtils.getDeviceid(this);
        HttpEngineInterface oketSayingIntface = HttpEngine.getNetWorkInstance().create(HttpEngineInterface.class);
        // The sign argument is the MD5 from Utils.argumentToMd5 of the field list
        // "sortstr,userid,Signid" followed by userId and signId. The same list string is also sent
        // as its own argument, so the two must stay identical.
        Call<CancelOrderBean> call = oketSayingIntface.getHasPassWord(userInfo.userId,userInfo.signId,"sortstr,userid,Signid",
                deviceid,devicesMessage.phoneVersion,devicesMessage.clientVersion,devicesMessage.clientType,
                Utils.argumentToMd5("sortstr,userid,Signid" + userInfo.userId + userInfo.signId) );
        call.enqueue(new Callback<CancelOrderBean>() {
            @Override
            public void onResponse(Call<CancelOrderBean> call, Response<CancelOrderBean> response) {
                if (response.isSuccessful()){
                    CancelOrderBean body = response.body();
                    // Only code 30000 with a non-empty message changes the row. Any other reply,
                    // an HTTP error or a network failure (onFailure is empty) leaves it as it was.
                    if (body!=null && body.code == 30000){
                        if (!TextUtils.isEmpty(body.msg)){
                            // The trimmed message is compared exactly, so only this one server
                            // wording shows the row; any other 30000 message hides it.
                            if("用户未填写密码！".equals(body.msg.trim())){
                                mLl_edit_password.setVisibility(View.VISIBLE);
                                mLl_edit_password.setOnClickListener(PhoneAndPasswordActivity.this);
                            }else{
                                mLl_edit_password.setVisibility(View.GONE);
                            }
                        }
                    }

                }
            }
            @Override
            public void onFailure(Call<CancelOrderBean> call, Throwable t) {
            }
        });
    }

    @Override
    protected void setDate() {

    }
}
