/*
 * Shows the result screen after an order is submitted or paid. onCreate reads the order id,
 * number, amount, payment-type code, a flag for arriving from the payment flow, and the payment
 * result from the launching Intent. initEvent then picks the headline, the failure icon and the
 * payment-method label from those values. initView must run before initEvent, because initEvent
 * writes to the views it looks up. Clicks lead back, to the home screen, to the order list, to the
 * customer-service entry or to the phone dialer, and leaving by the back button or back key also
 * calls Util.getInstance().exit().
 */
package com.zalvalio.activity_btb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvalio.application.Util;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.StatusBarUtil;
import com.zalvalio.utils_btb.Utils;

/**
 * 支付中心
 */
public class PayCenterActivity_btb extends Activity implements View.OnClickListener {
    private TextView mTvMoneyPay;
    private LinearLayout mLlZhifubaoPay;
    private LinearLayout mLlWeixinPay;
    private LinearLayout mLlPayOnline;
    private TextView mTvOrderNumPaySuccess;
    private TextView mTvOrderMoneyPaySuccess;
    private TextView mTvPayWayPaySuccess;
    private LinearLayout mLlPayDelivery;
    private TextView mTvGotoOrderlist;
    private TextView mTvGotoHome;
    private ImageView mIvBackPay;
    private TextView mTitleShoppingcar;

    /**
     * Order number and amount are shown exactly as received; a missing extra is null and prints as
     * the text "null" when concatenated.
     */
    private String mOrder_num;
    private String mOrder_money;
    private int mOrder_id_pay;
    private TextView mTv_message_show;
    private TextView mTv_message_info;
    /**
     * Payment-type code: 4, 1 and 28 get labels; with no extra it defaults to 4.
     */
    private int mIsOnLinePay;
    /**
     * True selects the paid-or-failed texts; false selects the order-submitted texts and shows the
     * contact block.
     */
    private boolean mIsFromPayCenter;
    /**
     * Only 1 counts as success; anything else, including the default 0, shows the failure text and
     * icon.
     */
    private int mPayResult;

    private RelativeLayout mRl_comm_line;
    private RelativeLayout mRl_call_num;

    private LinearLayout mLl_contact;
    private static final int TO_COMMENT = 1000;
    int startChat = 0;
    String settingid1 = "YOUR_SETTING_ID";
    /**前台名称*/
    String groupName = "";

    /**
     * Failure icon, loaded once with its bounds already set so it can be passed to
     * setCompoundDrawables.
     */
    private Drawable mDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pay_center_btb);
        // Views must exist before initEvent below fills them in.
        initView();
        // 设置状态栏颜色
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(PayCenterActivity_btb.this, R.color.color_main);
        Intent intent = getIntent();
        if (null != intent) {
            mOrder_id_pay = intent.getIntExtra("order_id_pay", 0);
            mOrder_num = intent.getStringExtra("order_num");
            mOrder_money = intent.getStringExtra("order_money");
            // With the default 4, the label reads 支付宝 on the pay-center path and 在线支付 on the
            // submitted path.
            mIsOnLinePay = intent.getIntExtra("isOnLinePay", 4);
            mIsFromPayCenter = intent.getBooleanExtra("isFromPayCenter", false);
            mPayResult = intent.getIntExtra("payResult", 0);
        }
        initEvent();
    }


    private void initView() {
        mIvBackPay = (ImageView) findViewById(R.id.iv_back_pay);
        mTitleShoppingcar = (TextView) findViewById(R.id.title_shoppingcar);
        mTvMoneyPay = (TextView) findViewById(R.id.tv_money_pay);
        mLlZhifubaoPay = (LinearLayout) findViewById(R.id.ll_zhifubao_pay);
        mLlWeixinPay = (LinearLayout) findViewById(R.id.ll_weixin_pay);
        mLlPayOnline = (LinearLayout) findViewById(R.id.ll_pay_online);
        mTvOrderNumPaySuccess = (TextView) findViewById(R.id.tv_order_num_pay_success);
        mTvOrderMoneyPaySuccess = (TextView) findViewById(R.id.tv_order_money_pay_success);
        mTvPayWayPaySuccess = (TextView) findViewById(R.id.tv_pay_way_pay_success);
        mLlPayDelivery = (LinearLayout) findViewById(R.id.ll_pay_delivery);
        mTvGotoOrderlist = (TextView) findViewById(R.id.tv_goto_orderlist);
        mTvGotoHome = (TextView) findViewById(R.id.tv_goto_home);
        mTv_message_show = (TextView) findViewById(R.id.tv_message_show);
        mTv_message_info = (TextView) findViewById(R.id.tv_message_info);
        mRl_comm_line = (RelativeLayout) findViewById(R.id.rl_comm_line);
        mRl_call_num = (RelativeLayout) findViewById(R.id.rl_call_num);
        mLl_contact = (LinearLayout) findViewById(R.id.ll_contact);
    }

    private void initEvent() {
        // Loads the icon only on the first call, so a repeat call reuses the same Drawable.
        if (null == mDrawable) {
            mDrawable = getDrawable();
        }

        if (mIsFromPayCenter) {
            if (mPayResult == 1) {
                mTv_message_info.setText("恭喜，订单支付成功");
                mTv_message_show.setVisibility(View.VISIBLE);
                mTv_message_show.setText("亲爱的酒友，我们将尽快安排发货哦！");
            } else {
                mTv_message_info.setText("订单支付失败");
                // Puts the icon above the text. setCompoundDrawables draws nothing unless the
                // drawable has bounds, which getDrawable sets.
                mTv_message_info.setCompoundDrawables(null, mDrawable, null, null);
                mTv_message_show.setVisibility(View.GONE);
            }
            // A code other than 4, 1 or 28 leaves the label as the layout defines it.
            if (4 == mIsOnLinePay) {
                mTvPayWayPaySuccess.setText("支付方式：\t支付宝");
            } else if (1 == mIsOnLinePay) {
                mTvPayWayPaySuccess.setText("支付方式：\t货到付款");
            } else if (28 == mIsOnLinePay) {
                mTvPayWayPaySuccess.setText("支付方式：\t微信支付");
            }
        } else {
            mTv_message_show.setVisibility(View.VISIBLE);
            mTv_message_show.setText("请速与客户经理联系，进行确认!");
            mTv_message_info.setText("恭喜，订单提交成功");
            mLl_contact.setVisibility(View.VISIBLE);
            // Code 28 has no case here, so on this path it keeps the layout's label.
            if (4 == mIsOnLinePay) {
                mTvPayWayPaySuccess.setText("支付方式：\t在线支付");
            } else if (1 == mIsOnLinePay) {
                mTvPayWayPaySuccess.setText("支付方式：\t货到付款");
            }
        }
        mTvOrderNumPaySuccess.setText("订单编号：\t" + mOrder_num);
        mTvOrderMoneyPaySuccess.setText("订单金额：\t¥" + mOrder_money);

        // Every listener goes to onClick, which switches on the view id.
        mIvBackPay.setOnClickListener(this);
        mTvGotoOrderlist.setOnClickListener(this);
        mTvGotoHome.setOnClickListener(this);
        mRl_comm_line.setOnClickListener(this);
        mRl_call_num.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_pay:
                // Handles back first, then calls the same exit as the hardware back key in
                // onKeyDown.
                onBackPressed();
                Util.getInstance().exit();
                break;
            case R.id.tv_goto_home:
                startActivity(new Intent(this, MainActivity_btb.class));
                break;
            case R.id.tv_goto_orderlist:
                Intent intent2 = new Intent(this, Activity_shoporder_btb.class);
                intent2.putExtra("ordertype", 0);
                startActivity(intent2);
                // Closes this screen so that pressing back from the order list does not return to
                // it; the home button leaves it open.
                finish();
                break;
            case R.id.rl_comm_line:
                XiaoNeng();
                break;
            case R.id.rl_call_num:
                // ACTION_DIAL opens the dialer with the number filled in, so the user confirms the call.
                // It needs no permission.
                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                startActivity(intent1);
                break;
        }
    }
    private void XiaoNeng() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking repeat count 0 means a held key calls exit only once. The event still goes to
        // super, so normal back handling follows.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Util.getInstance().exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    private Drawable getDrawable() {
        Drawable drawable = Utils.getResources().getDrawable(R.mipmap.pay_fail);
        // Sets bounds to the image's minimum size. Without them the icon would not appear in the
        // TextView.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

}
