/*
 * Shows the signed-in user's shop orders as a pull-to-refresh, load-more list, with one status
 * label and one action button on each order and a nested list of its products. The list's refresh
 * and load-more callbacks both run getProductDataByUrl, which sends a signed, paged request. A
 * success code hands the reply to parseOrderListData, which turns the rows into OrderListItemBean
 * objects and replaces or extends the adapter. Depending on the order's state, the action button
 * opens the detail screen, opens the payment screen, confirms receipt through AffirmOrder, or
 * deletes the order through deleteOrder. initView has to run before bindData because bindData and
 * every network callback use the list field it sets.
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
import com.zalvalio.bean_btb.TestApiGetOrderList.DataBean.RowsBean.OrderProductBean;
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
 * 功能描述：商城订单 全部
 */
public class AllOrderFragment_btb extends BaseFragment {
    /**
     * Adapter for the outer order list. parseOrderListData fills it, and the refresh callbacks
     * after delete and confirm redraw it.
     */
    private V1Adapter<OrderListItemBean> mOrderListItemBeanV1Adapter;//订单信息

    /**
     * Outer list view, set in initView. Its page index drives the request paging, and its refresh
     * state decides whether parseOrderListData clears or appends rows.
     */
    private MyListViewV1 mv_ordershop_daifukuan;//ListView


    /**
     * Returns the layout resource for this fragment. initView looks up the order list inside the
     * view built from it.
     */
    @Override
    public int _InLayoutId() {
        return R.layout.fragment_order_all_btb;
    }

    /**
     * Left empty. Reloading goes through the list's own refresh listener set up in bindData.
     */
    @Override
    public void _OnRefresh() {
    }

    /**
     * The order of these calls matters: bindData dereferences mv_ordershop_daifukuan, which only
     * initView assigns.
     */
    @Override
    public void _OnInit(View view) {
        initView(view);//控件的初始化操作
        bindData();//绑定数据
    }

    //绑定数据
    private void bindData() {
        // Each order row is inflated from this layout and filled in by the Item_View callback
        // below.
        mOrderListItemBeanV1Adapter = new V1Adapter<>(currContext, R.layout.item_fragment_shoporder_daifukuan_btb);
        //Item条目的点击事件
        mOrderListItemBeanV1Adapter.bindListener(new V1Adapter.V1AdapterListener<OrderListItemBean>() {
            // Picks the status label and the button's text, look and click action from three
            // values: orderState, then payState and payWayChildID. Combinations that no branch
            // names leave the label and button untouched. The product list is bound on every call,
            // whatever the state.
            @Override
            public void Item_View(final ViewHolder holder, final OrderListItemBean orderListItemBean, int position) {
                //这里需要根据订单不同的状态，去显示不同的订单状态
                Button button = (Button) holder.get(R.id.btn_go);
                // The date is shown as the raw string copied from the server row in
                // parseOrderListData.
                TextView data = (TextView) holder.get(R.id.tv_ordertime);
                data.setText(orderListItemBean.getOrderData());
                TextView tv_orderstatus = (TextView) holder.get(R.id.tv_orderstatus);
                TextView tv_oredermoneycount = (TextView) holder.get(R.id.tv_oredermoneycount);
                // The money is a BigDecimal with scale 2, so an amount of 12.3 shows as "¥12.30".
                tv_oredermoneycount.setText("¥" + orderListItemBean.getOrderMoney());
                ((TextView) holder.get(R.id.tv_ordershopcount)).setVisibility(View.GONE);//总共多少件
                ((TextView) holder.get(R.id.tv_order_money)).setText("订单金额:\t");
                //当订单状态为0的时候
                if (orderListItemBean.getOrderState() == 0) {
                    tv_orderstatus.setText("待确认");
                    button.setText("查看详情");
                    button.setClickable(true);
                    button.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                    button.setTextColor(getResources().getColor(R.color.color_main));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                            // Passing the bean itself as an extra compiles only because
                            // OrderListItemBean is Serializable or Parcelable. The detail screen
                            // reads it back under "order_info".
                            intent.putExtra("order_info", orderListItemBean);
                            startActivity(intent);
                        }
                    });
                }
                //状态为101的时候
                if (orderListItemBean.getOrderState() == 101) {
                    // For an unpaid 101 order, pay way 1 shows "等待发货" with a detail button. Pay
                    // ways 4 and 28 show "待付款" and send the user to payment. Any other pay way
                    // leaves the row's label and button unset.
                    if (orderListItemBean.getPayState() == 0) {//未支付
                        if (orderListItemBean.getPayWayChildID() == 1) {
                            tv_orderstatus.setText("等待发货");
                            button.setText("查看详情");
                            button.setClickable(true);
                            button.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                            button.setTextColor(getResources().getColor(R.color.color_main));
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                                    intent.putExtra("order_info", orderListItemBean);
                                    startActivity(intent);
                                }
                            });
                        } else if (orderListItemBean.getPayWayChildID() == 4 || orderListItemBean.getPayWayChildID() == 28) {
                            tv_orderstatus.setText("待付款");
                            button.setText("去付款");
                            button.setClickable(true);
                            button.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                            button.setTextColor(getResources().getColor(R.color.color_main));
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The payment screen gets the id, the amount as a string (a
                                    // BigDecimal plus "" gives, for example, "12.30") and the
                                    // order number.
                                    Intent intent = new Intent(currContext, OrderToPayCentryActivity_btb.class);
                                    intent.putExtra("order_id_pay", orderListItemBean.getOrderId());
                                    intent.putExtra("order_pay_money", orderListItemBean.getOrderMoney() + "");
                                    intent.putExtra("order_no", orderListItemBean.getOrderNum());
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {//已付款
                        // Any payState other than 0 counts as paid here.
                        tv_orderstatus.setText("已付款");
                        button.setText("查看详情");
                        button.setClickable(true);
                        button.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                        button.setTextColor(getResources().getColor(R.color.color_main));
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                                intent.putExtra("order_info", orderListItemBean);
                                startActivity(intent);
                            }
                        });
                    }
                }

                //已确认
                else if (orderListItemBean.getOrderState() == 1) {
                    // For state 1, pay way 1 and pay ways 4 and 28 produce the same "等待发货" label
                    // with a detail button.
                    if (orderListItemBean.getPayWayChildID() == 1) {
                        tv_orderstatus.setText("等待发货");
                        button.setText("查看详情");
                        button.setClickable(true);
                        button.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                        button.setTextColor(getResources().getColor(R.color.color_main));
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                                intent.putExtra("order_info", orderListItemBean);
                                startActivity(intent);
                            }
                        });
                    }
                    else if (orderListItemBean.getPayWayChildID() == 4 || orderListItemBean.getPayWayChildID() == 28) {
                        tv_orderstatus.setText("等待发货");
                        button.setText("查看详情");
                        button.setClickable(true);
                        button.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                        button.setTextColor(getResources().getColor(R.color.color_main));
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                                intent.putExtra("order_info", orderListItemBean);
                                startActivity(intent);
                            }
                        });
                    }
                }

                //已发货
                else if (orderListItemBean.getOrderState() == 2) {
                    // For state 2, the label is always "已发货". Whether the button can confirm
                    // receipt depends on the pay way and, for pay way 1, on payState.
                    tv_orderstatus.setText("已发货");
                    if (orderListItemBean.getPayWayChildID() == 1) {
                        button.setText("确认收货");
                        // With pay way 1, payState 0 gives a greyed button with clicking turned
                        // off, and payState 1 wires the button to AffirmOrder.
                        if (orderListItemBean.getPayState() == 0) {
                            //未支付时不能确认收货
                            button.setBackgroundResource(R.drawable.login_button);
                            // White is taken from the library module's resources, not the app's
                            // own R.
                            button.setTextColor(getResources().getColor(com.fastframework.R.color.white));
                            button.setClickable(false);
                        } else if (orderListItemBean.getPayState() == 1) {
                            button.setClickable(true);
                            button.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                            button.setTextColor(getResources().getColor(R.color.color_main));
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AffirmOrder(orderListItemBean);
                                }
                            });
                        }
                    }
                    else if (orderListItemBean.getPayWayChildID() == 4 || orderListItemBean.getPayWayChildID() == 28) {
                        // Pay ways 4 and 28 can confirm receipt whatever the payState.
                        button.setText("确认收货");
                        button.setClickable(true);
                        button.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                        button.setTextColor(getResources().getColor(R.color.color_main));
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AffirmOrder(orderListItemBean);
                            }
                        });
                    }
                }

                //已收货
                else if (orderListItemBean.getOrderState() == 3) {
                    // State 3 shows "已收货" with a detail button.
                    tv_orderstatus.setText("已收货");
                    button.setText("查看详情");
                    button.setClickable(true);
                    button.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                    button.setTextColor(getResources().getColor(R.color.color_main));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                            intent.putExtra("order_info", orderListItemBean);
                            startActivity(intent);
                        }
                    });
                }

                //已取消
                else if (orderListItemBean.getOrderState() == 255 || orderListItemBean.getOrderState() == 8) {
                    // States 255 and 8 are both shown as cancelled, and the button runs
                    // deleteOrder for this order.
                    tv_orderstatus.setText("已取消");
                    button.setText("删除订单");
                    button.setClickable(true);
                    button.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                    button.setTextColor(getResources().getColor(R.color.color_main));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteOrder(orderListItemBean);
                        }
                    });
                }

                // Runs after the status branches, so each order row always rebuilds its nested
                // product list.
                bindList2(holder, orderListItemBean, orderListItemBean.getOrderItemBeanArrayList(), orderListItemBean.getOrderId(),//订单ID
                        button, orderListItemBean.getOrderMoney(), orderListItemBean.getOrderNum(),//getOrderMoney订单金额
                        orderListItemBean.getPayState(), orderListItemBean.getOrderState());
            }

            //适配订单ListView
            private void bindList2(ViewHolder holder, final OrderListItemBean orderListItemBean, ArrayList<OrderProductBean> list, int orderId, Button button,
                                   BigDecimal money, String orderNum, int payState, int orderState) {
                // A new product adapter is created every time an order row binds. It fills the
                // ListView inside that row from the order's product list.
                V1Adapter<OrderProductBean> v1Adapter2 = new V1Adapter<>(AllOrderFragment_btb.this.currContext, R.layout.item_item_fragment_shoporder_daifukuan);
                v1Adapter2.bindListener(new V1Adapter.V1AdapterListener<OrderProductBean>() {
                    @Override
                    public void Item_View(ViewHolder holder, OrderProductBean orderProductBean, int position) {
                        // Skips the image load when the fragment has no context, because
                        // Glide.with needs one.
                        if (AllOrderFragment_btb.this.currContext != null) {
                            // The regex matches only the last dot in the file name, so "a/b.c.jpg"
                            // becomes "a/b.c_4.jpg". A name with no dot is left unchanged. The
                            // same drawable is used while loading and on error.
                            Glide.with(AllOrderFragment_btb.this.currContext)
                                    .load("http://img0.store.example/product/" + orderProductBean.getProductImg().replaceFirst("\\.(?=[^.]*$)", "_4."))
                                    .placeholder(R.drawable.p3_01)
                                    .error(R.drawable.p3_01)
                                    .into(holder.getImage(R.id.iv_pic));
                        }
                        holder.setText(R.id.tv_shopname, orderProductBean.getProductName());
                        // The quantity is shown with a multiplication sign, for example "×3".
                        holder.setText(R.id.tv_shopcount, "×" + orderProductBean.getQuantity());
                        // The price goes through FastUtils.calculation as a float, and the text is
                        // coloured with a hex colour string.
                        holder.setText(R.id.tv_shopprice, "¥" + FastUtils.calculation((float) orderProductBean.getUserPrice()));
                        holder.setTextColor(R.id.tv_shopprice, "#FF3C00");
                        // Tapping a product row opens the detail of the whole order, not of that
                        // product.
                        holder.get(R.id.shopping_order).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                                intent.putExtra("order_info", orderListItemBean);
                                startActivity(intent);
                            }
                        });
                    }

                    // Left empty. Product taps are handled by the listener on shopping_order
                    // above.
                    @Override
                    public void Item_Click(ViewHolder holder, OrderProductBean orderProductBean, int position) {

                    }
                });

                // The product items are added before the adapter is attached to the nested list
                // inside this order row.
                MyListView mv_ordershop_daifukuan = (MyListView) holder.get(R.id.lv_ordershop_daifukuan);
                v1Adapter2.add(list);
                mv_ordershop_daifukuan.setAdapter(v1Adapter2);
            }


            // Tapping anywhere else in the order row also opens the order detail, with the same
            // "order_info" extra as the buttons.
            @Override
            public void Item_Click(ViewHolder holder, OrderListItemBean orderListItemBean, int position) {
                Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                intent.putExtra("order_info", orderListItemBean);
                startActivity(intent);
            }
        });

        mv_ordershop_daifukuan.setVisibility(View.VISIBLE);//显示列表
        // Mode Both turns on pull-to-refresh and load-more, and both run the same loader.
        mv_ordershop_daifukuan.setDoMode(MyRefreshLayout.Mode.Both);
        // The header view is looked up in the host activity's layout, not in this fragment's view.
        mv_ordershop_daifukuan.addHeaderView(getActivity().findViewById(R.id.view));//为ListView添加一个头部
        mv_ordershop_daifukuan.setAdapter(mOrderListItemBeanV1Adapter);

        //刷新监听事件
        mv_ordershop_daifukuan.setOnRefreshListener(new MyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新方法
                getProductDataByUrl();
            }

            @Override
            public void onLoadMore() {
                //加载的方法
                getProductDataByUrl();
            }
        });
        //开始刷新
        mv_ordershop_daifukuan.setDoRefreshing();
    }

    //获取订单列表
    private void getProductDataByUrl() {
        // Loads nothing when the fragment has no context. user_id and signid are read once on the
        // calling thread and then captured by the worker thread.
        if (currContext != null) {
            String user_id = SpUtil.getString(currContext, "user_id", "");
            String signid = SpUtil.getString(currContext, "signid", "");
            //获取订单信息
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The request asks for State -1 and PageSize 10 on page getPageIndex() minus
                    // 1. The last argument is argumentToMd5 of the field-name string followed by
                    // the values in the same order. With user "u", page index 1 and signid "s", it
                    // hashes "sortstr,UserID,State,PageIndex,PageSize,signid" + "u-1010s".
                    NetWork.getNetWorkInstance().create(HttpInterface.class)
                            .getOrderListInfo("sortstr,UserID,State,PageIndex,PageSize,signid", user_id, -1,
                                    mv_ordershop_daifukuan.getPageIndex() - 1, 10, signid,
                                    Utils.argumentToMd5("sortstr,UserID,State,PageIndex,PageSize,signid" + user_id + -1 + (mv_ordershop_daifukuan.getPageIndex() - 1)
                                            + 10 + signid)).enqueue(new Callback<TestApiGetOrderList>() {
                        @Override
                        public void onResponse(Call<TestApiGetOrderList> call, final Response<TestApiGetOrderList> response) {
                            // isSuccessful covers only HTTP 2xx replies. Within those, code 30000
                            // marks a good reply, and any other code shows the server's message.
                            if (response.isSuccessful()) {
                                final TestApiGetOrderList testApiGetOrderList = response.body();
                                if (testApiGetOrderList.getCode() == 30000) {
                                    Utils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Parsing comes before setDone, so the list's refresh
                                            // or loading state ends only after the rows have been
                                            // merged.
                                            parseOrderListData(testApiGetOrderList);
                                            mv_ordershop_daifukuan.setDone();
                                        }
                                    });
                                } else {
                                    //数据请求出错
                                    Utils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(AllOrderFragment_btb.this.currContext, testApiGetOrderList.getMsg(), Toast.LENGTH_SHORT).show();
                                            mv_ordershop_daifukuan.setDone();
                                        }
                                    });
                                }
                            } else {
                                // A non-2xx reply is treated like a network failure. onFailure is
                                // called with a null throwable, which it never reads.
                                onFailure(call, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<TestApiGetOrderList> call, Throwable t) {
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Every failure shows "网络异常" and ends the list's refresh
                                    // state.
                                    Toast.makeText(AllOrderFragment_btb.this.currContext, "网络异常", Toast.LENGTH_SHORT).show();
                                    mv_ordershop_daifukuan.setDone();
                                }
                            });
                        }
                    });
                }
            }).start();
        }
    }

    //控件初始化
    private void initView(View view) {
        // Looks up the list in the fragment's view. Everything that touches mv_ordershop_daifukuan
        // depends on this lookup.
        mv_ordershop_daifukuan = (MyListViewV1) view.findViewById(R.id.mlv_product_order);
        mv_ordershop_daifukuan.setVisibility(View.VISIBLE);
    }

    @Override
    public void _OnResume() {
        // Runs on each resume. It makes the same two calls that follow a successful delete or
        // confirm: setDoRefreshing(false), then a redraw of the rows already held.
        mv_ordershop_daifukuan.setDoRefreshing(false);
        mOrderListItemBeanV1Adapter.notifyDataSetChanged();
    }

    //删除订单
    private void deleteOrder(final OrderListItemBean orderListItemBean) {
        // Sends the signed JSON from generateOrderDetailJson as the request body. The call is
        // enqueued straight away, without the extra thread used by the list load.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                generateOrderDetailJson(orderListItemBean.getOrderId()));
        NetWork.getNetWorkInstance().create(HttpInterface.class).deleteOrder(body).enqueue(new Callback<TestApiDeleteAddressBean>() {
            @Override
            public void onResponse(Call<TestApiDeleteAddressBean> call, final Response<TestApiDeleteAddressBean> response) {
                if (response.isSuccessful()) {
                    final TestApiDeleteAddressBean testApiDeleteAddressBean = response.body();
                    // Code 30000 shows the server message and refreshes the list. Any other code
                    // only shows the message.
                    if (30000 == testApiDeleteAddressBean.getCode()) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Every toast here is guarded by the context check, so nothing is
                                // shown if the fragment has lost its context by the time the reply
                                // arrives.
                                if (AllOrderFragment_btb.this.currContext != null) {
                                    Toast.makeText(AllOrderFragment_btb.this.currContext, testApiDeleteAddressBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                                mv_ordershop_daifukuan.setDoRefreshing(false);
                                mOrderListItemBeanV1Adapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        //数据请求出错
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (AllOrderFragment_btb.this.currContext != null) {
                                    Toast.makeText(AllOrderFragment_btb.this.currContext, testApiDeleteAddressBean.getMsg(), Toast.LENGTH_SHORT).show();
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
                        if (AllOrderFragment_btb.this.currContext != null) {
                            Toast.makeText(AllOrderFragment_btb.this.currContext, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    //生成订单请求参数
    private String generateOrderDetailJson(int orderID) {
        // Builds the body shared by delete and confirm-receipt. If the context is null, only
        // sortstr is filled in.
        OrderDetailBean orderDetailBean = new OrderDetailBean();
        orderDetailBean.setSortstr("sortstr,UserID,OrderID,Signid");
        if (AllOrderFragment_btb.this.currContext != null) {
            orderDetailBean.setUserID(SpUtil.getString(AllOrderFragment_btb.this.currContext, "user_id", ""));
            orderDetailBean.setOrderID(orderID);
            orderDetailBean.setSignid(SpUtil.getString(AllOrderFragment_btb.this.currContext, "signid", ""));
            // The signature is argumentToMd5 of the field-name string followed by the user id, the
            // order id and signid. With user "u", order 42 and signid "s", it hashes
            // "sortstr,UserID,OrderID,Signid" + "u42s".
            orderDetailBean.setVastr(Utils.argumentToMd5("sortstr,UserID,OrderID,Signid" +
                    SpUtil.getString(AllOrderFragment_btb.this.currContext, "user_id", "") + orderID +
                    SpUtil.getString(AllOrderFragment_btb.this.currContext, "signid", "")));
        }
        // Gson writes the bean's fields as JSON. By default it leaves out fields that are null.
        return new Gson().toJson(orderDetailBean);
    }


    //确认收货
    private void AffirmOrder(final OrderListItemBean orderListItemBean) {
        // Confirms receipt with the same signed body as deleteOrder. The reply is read as
        // TestApiCancelOrderBean.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                generateOrderDetailJson(orderListItemBean.getOrderId()));
        NetWork.getNetWorkInstance().create(HttpInterface.class).affirmOrder(body).enqueue(new Callback<TestApiCancelOrderBean>() {
            @Override
            public void onResponse(Call<TestApiCancelOrderBean> call, final Response<TestApiCancelOrderBean> response) {
                if (response.isSuccessful()) {
                    final TestApiCancelOrderBean testApiCancelOrderBean = response.body();
                    // Code 30000 shows the message and refreshes the list. Other codes only show
                    // the message.
                    if (30000 == testApiCancelOrderBean.getCode()) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (AllOrderFragment_btb.this.currContext != null) {
                                    Toast.makeText(AllOrderFragment_btb.this.currContext, testApiCancelOrderBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                                mv_ordershop_daifukuan.setDoRefreshing(false);
                                mOrderListItemBeanV1Adapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        //数据请求出错
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (AllOrderFragment_btb.this.currContext != null) {
                                    Toast.makeText(AllOrderFragment_btb.this.currContext, testApiCancelOrderBean.getMsg(), Toast.LENGTH_SHORT).show();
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
                        // A network failure shows "网络异常" only when a context is still attached.
                        if (AllOrderFragment_btb.this.currContext != null) {
                            Toast.makeText(AllOrderFragment_btb.this.currContext, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    //解析订单列表数据
    private void parseOrderListData(TestApiGetOrderList testApiGetOrderList) {
        // Turns each server row into an OrderListItemBean, merges the results into the adapter,
        // then shows or hides the empty view.
        ArrayList<OrderListItemBean> productResultMore = new ArrayList<>();
        // A null reply or null data leaves productResultMore empty. The merge steps below then see
        // zero new rows.
        if (null != testApiGetOrderList && null != testApiGetOrderList.getData()) {
            for (int i = 0; i < testApiGetOrderList.getData().getRows().size(); i++) {
                OrderListItemBean orderItemBean = new OrderListItemBean();
                orderItemBean.setOrderNum(testApiGetOrderList.getData().getRows().get(i).getNumber());//订单编号
                orderItemBean.setPayWayChildID(testApiGetOrderList.getData().getRows().get(i).getPayWayChildID());//支付方式
                // BigDecimal.valueOf works from the double's decimal string, so a freight of
                // 12.345 becomes 12.35 with half-up rounding.
                orderItemBean.setOrderFreight(BigDecimal.valueOf(testApiGetOrderList.getData().getRows().get(i).getFreight()).setScale(2, BigDecimal.ROUND_HALF_UP));
                orderItemBean.setOrderId(testApiGetOrderList.getData().getRows().get(i).getOrderid());//订单ID
                orderItemBean.setOrderState(testApiGetOrderList.getData().getRows().get(i).getOrderState());//订单状态
                orderItemBean.setPayState(testApiGetOrderList.getData().getRows().get(i).getPayState());//付款状态
                // The cast requires the row's product list to be an ArrayList at runtime. The same
                // list object is then shown by the nested product adapter.
                ArrayList<OrderProductBean> list = (ArrayList<OrderProductBean>) testApiGetOrderList.getData().getRows().get(i).getOrderProduct();//订单产品
                orderItemBean.setOrderItemBeanArrayList(list);
                // The money is rounded to two places in the same way, so 9.5 is shown as 9.50.
                orderItemBean.setOrderMoney(BigDecimal.valueOf(testApiGetOrderList.getData().getRows().get(i).getOrderMoney()).setScale(2, BigDecimal.ROUND_HALF_UP));
                orderItemBean.setOrderData(testApiGetOrderList.getData().getRows().get(i).getOrderDate());
                productResultMore.add(orderItemBean);
            }
        }

        // On a refresh the old rows are dropped before the new page is added. On load-more the new
        // rows are appended.
        if (mv_ordershop_daifukuan.isRefresh()) {
            mOrderListItemBeanV1Adapter.clear();
        }
        // Passes true when a full page of 10 came back, matching the PageSize sent. Ten rows give
        // true and four give false.
        mv_ordershop_daifukuan.nextPage(productResultMore.size() >= 10);
        // An empty page adds nothing, so on load-more the rows already shown stay as they are.
        if (productResultMore.size() > 0) {
            mOrderListItemBeanV1Adapter.add(productResultMore);
            mOrderListItemBeanV1Adapter.notifyDataSetChanged();
        }

        // The empty view lives in the host activity's layout. It depends on the adapter's total
        // row count after the merge, not on this page alone.
        if (mOrderListItemBeanV1Adapter.getList().size() <= 0) {
            getActivity().findViewById(R.id.ll_empty_btb).setVisibility(View.VISIBLE);
        } else {
            getActivity().findViewById(R.id.ll_empty_btb).setVisibility(View.GONE);
        }
    }
}
