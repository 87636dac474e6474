/*
 * Reads the order number and amount from the intent and shows them, then fetches the server's pay
 * ways and adds a tappable row only for child IDs 4 and 28. A tap goes through pay to alipay,
 * which runs the blocking PayTask on its own thread, or to weixinPay, which waits for listener
 * callbacks. Both routes end in showResult, which opens the result page. mPayWay is the state the
 * two halves share: pay stores the tapped way so showResult can forward it. The activity closes
 * itself only after a successful payment.
 */
package com.zalvalio.activity_btb;

import Fast.D3.Payment.Alipay.PayResult;
import Fast.D3.Payment.D3PayListener;
import Fast.D3.Payment.D3PayPlatform;
import Fast.D3.Payment.WXpay.WeiXinClass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zalvalio.bean_btb.TestApiGetProductPayWayBean;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;
import com.zalvalio.utils_btb.SpUtil;
import com.zalvalio.utils_btb.StatusBarUtil;
import com.zalvalio.utils_btb.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 去支付: pays an unpaid business order (extras "order_id_pay", "order_pay_money", "order_no")
 * with one of the online pay ways getProductPayWay offers: Alipay (4) or WeChat (28). The
 * outcome opens PayCenterActivity_btb.
 */
public class OrderToPayCentryActivity_btb extends Activity {
    /**
     * Amount string exactly as received in "order_pay_money". It is shown with a ¥ prefix, sent as
     * total_amount in the Alipay payInfo and passed on as "order_money".
     */
    private String mOrderMoney;
    private String mOrderNo;
    /**
     * Set by pay before either payment starts, so showResult forwards the way actually used as
     * "isOnLinePay".
     */
    private int mPayWay;
    /**
     * Starts empty and gets one row per accepted pay way when the pay-way response arrives.
     */
    private LinearLayout mLl_pay_ways;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_to_pay_btb);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_main);
        mOrderMoney = getIntent().getStringExtra("order_pay_money");
        mOrderNo = getIntent().getStringExtra("order_no");
        ((TextView) findViewById(R.id.tv_order_no_to_pay_btb)).setText("订单编号：\t" + (mOrderNo == null ? "" : mOrderNo));
        ((TextView) findViewById(R.id.tv_money_to_pay_btb)).setText("应付金额：\t¥" + mOrderMoney);
        mLl_pay_ways = (LinearLayout) findViewById(R.id.ll_pay_ways_to_pay_btb);
        findViewById(R.id.iv_back_to_pay_btb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The screen has no pay rows until this asynchronous request answers.
        requestPayWays();
    }

    // 在线支付方式(货到付款除外)
    private void requestPayWays() {
        // Missing preferences give empty strings, and the request is still signed and sent with
        // them.
        String userId = SpUtil.getString(this, "user_id", "");
        String signid = SpUtil.getString(this, "signid", "");
        String sort = "sortstr,UserID,signid";
        JSONObject json = new JSONObject();
        try {
            json.put("sortstr", sort);
            json.put("UserID", userId);
            json.put("signid", signid);
            // Vastr is the MD5 of the sort string followed by the values in its listed order, that
            // is "sortstr,UserID,signid" + userId + signid.
            json.put("Vastr", Utils.argumentToMd5(sort + userId + signid));
        } catch (JSONException e) {
            // If building the JSON fails, no request is sent and the pay-way area stays empty
            // without any message.
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        NetWork.getNetWorkInstance().create(HttpInterface.class).getProductPayWay(body).enqueue(new Callback<TestApiGetProductPayWayBean>() {
            @Override
            public void onResponse(Call<TestApiGetProductPayWayBean> call, Response<TestApiGetProductPayWayBean> response) {
                TestApiGetProductPayWayBean bean = response.body();
                // A null body, any code other than 30000 or missing data leaves the area empty
                // with no toast. Only a transport failure shows a message.
                if (bean == null || bean.getCode() != 30000 || bean.getData() == null) {
                    return;
                }
                for (final TestApiGetProductPayWayBean.DataBean way : bean.getData()) {
                    // pay sends 4 to Alipay and everything else to WeChat, so only these two IDs
                    // get a row and all other ways are skipped.
                    if (way.getPayWayChildID() == 4 || way.getPayWayChildID() == 28) {
                        TextView row = new TextView(OrderToPayCentryActivity_btb.this);
                        row.setText(way.getName());
                        row.setTextSize(15);
                        row.setGravity(Gravity.CENTER_VERTICAL);
                        row.setPadding(Utils.dip2px(12, OrderToPayCentryActivity_btb.this), 0, 0, 0);
                        row.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // way is final so each row's listener keeps its own pay-way ID.
                                pay(way.getPayWayChildID());
                            }
                        });
                        mLl_pay_ways.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(50, OrderToPayCentryActivity_btb.this)));
                    }
                }
            }

            @Override
            public void onFailure(Call<TestApiGetProductPayWayBean> call, Throwable t) {
                Toast.makeText(OrderToPayCentryActivity_btb.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void pay(int payWay) {
        // When Utils.isFastDoubleClick reports a repeat tap, nothing starts, so a double tap
        // cannot launch two payments.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        mPayWay = payWay;
        if (payWay == 4) {
            // The order number serves as both trade number and subject. For example, order A1 with
            // 99.00 gives out_trade_no=A1&total_amount=99.00&subject=A1.
            alipay("out_trade_no=" + mOrderNo + "&total_amount=" + mOrderMoney + "&subject=" + mOrderNo);
        } else {
            weixinPay();
        }
    }

    // PayTask阻塞至支付宝返回, 须在子线程调用
    private void alipay(final String payInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This call blocks the worker thread until the payment flow returns its result
                // string.
                final String result = new PayTask(OrderToPayCentryActivity_btb.this).pay(payInfo, true);
                // The outcome is posted back to the UI thread because showResult starts an
                // activity and may finish this one.
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultStatus "9000" counts as paid. Any other status takes the
                        // failure path.
                        showResult(TextUtils.equals(new PayResult(result).getResultStatus(), "9000"));
                    }
                });
            }
        }).start();
    }

    private void weixinPay() {
        PayReq req = new PayReq();
        // The order number goes into extData.
        req.extData = mOrderNo;
        WeiXinClass weiXinClass = new WeiXinClass(this);
        // Fail, error and cancel all map to showResult(false), so the result page receives the
        // same payResult 0 for each.
        weiXinClass.setD3PayListener(new D3PayListener() {
            @Override
            public void onPaySuccess(D3PayPlatform d3PayPlatform) {
                showResult(true);
            }

            @Override
            public void onPayFail(D3PayPlatform d3PayPlatform) {
                showResult(false);
            }

            @Override
            public void onPayError(D3PayPlatform d3PayPlatform) {
                showResult(false);
            }

            @Override
            public void onPayCancel(D3PayPlatform d3PayPlatform) {
                showResult(false);
            }
        });
        weiXinClass.submit(req);
    }

    // 支付结果页; 成功时关闭本页, 失败时留下以便重选支付方式
    private void showResult(boolean paid) {
        // "order_id_pay" goes on as the order list passed it
        Intent intent = new Intent(this, PayCenterActivity_btb.class).putExtras(getIntent());
        // putExtras copied every caller extra first, so the keys set here replace any of the same
        // name while the rest pass through unchanged.
        intent.putExtra("order_num", mOrderNo);
        intent.putExtra("order_money", mOrderMoney);
        intent.putExtra("isOnLinePay", mPayWay);
        // True marks a payment attempt from this page. SubmitOrderActivity_btb sends false right
        // after placing an order.
        intent.putExtra("isFromPayCenter", true);
        // The result page gets 1 for paid and 0 for every failure outcome.
        intent.putExtra("payResult", paid ? 1 : 0);
        startActivity(intent);
        // After a failure this activity stays beneath the result page, with its pay rows still in
        // place.
        if (paid) {
            finish();
        }
    }
}
