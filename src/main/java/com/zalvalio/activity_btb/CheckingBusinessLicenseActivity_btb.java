/*
 * Status screen built like the post-upload one but on its own layout,
 * activity_checking_business_info_btb. initView looks up the views, onCreate attaches this
 * activity as click listener for the back icon and the contact text, and onClick routes by view
 * id.
 */
package com.zalvalio.activity_btb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.StatusBarUtil;

/**
 * 上传营业执照信息后
 */
public class CheckingBusinessLicenseActivity_btb extends Activity implements View.OnClickListener {

    private ImageView mIvBackCompleteBusinessInfo;
    private TextView mTitleShoppingcar;
    private TextView mTvCommLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_checking_business_info_btb);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_main);
        // Must run before the listeners are attached below, since those views are null until it
        // assigns them.
        initView();

        mIvBackCompleteBusinessInfo.setOnClickListener(this);
        mTvCommLine.setOnClickListener(this);
    }

    private void initView() {
        mIvBackCompleteBusinessInfo = (ImageView) findViewById(R.id.iv_back_complete_business_info);
        mTitleShoppingcar = (TextView) findViewById(R.id.title_shoppingcar);
        mTvCommLine = (TextView) findViewById(R.id.tv_comm_line);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_complete_business_info:
                // Behaves like the system back key, which finishes this screen.
                onBackPressed();
                break;
            case R.id.tv_comm_line:
                // ACTION_DIAL opens the dialer with the number filled in, so the user confirms the call.
                // It needs no permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                startActivity(intent);
                break;
        }
    }
}
