/*
 * Shows a paged, pull-to-refresh list of the user's orders, requested with State 1. Each row shows
 * one order, its products in a nested list, and one action button chosen from the order state, pay
 * state and pay-way child ID. _OnInit finds the list view, then wires the adapter and refresh
 * listener. Refresh and load-more both call getProductDataByUrl, whose signed request feeds
 * parseOrderListData to replace or append rows. Row buttons open the detail or pay screens, or
 * post signed JSON built by generateOrderDetailJson through AffirmOrder or deleteOrder; callbacks
 * go through Utils.runOnUIThread before touching the two shared fields.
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

public class WaitSendFragment_btb extends BaseFragment {

    /**
     * Adapter for the outer order list. It is created in bindData and then filled by
     * parseOrderListData, and it is refreshed by _OnResume and by the success paths of AffirmOrder
     * and deleteOrder.
     */
    private V1Adapter<OrderListItemBean> mOrderListItemBeanV1Adapter;
    /**
     * Paged list view whose page index, refresh flag and done state drive both the request
     * parameters in getProductDataByUrl and the clear-or-append choice in parseOrderListData.
     */
    private MyListViewV1 mv_ordershop_daifukuan;

    @Override
    public void _OnInit(View view) {
        // initView must run first because bindData immediately configures mv_ordershop_daifukuan;
        // in the other order that field would still be null.
        initView(view);
        bindData();

    }

    private void bindData() {

        // Every order row is inflated from this layout, and Item_View below looks up the button,
        // status text, money text and nested list in it by ID.
        mOrderListItemBeanV1Adapter = new V1Adapter<>(currContext, R.layout.item_fragment_shoporder_daifukuan_btb);
        mOrderListItemBeanV1Adapter.bindListener(new V1Adapter.V1AdapterListener<OrderListItemBean>() {
            @Override
            public void Item_View(ViewHolder holder, final OrderListItemBean orderListItemBean, int position) {

                // Rows are reused, so the text and click listener are cleared before any branch
                // runs. An order that matches no branch, for example state 101 with pay state 0
                // and a pay-way ID other than 1, 4 or 28, ends with a blank button and no listener
                // rather than the previous row's action.
                final Button button = (Button) holder.get(R.id.btn_go);
                button.setText("");
                button.setOnClickListener(null);
                TextView order_time = (TextView) holder.get(R.id.tv_ordertime);
                order_time.setText(orderListItemBean.getOrderData());
                TextView order_status = (TextView) holder.get(R.id.tv_orderstatus);
                TextView order_moncount = (TextView) holder.get(R.id.tv_oredermoneycount);
                // The amount comes from OrderMoney, which parseOrderListData has already scaled to
                // two decimals, so 12.5 is shown as ¥12.50.
                order_moncount.setText("¥" + "" + orderListItemBean.getOrderMoney());
                TextView order_shopcount = (TextView) holder.get(R.id.tv_ordershopcount);
                order_shopcount.setVisibility(View.GONE);
                TextView order_money = (TextView) holder.get(R.id.tv_order_money);
                order_money.setText("订单金额:\t");
                // This test stands apart from the else-if chain that starts below, but state 0
                // matches none of that chain's values, so only one branch applies to any state.
                if (orderListItemBean.getOrderState() == 0) {
                    order_status.setText("待确认");
                    button.setText("查看详情");
                    button.setClickable(true);
                    button.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                    button.setTextColor(getResources().getColor(R.color.color_main));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent in = new Intent(currContext, OrderDetailActivity_btb.class);
                            in.putExtra("order_info", orderListItemBean);
                            startActivity(in);
                        }
                    });
                }
                // For state 101 the pay state comes first. When it is 0, the pay-way ID picks the
                // action: 1 opens the details, and 4 or 28 offers payment.
                if (orderListItemBean.getOrderState() == 101) {
                    if (orderListItemBean.getPayState() == 0) {
                        if (orderListItemBean.getPayWayChildID() == 1) {
                            order_status.setText("等待发货");
                            button.setText("查看详情");
                            button.setClickable(true);
                            button.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                            button.setTextColor(getResources().getColor(R.color.color_main));
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent in = new Intent(currContext, OrderDetailActivity_btb.class);
                                    in.putExtra("order_info", orderListItemBean);
                                    startActivity(in);
                                }
                            });
                        } else if (orderListItemBean.getPayWayChildID() == 4 || orderListItemBean.getPayWayChildID() == 28) {
                            order_status.setText("待付款");
                            button.setText("去付款");
                            button.setClickable(true);
                            button.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                            button.setTextColor(getResources().getColor(R.color.color_main));
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The pay screen gets the ID, the amount as a string such as
                                    // "12.50" from the scaled BigDecimal, and the order number,
                                    // not the whole bean as the detail screen does.
                                    Intent in = new Intent(currContext, OrderToPayCentryActivity_btb.class);
                                    in.putExtra("order_id_pay", orderListItemBean.getOrderId());
                                    in.putExtra("order_pay_money", orderListItemBean.getOrderMoney() + "");
                                    in.putExtra("order_no", orderListItemBean.getOrderNum());
                                    startActivity(in);
                                }
                            });
                        }
                    } else {
                        order_status.setText("已付款");
                        button.setText("查看详情");
                        button.setClickable(true);
                        button.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                        button.setTextColor(getResources().getColor(R.color.color_main));
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent in = new Intent(currContext, OrderDetailActivity_btb.class);
                                in.putExtra("order_info", orderListItemBean);
                                startActivity(in);
                            }
                        });
                    }
                } else if (orderListItemBean.getOrderState() == 1) {
                    if (orderListItemBean.getPayWayChildID() == 1) {
                        order_status.setText("等待发货");
                        button.setText("查看详情");
                        button.setClickable(true);
                        button.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                        button.setTextColor(getResources().getColor(R.color.color_main));
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent in = new Intent(currContext, OrderDetailActivity_btb.class);
                                in.putExtra("order_info", orderListItemBean);
                                startActivity(in);
                            }
                        });
                    } else if (orderListItemBean.getPayWayChildID() == 4 || orderListItemBean.getPayWayChildID() == 28) {
                        order_status.setText("等待发货");
                        button.setText("查看详情");
                        button.setClickable(true);
                        button.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                        button.setTextColor(getResources().getColor(R.color.color_main));
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent in = new Intent(currContext, OrderDetailActivity_btb.class);
                                in.putExtra("order_info", orderListItemBean);
                                startActivity(in);
                            }
                        });
                    }
                } else if (orderListItemBean.getOrderState() == 2) {
                    // For state 2, pay-way 1 offers confirm-receipt only once the pay state is 1.
                    // With pay state 0 the button shows the same text but is made unclickable and
                    // styled differently. Pay-way 4 or 28 allows confirmation whatever the pay
                    // state.
                    order_status.setText("已发货");
                    if (orderListItemBean.getPayWayChildID() == 1) {
                        button.setText("确认收货");
                        if (orderListItemBean.getPayState() == 0) {
                            button.setBackgroundResource(R.drawable.login_button);
                            button.setTextColor(getResources().getColor(com.fastframework.R.color.white));
                            // Only clickability is changed here; the listener was already cleared
                            // at the top, so a tap does nothing.
                            button.setClickable(false);
                        } else if (orderListItemBean.getPayState() == 1) {
                            button.setClickable(true);
                            button.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                            button.setTextColor(getResources().getColor(R.color.color_main));
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AffirmOrder(orderListItemBean);
                                }
                            });
                        }
                    } else if (orderListItemBean.getPayWayChildID() == 4 || orderListItemBean.getPayWayChildID() == 28) {
                        button.setText("确认收货");
                        button.setClickable(true);
                        button.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                        button.setTextColor(getResources().getColor(R.color.color_main));
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AffirmOrder(orderListItemBean);
                            }
                        });
                    }
                } else if (orderListItemBean.getOrderState() == 3) {
                    order_status.setText("已收货");
                    button.setText("查看详情");
                    button.setClickable(true);
                    button.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                    button.setTextColor(getResources().getColor(R.color.color_main));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent in = new Intent(currContext, OrderDetailActivity_btb.class);
                            in.putExtra("order_info", orderListItemBean);
                            startActivity(in);
                        }
                    });
                } else if (orderListItemBean.getOrderState() == 255 || orderListItemBean.getOrderState() == 8) {
                    order_status.setText("已取消");
                    button.setText("删除订单");
                    button.setClickable(true);
                    button.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                    button.setTextColor(getResources().getColor(R.color.color_main));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteOrder(orderListItemBean);
                        }
                    });
                }
                // Of the arguments passed here, bindList2 reads only the holder, the bean and the
                // product list.
                bindList2(holder, orderListItemBean, orderListItemBean.getOrderItemBeanArrayList(), orderListItemBean.getOrderId(), button, orderListItemBean.getOrderMoney(), orderListItemBean.getOrderNum(), orderListItemBean.getPayState(), orderListItemBean.getOrderState());
            }

            // Builds a fresh adapter for the order's products on each bind and sets it on the
            // row's nested list, so the nested rows always match the current order even when the
            // outer row view is reused.
            private void bindList2(ViewHolder holder, final OrderListItemBean orderListItemBean, ArrayList<TestApiGetOrderList.DataBean.RowsBean.OrderProductBean> orderItemBeanArrayList, int orderId, Button button, BigDecimal orderMoney, String orderNum, int payState, int orderState) {
                V1Adapter<TestApiGetOrderList.DataBean.RowsBean.OrderProductBean> mOrderListItemBeanV1Adapter2 = new V1Adapter<>(currContext, R.layout.item_item_fragment_shoporder_daifukuan);
                mOrderListItemBeanV1Adapter2.bindListener(new V1Adapter.V1AdapterListener<TestApiGetOrderList.DataBean.RowsBean.OrderProductBean>() {
                    @Override
                    public void Item_Click(ViewHolder holder, TestApiGetOrderList.DataBean.RowsBean.OrderProductBean orderProductBean, int position) {
                    }

                    @Override
                    public void Item_View(ViewHolder holder, TestApiGetOrderList.DataBean.RowsBean.OrderProductBean orderProductBean, int position) {
                        if (currContext != null) {
                            // Only the last dot changes, so "a.jpg" loads "a_4.jpg", and
                            // "a.b.jpg" would load "a.b_4.jpg". Image loading is skipped while
                            // currContext is null, but the text fields still bind.
                            Glide.with(currContext).load("http://img0.images.example/product/" + orderProductBean.getProductImg().replaceFirst("\\.(?=[^.]*$)", "_4.")).
                                    placeholder(R.drawable.p3_01).
                                    error(R.drawable.p3_01).
                                    into(holder.getImage(R.id.iv_pic));
                        }
                        holder.setText(R.id.tv_shopname, orderProductBean.getProductName());
                        holder.setText(R.id.tv_shopcount, "×" + orderProductBean.getQuantity());
                        holder.setText(R.id.tv_shopprice, "¥" + "" + FastUtils.calculation((float) orderProductBean.getUserPrice()));
                        holder.setTextColor(R.id.tv_shopprice, "#FF3C00");
                        // The nested adapter's Item_Click is empty, so tapping a product goes
                        // through this listener instead and opens the parent order's detail
                        // screen, not a product page.
                        holder.get(R.id.shopping_order).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent in = new Intent(currContext, OrderDetailActivity_btb.class);
                                in.putExtra("order_info", orderListItemBean);
                                startActivity(in);
                            }
                        });
                    }
                });
                MyListView listView = (MyListView) holder.get(R.id.lv_ordershop_daifukuan);
                // Items are added before the adapter is attached, so the list has all its rows on
                // first layout.
                mOrderListItemBeanV1Adapter2.add(orderItemBeanArrayList);
                listView.setAdapter(mOrderListItemBeanV1Adapter2);
            }

            @Override
            public void Item_Click(ViewHolder holder, OrderListItemBean orderListItemBean, int position) {
                Intent in = new Intent(currContext, OrderDetailActivity_btb.class);
                in.putExtra("order_info", orderListItemBean);
                startActivity(in);
            }
        });
        mv_ordershop_daifukuan.setVisibility(View.VISIBLE);
        // Both pull-to-refresh and load-more are on. The two callbacks below make the same
        // request, and the list's own page index and refresh flag decide which page is asked for
        // and whether rows are replaced or appended.
        mv_ordershop_daifukuan.setDoMode(MyRefreshLayout.Mode.Both);
        // The header is taken from the host activity's view hierarchy, so the hosting activity's
        // layout must contain R.id.view.
        mv_ordershop_daifukuan.addHeaderView(getActivity().findViewById(R.id.view));
        mv_ordershop_daifukuan.setAdapter(mOrderListItemBeanV1Adapter);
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
        // Called after the adapter and listener are attached, so that any load it starts has a
        // place to put its rows.
        mv_ordershop_daifukuan.setDoRefreshing();
    }

    private void getProductDataByUrl() {
        // With no context the method returns without a request and without calling setDone.
        if (currContext != null) {
            // The stored credentials are read on the calling thread before the worker thread
            // starts, and the final copies are captured by the runnable.
            final String user_id = SpUtil.getString(currContext, "user_id", "");
            final String signid = SpUtil.getString(currContext, "signid", "");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The sign string is the field list followed by the values in the same order.
                    // Because the left operand is already a String, the 1 and 10 are appended as
                    // text, while pageIndex - 1 is computed first inside its parentheses. For user
                    // "u", list page 1 and signid "s" the input is
                    // "sortstr,UserID,State,PageIndex,PageSize,signid" + "u" + "1" + "0" + "10" +
                    // "s". The server page is one less than the list's page index.
                    Call<TestApiGetOrderList> ApiGetOrderListBeanCall = NetWork.getNetWorkInstance().create(HttpInterface.class).getOrderListInfo("sortstr,UserID,State,PageIndex,PageSize,signid", user_id, 1, mv_ordershop_daifukuan.getPageIndex() - 1, 10, signid, Utils.argumentToMd5("sortstr,UserID,State,PageIndex,PageSize,signid" + user_id + 1 + (mv_ordershop_daifukuan.getPageIndex() - 1) + 10 + signid));
                    ApiGetOrderListBeanCall.enqueue(new Callback<TestApiGetOrderList>() {
                        @Override
                        public void onResponse(Call<TestApiGetOrderList> call, Response<TestApiGetOrderList> response) {
                            // Every outcome below (success code, other code, non-2xx response and
                            // transport failure) ends with setDone on the UI thread, so the
                            // refresh or load-more indicator is always stopped.
                            if (response.isSuccessful()) {
                                final TestApiGetOrderList testApiGetOrderList = response.body();
                                // Only code 30000 is treated as a valid list; any other code shows
                                // the server's message and leaves the current rows untouched.
                                if (testApiGetOrderList.getCode() == 30000) {
                                    Utils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            parseOrderListData(testApiGetOrderList);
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

    private void initView(View v) {
        // The cast requires the layout's mlv_product_order view to be a MyListViewV1, and both
        // bindData and every network callback rely on this field being set here.
        mv_ordershop_daifukuan = (MyListViewV1) v.findViewById(R.id.mlv_product_order);
        mv_ordershop_daifukuan.setVisibility(View.VISIBLE);
    }


    @Override
    public int _InLayoutId() {
        // Layout inflated for this fragment; it must contain mlv_product_order for initView.
        return R.layout.fragment_order_all_btb;
    }

    @Override
    public void _OnRefresh() {

    }

    @Override
    public void _OnResume() {
        // Uses both fields, so it depends on _OnInit having already run initView and bindData.
        mv_ordershop_daifukuan.setDoRefreshing(false);
        mOrderListItemBeanV1Adapter.notifyDataSetChanged();
    }

    private void deleteOrder(OrderListItemBean orderListItemBean) {
        // The request body is the same signed JSON that AffirmOrder sends; only the endpoint
        // differs.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), generateOrderDetailJson(orderListItemBean.getOrderId()));
        NetWork.getNetWorkInstance().create(HttpInterface.class).deleteOrder(requestBody).enqueue(new Callback<TestApiDeleteAddressBean>() {
            @Override
            public void onResponse(Call<TestApiDeleteAddressBean> call, Response<TestApiDeleteAddressBean> response) {
                if (response.isSuccessful()) {
                    final TestApiDeleteAddressBean testApiDeleteAddressBean = response.body();
                    // A 30000 code shows the server message and refreshes the list state. Any
                    // other code shows only the message, and a non-2xx response shows nothing at
                    // all.
                    if (30000 == testApiDeleteAddressBean.getCode()) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each toast is guarded because the callback can arrive after
                                // currContext has become null. The list calls that follow are not
                                // guarded.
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
     * Builds the JSON body for the single-order calls. The Vastr field is Utils.argumentToMd5 of
     * the field list followed by user ID, order ID and signid in that order. For user "u", order
     * 42 and signid "s" the input is "sortstr,UserID,OrderID,Signid" + "u42s".
     */
    private String generateOrderDetailJson(int order_id) {
        OrderDetailBean orderSingleBean = new OrderDetailBean();
        orderSingleBean.setSortstr("sortstr,UserID,OrderID,Signid");
        // When currContext is null only Sortstr is set, and the other fields keep their defaults
        // in the serialized JSON.
        if (currContext != null) {
            orderSingleBean.setUserID(SpUtil.getString(currContext, "user_id", ""));
            orderSingleBean.setOrderID(order_id);
            orderSingleBean.setSignid(SpUtil.getString(currContext, "signid", ""));
            orderSingleBean.setVastr(Utils.argumentToMd5("sortstr,UserID,OrderID,Signid" + SpUtil.getString(currContext, "user_id", "") + order_id + SpUtil.getString(currContext, "signid", "")));
        }
        return new Gson().toJson(orderSingleBean);
    }

    /**
     * Confirms receipt of the given order through the affirmOrder endpoint and reports the outcome
     * in the same way as deleteOrder: toast and list refresh on code 30000, toast only for other
     * codes, nothing for non-2xx responses, and a network toast on failure.
     */
    private void AffirmOrder(OrderListItemBean orderListItemBean) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), generateOrderDetailJson(orderListItemBean.getOrderId()));
        NetWork.getNetWorkInstance().create(HttpInterface.class).affirmOrder(requestBody).enqueue(new Callback<TestApiCancelOrderBean>() {
            @Override
            public void onResponse(Call<TestApiCancelOrderBean> call, Response<TestApiCancelOrderBean> response) {
                if (response.isSuccessful()) {
                    final TestApiCancelOrderBean testApiCancelOrderBean = response.body();
                    // As in deleteOrder, 30000 is the only code that counts as success and
                    // triggers the list update.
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

    //解析订单列表

    private void parseOrderListData(TestApiGetOrderList testApiGetOrderList) {
        // Converts the response rows into beans first and then merges them into the adapter, so
        // the merge logic sees only the count of new rows.
        ArrayList<OrderListItemBean> orderListItemArrayList = new ArrayList<>();
        // When the body or its data is null no rows are built, but the merge below still runs. On
        // a refresh this clears the list and shows the empty view.
        if (testApiGetOrderList != null && testApiGetOrderList.getData() != null) {
            for (int i = 0; i < testApiGetOrderList.getData().getRows().size(); i++) {
                OrderListItemBean orderListItemBean = new OrderListItemBean();
                orderListItemBean.setOrderNum(testApiGetOrderList.getData().getRows().get(i).getNumber());
                orderListItemBean.setPayWayChildID(testApiGetOrderList.getData().getRows().get(i).getPayWayChildID());
                // Freight and order money are rounded to two decimals with HALF_UP, so 12.345
                // becomes 12.35 and 12.344 becomes 12.34.
                orderListItemBean.setOrderFreight(BigDecimal.valueOf(testApiGetOrderList.getData().getRows().get(i).getFreight()).setScale(2, BigDecimal.ROUND_HALF_UP));
                orderListItemBean.setOrderId(testApiGetOrderList.getData().getRows().get(i).getOrderid());
                orderListItemBean.setOrderState(testApiGetOrderList.getData().getRows().get(i).getOrderState());
                orderListItemBean.setPayState(testApiGetOrderList.getData().getRows().get(i).getPayState());
                // The product list goes through a raw ArrayList cast, so the row's getOrderProduct
                // result must actually be an ArrayList at runtime or the cast throws.
                orderListItemBean.setOrderItemBeanArrayList((ArrayList) testApiGetOrderList.getData().getRows().get(i).getOrderProduct());
                orderListItemBean.setOrderMoney(BigDecimal.valueOf(testApiGetOrderList.getData().getRows().get(i).getOrderMoney()).setScale(2, BigDecimal.ROUND_HALF_UP));
                orderListItemBean.setOrderData(testApiGetOrderList.getData().getRows().get(i).getOrderDate());
                orderListItemArrayList.add(orderListItemBean);
            }
        }
        // On a pull-to-refresh the old rows are dropped before adding, so the new first page
        // replaces them; on load-more the new rows are appended.
        if (mv_ordershop_daifukuan.isRefresh()) {
            mOrderListItemBeanV1Adapter.clear();
        }
        // A full page of 10 rows, matching the PageSize of 10 sent in getProductDataByUrl, allows
        // another load-more. For example, 7 rows means no further page is requested.
        mv_ordershop_daifukuan.nextPage(orderListItemArrayList.size() >= 10);
        // An empty page adds nothing and skips the notify, but the empty-view check below still
        // runs.
        if (orderListItemArrayList.size() > 0) {
            mOrderListItemBeanV1Adapter.add(orderListItemArrayList);
            mOrderListItemBeanV1Adapter.notifyDataSetChanged();
        }
        // The empty view is shown here once the adapter holds no rows. It is hidden again once
        // rows are present.
        if (mOrderListItemBeanV1Adapter.getList().size() <= 0) {
            // The empty view is looked up in the host activity, so its layout must contain
            // ll_empty_btb.
            getActivity().findViewById(R.id.ll_empty_btb).setVisibility(View.VISIBLE);
        } else {
            getActivity().findViewById(R.id.ll_empty_btb).setVisibility(View.GONE);
        }
    }

}
