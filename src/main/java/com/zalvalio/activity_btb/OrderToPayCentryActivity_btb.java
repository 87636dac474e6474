package com.zalvalio.activity_btb;

import Fast.D3.Payment.Alipay.PayResult;
import Fast.D3.Payment.D3PayListener;
import Fast.D3.Payment.D3PayPlatform;
import Fast.D3.Payment.WXpay.WeiXinClass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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
 * with Alipay (pay way 4) or WeChat (28). Order/GetPayment (getProductPayWay) returns the pay
 * request for the chosen way; the outcome opens PayCenterActivity_btb.
 */
public class OrderToPayCentryActivity_btb extends Activity implements View.OnClickListener {
    private static final String SORT = "sortstr,UserID,OrderID,PayWay,signid";
    private String mOrderId;
    private String mOrderMoney;
    private String mOrderNo;
    private int mPayWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_to_pay_btb);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_main);
        Bundle extras = getIntent().getExtras();
        mOrderId = extras == null ? "" : String.valueOf(extras.get("order_id_pay"));
        mOrderMoney = getIntent().getStringExtra("order_pay_money");
        mOrderNo = getIntent().getStringExtra("order_no");
        ((TextView) findViewById(R.id.tv_order_no_to_pay_btb)).setText("订单编号：\t" + (mOrderNo == null ? "" : mOrderNo));
        ((TextView) findViewById(R.id.tv_money_to_pay_btb)).setText("应付金额：\t¥" + mOrderMoney);
        findViewById(R.id.iv_back_to_pay_btb).setOnClickListener(this);
        findViewById(R.id.tv_alipay_to_pay_btb).setOnClickListener(this);
        findViewById(R.id.tv_weixin_to_pay_btb).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_to_pay_btb:
                finish();
                break;
            case R.id.tv_alipay_to_pay_btb:
                requestPayment(4);
                break;
            case R.id.tv_weixin_to_pay_btb:
                requestPayment(28);
                break;
        }
    }

    // 获取所选支付方式的支付请求
    private void requestPayment(final int payWay) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        mPayWay = payWay;
        String userId = SpUtil.getString(this, "user_id", "");
        String signid = SpUtil.getString(this, "signid", "");
        JSONObject json = new JSONObject();
        try {
            json.put("sortstr", SORT);
            json.put("UserID", userId);
            json.put("OrderID", mOrderId);
            json.put("PayWay", payWay);
            json.put("signid", signid);
            json.put("Vastr", Utils.argumentToMd5(SORT + userId + mOrderId + payWay + signid));
        } catch (JSONException e) {
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        NetWork.getNetWorkInstance().create(HttpInterface.class).getProductPayWay(body).enqueue(new Callback<TestApiGetProductPayWayBean>() {
            @Override
            public void onResponse(Call<TestApiGetProductPayWayBean> call, Response<TestApiGetProductPayWayBean> response) {
                TestApiGetProductPayWayBean bean = response.body();
                if (bean == null || bean.getCode() != 30000 || TextUtils.isEmpty(bean.getData())) {
                    Toast.makeText(OrderToPayCentryActivity_btb.this, bean == null ? "网络异常" : bean.getMsg(), Toast.LENGTH_SHORT).show();
                } else if (payWay == 4) {
                    alipay(bean.getData());
                } else {
                    weixinPay(bean.getData());
                }
            }

            @Override
            public void onFailure(Call<TestApiGetProductPayWayBean> call, Throwable t) {
                Toast.makeText(OrderToPayCentryActivity_btb.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // PayTask阻塞至支付宝返回, 须在子线程调用
    private void alipay(final String payInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(OrderToPayCentryActivity_btb.this).pay(payInfo, true);
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        showResult(TextUtils.equals(new PayResult(result).getResultStatus(), "9000"));
                    }
                });
            }
        }).start();
    }

    // data为微信预支付订单的JSON
    private void weixinPay(String data) {
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(data);
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
        } catch (JSONException e) {
            Toast.makeText(this, "支付信息有误", Toast.LENGTH_SHORT).show();
            return;
        }
        WeiXinClass weiXinClass = new WeiXinClass(this);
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
        // "order_id_pay" goes on as the list passed it
        Intent intent = new Intent(this, PayCenterActivity_btb.class).putExtras(getIntent());
        intent.putExtra("order_num", mOrderNo);
        intent.putExtra("order_money", mOrderMoney);
        intent.putExtra("isOnLinePay", mPayWay);
        intent.putExtra("isFromPayCenter", true);
        intent.putExtra("payResult", paid ? 1 : 0);
        startActivity(intent);
        if (paid) {
            finish();
        }
    }
}
