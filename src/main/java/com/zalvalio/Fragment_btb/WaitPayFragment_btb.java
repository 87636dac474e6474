/*
 * Shows a paged, pull-to-refresh list of the user's orders, asking the server for order state 101,
 * and lets the user act on each order through one button per row. bindData builds the row adapter
 * and wires both the refresh and the load-more events to getProductDataByUrl. That method signs
 * and enqueues the list request, and parseOrderListData feeds the response into the adapter on the
 * UI thread. Each row picks its status text and button action from order state, pay way and pay
 * state, and nests a second adapter for the order's products. The button opens the detail screen
 * or the pay screen, or posts a confirm-receipt or delete request whose body comes from
 * generateOrderDetailJson.
 */
package com.zalvalio.Fragment_btb;

import Fast.Activity.BaseFragment;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.View.MyListView;
import Fast.View.MyListViewV1;
import Fast.View.MyRefreshLayout;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalvalio.activity_btb.OrderDetailActivity_btb;
import com.zalvalio.activity_btb.OrderToPayCentryActivity_btb;
import com.zalvalio.bean_btb.OrderDetailBean;
import com.zalvalio.bean_btb.OrderListItemBean;
import com.zalvalio.bean_btb.TestApiCancelOrderBean;
import com.zalvalio.bean_btb.TestApiDeleteAddressBean;
import com.zalvalio.bean_btb.TestApiGetOrderList;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils.FastUtils;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;
import com.zalvalio.utils_btb.SpUtil;
import com.zalvalio.utils_btb.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Overrides the BaseFragment hooks _OnInit, _InLayoutId, _OnResume and _OnRefresh. _OnRefresh is
 * left empty, so reloads come only from the list view's own refresh listener and from
 * setDoRefreshing calls.
 */
public class WaitPayFragment_btb extends BaseFragment {

    /**
     * Paged list view that holds the order rows. Its page index, isRefresh flag and nextPage call
     * drive paging in getProductDataByUrl and parseOrderListData.
     */
    private MyListViewV1 mv_ordershop_daifukuan;
    /**
     * Adapter for the order rows, created in bindData. parseOrderListData clears and fills it, and
     * the confirm callback, the delete callback and _OnResume call notifyDataSetChanged on it.
     */
    private V1Adapter<OrderListItemBean> mOrderListItemBeanV1Adapter;


    /**
     * initView must run before bindData, because bindData configures and attaches the list view
     * that initView stores in the field.
     */
    @Override public void _OnInit(View mContext) {
        initView(mContext);
        bindData();
    }

    private void bindData() {
        mOrderListItemBeanV1Adapter = new V1Adapter<>(
            currContext, R.layout.item_fragment_shoporder_daifukuan_btb);
        mOrderListItemBeanV1Adapter.bindListener(
                new V1Adapter.V1AdapterListener<OrderListItemBean>() {
                    // Called for each order row. The fixed fields are filled first, then the
                    // status block below picks a branch by order state, and bindList2 attaches the
                    // product sub-list last.
                    @Override public void Item_View(
                        final ViewHolder mHolder_daifukuan,
                        final OrderListItemBean mOrderListItemBean,
                        final int mPosition) {
                        final Button btn_go = (Button) mHolder_daifukuan.get(R.id.btn_go);
                        TextView tv_ordertime = (TextView) mHolder_daifukuan.get(R.id.tv_ordertime);
                        final TextView tv_orderstatus = (TextView) mHolder_daifukuan.get(R.id.tv_orderstatus);
                        final TextView tv_oredermoneycount = (TextView) mHolder_daifukuan.get(R.id.tv_oredermoneycount);
                        final TextView tv_ordershopcount = (TextView) mHolder_daifukuan.get(R.id.tv_ordershopcount);
                        final TextView tv_order_money = (TextView) mHolder_daifukuan.get(R.id.tv_order_money);

                        tv_ordertime.setText(mOrderListItemBean.getOrderData());
                        // Order money is a BigDecimal of scale 2 built in parseOrderListData, so
                        // an order of 12.345 shows the currency sign followed by 12.35.
                        tv_oredermoneycount.setText("¥"+mOrderListItemBean.getOrderMoney());
                        // The product count view is hidden in every row, whatever the order state.
                        tv_ordershopcount.setVisibility(View.GONE);
                        tv_order_money.setText("订单金额:\t");

                        // This check stands apart from the else-if chain below. State 0 matches
                        // none of the later branches, so only one branch ever runs. The status
                        // text, button text and listener are cleared first, so for states, pay
                        // ways or pay states that no branch covers, a reused view shows none of
                        // what it showed before.
                        tv_orderstatus.setText("");
                        btn_go.setText("");
                        btn_go.setOnClickListener(null);
                        btn_go.setClickable(false);
                        if (mOrderListItemBean.getOrderState() == 0) {
                            tv_orderstatus.setText("待确认");
                            btn_go.setText("查看详情");
                            btn_go.setClickable(true);
                            btn_go.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                            btn_go.setTextColor(
                                getResources().getColor(R.color.color_main));
                            btn_go.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(currContext,OrderDetailActivity_btb.class);
                                    intent.putExtra("order_info" ,mOrderListItemBean);
                                    startActivity(intent);
                                }
                            });
                        }
                        // State 101 branches on pay state first. Pay state 0 then branches on pay
                        // way, and any nonzero pay state shows the paid label with a detail
                        // button. Pay state 0 with a pay way other than 1, 4 or 28 sets nothing,
                        // so the cleared values from above remain.
                        if (mOrderListItemBean.getOrderState() == 101) {
                            if (mOrderListItemBean.getPayState() == 0) {
                                if (mOrderListItemBean.getPayWayChildID() == 1) {
                                    tv_orderstatus.setText("等待发货");
                                    btn_go.setText("查看详情");
                                    btn_go.setClickable(true);
                                    btn_go.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                                    btn_go.setTextColor(
                                            getResources().getColor(R.color.color_main));
                                    btn_go.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(currContext,OrderDetailActivity_btb.class);
                                            intent.putExtra("order_info" ,mOrderListItemBean);
                                            startActivity(intent);
                                        }
                                    });
                                } else if (mOrderListItemBean.getPayWayChildID() == 4
                                        || mOrderListItemBean.getPayWayChildID() == 28) {
                                    // Pay ways 4 and 28 with pay state 0 in state 101 are the only
                                    // case in this method that opens the pay screen.
                                    tv_orderstatus.setText("待付款");
                                    btn_go.setText("去付款");
                                    btn_go.setClickable(true);
                                    btn_go.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                                    btn_go.setTextColor(
                                            getResources().getColor(R.color.color_main));
                                    btn_go.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The pay screen gets the order id as order_id_pay,
                                            // the money as its BigDecimal text as order_pay_money
                                            // (12.35 becomes "12.35"), and the order number as
                                            // order_no.
                                            Intent intent = new Intent(currContext,OrderToPayCentryActivity_btb.class);
                                            intent.putExtra("order_id_pay", mOrderListItemBean.getOrderId());
                                            intent.putExtra("order_pay_money", mOrderListItemBean.getOrderMoney() + "");
                                            intent.putExtra("order_no", mOrderListItemBean.getOrderNum());
                                            startActivity(intent);
                                        }
                                    });
                                }
                            } else {
                                // Any nonzero pay state in state 101 lands here, whatever the pay
                                // way.
                                tv_orderstatus.setText("已付款");
                                btn_go.setText("查看详情");
                                btn_go.setClickable(true);
                                btn_go.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                                btn_go.setTextColor(
                                        getResources().getColor(R.color.color_main));
                                btn_go.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(currContext,OrderDetailActivity_btb.class);
                                        intent.putExtra("order_info" ,mOrderListItemBean);
                                        startActivity(intent);
                                    }
                                });
                            }
                        } else if (mOrderListItemBean.getOrderState() == 1) {
                            // In state 1, pay ways 1, 4 and 28 all show the same waiting-to-ship
                            // label and detail button. Any other pay way keeps the cleared values.
                            if (mOrderListItemBean.getPayWayChildID() == 1) {
                                tv_orderstatus.setText("等待发货");
                                btn_go.setText("查看详情");
                                btn_go.setClickable(true);
                                btn_go.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                                btn_go.setTextColor(
                                        getResources().getColor(R.color.color_main));
                                btn_go.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(currContext,OrderDetailActivity_btb.class);
                                        intent.putExtra("order_info" ,mOrderListItemBean);
                                        startActivity(intent);
                                    }
                                });
                            } else if (mOrderListItemBean.getPayWayChildID() == 4
                                    || mOrderListItemBean.getPayWayChildID() == 28) {
                                tv_orderstatus.setText("等待发货");
                                btn_go.setText("查看详情");
                                btn_go.setClickable(true);
                                btn_go.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                                btn_go.setTextColor(
                                        getResources().getColor(R.color.color_main));
                                btn_go.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(currContext,OrderDetailActivity_btb.class);
                                        intent.putExtra("order_info" ,mOrderListItemBean);
                                        startActivity(intent);
                                    }
                                });
                            }
                        } else if (mOrderListItemBean.getOrderState() == 2) {
                            // State 2 sets the shipped label for every pay way, but the button
                            // depends on pay way and pay state.
                            tv_orderstatus.setText("已发货");
                            if (mOrderListItemBean.getPayWayChildID() == 1) {
                                btn_go.setText("确认收货");
                                // With pay way 1, pay state 0 gets a different background and
                                // white text and stays unclickable with no listener, because the
                                // listener was cleared above. Pay state 1 posts a confirm-receipt
                                // request. Any other pay state leaves the button text shown with
                                // no action.
                                if (mOrderListItemBean.getPayState() == 0) {
                                    btn_go.setBackgroundResource(R.drawable.login_button);
                                    btn_go.setTextColor(getResources().getColor(com.fastframework.R.color.white));
                                    btn_go.setClickable(false);
                                } else if (mOrderListItemBean.getPayState() == 1) {
                                    btn_go.setClickable(true);
                                    btn_go.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                                    btn_go.setTextColor(
                                            getResources().getColor(R.color.color_main));
                                    btn_go.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AffirmOrder(mOrderListItemBean);
                                        }
                                    });
                                }
                            } else if (mOrderListItemBean.getPayWayChildID() == 4
                                    || mOrderListItemBean.getPayWayChildID() == 28) {
                                // Pay ways 4 and 28 allow confirm-receipt in state 2 whatever the
                                // pay state is.
                                btn_go.setText("确认收货");
                                btn_go.setClickable(true);
                                btn_go.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                                btn_go.setTextColor(
                                        getResources().getColor(R.color.color_main));
                                btn_go.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AffirmOrder(mOrderListItemBean);
                                    }
                                });
                            }
                        } else if (mOrderListItemBean.getOrderState() == 3) {
                            tv_orderstatus.setText("已收货");
                            btn_go.setText("查看详情");
                            btn_go.setClickable(true);
                            btn_go.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                            btn_go.setTextColor(
                                    getResources().getColor(R.color.color_main));
                            btn_go.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(currContext,OrderDetailActivity_btb.class);
                                    intent.putExtra("order_info" ,mOrderListItemBean);
                                    startActivity(intent);
                                }
                            });
                        }  else if (mOrderListItemBean.getOrderState() == 255 || mOrderListItemBean.getOrderState() == 8) {
                            // States 255 and 8 both show the cancelled label and wire the button
                            // to deleteOrder.
                            tv_orderstatus.setText("已取消");
                            btn_go.setText("删除订单");
                            btn_go.setClickable(true);
                            btn_go.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                            btn_go.setTextColor(
                                    getResources().getColor(R.color.color_main));
                            btn_go.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteOrder(mOrderListItemBean);
                                }
                            });
                        }
                        // Runs for every row after the status block, so products are shown even
                        // when no status branch matched.
                        bindList2(mHolder_daifukuan, mOrderListItemBean,
                                mOrderListItemBean.getOrderItemBeanArrayList(),mOrderListItemBean.getOrderId(), btn_go, mOrderListItemBean.getOrderMoney(),
                                mOrderListItemBean.getOrderNum(), mOrderListItemBean.getPayState());
                    }

                    // Builds a fresh product adapter on every row bind and sets it on the row's
                    // nested MyListView, so a reused row view replaces its previous product list.
                    // Of the parameters, only holder, the order bean and the product list are read
                    // here.
                    private void bindList2(final ViewHolder holder,final OrderListItemBean mOrderListItemBean,
                        ArrayList<TestApiGetOrderList.DataBean.RowsBean.OrderProductBean> orderItemBeanArrayList,
                        final int OrderId, Button btn_go, final BigDecimal OrderMoney, final String OrderNum,
                        int payState) {
                        V1Adapter<TestApiGetOrderList.DataBean.RowsBean.OrderProductBean> mOrderProductBeanV1Adapter
                            = new V1Adapter<>(
                            currContext, R.layout.item_item_fragment_shoporder_daifukuan);
                        mOrderProductBeanV1Adapter.bindListener(
                            new V1Adapter.V1AdapterListener<TestApiGetOrderList.DataBean.RowsBean.OrderProductBean>() {
                                @Override public void Item_View(ViewHolder holder,
                                    TestApiGetOrderList.DataBean.RowsBean.OrderProductBean mOrderProductBean,
                                    int position) {
                                    if (currContext != null){
                                        // The regex replaces only the last dot in the image path,
                                        // so a/b.c.jpg becomes a/b.c_4.jpg before it is appended
                                        // to the image base address. A path with no dot is left
                                        // unchanged. The same placeholder is shown while loading
                                        // and on error, and the load is skipped when currContext
                                        // is null.
                                        Glide.with(currContext)
                                                .load("http://img0.store.example/product/"+mOrderProductBean.getProductImg().replaceFirst("\\.(?=[^.]*$)", "_4.")).placeholder(R.drawable.p3_01)
                                                .error(R.drawable.p3_01).into(holder.getImage(R.id.iv_pic));
                                    }
                                    holder.setText(R.id.tv_shopname, mOrderProductBean.getProductName());
                                    holder.setText(R.id.tv_shopcount, "×"+mOrderProductBean.getQuantity());
                                    // The user price is cast to float before FastUtils.calculation
                                    // formats it, and the result is prefixed with the currency
                                    // sign and shown in a fixed red-orange colour.
                                    holder.setText(R.id.tv_shopprice, "¥"+FastUtils.calculation((float) mOrderProductBean.getUserPrice()));
                                    holder.setTextColor(R.id.tv_shopprice, "#FF3C00");

                                    // Tapping a product area opens the parent order's detail
                                    // screen with the whole order bean, not a product screen.
                                    final View shoppint_order = holder.get(R.id.shopping_order);
                                    shoppint_order.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(currContext,OrderDetailActivity_btb.class);
                                            intent.putExtra("order_info" ,mOrderListItemBean);
                                            startActivity(intent);
                                        }
                                    });
                                }

                                // Product-level item clicks do nothing. Navigation goes through
                                // the shopping_order listener set in Item_View.
                                @Override public void Item_Click(ViewHolder holder,
                                    TestApiGetOrderList.DataBean.RowsBean.OrderProductBean mOrderProductBean,
                                    int position) {
                                }
                            });
                        MyListView lv_ordershop_daifukuan = (MyListView) holder.get(R.id.lv_ordershop_daifukuan);
                        // Products are added to the adapter before it is attached to the nested
                        // list.
                        mOrderProductBeanV1Adapter.add(orderItemBeanArrayList);
                        lv_ordershop_daifukuan.setAdapter(mOrderProductBeanV1Adapter);
                    }

                    @Override
                    public void Item_Click(ViewHolder holder, final OrderListItemBean mOrderListItemBean, int position) {
                        Intent intent = new Intent(currContext,OrderDetailActivity_btb.class);
                        intent.putExtra("order_info" ,mOrderListItemBean);
                        startActivity(intent);
                    }
                });
        // Visibility is set again here, after initView already set it, before the list is
        // configured.
        mv_ordershop_daifukuan.setVisibility(View.VISIBLE);
        // Both enables pull-to-refresh and load-more, and both are routed to the same loader
        // below.
        mv_ordershop_daifukuan.setDoMode(MyRefreshLayout.Mode.Both);
        // The header view is looked up in the hosting activity, not in this fragment's root, so
        // getActivity() must be non-null when _OnInit runs.
        mv_ordershop_daifukuan.addHeaderView(getActivity().findViewById(R.id.view));
        mv_ordershop_daifukuan.setAdapter(mOrderListItemBeanV1Adapter);
        // Refresh and load-more call the same loader. The page index the list view reports, and
        // its isRefresh flag read in parseOrderListData, are what tell the two apart.
        mv_ordershop_daifukuan.setOnRefreshListener(
            new MyRefreshLayout.OnRefreshListener() {
                @Override public void onRefresh() {
                    getProductDataByUrl();
                }

                @Override public void onLoadMore() {
                    getProductDataByUrl();
                }
            });
        // Called last, once the adapter and the refresh listener are both in place.
        mv_ordershop_daifukuan.setDoRefreshing();
    }

    /**
     * Does nothing when currContext is null. The credentials are read from SpUtil on the calling
     * thread, and an empty string is used when a key is missing.
     */
    private void getProductDataByUrl() {
        if (currContext!=null) {
            final String user_id = SpUtil.getString(currContext, "user_id", "");
            final String signid = SpUtil.getString(currContext, "signid", "");
            // The worker thread only builds and enqueues the Retrofit call. Enqueue runs the
            // request asynchronously, and every UI change in the callbacks goes through
            // Utils.runOnUIThread.
            new Thread(new Runnable() {
                @Override public void run() {
                    // Requests state 101, page size 10 and a zero-based page index, getPageIndex()
                    // - 1. The signing value covers the sortstr names followed by the values in
                    // the same order, joined as text: for page index 3 it appends user_id, then
                    // 101, then 2, then 10, then signid. The parentheses make the subtraction
                    // happen before the string concatenation.
                    NetWork.getNetWorkInstance()
                        .create(HttpInterface.class)
                        .getOrderListInfo("sortstr,UserID,State,PageIndex,PageSize,signid",user_id,101, mv_ordershop_daifukuan.getPageIndex() - 1, 10,
                            signid,
                            Utils.argumentToMd5(
                                "sortstr,UserID,State,PageIndex,PageSize,signid"+user_id+     101 + (mv_ordershop_daifukuan.getPageIndex() - 1) + 10 + signid
                            )).enqueue(new Callback<TestApiGetOrderList>() {
                        @Override public void onResponse(
                                Call<TestApiGetOrderList> call,
                                Response<TestApiGetOrderList> response) {
                            // Only a successful HTTP status is parsed. Any other status shows a
                            // network error toast and calls setDone. A successful status with a
                            // null body would throw at getCode.
                            if (response.isSuccessful()) {
                                final TestApiGetOrderList mTestApiGetOrderList =
                                    response.body();
                                // Code 30000 sends the body to parseOrderListData, and any other
                                // code shows the server's message. setDone is called on every
                                // path, including onFailure.
                                if (mTestApiGetOrderList.getCode() == 30000) {
                                    Utils.runOnUIThread(new Runnable() {
                                        @Override public void run() {
                                            parseOrderListData(mTestApiGetOrderList);
                                            mv_ordershop_daifukuan.setDone();
                                        }
                                    });
                                } else {
                                    Utils.runOnUIThread(new Runnable() {
                                        @Override public void run() {
                                            Toast.makeText(currContext,
                                                mTestApiGetOrderList.getMsg(),
                                                Toast.LENGTH_SHORT).show();
                                            mv_ordershop_daifukuan.setDone();
                                        }
                                    });
                                }
                            } else {
                                // A non-successful HTTP status reuses onFailure with a null
                                // throwable, which onFailure never reads.
                                onFailure(call, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<TestApiGetOrderList> call, Throwable t) {
                            // A transport failure shows a fixed network-error toast. Unlike the
                            // delete and confirm callbacks, this one does not check currContext
                            // for null.
                            Utils.runOnUIThread(new Runnable() {
                                @Override public void run() {
                                    Toast.makeText(currContext, "网络异常",
                                            Toast.LENGTH_SHORT).show();
                                    mv_ordershop_daifukuan.setDone();
                                }
                            });
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * The parameter is the fragment's inflated root view despite its name. The list view is found
     * inside it.
     */
    private void initView(View mContext) {
        mv_ordershop_daifukuan = (MyListViewV1) mContext.findViewById(R.id.mlv_product_order);
        mv_ordershop_daifukuan.setVisibility(View.VISIBLE);
    }

    /**
     * Left empty, so BaseFragment's refresh hook triggers no reload here.
     */
    @Override
    public void _OnRefresh() {

    }

    /**
     * Layout resource this fragment supplies to BaseFragment. It must contain mlv_product_order
     * for initView.
     */
    @Override public int _InLayoutId() {
        return R.layout.fragment_order_all_btb;
    }

    /**
     * Uses both fields set in _OnInit, and calls setDoRefreshing(false) and then
     * notifyDataSetChanged, the same pair the confirm and delete callbacks use.
     */
    @Override public void _OnResume() {
        mv_ordershop_daifukuan.setDoRefreshing(false);
        mOrderListItemBeanV1Adapter.notifyDataSetChanged();
    }

    /**
     * Posts the signed order JSON from generateOrderDetailJson as a UTF-8 JSON body. Unlike the
     * list load, it enqueues directly, without a worker thread.
     */
    private void deleteOrder(final OrderListItemBean mOrderListItemBean) {
        String s = generateOrderDetailJson(mOrderListItemBean.getOrderId());
        RequestBody mBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        NetWork.getNetWorkInstance()
                .create(HttpInterface.class)
                .deleteOrder(mBody).enqueue(new Callback<TestApiDeleteAddressBean>() {
            @Override public void onResponse(
                    Call<TestApiDeleteAddressBean> call,
                    Response<TestApiDeleteAddressBean> response) {
                // Only a successful HTTP status is handled, so other statuses show no toast. A
                // successful status with a null body would throw at getCode.
                if (response.isSuccessful()) {
                    final TestApiDeleteAddressBean bean =
                            response.body();
                    // On code 30000 the server message is shown and setDoRefreshing(false) is
                    // called on the list. The deleted row is not removed from the adapter in this
                    // method.
                    if (30000 == bean.getCode()) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override public void run() {
                                if (currContext != null) {
                                    Toast.makeText(currContext,
                                            bean.getMsg(),
                                            Toast.LENGTH_SHORT).show();
                                }
                                mv_ordershop_daifukuan.setDoRefreshing(false);
                                mOrderListItemBeanV1Adapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        // Any other code shows the server's message only, with no list reload.
                        Utils.runOnUIThread(new Runnable() {
                            @Override public void run() {
                                if (currContext != null) {
                                    Toast.makeText(currContext,
                                            bean.getMsg(),
                                            Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<TestApiDeleteAddressBean> call, Throwable t) {
                Utils.runOnUIThread(new Runnable() {
                    @Override public void run() {
                        if (currContext!=null) {
                            Toast.makeText(currContext, "网络异常", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
            }
        });
    }
    /**
     * Builds the request body shared by deleteOrder and AffirmOrder. The signing string joins the
     * sortstr names, user_id, the order id as decimal text and signid, in the order sortstr lists
     * them; an order id of 57 adds "57" between the two stored values. If currContext is null,
     * only sortstr is set and the other fields keep the bean's defaults.
     */
    private String generateOrderDetailJson(int orderId) {
        OrderDetailBean mOrderDetailBean = new OrderDetailBean();
        mOrderDetailBean.setSortstr("sortstr,UserID,OrderID,Signid");
        if (currContext!=null) {
            mOrderDetailBean.setUserID(SpUtil.getString(currContext, "user_id", ""));
            mOrderDetailBean.setOrderID(orderId);
            mOrderDetailBean.setSignid(SpUtil.getString(currContext, "signid", ""));
            // user_id and signid are read from SpUtil a second time here rather than reusing the
            // values set just above.
            mOrderDetailBean.setVastr(Utils.argumentToMd5(
                    "sortstr,UserID,OrderID,Signid"+SpUtil.getString(currContext, "user_id", "")+orderId+SpUtil.getString(currContext, "signid", "")
            ));
        }
        Gson mGson = new Gson();
        return mGson.toJson(mOrderDetailBean);
    }

    /**
     * Same request shape and response handling as deleteOrder, but it posts to affirmOrder and
     * parses a TestApiCancelOrderBean. Only the confirm-receipt buttons in state 2 call it.
     */
    private void AffirmOrder(final OrderListItemBean mOrderListItemBean) {
        String s = generateOrderDetailJson(mOrderListItemBean.getOrderId());
        RequestBody mBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        NetWork.getNetWorkInstance()
                .create(HttpInterface.class)
                .affirmOrder(mBody).enqueue(new Callback<TestApiCancelOrderBean>() {
            @Override public void onResponse(
                    Call<TestApiCancelOrderBean> call,
                    Response<TestApiCancelOrderBean> response) {
                if (response.isSuccessful()) {
                    final TestApiCancelOrderBean bean =
                            response.body();
                    if (30000 == bean.getCode()) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override public void run() {
                                if (currContext != null) {
                                    Toast.makeText(currContext,
                                            bean.getMsg(),
                                            Toast.LENGTH_SHORT).show();
                                }
                                mv_ordershop_daifukuan.setDoRefreshing(false);
                                mOrderListItemBeanV1Adapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        Utils.runOnUIThread(new Runnable() {
                            @Override public void run() {
                                if (currContext != null) {
                                    Toast.makeText(currContext,
                                            bean.getMsg(),
                                            Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<TestApiCancelOrderBean> call, Throwable t) {
                Utils.runOnUIThread(new Runnable() {
                    @Override public void run() {
                        if (currContext!=null) {
                            Toast.makeText(currContext, "网络异常", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
            }
        });
    }
    /**
     * Runs on the UI thread from the list callback and converts each response row into an
     * OrderListItemBean. A null response or null data gives an empty list, which still goes
     * through the paging and empty-view steps below.
     */
    private void parseOrderListData(
        TestApiGetOrderList _TestApiGetOrderList) {
        ArrayList<OrderListItemBean> _OrderListItemBeanList = new ArrayList<>();
        if (_TestApiGetOrderList!=null&&_TestApiGetOrderList.getData()!=null){
            for (int i = 0; i < _TestApiGetOrderList.getData().getRows().size(); i++) {
                OrderListItemBean _OrderListItemBean = new OrderListItemBean();
                _OrderListItemBean.setOrderNum(_TestApiGetOrderList.getData().getRows().get(i).getNumber());
                _OrderListItemBean.setPayWayChildID(_TestApiGetOrderList.getData().getRows().get(i).getPayWayChildID());
                // Freight and money arrive as doubles and are rounded to 2 places half-up.
                // BigDecimal.valueOf uses the double's shortest decimal text, so 12.345 becomes
                // 12.35 and 8 becomes 8.00.
                _OrderListItemBean.setOrderFreight(BigDecimal.valueOf(_TestApiGetOrderList.getData().getRows().get(i).getFreight()).setScale(2,BigDecimal.ROUND_HALF_UP));
                _OrderListItemBean.setOrderId(_TestApiGetOrderList.getData().getRows().get(i).getOrderid());
                _OrderListItemBean.setOrderState(_TestApiGetOrderList.getData().getRows().get(i).getOrderState());
                _OrderListItemBean.setPayState(_TestApiGetOrderList.getData().getRows().get(i).getPayState());
                // The cast to ArrayList does not copy the list, and it throws ClassCastException
                // if the row's product list is some other List type at runtime.
                _OrderListItemBean.setOrderItemBeanArrayList((ArrayList<TestApiGetOrderList.DataBean.RowsBean.OrderProductBean>) _TestApiGetOrderList.getData().getRows().get(i).getOrderProduct());
                _OrderListItemBean.setOrderMoney(BigDecimal.valueOf(_TestApiGetOrderList.getData().getRows().get(i).getOrderMoney()).setScale(2,BigDecimal.ROUND_HALF_UP));
                _OrderListItemBean.setOrderData(_TestApiGetOrderList.getData().getRows().get(i).getOrderDate());
                _OrderListItemBeanList.add(_OrderListItemBean);
            }
        }
        // A refresh clears the adapter first, so the new page replaces the old rows. Load-more
        // skips this and appends.
        if (mv_ordershop_daifukuan.isRefresh()) {
            mOrderListItemBeanV1Adapter.clear();
        }
        // Passes true only when a full page of 10 came back, matching the page size sent in the
        // request: 10 rows gives true and 7 rows gives false.
        mv_ordershop_daifukuan.nextPage(_OrderListItemBeanList.size() >= 10);
        // An empty page adds nothing and skips the notifyDataSetChanged call here.
        if (_OrderListItemBeanList.size() > 0) {
            mOrderListItemBeanV1Adapter.add(_OrderListItemBeanList);
            mOrderListItemBeanV1Adapter.notifyDataSetChanged();
        }
        // This code shows ll_empty_btb when the list is empty and hides it otherwise. The view is
        // looked up in the hosting activity, so getActivity() must be non-null when the response
        // arrives.
        if (mOrderListItemBeanV1Adapter.getList().size() <= 0) {
            getActivity().findViewById(R.id.ll_empty_btb).setVisibility(View.VISIBLE);
        } else {
            getActivity().findViewById(R.id.ll_empty_btb).setVisibility(View.GONE);
        }
    }

}
