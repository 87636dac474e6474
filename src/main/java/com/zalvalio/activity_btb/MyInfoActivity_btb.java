/*
 * Shows the signed-in user's profile. A LoadPage wraps the layout, and its getNetData makes a
 * blocking, signed request for the user info. Only when the reply carries code 30000 does it move
 * to the UI thread to bind the views and fill them from the first data entry. Any other outcome
 * toasts the server message or shows nothing, and returns null.
 */
package com.zalvalio.activity_btb;

import Fast.View.MyCircleImageView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvalio.bean_btb.TestApiGetUserInfo;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;
import com.zalvalio.utils_btb.SpUtil;
import com.zalvalio.utils_btb.StatusBarUtil;
import com.zalvalio.utils_btb.Utils;
import com.zalvalio.view_btb.LoadPage;

import java.io.IOException;

import retrofit2.Call;

public class MyInfoActivity_btb extends Activity implements View.OnClickListener {
    private ImageView mTitle_myinfo;
    private LinearLayout mLl_modification_avtar;
    private MyCircleImageView mIv_header;
    private TextView mPhone;
    private EditText mNeakname;
    private LinearLayout mLl_user_gender;
    private TextView mSex;
    private LinearLayout mLl_addrsee_manager;
    private LinearLayout mLl_user_password;
    private Button mBtn_save;
    private TestApiGetUserInfo mTestApiGetUserInfo;
    private View mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getNetData calls execute() synchronously and routes every view change through
        // Utils.runOnUIThread.
        LoadPage loadPage = new LoadPage(this) {

            @Override
            public Object getNetData() {
                try {
                    getUserInfo();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                // Retrofit's body() is null for an unsuccessful HTTP response, which also ends
                // here.
                if (mTestApiGetUserInfo == null) {
                    return null;
                }
                // Only code 30000 counts as success; any other code has its msg toasted on the UI
                // thread.
                if (30000 != mTestApiGetUserInfo.getCode()) {
                    Utils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MyInfoActivity_btb.this, mTestApiGetUserInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                    return null;
                }
                // initView must run before initEvent, which reads the fields it assigns.
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                        initEvent();
                    }
                });
                return "";
            }

            @Override
            public View createView(Context context) {
                mView = View.inflate(MyInfoActivity_btb.this, R.layout.activity_my_info_btb, null);
                return mView;
            }
        };
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_main);
        setContentView(loadPage);
    }

    /**
     * Every listener routes to onClick, which acts only on the back icon; with an empty data list
     * the fields stay as laid out.
     */
    private void initEvent() {
        mTitle_myinfo.setOnClickListener(this);
        mLl_modification_avtar.setOnClickListener(this);
        mLl_user_gender.setOnClickListener(this);
        mLl_addrsee_manager.setOnClickListener(this);
        mBtn_save.setOnClickListener(this);
        if (mTestApiGetUserInfo.getData().size() > 0) {
            mPhone.setText("" + mTestApiGetUserInfo.getData().get(0).getMob());
            mNeakname.setText("" + mTestApiGetUserInfo.getData().get(0).getName());
            mSex.setText(mTestApiGetUserInfo.getData().get(0).getGender());
        }

    }

    private void initView() {
        mTitle_myinfo = (ImageView) findViewById(R.id.iv_back_user_info);
        mLl_modification_avtar = (LinearLayout) findViewById(R.id.ll_modification_avtar);
        mIv_header = (MyCircleImageView) findViewById(R.id.iv_header);
        mPhone = (TextView) findViewById(R.id.phone);
        mNeakname = (EditText) findViewById(R.id.neakname);
        mLl_user_gender = (LinearLayout) findViewById(R.id.ll_user_gender);
        mSex = (TextView) findViewById(R.id.sex);
        mLl_addrsee_manager = (LinearLayout) findViewById(R.id.ll_addrsee_manager);
        mLl_user_password = (LinearLayout) findViewById(R.id.ll_user_password);
        mBtn_save = (Button) findViewById(R.id.btn_save);
    }

    /**
     * Signs the request: _d is the key list followed by the values. Example: user_id "12" and
     * signid "ab" give _d "sortstr,UserID,signid12ab", which goes through Utils.argumentToMd5 and
     * is sent with the key list and both values. Missing preferences default to empty strings.
     */
    private void getUserInfo() throws IOException {
        String user_id = SpUtil.getString(this, "user_id", "");
        String signid = SpUtil.getString(this, "signid", "");
        String _sortstr = "sortstr" + ",UserID" + ",signid";
        String _v = user_id + signid;
        String _d = _sortstr + _v;
        HttpInterface httpInterface = NetWork.getNetWorkInstance().create(HttpInterface.class);
        Call<TestApiGetUserInfo> queryInfoCall = httpInterface.getUserInfo(_sortstr, user_id, signid, Utils.argumentToMd5(_d));
        // Blocks until the reply arrives, so this must never run on the main thread.
        mTestApiGetUserInfo = queryInfoCall.execute().body();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_user_info:
                onBackPressed();
                break;
        }
    }
}
