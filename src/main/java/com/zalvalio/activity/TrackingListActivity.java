/*
 * Shows the tracking history of one order. The order id and number arrive as Intent extras, the
 * views are looked up, and a loading dialog stays up while a signed Retrofit request fetches the
 * carrier name, tracking number and step list. The reply callback dismisses the dialog and then
 * does one of three things: it fills the header and binds the steps through bandList, logs the
 * user out on an expired-session code, or shows a toast together with the empty view.
 */
package com.zalvalio.activity;

import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.View.MyListView;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvalio.beans.DevicesInfoModel;
import com.zalvalio.beans.TrackingListBean;
import com.zalvalio.beans.UserModle;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils.FastUtils;
import com.zalvalio.utils.HttpEngine;
import com.zalvalio.utils.HttpEngineInterface;
import com.zalvalio.utils.ProToastUtils;
import com.zalvalio.utils.User_Common;
import com.zalvalio.utils_btb.Utils;
import com.zalvalio.view.Loading_view;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订单跟踪页面
 */
public class TrackingListActivity extends MyActivity {

    /**
     * Created and shown in initEvent just before the request starts, and dismissed in both network
     * callbacks.
     */
    private Loading_view mLoading_view;
    /**
     * Sent in the request and in its signature. It stays null when the Intent lacks the extra.
     */
    private String mOrderId;
    /**
     * Shown only as header text and never sent to the server.
     */
    private String mOrderNum;
    private LinearLayout mLl_left;
    private TextView mTv_mid;
    private TextView mOrder_number;
    private TextView mLogis_pro;
    private TextView mDanhao_pr;
    private MyListView mLogistice_lv_pr;


    @Override
    protected void init() {
        // Both extras stay null when there is no Intent or the extra is absent.
        Intent intent = getIntent();
        if (intent != null) {
            mOrderId = intent.getStringExtra("orderId");
            mOrderNum = intent.getStringExtra("orderNum");
        }
        // initView must run first, because initEvent and the callbacks use the view fields it
        // fills and would throw NullPointerException on them otherwise.
        initView();
        initEvent();
    }

    private void initEvent() {
        mTv_mid.setText("订单跟踪");
        mLl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingListActivity.this.finish();
            }
        });
        mOrder_number.setText(mOrderNum);
        mLoading_view = new Loading_view(this, R.style.CustomDialog);
        mLoading_view.show();
        getTrackData();
    }

    private void getTrackData() {
        UserModle userInfo = FastUtils.getUserInfo(this);
        DevicesInfoModel devices = FastUtils.getDevicesMessage(this);
        String deviceId = FastUtils.getDeviceid(this);

        // sortstr is also sent as its own parameter, naming the fields in the order their values
        // are joined for the signature.
        String sortstr = "sortstr,OrderID,UserID,Signid";
        String userId = userInfo.userId;
        String signId = userInfo.signId;
        // The signature text is the field list followed by order id, user id and sign id, then
        // MD5-hashed. For example, order "9", user "7" and sign "s" give
        // sortstr,OrderID,UserID,Signid97s.
        String source = "sortstr,OrderID,UserID,Signid" + mOrderId + userId + signId;
        String Vastr = Utils.argumentToMd5(source);
        String clientVersion = devices.clientVersion;
        String phoneVersion = devices.phoneVersion;
        int clientType = devices.clientType;
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface.class)
                .getOrderTrackingList(sortstr, mOrderId, userId, signId, Vastr,
                        deviceId, phoneVersion, clientVersion, clientType)
                .enqueue(new Callback<TrackingListBean>() {
                    @Override
                    public void onResponse(Call<TrackingListBean> call, Response<TrackingListBean> response) {
                        if (mLoading_view != null) {
                            mLoading_view.dismiss();
                        }
                        if (response.isSuccessful()) {
                            TrackingListBean bean = response.body();
                            // Code 30000 is the success code. Any other code, or a null body, goes
                            // to the else branch.
                            if (bean != null && bean.code == 30000) {
                                TrackingListBean.DataBean data = bean.data;
                                if (data != null) {
                                    mDanhao_pr.setText(data.DisNo);
                                    mLogis_pro.setText(data.DisName);
                                    // Collections.reverse flips the server's list in place, so its
                                    // last entry becomes row 0, which bandList highlights.
                                    List<String> lssteps = data.lssteps;
                                    if (lssteps != null && lssteps.size() > 0) {
                                        Collections.reverse(lssteps);
                                        bandList(lssteps);
                                    } else {
                                        // An empty or missing step list shows the empty view,
                                        // while the carrier name and number above are still
                                        // filled.
                                        findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // Code 20255 means the login has expired, so the user gets a
                                // toast, is logged out, and the method returns before the empty
                                // view is shown. If currContext is null this branch is skipped and
                                // the generic message path runs instead.
                                if (bean != null && bean.code == 20255) {
                                    if (currContext != null) {
                                        new ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show();
                                        User_Common.LoginOut(currContext);
                                        return;
                                    }
                                }

                                // The server's msg is preferred. A null bean or a blank msg falls
                                // back to the fixed failure text.
                                if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                                    new ProToastUtils(currContext, R.layout.layout_toast, bean.msg).show();
                                } else {
                                    new ProToastUtils(currContext, R.layout.layout_toast, "查询失败").show();
                                }
                                findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
                            }
                        } else {
                            // An HTTP error status gets the same fixed message and empty view as a
                            // failed call.
                            new ProToastUtils(currContext, R.layout.layout_toast, "查询失败").show();
                            findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<TrackingListBean> call, Throwable t) {
                        if (mLoading_view != null) {
                            mLoading_view.dismiss();
                        }
                        new ProToastUtils(currContext, R.layout.layout_toast, "查询失败").show();
                        findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
                    }
                });
    }

    private void initView() {
        mLl_left = findViewById(R.id.ll_left);
        mTv_mid = findViewById(R.id.tv_mid);
        mOrder_number = findViewById(R.id.order_number_pr);
        mLogis_pro = findViewById(R.id.logis_pro);
        mDanhao_pr = findViewById(R.id.danhao_pr);
        mLogistice_lv_pr = findViewById(R.id.logistice_lv_pr);
    }

    /**
     * Each row's look depends only on its position and its step string.
     */
    private void bandList(List<String> listOrderDetailtWuliu) {
        V1Adapter<String> mOrderWuliuAdapter = new V1Adapter<>(currContext, R.layout.item_logistics);
        mOrderWuliuAdapter.bindListener(new V1Adapter.V1AdapterListener<String>() {
            @Override
            public void Item_View(ViewHolder holder, String bean, int position) {
                TextView address_details = (TextView) holder.get(R.id.address_details);//详细地址
                TextView visit_time = (TextView) holder.get(R.id.visit_time);//时间

                // Row 0 gets the but_yuan2 marker and darker text, and every other row gets
                // but_yuan and grey text, so the top step stands out.
                if (position == 0) {
                    holder.get(R.id.yuan).setBackgroundResource(R.drawable.but_yuan2);
                    address_details.setTextColor(Color.parseColor("#222222"));
                } else {
                    holder.get(R.id.yuan).setBackgroundResource(R.drawable.but_yuan);
                    address_details.setTextColor(Color.parseColor("#666666"));
                }
                if (!TextUtils.isEmpty(bean)) {
                    // Each step has the form time|detail and is split on a literal pipe. For
                    // example, "10:00|Shipped" puts 10:00 in visit_time and Shipped in
                    // address_details. An empty string, or one without a pipe, leaves both texts
                    // as the row view already had them.
                    String[] s = bean.split("\\|");
                    if (s != null && s.length >= 2) {
                        address_details.setText(s[1]);
                        visit_time.setText(s[0]);
                    }
                }
            }

            @Override
            public void Item_Click(ViewHolder holder, String bean, int position) {
            }
        });
        mOrderWuliuAdapter.add(listOrderDetailtWuliu);
        mLogistice_lv_pr.setFocusable(false);
        mLogistice_lv_pr.setFocusableInTouchMode(false);
        mLogistice_lv_pr.setAdapter(mOrderWuliuAdapter);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_logistice_query;
    }

    @Override
    protected void setDate() {

    }

}
