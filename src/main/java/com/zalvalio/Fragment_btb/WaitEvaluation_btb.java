/*
 * Shows a paged, pull-to-refresh list of the user's orders requested with state 3, keeping only
 * orders that still have a product whose comment flag is 0. _OnInit finds the list view, then
 * bindData sets up an outer adapter for orders and, inside each order row, a nested adapter for
 * that order's products. Refresh and load-more both call getProductDataByUrl, which sends a signed
 * request and, on success, passes the body to parseOrderListData on the UI thread. Each row's
 * button is set from orderState, payState and payWayChildID to open the detail screen or the
 * payment screen, confirm receipt through AffirmOrder, or delete through deleteOrder. Those two
 * calls send a signed JSON body built by generateOrderDetailJson and show the server's message.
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
 * Two fields hold the state shared by binding, loading and parsing: the list view and its outer
 * adapter. Both are assigned in _OnInit before any listener set here can run.
 */
public class WaitEvaluation_btb extends BaseFragment {
    /**
     * Paged, refreshable list found in initView. Its getPageIndex() chooses the page to request,
     * and its isRefresh() decides whether parseOrderListData replaces the rows or appends to them.
     */
    private MyListViewV1 mv_ordershop_daifukuan;
    /**
     * Outer adapter of OrderListItemBean rows. It is created in bindData and filled only by
     * parseOrderListData.
     */
    private V1Adapter<OrderListItemBean> mOrderListItemBeanV1Adapter;

    @Override
    public void _OnInit(View view) {
        // initView must run first because bindData configures the list view that initView finds
        // and starts refreshing it.
        initView(view);
        bindData();
    }

    private void bindData() {
        // Each order row uses this layout, and each row holds its own nested product list.
        mOrderListItemBeanV1Adapter = new V1Adapter<>(currContext, R.layout.item_fragment_shoporder_daifukuan_btb);
        mOrderListItemBeanV1Adapter.bindListener(new V1Adapter.V1AdapterListener<OrderListItemBean>() {
            @Override
            public void Item_View(ViewHolder holder, final OrderListItemBean orderListItemBean, int i) {
                // The same button is set up again on every bind, so each branch sets its text,
                // clickability, background, color and listener together. A state combination that
                // no branch matches leaves the button as it was before this bind.
                Button btn_go = holder.get(R.id.btn_go);
                TextView tv_ordertime = holder.get(R.id.tv_ordertime);
                tv_ordertime.setText(orderListItemBean.getOrderData());
                TextView tv_orderstatus = holder.get(R.id.tv_orderstatus);
                TextView tv_ordermoneycount = holder.get(R.id.tv_oredermoneycount);
                // The order money is a BigDecimal scaled to two places in parseOrderListData, so a
                // server value of 12.3 is shown as ¥12.30.
                tv_ordermoneycount.setText("¥" + orderListItemBean.getOrderMoney());
                TextView tv_ordershopcount = holder.get(R.id.tv_ordershopcount);
                tv_ordershopcount.setVisibility(View.GONE);
                TextView tv_order_money = holder.get(R.id.tv_order_money);
                tv_order_money.setText("订单金额:\t");
                // This is a separate if, not part of the else-if chain below. State 0 equals none
                // of the later values, so at most one of the two sets the button.
                if (orderListItemBean.getOrderState() == 0) {
                    tv_orderstatus.setText("待确认");
                    btn_go.setText("查看详情");
                    btn_go.setClickable(true);//查看详情
                    btn_go.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                    btn_go.setTextColor(getResources().getColor(R.color.color_main));
                    btn_go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                            // The whole bean is passed as an extra, so putExtra only accepts it
                            // because OrderListItemBean is Serializable or Parcelable.
                            intent.putExtra("order_info", orderListItemBean);
                            startActivity(intent);
                        }
                    });
                }

                if (orderListItemBean.getOrderState() == 101) {
                    // Any payState other than 0 goes to the paid branch. With payState 0 and a
                    // payWayChildID other than 1, 4 or 28, neither inner branch runs.
                    if (orderListItemBean.getPayState() == 0) { //未付款，支付方式不同操作就不同
                        if (orderListItemBean.getPayWayChildID() == 1) {//等待发货
                            tv_orderstatus.setText("等待发货");
                            btn_go.setText("查看详情");
                            btn_go.setClickable(true);//查看详情
                            btn_go.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                            btn_go.setTextColor(getResources().getColor(R.color.color_main));
                            btn_go.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                                    intent.putExtra("order_info", orderListItemBean);
                                    startActivity(intent);
                                }
                            });
                        } else if (orderListItemBean.getPayWayChildID() == 4 || orderListItemBean.getPayWayChildID() == 28) {//去付款
                            tv_orderstatus.setText("待付款");
                            btn_go.setText("去付款");
                            btn_go.setClickable(true);//去付款
                            btn_go.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                            btn_go.setTextColor(getResources().getColor(R.color.color_main));
                            btn_go.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Pay ways 4 and 28 with payState 0 open the payment screen
                                    // instead of the detail screen. That screen receives the order
                                    // id, the amount as text and the order number.
                                    Intent intent = new Intent(currContext, OrderToPayCentryActivity_btb.class);
                                    intent.putExtra("order_id_pay", orderListItemBean.getOrderId());
                                    // Appending "" uses BigDecimal.toString, so a scale-2 value
                                    // keeps its trailing zero: 12.30 is sent as "12.30".
                                    intent.putExtra("order_pay_money", orderListItemBean.getOrderMoney() + "");
                                    intent.putExtra("order_no", orderListItemBean.getOrderNum());
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {//已付款
                        tv_orderstatus.setText("已付款");
                        btn_go.setText("查看详情");
                        btn_go.setClickable(true);//查看详情
                        btn_go.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                        btn_go.setTextColor(getResources().getColor(R.color.color_main));
                        btn_go.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                                intent.putExtra("order_info", orderListItemBean);
                                startActivity(intent);
                            }
                        });
                    }
                } else if (orderListItemBean.getOrderState() == 1) {
                    // For state 1, pay way 1 and pay ways 4 and 28 get the same label and detail
                    // button. Any other payWayChildID leaves the button unchanged.
                    if (orderListItemBean.getPayWayChildID() == 1) {//等待发货
                        tv_orderstatus.setText("等待发货");
                        btn_go.setText("查看详情");
                        btn_go.setClickable(true);//查看详情
                        btn_go.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                        btn_go.setTextColor(getResources().getColor(R.color.color_main));
                        btn_go.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                                intent.putExtra("order_info", orderListItemBean);
                                startActivity(intent);
                            }
                        });
                    } else if (orderListItemBean.getPayWayChildID() == 4 || orderListItemBean.getPayWayChildID() == 28) {
                        tv_orderstatus.setText("等待发货");
                        btn_go.setText("查看详情");
                        btn_go.setClickable(true);//查看详情
                        btn_go.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                        btn_go.setTextColor(getResources().getColor(R.color.color_main));
                        btn_go.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                                intent.putExtra("order_info", orderListItemBean);
                                startActivity(intent);
                            }
                        });
                    }
                } else if (orderListItemBean.getOrderState() == 2) {//已发货
                    tv_orderstatus.setText("已发货");
                    // For state 2 with pay way 1, the button always reads confirm-receipt but is
                    // active only when payState is 1. With payState 0 it is shown greyed out with
                    // clickable set to false, and no new listener is set.
                    if (orderListItemBean.getPayWayChildID() == 1) {
                        btn_go.setText("确认收货");
                        if (orderListItemBean.getPayState() == 0) {//未付款时不能确认收货
                            btn_go.setBackgroundResource(R.drawable.login_button);
                            btn_go.setTextColor(getResources().getColor(com.fastframework.R.color.white));
                            btn_go.setClickable(false);

                        } else if (orderListItemBean.getPayState() == 1) {
                            btn_go.setClickable(true);
                            btn_go.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                            btn_go.setTextColor(getResources().getColor(R.color.color_main));
                            btn_go.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //这里是收货
                                    AffirmOrder(orderListItemBean);
                                }
                            });
                        }

                    } else if (orderListItemBean.getPayWayChildID() == 4 || orderListItemBean.getPayWayChildID() == 28) {
                        // Pay ways 4 and 28 can confirm receipt whatever their payState is.
                        btn_go.setText("确认收货");
                        btn_go.setClickable(true);
                        btn_go.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                        btn_go.setTextColor(getResources().getColor(R.color.color_main));
                        btn_go.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming does not change the row locally. Only AffirmOrder's
                                // success path touches the list again.
                                AffirmOrder(orderListItemBean);
                            }
                        });
                    }
                } else if (orderListItemBean.getOrderState() == 3) {//已收货，订单完成
                    tv_orderstatus.setText("已收货");
                    btn_go.setText("查看详情");
                    btn_go.setClickable(true);
                    btn_go.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                    btn_go.setTextColor(getResources().getColor(R.color.color_main));
                    btn_go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                            intent.putExtra("order_info", orderListItemBean);
                            startActivity(intent);
                        }
                    });
                } else if (orderListItemBean.getOrderState() == 255 || orderListItemBean.getOrderState() == 8) {//作废订单已取消
                    // States 255 and 8 share the cancelled label and offer deletion.
                    tv_orderstatus.setText("已取消");
                    btn_go.setText("删除订单");
                    btn_go.setClickable(true);
                    btn_go.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                    btn_go.setTextColor(getResources().getColor(R.color.color_main));
                    btn_go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row stays in the adapter until deleteOrder's success path calls
                            // setDoRefreshing(false) and redraws.
                            deleteOrder(orderListItemBean);
                        }
                    });
                }

                // The nested product list is bound for every row, whichever branch above matched.
                bindList2(holder, orderListItemBean, orderListItemBean.getOrderItemBeanArrayList(), orderListItemBean.getOrderId(), btn_go, orderListItemBean.getOrderMoney(),
                        orderListItemBean.getOrderNum(), orderListItemBean.getPayState(), orderListItemBean.getOrderState());
            }

            // Builds a new inner adapter on every bind and sets it on this row's nested list, so
            // products from another order never carry over into the row.
            private void bindList2(final ViewHolder holder, final OrderListItemBean orderListItemBean, ArrayList<TestApiGetOrderList.DataBean.RowsBean.OrderProductBean> orderItemBeanArrayList,
                                   int orderId, Button btn_go, final BigDecimal orderMoney, final String orderNum, final int payState, final int orderState) {

                V1Adapter<TestApiGetOrderList.DataBean.RowsBean.OrderProductBean> stringV1Adapter_item = new V1Adapter<>(currContext, R.layout.item_item_fragment_shoporder_daifukuan);
                stringV1Adapter_item.bindListener(new V1Adapter.V1AdapterListener<TestApiGetOrderList.DataBean.RowsBean.OrderProductBean>() {
                    @Override
                    public void Item_View(ViewHolder holder, TestApiGetOrderList.DataBean.RowsBean.OrderProductBean o, int i) {
                        // When the fragment has no context, the image load is skipped but the text
                        // fields below are still filled.
                        if (currContext != null) {
                            // Only the last dot in the image name is replaced. For example, "a.jpg"
                            // becomes "a_4.jpg" and "a.b.jpg" becomes "a.b_4.jpg".
                            // getProductImg() must not return null.
                            Glide.with(currContext).load("http://img0.shop.example/product/" + o.getProductImg().replaceFirst("\\.(?=[^.]*$)", "_4.")).placeholder(R.drawable.p3_01).error(R.drawable.p3_01).into(holder.getImage(R.id.iv_pic));
                        }
                        holder.setText(R.id.tv_shopname, o.getProductName());
                        // The quantity is prefixed with a multiplication sign, so 2 shows as ×2.
                        holder.setText(R.id.tv_shopcount, "×" + o.getQuantity());
                        holder.setText(R.id.tv_shopprice, "¥" + FastUtils.calculation((float) o.getUserPrice()));
                        holder.setTextColor(R.id.tv_shopprice, "#FF3C00");

                        // Tapping a product opens the details of the whole order, not of the
                        // product.
                        holder.get(R.id.shopping_order).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                                intent.putExtra("order_info", orderListItemBean);
                                startActivity(intent);
                            }
                        });

                    }

                    // Product item clicks do nothing here. Navigation is handled by the
                    // shopping_order listener set in Item_View.
                    @Override
                    public void Item_Click(ViewHolder holder, TestApiGetOrderList.DataBean.RowsBean.OrderProductBean o, int i) {

                    }
                });
                MyListView lv_ordershop_daifukuan_item = holder.get(R.id.lv_ordershop_daifukuan);
                // Products are added before setAdapter, so the nested list already has its rows
                // when the adapter is attached.
                stringV1Adapter_item.add(orderItemBeanArrayList);
                lv_ordershop_daifukuan_item.setAdapter(stringV1Adapter_item);
            }

            // Tapping anywhere on an order row opens its detail screen with the full bean, the
            // same screen the detail buttons open.
            @Override
            public void Item_Click(ViewHolder holder, OrderListItemBean o, int i) {
                Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                intent.putExtra("order_info", o);//传到详情页面
                startActivity(intent);
            }
        });
        mv_ordershop_daifukuan.setVisibility(View.VISIBLE);
        // Mode.Both turns on both pull-to-refresh and load-more, and both lead to the same loader
        // below.
        mv_ordershop_daifukuan.setDoMode(MyRefreshLayout.Mode.Both);
        // The header view is looked up in the host activity's layout, so getActivity() must be
        // non-null when bindData runs.
        mv_ordershop_daifukuan.addHeaderView(getActivity().findViewById(R.id.view));
        mv_ordershop_daifukuan.setAdapter(mOrderListItemBeanV1Adapter);
        // Which page is fetched comes from getPageIndex(). Whether the results replace or extend
        // the list is decided later in parseOrderListData through isRefresh().
        mv_ordershop_daifukuan.setOnRefreshListener(new MyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getProductDataByUrl();
            }

            @Override
            public void onLoadMore() {
                getProductDataByUrl();
            }
        });
        // This starts the first load, which runs through onRefresh and getProductDataByUrl.
        mv_ordershop_daifukuan.setDoRefreshing();//开始刷新界面
    }

    private void getProductDataByUrl() {
        // Without a context nothing is requested, and setDone is not called on this path.
        if (currContext != null) {
            //请求网络获取数据
            final String user_id = SpUtil.getString(currContext, "user_id", "");
            final String signid = SpUtil.getString(currContext, "signid", "");
            // The thread only builds and enqueues the call. The callbacks post every view change
            // and toast through Utils.runOnUIThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpInterface instance = NetWork.getNetWorkInstance().create(HttpInterface.class);
                    // The arguments are the field-order string, user id, state 3, page index minus
                    // one, page size 10, signid, and a signature. Utils.argumentToMd5 builds the
                    // signature from that same field-order string followed by the values in the
                    // same order. For user 42 and getPageIndex() 1, its input is the field-order
                    // string + "42" + "3" + "0" + "10" + signid.
                    instance.getOrderListInfo("sortstr,UserID,State,PageIndex,PageSize,signid", user_id, 3, mv_ordershop_daifukuan.getPageIndex() - 1, 10, signid, Utils.argumentToMd5("sortstr,UserID,State,PageIndex,PageSize,signid" + user_id + 3 + (mv_ordershop_daifukuan.getPageIndex() - 1) + 10 + signid)).enqueue(new Callback<TestApiGetOrderList>() {
                        @Override
                        public void onResponse(Call<TestApiGetOrderList> call, Response<TestApiGetOrderList> response) {
                            // Only a successful HTTP status is parsed; for any other status no
                            // toast is shown and only setDone is called.
                            if (response.isSuccessful()) {
                                final TestApiGetOrderList testApiGetOrderList = response.body();
                                // Only this code leads to parsing. Any other code shows the
                                // server's own msg text.
                                if (testApiGetOrderList.getCode() == 30000) {
                                    Utils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            parseOrderListData(testApiGetOrderList);//解析数据
                                            // setDone is called on every callback path: after
                                            // parsing, after a server error message, on a
                                            // non-successful status, and on failure.
                                            mv_ordershop_daifukuan.setDone();
                                        }
                                    });
                                } else {
                                    Utils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(currContext, testApiGetOrderList.getMsg(), Toast.LENGTH_SHORT).show();
                                            mv_ordershop_daifukuan.setDone();
                                        }
                                    });
                                }
                            } else {
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mv_ordershop_daifukuan.setDone();
                                    }
                                });
                            }

                        }

                        @Override
                        public void onFailure(Call<TestApiGetOrderList> call, Throwable t) {
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On a transport failure the user sees a generic network-error
                                    // toast, and the rows already shown are kept.
                                    Toast.makeText(currContext, "网络异常", Toast.LENGTH_SHORT).show();
                                    mv_ordershop_daifukuan.setDone();
                                }
                            });
                        }
                    });
                }
            }).start();
        }
    }

    private void initView(View view) {
        // The list view comes from the fragment's own layout, fragment_order_all_btb.
        mv_ordershop_daifukuan = (MyListViewV1) view.findViewById(R.id.mlv_product_order);
        mv_ordershop_daifukuan.setVisibility(View.VISIBLE);

    }

    /**
     * Left empty. Reloading is driven by the list's own refresh listener.
     */
    @Override
    public void _OnRefresh() {
    }

    @Override
    public int _InLayoutId() {
        // Supplies the layout that initView searches for mlv_product_order.
        return R.layout.fragment_order_all_btb;
    }


    @Override
    public void _OnResume() {
        // On resume, the list's refresh state is set with setDoRefreshing(false) and the current
        // rows are redrawn, without parsing any new data here.
        mv_ordershop_daifukuan.setDoRefreshing(false);
        mOrderListItemBeanV1Adapter.notifyDataSetChanged();
    }

    /**
     * Sends the signed order body to the delete endpoint. Code 30000 shows the message, calls
     * setDoRefreshing(false) and redraws. Any other code only shows the message, and a failure
     * shows a network-error toast. A non-successful HTTP status shows nothing.
     */
    private void deleteOrder(OrderListItemBean orderListItemBean) {
        // The body is sent as UTF-8 JSON built by generateOrderDetailJson from the order id alone.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), generateOrderDetailJson(orderListItemBean.getOrderId()));
        NetWork.getNetWorkInstance().create(HttpInterface.class).deleteOrder(body).enqueue(new Callback<TestApiDeleteAddressBean>() {
            @Override
            public void onResponse(Call<TestApiDeleteAddressBean> call, Response<TestApiDeleteAddressBean> response) {
                if (response.isSuccessful()) {
                    final TestApiDeleteAddressBean testApiDeleteAddressBean = response.body();
                    if (30000 == testApiDeleteAddressBean.getCode()) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // The response can arrive after the fragment has lost its context,
                                // so the toast is shown only while currContext is set.
                                if (currContext != null) {
                                    Toast.makeText(currContext, testApiDeleteAddressBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                                mv_ordershop_daifukuan.setDoRefreshing(false);
                                mOrderListItemBeanV1Adapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (currContext != null) {
                                    Toast.makeText(currContext, testApiDeleteAddressBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<TestApiDeleteAddressBean> call, Throwable t) {
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currContext != null) {
                            Toast.makeText(currContext, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the signed body shared by deleteOrder and AffirmOrder. Vastr is Utils.argumentToMd5
     * over the field-order string followed by user id, order id and signid. For user 42 and order
     * 7, its input is that string + "42" + "7" + signid. Without a context, only the field-order
     * string is set and the other fields keep their bean defaults.
     */
    private String generateOrderDetailJson(int orderid) {
        OrderDetailBean orderDetailBean = new OrderDetailBean();
        orderDetailBean.setSortstr("sortstr,UserID,OrderID,Signid");
        if (currContext != null) {
            orderDetailBean.setUserID(SpUtil.getString(currContext, "user_id", ""));
            orderDetailBean.setOrderID(orderid);
            orderDetailBean.setSignid(SpUtil.getString(currContext, "signid", ""));
            orderDetailBean.setVastr(Utils.argumentToMd5("sortstr,UserID,OrderID,Signid" + SpUtil.getString(currContext, "user_id", "") + orderid + SpUtil.getString(currContext, "signid", "")));
        }
        // Gson turns the bean into the JSON text that the callers wrap in a RequestBody.
        Gson gson = new Gson();
        return gson.toJson(orderDetailBean);
    }

    /**
     * Works like deleteOrder but calls the affirmOrder endpoint to confirm receipt. It shows the
     * same toasts and takes the same success step.
     */
    private void AffirmOrder(OrderListItemBean orderListItemBean) {
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), generateOrderDetailJson(orderListItemBean.getOrderId()));
        NetWork.getNetWorkInstance().create(HttpInterface.class).affirmOrder(body).enqueue(new Callback<TestApiCancelOrderBean>() {
            @Override
            public void onResponse(Call<TestApiCancelOrderBean> call, Response<TestApiCancelOrderBean> response) {
                if (response.isSuccessful()) {
                    final TestApiCancelOrderBean testApiCancelOrderBean = response.body();
                    // As in deleteOrder, only code 30000 leads to the refresh step. Other codes
                    // only show the server's message.
                    if (30000 == testApiCancelOrderBean.getCode()) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (currContext != null) {
                                    Toast.makeText(currContext, testApiCancelOrderBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                                mv_ordershop_daifukuan.setDoRefreshing(false);
                                mOrderListItemBeanV1Adapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (currContext != null) {
                                    Toast.makeText(currContext, testApiCancelOrderBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<TestApiCancelOrderBean> call, Throwable t) {
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currContext != null) {
                            Toast.makeText(currContext, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Turns one page of server rows into OrderListItemBean items, keeping an order only when at
     * least one of its products has a comment flag of 0. It then clears the adapter on a refresh,
     * sets the next-page flag, appends the kept items and toggles the empty view.
     */
    private void parseOrderListData(TestApiGetOrderList testApiGetOrderList) {
        ArrayList<OrderListItemBean> orderListBeen = new ArrayList<>();
        // rowCount counts raw rows before filtering. It stays 0 when the body or its data is null,
        // which passes false to nextPage.
        int rowCount = 0;

        // Once data is present, getRows() and each order's getOrderProduct() are used without null
        // checks, so both must be non-null.
        if (testApiGetOrderList != null && testApiGetOrderList.getData() != null) {
            rowCount = testApiGetOrderList.getData().getRows().size();
            for (int i = 0; i < testApiGetOrderList.getData().getRows().size(); i++) {

                OrderListItemBean mOrderListItemBean = new OrderListItemBean();
                // 只显示还有未评价商品的订单
                boolean isShow = false;
                // The scan stops at the first product whose flag is 0. An order with no products
                // has nothing to match and is dropped.
                for (int j = 0; j < testApiGetOrderList.getData().getRows().get(i).getOrderProduct().size(); j++) {
                    if (testApiGetOrderList.getData().getRows().get(i).getOrderProduct().get(j).getProductComment() == 0) {
                        isShow = true;
                        break;
                    }
                }
                if (isShow) {
                    mOrderListItemBean.setOrderNum(testApiGetOrderList.getData().getRows().get(i).getNumber());
                    mOrderListItemBean.setPayWayChildID(testApiGetOrderList.getData().getRows().get(i).getPayWayChildID());
                    // valueOf goes through the double's decimal text and HALF_UP rounds to cents,
                    // so a freight of 5 becomes 5.00 and 12.345 becomes 12.35.
                    mOrderListItemBean.setOrderFreight(BigDecimal.valueOf(testApiGetOrderList.getData().getRows().get(i).getFreight()).setScale(2, BigDecimal.ROUND_HALF_UP));
                    mOrderListItemBean.setOrderId(testApiGetOrderList.getData().getRows().get(i).getOrderid());
                    mOrderListItemBean.setOrderState(testApiGetOrderList.getData().getRows().get(i).getOrderState());
                    mOrderListItemBean.setPayState(testApiGetOrderList.getData().getRows().get(i).getPayState());
                    // The cast needs getOrderProduct() to return an ArrayList at run time. Any
                    // other List type would throw ClassCastException.
                    mOrderListItemBean.setOrderItemBeanArrayList((ArrayList<TestApiGetOrderList.DataBean.RowsBean.OrderProductBean>) testApiGetOrderList.getData().getRows().get(i).getOrderProduct());
                    // The money is scaled the same way as the freight, which is why the row shows
                    // it with exactly two decimals.
                    mOrderListItemBean.setOrderMoney(BigDecimal.valueOf(testApiGetOrderList.getData().getRows().get(i).getOrderMoney()).setScale(2, BigDecimal.ROUND_HALF_UP));
                    mOrderListItemBean.setOrderData(testApiGetOrderList.getData().getRows().get(i).getOrderDate());
                    orderListBeen.add(mOrderListItemBean);
                }

            }
        }
        // Clearing before adding makes a refresh replace the rows while load-more appends. The
        // clear also runs when no order passes the filter.
        if (mv_ordershop_daifukuan.isRefresh()) {
            mOrderListItemBeanV1Adapter.clear();
        }

        // Paging continues when the server returned a full page of at least 10 raw rows, however
        // many of them survive the filter.
        mv_ordershop_daifukuan.nextPage(rowCount >= 10);

        // When nothing passes the filter, no rows are added and the adapter is not notified here.
        if (orderListBeen.size() > 0) {
            mOrderListItemBeanV1Adapter.add(orderListBeen);
            mOrderListItemBeanV1Adapter.notifyDataSetChanged();
        }
        // The empty view is shown when there are no rows and hidden otherwise. It lives in the
        // host activity's layout, so it is only touched while the fragment is attached.
        if (getActivity() != null) {
            // For example, a refresh in which every order is filtered out clears the adapter,
            // leaves it empty and shows the empty view.
            getActivity().findViewById(R.id.ll_empty_btb).setVisibility(mOrderListItemBeanV1Adapter.getList().size() <= 0 ? View.VISIBLE : View.GONE);
        }
    }

}
