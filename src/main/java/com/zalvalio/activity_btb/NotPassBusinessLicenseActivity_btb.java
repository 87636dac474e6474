/*
 * Shows the audit result for a business licence along with the reviewer's remark, a call line and
 * a button to apply again. onCreate binds the views, reads license, mob, remark, tel and picUrl
 * from the starting intent, and then wires the clicks. The apply button forwards the data to
 * AfreshApplyActivity_btb and closes this screen.
 */
package com.zalvalio.activity_btb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.StatusBarUtil;

public class NotPassBusinessLicenseActivity_btb extends Activity implements View.OnClickListener {
    private ImageView mIvBackCompleteBusinessInfo;
    private TextView mTitleShoppingcar;
    private TextView mTvCommLine;
    private TextView mTv_audit_option;
    private TextView mTv_goto_apply_bussiness;
    private String mLicense;
    private String mMob;
    private String mRemark;
    private String mTel;
    private String mPicUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content is set first so that findViewById in initView can find the views.
        setContentView(R.layout.activity_not_pass_business_info_btb);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_main);
        // initView runs before initEvent, which needs both the found views and the intent extras
        // read in between.
        initView();
        Intent intent = getIntent();
        if (intent != null) {
            mLicense = intent.getStringExtra("license");
            mMob = intent.getStringExtra("mob");
            mRemark = intent.getStringExtra("remark");
            mTel = intent.getStringExtra("tel");
            mPicUrl = intent.getStringExtra("picUrl");
        }
        initEvent();
    }

    private void initEvent() {
        mIvBackCompleteBusinessInfo.setOnClickListener(this);
        mTvCommLine.setOnClickListener(this);
        mTv_goto_apply_bussiness.setOnClickListener(this);
        // An empty or missing remark hides the label rather than showing an empty note.
        if(!TextUtils.isEmpty(mRemark)){
            mTv_audit_option.setVisibility(View.VISIBLE);
            mTv_audit_option.setText("审核备注:\t" +mRemark);
        }else{
            mTv_audit_option.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mTv_audit_option = (TextView) findViewById(R.id.tv_audit_option);
        mTv_goto_apply_bussiness = (TextView) findViewById(R.id.tv_goto_apply_bussiness);
        mIvBackCompleteBusinessInfo = (ImageView) findViewById(R.id.iv_back_complete_business_info);
        mTitleShoppingcar = (TextView) findViewById(R.id.title_shoppingcar);
        mTvCommLine = (TextView) findViewById(R.id.tv_comm_line);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_complete_business_info:
                onBackPressed();
                break;
            case R.id.tv_comm_line:
                // ACTION_DIAL opens the dialer with the number filled in and needs no permission.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4001234567")));
                break;
            case R.id.tv_goto_apply_bussiness:
                // Only license, mob, tel and picUrl are passed on; remark is not forwarded.
                Intent intent = new Intent(NotPassBusinessLicenseActivity_btb.this, AfreshApplyActivity_btb.class);
                intent.putExtra("license", mLicense);
                intent.putExtra("mob", mMob);
                intent.putExtra("tel", mTel);
                intent.putExtra("picUrl", mPicUrl);
                startActivity(intent);
                // finish removes this screen, so going back from the new screen skips it.
                finish();
                break;
        }
    }
}
