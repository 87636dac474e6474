/*
 * Builds the business-side "mine" page: it binds the views, routes every click through one
 * handler, and fills in the user's profile and order counts from two signed Retrofit requests.
 * _OnResume, _OnRefresh and refreshData each start a thread that enqueues both requests. Each
 * callback stores its bean in a field and posts view changes through Utils.runOnUIThread. Success
 * hides the loading layout. A failure or a non-30000 code shows a toast plus an error layout whose
 * retry repeats only the request that failed. The settings entry runs a third request whose result
 * picks which licence screen to open. The host activity saved in onAttach is finished when the
 * user switches to the consumer side.
 */
package com.zalvalio.Fragment_btb;

import Fast.Activity.BaseFragment;
import Fast.Activity.BaseLoading;
import Fast.View.MyCircleImageView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvalio.activity.MainActivity;
import com.zalvalio.activity_btb.Activity_MyFootPrint_btb;
import com.zalvalio.activity_btb.Activity_mycollection_btb;
import com.zalvalio.activity_btb.Activity_shoporder_btb;
import com.zalvalio.activity_btb.CheckingBusinessLicenseActivity_btb;
import com.zalvalio.activity_btb.DeliveryAddressActivity_btb;
import com.zalvalio.activity_btb.MainActivity_btb;
import com.zalvalio.activity_btb.MyInfoActivity_btb;
import com.zalvalio.activity_btb.NotPassBusinessLicenseActivity_btb;
import com.zalvalio.activity_btb.ShoppingCarActivity_btb;
import com.zalvalio.activity_btb.UpLoadingBusinessLicenseActivity_btb_final;
import com.zalvalio.bean_btb.TestApiGetAllOrderInfoSummaryBean;
import com.zalvalio.bean_btb.TestApiGetBusinessApplyInfoBean;
import com.zalvalio.bean_btb.TestApiGetUserInfo;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils.Constants;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;
import com.zalvalio.utils_btb.SpUtil;
import com.zalvalio.utils_btb.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_mine_btb extends BaseFragment implements View.OnClickListener {

    private TextView      mTv_user_name_mine;
    private TextView      mTv_change_client;
    private TextView      mTv_setting;
    private TextView      mTv_look_over_all_order;
    private LinearLayout  mLl_wait_pay;
    private TextView      mTv_wait_pay_num;
    private LinearLayout  mLl_wait_deliver;
    private TextView      mTv_wait_deliver_num;
    private TextView      mTv_look_my_collect;
    private TextView      mTv_look_my_recent;
    private TextView      mTv_look_my_red_packet;
    private TextView      mTv_look_my_address;
    private LinearLayout  mLl_take_deliver;
    private TextView      mTv_wait_take_num;
    private LinearLayout  mLl_wait_evaluate;
    private TextView      mTv_wait_evaluate;
    private LinearLayout  mLl_refund;
    private TextView      mTv_refund;
    /**
     * Latest profile response; the UI runnables read this field rather than a local copy, so they
     * use whatever response was stored last.
     */
    private TestApiGetUserInfo mTestApiGetUserInfo;
    private ImageView     mIv_look_user_info;
    private MyCircleImageView mIv_avtar;
    private RelativeLayout mRl_all_order;
    /**
     * Latest order-summary response, read the same way as the profile field by the runnables
     * posted from its callback.
     */
    private TestApiGetAllOrderInfoSummaryBean mTestApiGetAllOrderInfoSummaryBean;
    private RelativeLayout mRl_address;
    /**
     * Host activity saved in onAttach and finished when switching to the consumer side; the cast
     * there throws ClassCastException if the fragment is attached to any other activity type.
     */
    private MainActivity_btb activity;

    @Override
    public void _OnInit(View currentView) {
        // Every view must be looked up before initEvent runs, because initEvent registers click
        // listeners on these fields; an id missing from the layout would leave a field null and
        // make initEvent throw.
        mTv_user_name_mine = (TextView) currentView.findViewById(R.id.tv_user_name_mine);
        mTv_change_client = (TextView) currentView.findViewById(R.id.tv_change_client);
        mTv_setting = (TextView) currentView.findViewById(R.id.tv_setting);
        mTv_look_over_all_order = (TextView) currentView.findViewById(R.id.tv_look_over_all_order);
        mLl_wait_pay = (LinearLayout) currentView.findViewById(R.id.ll_wait_pay);
        mTv_wait_pay_num = (TextView) currentView.findViewById(R.id.tv_wait_pay_num);
        mLl_wait_deliver = (LinearLayout) currentView.findViewById(R.id.ll_wait_deliver);
        mTv_wait_deliver_num = (TextView) currentView.findViewById(R.id.tv_wait_deliver_num);
        mLl_take_deliver = (LinearLayout) currentView.findViewById(R.id.ll_take_deliver);
        mTv_wait_take_num = (TextView) currentView.findViewById(R.id.tv_wait_take_num);
        mLl_wait_evaluate = (LinearLayout) currentView.findViewById(R.id.ll_wait_evaluate);
        mTv_wait_evaluate = (TextView) currentView.findViewById(R.id.tv_wait_evaluate);
        mLl_refund = (LinearLayout) currentView.findViewById(R.id.ll_refund);
        mTv_refund = (TextView) currentView.findViewById(R.id.tv_refund);
        mTv_look_my_collect = (TextView) currentView.findViewById(R.id.tv_look_my_collect);
        mTv_look_my_recent = (TextView) currentView.findViewById(R.id.tv_look_my_recent);
        mTv_look_my_red_packet = (TextView) currentView.findViewById(R.id.tv_look_my_red_packet);
        mTv_look_my_address = (TextView) currentView.findViewById(R.id.tv_look_my_address);
        mRl_address = (RelativeLayout) currentView.findViewById(R.id.rl_address);
        mIv_look_user_info = (ImageView) currentView.findViewById(R.id.iv_look_user_info);
        mIv_avtar = (MyCircleImageView) currentView.findViewById(R.id.iv_avtar);
        mRl_all_order = (RelativeLayout) currentView.findViewById(R.id.rl_all_order);
        initEvent();
    }

    /**
     * 获取用户信息
     */
    private void getUesrInfo(){
        // Returns early if the fragment has no context, for example when detached, because SpUtil
        // needs one.
        if(null == currContext){
            return;
        }
        // Both values default to an empty string. If either is empty, no request is sent and
        // whatever loading or error layout is showing stays as it is.
        String userId = SpUtil.getString(currContext, "user_id", "");
        String signid = SpUtil.getString(currContext, "signid", "");
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(signid)){
            return;
        }
        // The signature is the MD5 of sortstr followed directly by userId and signid. For userId
        // "7" and signid "ab", the hashed text is "sortstr,UserID,signid7ab". The same sortstr is
        // sent alongside as the first argument.
        String sortstr = "sortstr,UserID,signid";
        String argument = sortstr + userId + signid;
        String str_char = Utils.argumentToMd5(argument);
        // enqueue returns at once, so the calling thread finishes immediately. All view changes
        // below are posted through Utils.runOnUIThread.
        NetWork.getNetWorkInstance().create(HttpInterface.class).getUserInfo(sortstr,userId,signid,str_char).enqueue(new Callback<TestApiGetUserInfo>() {
            @Override
            public void onResponse(Call<TestApiGetUserInfo> call, Response<TestApiGetUserInfo> response) {
                // If the HTTP call fails or the body is null, the failure path shows the error
                // layout with retry.
                if(!response.isSuccessful() || null == response.body()){
                    // Routes the HTTP failure through this callback's own onFailure so it gets the
                    // same toast and retry layout; the Throwable passed in is never read.
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                if(response.isSuccessful()){
                    mTestApiGetUserInfo = response.body();
                    if(null != mTestApiGetUserInfo){
                        // Only code 30000 updates the header; any other code shows the server's
                        // message and the retry layout instead.
                        if(mTestApiGetUserInfo.getCode() == 30000){
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingLayout();
                                    // Only the first element of the data list is used. A null or
                                    // empty list hides the loading layout but leaves the avatar
                                    // and name unchanged.
                                    if(mTestApiGetUserInfo.getData() != null && mTestApiGetUserInfo.getData().size()>0 && mTestApiGetUserInfo.getData().get(0) != null) {
                                        // The drawable is passed to _imageHelper together with the
                                        // avatar URL.
                                        _imageHelper.displayImage(mIv_avtar, mTestApiGetUserInfo.getData().get(0).getAvatar(), R.drawable.icon_head_no_login);
                                        // An empty or null name hides the label. Otherwise it
                                        // shows as "昵称:" plus the name, so "Lee" becomes "昵称:Lee".
                                        if(TextUtils.isEmpty(mTestApiGetUserInfo.getData().get(0).getName())){
                                            mTv_user_name_mine.setVisibility(View.GONE);
                                        }else{
                                            mTv_user_name_mine.setVisibility(View.VISIBLE);
                                            mTv_user_name_mine.setText("昵称:"+mTestApiGetUserInfo.getData().get(0).getName());
                                        }
                                    }
                                }
                            });
                        }else{
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(currContext != null) {
                                        // Shows the message returned by the server, not the fixed
                                        // network-error text.
                                        Toast.makeText(currContext, mTestApiGetUserInfo.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                    // The retry hides the error layout, shows loading, and re-runs
                                    // getUesrInfo on a new thread. The loading layout is cleared
                                    // only when a later call takes the 30000 branch.
                                    showErrorLayout(new BaseLoading.LayoutUIListener() {
                                        @Override
                                        public void onClick() {
                                            hideErrorLayout();
                                            showLoadingLayout();
                                            new Thread(new Runnable(){
                                                public void run(){
                                                    getUesrInfo();
                                                }}).start();
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TestApiGetUserInfo> call, Throwable t) {
                // Covers both transport errors and the non-successful responses forwarded from
                // onResponse.
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(currContext != null) {
                            Toast.makeText(currContext, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        showErrorLayout(new BaseLoading.LayoutUIListener() {
                            @Override
                            public void onClick() {
                                hideErrorLayout();
                                showLoadingLayout();
                                new Thread(new Runnable(){
                                    public void run(){
                                        // The retry runs only the profile request, even though the
                                        // two requests were started together.
                                        getUesrInfo();
                                    }}).start();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 获取订单信息汇总
     */
    private void getAllOrderInfoSummary(){
        // Same detached-fragment guard as in getUesrInfo.
        if(null == currContext){
            return;
        }
        // Unlike getUesrInfo, there is no empty-credential check here, so empty strings are still
        // hashed and sent.
        final String userId = SpUtil.getString(currContext, "user_id", "");
        String signid = SpUtil.getString(currContext, "signid", "");
        String sortstr = "sortstr,UserID,signid";
        String argument = sortstr + userId + signid;
        String str_char = Utils.argumentToMd5(argument);
        NetWork.getNetWorkInstance().create(HttpInterface.class).getAllOrderInfoSummary(sortstr,userId,signid,str_char).enqueue(new Callback<TestApiGetAllOrderInfoSummaryBean>() {
            @Override
            public void onResponse(Call<TestApiGetAllOrderInfoSummaryBean> call, Response<TestApiGetAllOrderInfoSummaryBean> response) {
                // A non-2xx status or an empty body is handed to onFailure, just as in
                // getUesrInfo.
                if(!response.isSuccessful() || null == response.body()){
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                if(response.isSuccessful()){
                    mTestApiGetAllOrderInfoSummaryBean = response.body();
                    if(null != mTestApiGetAllOrderInfoSummaryBean){
                        // Code 30000 fills the four counters; any other code shows the server's
                        // message and a retry layout that re-runs only this request.
                        if(mTestApiGetAllOrderInfoSummaryBean.getCode() == 30000){
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingLayout();
                                    // With null data, the loading layout is hidden but the
                                    // counters keep their previous text and colours.
                                    if(mTestApiGetAllOrderInfoSummaryBean.getData() != null) {
                                        // Prefixing "" turns each count into text, so setText uses
                                        // the CharSequence overload instead of treating a number
                                        // as a resource id.
                                        mTv_wait_pay_num.setText("" + mTestApiGetAllOrderInfoSummaryBean.getData().getPayCount());
                                        mTv_wait_evaluate.setText("" + mTestApiGetAllOrderInfoSummaryBean.getData().getEvaluation());
                                        mTv_wait_deliver_num.setText("" + mTestApiGetAllOrderInfoSummaryBean.getData().getSendCount());
                                        mTv_wait_take_num.setText("" + mTestApiGetAllOrderInfoSummaryBean.getData().getReviceCount());
                                        // Each of the four counters follows the same colour rule:
                                        // above zero it gets #666666, otherwise #9c9c9c. A pay
                                        // count of 3 shows "3" in #666666; 0 shows "0" in #9c9c9c.
                                        // The refund entry has no counter set here.
                                        if (mTestApiGetAllOrderInfoSummaryBean.getData().getPayCount() > 0) {
                                            mTv_wait_pay_num.setTextColor(Color.parseColor("#666666"));
                                        } else {
                                            mTv_wait_pay_num.setTextColor(Color.parseColor("#9c9c9c"));
                                        }

                                        if (mTestApiGetAllOrderInfoSummaryBean.getData().getEvaluation() > 0) {
                                            mTv_wait_evaluate.setTextColor(Color.parseColor("#666666"));
                                        } else {
                                            mTv_wait_evaluate.setTextColor(Color.parseColor("#9c9c9c"));
                                        }

                                        if (mTestApiGetAllOrderInfoSummaryBean.getData().getSendCount() > 0) {
                                            mTv_wait_deliver_num.setTextColor(Color.parseColor("#666666"));
                                        } else {
                                            mTv_wait_deliver_num.setTextColor(Color.parseColor("#9c9c9c"));
                                        }

                                        if (mTestApiGetAllOrderInfoSummaryBean.getData().getReviceCount() > 0) {
                                            mTv_wait_take_num.setTextColor(Color.parseColor("#666666"));
                                        } else {
                                            mTv_wait_take_num.setTextColor(Color.parseColor("#9c9c9c"));
                                        }
                                    }
                                }
                            });
                        }else{
                            // For a non-30000 code, the server's message is toasted.
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(currContext != null) {
                                        Toast.makeText(currContext, mTestApiGetAllOrderInfoSummaryBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                    showErrorLayout(new BaseLoading.LayoutUIListener() {
                                        @Override
                                        public void onClick() {
                                            hideErrorLayout();
                                            showLoadingLayout();
                                            new Thread(new Runnable(){
                                                public void run(){
                                                    getAllOrderInfoSummary();
                                                }}).start();
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TestApiGetAllOrderInfoSummaryBean> call, Throwable t) {
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(currContext != null) {
                            Toast.makeText(currContext, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        // After a transport or HTTP failure, the retry layout re-runs
                        // getAllOrderInfoSummary on a new background thread.
                        showErrorLayout(new BaseLoading.LayoutUIListener() {
                            @Override
                            public void onClick() {
                                hideErrorLayout();
                                showLoadingLayout();
                                new Thread(new Runnable(){
                                    public void run(){
                                        getAllOrderInfoSummary();
                                    }}).start();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 获取营业执照审核状态:审核中打开审核中页面,未通过打开未通过页面(可重新提交),未提交或已通过打开上传页面
     */
    private void getBusinessApplyInfo(){
        // There is no guard at the top for a missing context; currContext is checked inside the UI
        // runnable before any screen is opened.
        String userId = SpUtil.getString(currContext, "user_id", "");
        String signid = SpUtil.getString(currContext, "signid", "");
        String sortstr = "sortstr,UserID,signid";
        String str_char = Utils.argumentToMd5(sortstr + userId + signid);
        // The result only decides which licence screen to open; this request never touches the
        // loading or error layouts.
        NetWork.getNetWorkInstance().create(HttpInterface.class).getBusinessApplyInfo(sortstr,userId,signid,str_char).enqueue(new Callback<TestApiGetBusinessApplyInfoBean>() {
            @Override
            public void onResponse(Call<TestApiGetBusinessApplyInfoBean> call, Response<TestApiGetBusinessApplyInfoBean> response) {
                // Failed or empty responses go to onFailure, which only shows a toast.
                if(!response.isSuccessful() || null == response.body()){
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // The body is non-null here because of the guard above; it is final so the
                // runnable can capture it.
                final TestApiGetBusinessApplyInfoBean bean = response.body();
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the fragment has been detached by the time the runnable runs, nothing
                        // is opened.
                        if(currContext == null){
                            return;
                        }
                        // 30000 with data is a licence already sent: State 0 under review, 2 refused
                        TestApiGetBusinessApplyInfoBean.DataBean data = bean != null && bean.getCode() == 30000 ? bean.getData() : null;
                        // Any non-30000 code, missing data, or a state other than 0 or 2 opens the
                        // upload screen. For example, state 1 leads to the upload screen, while
                        // state 2 opens the not-passed screen with the earlier submission
                        // attached.
                        if(data != null && data.getState() == 0){
                            startActivity(CheckingBusinessLicenseActivity_btb.class);
                        }else if(data != null && data.getState() == 2){
                            // The five extras carry the licence code, mobile, remark, telephone
                            // and picture URL under these exact key strings.
                            Intent intent = new Intent(currContext, NotPassBusinessLicenseActivity_btb.class);
                            intent.putExtra("license", data.getBusLicCode());
                            intent.putExtra("mob", data.getMob());
                            intent.putExtra("remark", data.getRemark());
                            intent.putExtra("tel", data.getTel());
                            intent.putExtra("picUrl", data.getBusLicPic());
                            startActivity(intent);
                        }else{
                            startActivity(UpLoadingBusinessLicenseActivity_btb_final.class);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<TestApiGetBusinessApplyInfoBean> call, Throwable t) {
                // On failure the user stays on this page and sees only a toast, with no error
                // layout.
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(currContext != null) {
                            Toast.makeText(currContext, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * A single listener serves every view here, and onClick tells them apart by id. The name
     * label, the avatar and the count views have no listener.
     */
    private void initEvent() {
        mTv_change_client.setOnClickListener(this);
        mTv_setting.setOnClickListener(this);
        mTv_look_over_all_order.setOnClickListener(this);
        mLl_wait_pay.setOnClickListener(this);
        mLl_wait_deliver.setOnClickListener(this);
        mLl_wait_evaluate.setOnClickListener(this);
        mLl_take_deliver.setOnClickListener(this);
        mLl_refund.setOnClickListener(this);
        mTv_look_my_collect.setOnClickListener(this);
        mTv_look_my_recent.setOnClickListener(this);
        mTv_look_my_red_packet.setOnClickListener(this);
        mTv_look_my_address.setOnClickListener(this);
        mRl_address.setOnClickListener(this);
        mIv_look_user_info.setOnClickListener(this);
        mRl_all_order.setOnClickListener(this);
    }

    /**
     * Layout inflated by BaseFragment; it must contain every id looked up in _OnInit.
     */
    @Override
    public int _InLayoutId() {
        return R.layout.fragment_mine_btb;
    }

    @Override
    public void _OnResume() {
        // Both requests are enqueued from one short-lived thread, so they run concurrently, and
        // either callback may arrive first and hide the loading layout.
        new Thread(new Runnable(){
            public void run(){
                getAllOrderInfoSummary();
                getUesrInfo();
            }}).start();
    }

    @Override
    public void _OnRefresh() {
        // Refresh repeats exactly the same pair of requests as resume.
        new Thread(new Runnable(){
            public void run(){
                getAllOrderInfoSummary();
                getUesrInfo();
            }}).start();
    }

    @Override
    public void onClick(View v) {
        // The order intent is built on every click but used only by the order cases below.
        Intent intent = new Intent(currContext, Activity_shoporder_btb.class);
        switch (v.getId()) {
            case R.id.iv_look_user_info:
                startActivity(new Intent(currContext, MyInfoActivity_btb.class));
                break;

            case R.id.tv_change_client:
                // Sets the static flag and saves it under "isB2c" when a context exists, then
                // opens MainActivity. The host saved in onAttach is finished, so it must be set
                // before this click.
                Constants.isB2c = true;
                if(currContext != null) {
                    SpUtil.saveBoolean(currContext, "isB2c", Constants.isB2c);
                }
                startActivity(MainActivity.class);
                activity.finish();
                break;

            case R.id.tv_setting:
                // This entry does not open a settings screen directly; it starts the
                // licence-status request, which opens one of three screens.
                getBusinessApplyInfo();
                break;

            case R.id.ll_take_deliver: //待收货
                // ordertype selects the tab in Activity_shoporder_btb: 0 for all, 1 for awaiting
                // payment, 2 for awaiting shipment, 3 for awaiting receipt, 4 for awaiting review.
                intent.putExtra("ordertype",3);
                startActivity(intent);
                break;

            case R.id.ll_wait_evaluate: //待评价
                intent.putExtra("ordertype",4);
                startActivity(intent);
                break;

            case R.id.ll_wait_pay: //待付款
                intent.putExtra("ordertype",1);
                startActivity(intent);
                break;

            case R.id.ll_wait_deliver: //待发货
                intent.putExtra("ordertype",2);
                startActivity(intent);
                break;

            case R.id.tv_look_over_all_order:
                intent.putExtra("ordertype",0);
                startActivity(intent);
                break;
            // The row and its label both open the list with ordertype 0.
            case R.id.rl_all_order:
                intent.putExtra("ordertype",0);
                startActivity(intent);
                break;

            case R.id.tv_look_my_collect:
                startActivity(Activity_mycollection_btb.class);
                break;

            case R.id.tv_look_my_recent:
                startActivity(Activity_MyFootPrint_btb.class);
                break;

            case R.id.tv_look_my_red_packet:
                // This entry opens ShoppingCarActivity_btb.
                startActivity(ShoppingCarActivity_btb.class);
                break;

            case R.id.tv_look_my_address:
            // Falls through from the label case, so the label and the row open the same screen.
            case R.id.rl_address:
                Intent i = new Intent(currContext, DeliveryAddressActivity_btb.class);
                // Passes 2 under "mine_address" to DeliveryAddressActivity_btb.
                i.putExtra("mine_address", 2);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    /**
     * Public entry point for callers outside the fragment; it starts the same two requests as
     * _OnResume.
     */
    public void refreshData() {
        new Thread(new Runnable(){
            public void run(){
                getAllOrderInfoSummary();
                getUesrInfo();
            }}).start();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host as MainActivity_btb so the change-client click can finish it.
        this.activity = (MainActivity_btb) activity;
    }
}
