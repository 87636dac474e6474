/*
 * Shows the result screen after an order is submitted. It reads the payment outcome, amount,
 * payment method code and order number from the launching intent, and fills the title, status icon
 * and labels from them. init calls initView before initEvent because initEvent writes into the
 * views that initView looks up. The three clickable views close the screen, open the order list,
 * or return to the main screen.
 */
package com.zalvalio.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvalio.goujiuwang.R;

/**
 * 提交订单成功，支付完成
 */

public class PayCompleteActivity extends MyActivity implements View.OnClickListener {

    private TextView mTv_mid;
    private LinearLayout mLl_left;
    private ImageView mZhifu_state;
    /**
     * 恭喜，订单提交成功
     */
    private TextView mPayResult;
    /**
     * 订单未付款
     */
    private TextView mPay_state;
    private TextView mOrder_no;
    private TextView mOrder_money_pay;
    /**
     * 微信支付
     */
    private TextView mFangshi_tv;
    /**
     * 我的订单
     */
    private Button mBtn_myorder;
    /**
     * 去逛逛
     */
    private Button mBtn_gg;


    private String mOrder_no1;
    private String mMoney;
    private int mPayResult1;
    private int mPayType;

    @Override
    protected void init() {
        initView();
        initEvent();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_paycenter_succee;
    }

    private void initEvent() {

        mTv_mid.setText("支付中心");
        mBtn_myorder.setOnClickListener(this);
        mBtn_gg.setOnClickListener(this);
        mLl_left.setOnClickListener(this);
        Intent intent = getIntent();

        if (intent != null) {
            // A missing "payResult" extra defaults to 1, which takes the success branch below.
            mPayResult1 = intent.getIntExtra("payResult",1);
            mMoney = intent.getStringExtra("money");
            mPayType = intent.getIntExtra("fangshi", 0);
            mOrder_no1 = intent.getStringExtra("order_no");
        }

        mOrder_no.setText(mOrder_no1);

        // Only codes 1, 4 and 28 set a label; any other code leaves fangshi_tv with its layout
        // text.
        if (mPayType == 1) {//货到付款
            mFangshi_tv.setText("货到付款");
        } else if (mPayType == 4) {//支付宝
            mFangshi_tv.setText("支付宝");
        } else if (mPayType == 28) {//微信
            mFangshi_tv.setText("微信支付");
        }

        // Cash on delivery (code 1) counts as success whatever payResult says. For example,
        // fangshi 4 with payResult 0 takes the else branch, shows the failure text, hides the
        // unpaid-status line and switches the icon.
        if (mPayType == 1 || mPayResult1 == 1) {
            mPayResult.setText("恭喜，订单提交成功");
            mZhifu_state.setImageResource(R.drawable.dl_tongyi);
        }else{
            mPayResult.setText("支付失败");
            mPay_state.setVisibility(View.GONE);
            mZhifu_state.setImageResource(R.drawable.dl_yzm);
        }

        // A missing "money" extra is concatenated as the text "null", giving "¥ null".
        mOrder_money_pay.setText("¥ " + mMoney);
    }

    private void initView() {
        mTv_mid = (TextView) findViewById(R.id.tv_mid);
        mLl_left = (LinearLayout) findViewById(R.id.ll_left);
        mZhifu_state = (ImageView) findViewById(R.id.zhifu_state);
        mPayResult = (TextView) findViewById(R.id.payResult);
        mPay_state = (TextView) findViewById(R.id.pay_state);
        mOrder_no = (TextView) findViewById(R.id.order_no);
        mOrder_money_pay = (TextView) findViewById(R.id.order_money_pay);
        mFangshi_tv = (TextView) findViewById(R.id.fangshi_tv);
        mBtn_myorder = (Button) findViewById(R.id.btn_myorder);
        mBtn_gg = (Button) findViewById(R.id.btn_gg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.btn_myorder:
                // The result screen finishes after opening the order list, so going back from
                // there skips it.
                startActivity(new Intent(this,OrderListActivity.class));
                finish();
                break;
            case R.id.btn_gg:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("pro_detail", true);
                // If MainActivity is already in the task, CLEAR_TOP removes the activities above
                // it, this one included; this branch does not call finish itself.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void setDate() {
    }
}
