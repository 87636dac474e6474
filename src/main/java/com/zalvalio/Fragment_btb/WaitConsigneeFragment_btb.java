/*
 * Shows the user's orders that the server returns for state value 2, ten per page, each as a row
 * with a nested product list and one action button. The button's label and action depend on the
 * order's state, pay state and pay-way ID. _OnInit finds the list view, then bindData builds the
 * row adapter, routes both pull-to-refresh and load-more to getProductDataByUrl, and calls
 * setDoRefreshing(). The fetch enqueues a signed Retrofit call from a new thread, and a body with
 * code 30000 goes to parseOrderListData on the UI thread. Row buttons open the detail or pay
 * screens, or send confirm-receipt and delete requests whose JSON bodies come from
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

public class WaitConsigneeFragment_btb extends BaseFragment {

    /**
     * The order list view. getProductDataByUrl reads its page index to build the request, and
     * parseOrderListData reads its refresh flag to decide whether the old rows are dropped.
     */
    private MyListViewV1              mv_ordershop_daifukuan;
    /**
     * Adapter for the top-level order rows. It is created only in bindData, so _OnResume and the
     * request callbacks need _OnInit to have run first.
     */
    private V1Adapter<OrderListItemBean> mOrderListItemBeanV1Adapter;

    /**
     * initView must run before bindData, because bindData calls methods on the list view that
     * initView assigns.
     */
    @Override
    public void _OnInit(View v) {
        initView(v);
        bindData();
    }

    /**
     * The layout must contain mlv_product_order, which initView looks up.
     */
    @Override
    public int _InLayoutId() {
        return R.layout.fragment_order_all_btb;

    }

    private void bindData() {
        // Each order row inflates this item layout. It must hold btn_go, the status, time and
        // money text views, and the nested list lv_ordershop_daifukuan.
        mOrderListItemBeanV1Adapter = new V1Adapter<OrderListItemBean>(currContext, R.layout.item_fragment_shoporder_daifukuan_btb);
        mOrderListItemBeanV1Adapter.bindListener(new V1Adapter.V1AdapterListener<OrderListItemBean>() {
            @Override
            public void Item_View(final ViewHolder holder, final OrderListItemBean entity, int position) {
                // The button comes from the holder, so its text and listener are cleared first. A
                // branch below that does not set its clickability, background and color leaves
                // whatever values it already had.
                Button currBtn = holder.get(R.id.btn_go);
                currBtn.setText("");
                currBtn.setOnClickListener(null);
                //订单时间
                TextView tv_ordertime = holder.get(R.id.tv_ordertime);
                tv_ordertime.setText(entity.getOrderData());
                //订单状态
                TextView tv_orderstatus = holder.get(R.id.tv_orderstatus);
                //订单金额
                TextView tv_oredermoneycount = holder.get(R.id.tv_oredermoneycount);
                tv_oredermoneycount.setText("¥" + entity.getOrderMoney());
                //店铺数量
                TextView tv_ordershopcount_hide = holder.get(R.id.tv_ordershopcount);
                // The shop-count view is hidden on every bind, so a reused row never shows it.
                tv_ordershopcount_hide.setVisibility(View.GONE);
                //订单金额
                TextView tv_order_money = holder.get(R.id.tv_order_money);
                tv_order_money.setText("订单金额:\t");

                // This check stands apart from the else-if chain below. A state-0 order is handled
                // here and then matches none of the later branches. For a state that no branch
                // matches, the button keeps the empty text and null listener set above.
                if(entity.getOrderState()==0){
                    tv_orderstatus.setText("待确认");
                    currBtn.setText("查看详情");
                    currBtn.setClickable(true);
                    currBtn.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                    currBtn.setTextColor(getResources().getColor(R.color.color_main));
                    currBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                            intent.putExtra("order_info", entity);
                            startActivity(intent);
                        }
                    });
                }
                // For state 101, pay state 0 is split by pay-way ID: 1 shows details, and 4 or 28
                // offers payment. Any other pay-way ID sets neither the status text nor the
                // button. Any non-zero pay state is shown as paid and offers details.
                if (entity.getOrderState() == 101) {
                    if (entity.getPayState() == 0) {
                        if (entity.getPayWayChildID() == 1) {
                            tv_orderstatus.setText("等待发货");
                            currBtn.setText("查看详情");
                            currBtn.setClickable(true);
                            currBtn.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                            currBtn.setTextColor(getResources().getColor(R.color.color_main));
                            currBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                                    intent.putExtra("order_info", entity);
                                    startActivity(intent);
                                }
                            });
                        } else if (entity.getPayWayChildID() == 4 || entity.getPayWayChildID() == 28) {
                            tv_orderstatus.setText("待付款");
                            currBtn.setText("去付款");
                            currBtn.setClickable(true);
                            currBtn.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                            currBtn.setTextColor(getResources().getColor(R.color.color_main));
                            currBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The pay screen gets the order ID, the order number and the
                                    // money as text. A BigDecimal scaled to 2 places turns into a
                                    // string such as "12.50", not "12.5".
                                    Intent intent = new Intent(currContext, OrderToPayCentryActivity_btb.class);
                                    intent.putExtra("order_id_pay", entity.getOrderId());
                                    intent.putExtra("order_pay_money", entity.getOrderMoney()+"");
                                    intent.putExtra("order_no", entity.getOrderNum());
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        tv_orderstatus.setText("已付款");
                        currBtn.setText("查看详情");
                        currBtn.setClickable(true);
                        currBtn.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                        currBtn.setTextColor(getResources().getColor(R.color.color_main));
                        currBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                                intent.putExtra("order_info", entity);
                                startActivity(intent);
                            }
                        });
                    }
                } else if (entity.getOrderState() == 1) {
                    if (entity.getPayWayChildID() == 1) {
                        tv_orderstatus.setText("等待发货");
                        currBtn.setText("查看详情");
                        currBtn.setClickable(true);
                        currBtn.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                        currBtn.setTextColor(getResources().getColor(R.color.color_main));
                        currBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                                intent.putExtra("order_info", entity);
                                startActivity(intent);
                            }
                        });
                    } else if (entity.getPayWayChildID() == 4 || entity.getPayWayChildID() == 28) {
                        tv_orderstatus.setText("等待发货");
                        currBtn.setText("查看详情");
                        currBtn.setClickable(true);
                        currBtn.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                        currBtn.setTextColor(getResources().getColor(R.color.color_main));
                        currBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                                intent.putExtra("order_info", entity);
                                startActivity(intent);
                            }
                        });
                    }
                } else if (entity.getOrderState() == 2) {
                    // For state 2, the shipped label is set before the pay-way check, so it shows
                    // even when no button branch below matches.
                    tv_orderstatus.setText("已发货");
                    if (entity.getPayWayChildID() == 1) {
                        currBtn.setText("确认收货");
                        // Pay-way 1 with pay state 0 gets a disabled, differently styled button.
                        // Its listener was already cleared above, so tapping does nothing. Pay
                        // state 1 enables confirm-receipt, and any other pay state keeps only the
                        // label text.
                        if (entity.getPayState() == 0) {
                            currBtn.setBackgroundResource(R.drawable.login_button);
                            currBtn.setTextColor(getResources().getColor(com.fastframework.R.color.white));
                            currBtn.setClickable(false);
                        } else if (entity.getPayState() == 1) {
                            currBtn.setClickable(true);
                            currBtn.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                            currBtn.setTextColor(getResources().getColor(R.color.color_main));
                            currBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AffirmOrder(entity);
                                }
                            });
                        }
                    } else if (entity.getPayWayChildID() == 4 || entity.getPayWayChildID() == 28) {
                        // Pay-ways 4 and 28 may confirm receipt whatever the pay state is.
                        currBtn.setText("确认收货");
                        currBtn.setClickable(true);
                        currBtn.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                        currBtn.setTextColor(getResources().getColor(R.color.color_main));
                        currBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AffirmOrder(entity);
                            }
                        });
                    }

                } else if (entity.getOrderState() == 3) {
                    tv_orderstatus.setText("已收货");
                    currBtn.setText("查看详情");
                    currBtn.setClickable(true);
                    currBtn.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                    currBtn.setTextColor(getResources().getColor(R.color.color_main));
                    currBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                            intent.putExtra("order_info", entity);
                            startActivity(intent);
                        }
                    });
                } else if (entity.getOrderState() == 255||entity.getOrderState() == 8) {

                    tv_orderstatus.setText("已取消");
                    currBtn.setText("删除订单");
                    currBtn.setClickable(true);
                    currBtn.setBackgroundResource(R.drawable.orangestroke_whitesolid_btb);
                    currBtn.setTextColor(getResources().getColor(R.color.color_main));
                    currBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteOrder(entity);
                        }
                    });

                }
                // Of these arguments, bindList2 uses only the holder, the entity and the product
                // list.
                bindList2(holder,entity, entity.getOrderItemBeanArrayList(),entity.getOrderId(),currBtn, entity.getOrderMoney(),entity.getOrderNum(),entity.getPayState(),entity.getOrderState());

            }

            @Override
            public void Item_Click(ViewHolder holder, OrderListItemBean entity, int position) {
                // The whole order bean goes into the intent. putExtra accepts it, so
                // OrderListItemBean must be Serializable or Parcelable.
                Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                intent.putExtra("order_info", entity);
                startActivity(intent);
            }
            // Fills the row's nested product list. A new adapter is built on every bind, so a
            // reused row never shows another order's products.
            private void bindList2(ViewHolder holder, final OrderListItemBean entity, final ArrayList<TestApiGetOrderList.DataBean.RowsBean.OrderProductBean> lst,final int orderId, Button currBtn, BigDecimal ordermoneycount, String number, int pay_state, int order_state) {
                V1Adapter<TestApiGetOrderList.DataBean.RowsBean.OrderProductBean> orderListItemBeanV1Adapter = new V1Adapter<TestApiGetOrderList.DataBean.RowsBean.OrderProductBean>(currContext, R.layout.item_item_fragment_shoporder_daifukuan);
                orderListItemBeanV1Adapter.bindListener(new V1Adapter.V1AdapterListener<TestApiGetOrderList.DataBean.RowsBean.OrderProductBean>() {
                    // This holder belongs to the product row. It shadows the order-row holder
                    // passed to bindList2.
                    @Override
                    public void Item_View(ViewHolder holder, TestApiGetOrderList.DataBean.RowsBean.OrderProductBean product, int position) {
                        //显示商品图片
                        if(currContext!=null) {
                            // The image name gets "_4" before its last dot. For example, "abc.jpg"
                            // loads as "abc_4.jpg". Only the last dot is replaced, not every one.
                            Glide.with(currContext).load("http://img0.gjw.com/product/" + product.getProductImg().replaceFirst("\\.(?=[^.]*$)", "_4.")).placeholder(R.drawable.p3_01).error(R.drawable.p3_01).into(holder.getImage(R.id.iv_pic));
                        }
                        //商品名称
                        holder.setText(R.id.tv_shopname, product.getProductName());
                        //店铺数量
                        holder.setText(R.id.tv_shopcount, "×" + product.getQuantity());
                        //店铺价格
                        holder.setText(R.id.tv_shopprice, "¥" + FastUtils.calculation((float) product.getUserPrice()));
                        // The price color is set on every bind, not only in the layout, so every
                        // product row gets it.
                        holder.setTextColor(R.id.tv_shopprice, "#FF3C00");
                        //待收货item点击事件
                        holder.get(R.id.shopping_order).setOnClickListener(new View.OnClickListener() {
                            // Tapping a product opens the parent order's detail screen with the
                            // outer entity, not a product page.
                            @Override
                            public void onClick(View v) {
                                //订单对象，实体
                                Intent intent = new Intent(currContext, OrderDetailActivity_btb.class);
                                intent.putExtra("order_info", entity);
                                startActivity(intent);

                            }
                        });

                    }

                    // Left empty; product taps are handled by the shopping_order listener set in
                    // Item_View.
                    @Override
                    public void Item_Click(ViewHolder holder, TestApiGetOrderList.DataBean.RowsBean.OrderProductBean product, int position) {
                    }
                });
                // The nested list is looked up in the order row's holder, so each order row owns
                // its own product list.
                MyListView myListView = holder.get(R.id.lv_ordershop_daifukuan);

                orderListItemBeanV1Adapter.add(lst);
                // The products are added before the adapter is attached, so the list draws them on
                // its first layout.
                myListView.setAdapter(orderListItemBeanV1Adapter);
            }

        });
        mv_ordershop_daifukuan.setVisibility(View.VISIBLE);
        // Both modes are enabled, so pull-down refresh and scroll-to-end load-more each reach the
        // listener below.
        mv_ordershop_daifukuan.setDoMode(MyRefreshLayout.Mode.Both);
        /**
         * 设置添加头部
         */
        mv_ordershop_daifukuan.addHeaderView(getActivity().findViewById(R.id.view));

        mv_ordershop_daifukuan.setAdapter(mOrderListItemBeanV1Adapter);
        // Refresh and load-more run the same request. The page index it sends and the refresh
        // check in parseOrderListData are what tell them apart.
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
        // Starts the first load once the adapter and listener are attached.
        mv_ordershop_daifukuan.setDoRefreshing();
    }

    /**
     * 数据加载数据
     */
    private void getProductDataByUrl() {
        // With no context, no request is sent and nothing calls setDone.
        if(currContext!=null) {
            // Credentials are read here, before the worker thread starts, and both are captured
            // for the request and its signature.
            final String user_id = SpUtil.getString(currContext, "user_id", "");
            final String signid = SpUtil.getString(currContext, "signid", "");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The signature is the MD5 of the sortstr text plus each value in that order,
                    // with no separators. For example, user "u1", page index 1 and signid "s" hash
                    // "sortstr,UserID,State,PageIndex,PageSize,signid" + "u1" + "2" + "0" + "10" +
                    // "s". The state 2, the page size 10 and the page index minus one must match
                    // between the arguments and the hashed string. The page size 10 is also the
                    // full-page test in parseOrderListData.
                    Call<TestApiGetOrderList> homeTabCall = NetWork.getNetWorkInstance().create(HttpInterface.class).getOrderListInfo("sortstr,UserID,State,PageIndex,PageSize,signid", user_id, 2,
                            (mv_ordershop_daifukuan.getPageIndex()-1), 10, signid, Utils.argumentToMd5("sortstr,UserID,State,PageIndex,PageSize,signid" + user_id + "2" + (mv_ordershop_daifukuan.getPageIndex()-1) + "10" + signid));
                    homeTabCall.enqueue(new Callback<TestApiGetOrderList>() {
                        @Override
                        public void onResponse(Call<TestApiGetOrderList> call, Response<TestApiGetOrderList> response) {
                            // A non-2xx response skips to the else branch, which only ends the
                            // loading state.
                            if (response.isSuccessful()) {
                                final TestApiGetOrderList testApiGetOrderList = response.body();
                                // Only code 30000 is parsed. Any other code shows the server's
                                // message and ends loading.
                                if (testApiGetOrderList.getCode() == 30000) {
                                    Utils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            parseOrderListData(testApiGetOrderList);
                                            // setDone runs after parsing, so the list stops its
                                            // loading state with the new rows already added.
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
                            // Network failures show a fixed toast and end loading, so the spinner
                            // is not left running.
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
        // The cast needs mlv_product_order in the layout to be a MyListViewV1.
        mv_ordershop_daifukuan = (MyListViewV1) v.findViewById(R.id.mlv_product_order);
        mv_ordershop_daifukuan.setVisibility(View.VISIBLE);
    }

    @Override
    public void _OnResume() {
        // The same pair of calls follows a successful delete or confirm-receipt.
        mv_ordershop_daifukuan.setDoRefreshing(false);
        mOrderListItemBeanV1Adapter.notifyDataSetChanged();

    }
    /**
     * 删除订单
     */
    private void deleteOrder(OrderListItemBean entity) {
        // Delete and confirm-receipt send the same signed JSON body and differ only in the
        // endpoint.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), generateOrderDetailJson(entity.getOrderId()));
        Call<TestApiDeleteAddressBean> addressBeanCall1 = NetWork.getNetWorkInstance().create(HttpInterface.class).deleteOrder(body);
        addressBeanCall1.enqueue(new Callback<TestApiDeleteAddressBean>() {
            @Override
            public void onResponse(Call<TestApiDeleteAddressBean> call, Response<TestApiDeleteAddressBean> response) {
                // A non-2xx response shows nothing and leaves the list as it is.
                if (response.isSuccessful()) {
                    final TestApiDeleteAddressBean testApiDeleteAddressBean = response.body();
                    // Code 30000 shows the server message and reloads the list. Any other code
                    // only shows the message.
                    if (30000 == testApiDeleteAddressBean.getCode()) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if(currContext!=null) {
                                    Toast.makeText(currContext, testApiDeleteAddressBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                                // The deleted order stays in the adapter until a reload replaces
                                // the rows.
                                mv_ordershop_daifukuan.setDoRefreshing(false);
                                mOrderListItemBeanV1Adapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if(currContext!=null) {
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
                        if(currContext!=null) {
                            Toast.makeText(currContext, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 组装订单请求体
     * sortstr,UserID,OrderID,Signid
     */
    private String generateOrderDetailJson(int orderId) {
        OrderDetailBean orderDetailBean = new OrderDetailBean();
        orderDetailBean.setSortstr("sortstr,UserID,OrderID,Signid");
        // With no context, only sortstr is set, and the other fields keep their default values in
        // the JSON.
        if(currContext!=null) {
            orderDetailBean.setUserID(SpUtil.getString(currContext, "user_id", ""));
            orderDetailBean.setOrderID(orderId);
            orderDetailBean.setSignid(SpUtil.getString(currContext, "signid", ""));
            // The user ID and signid are read again here for the hash, so they must be the same
            // values stored in the fields just above.
            orderDetailBean.setVastr(Utils.argumentToMd5("sortstr,UserID,OrderID,Signid" + SpUtil.getString(currContext, "user_id", "") + orderId + SpUtil.getString(currContext, "signid", "")));
        }
        return new Gson().toJson(orderDetailBean);

    }
    /**
     * 确认订单
     */
    private void AffirmOrder(OrderListItemBean entity) {
        // Same request body as deleteOrder, sent to the affirmOrder endpoint. The outcomes are
        // handled the same way.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), generateOrderDetailJson(entity.getOrderId()));
        Call<TestApiCancelOrderBean> addressBeanCall = NetWork.getNetWorkInstance().create(HttpInterface.class).affirmOrder(body);
        addressBeanCall.enqueue(new Callback<TestApiCancelOrderBean>() {
            @Override
            public void onResponse(Call<TestApiCancelOrderBean> call, Response<TestApiCancelOrderBean> response) {
                if (response.isSuccessful()) {
                    final TestApiCancelOrderBean testApiCancelOrderBean = response.body();
                    if (30000 == testApiCancelOrderBean.getCode()) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if(currContext!=null) {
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
                                if(currContext!=null) {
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
                        if(currContext!=null) {
                            Toast.makeText(currContext, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 解析订单列表数据
     *
     * @param testApiGetOrderList
     */
    private void parseOrderListData(TestApiGetOrderList testApiGetOrderList) {
        // A fresh list is built from the response rows. A null body or null data leaves it empty,
        // which still clears the rows on refresh and can show the empty view.
        ArrayList<OrderListItemBean> lst=new ArrayList<>();
        if (testApiGetOrderList != null && testApiGetOrderList.getData() != null) {
            for (int i = 0; i <testApiGetOrderList.getData().getRows().size() ; i++) {
                OrderListItemBean bean=new OrderListItemBean();
                bean.setOrderNum(testApiGetOrderList.getData().getRows().get(i).getNumber());
                bean.setPayWayChildID(testApiGetOrderList.getData().getRows().get(i).getPayWayChildID());
                // Freight and money are rounded half-up to 2 places. For example, a value of
                // 12.345 becomes 12.35, and 8 becomes 8.00.
                bean.setOrderFreight(BigDecimal.valueOf(testApiGetOrderList.getData().getRows().get(i).getFreight()).setScale(2,BigDecimal.ROUND_HALF_UP));
                bean.setOrderId(testApiGetOrderList.getData().getRows().get(i).getOrderid());
                bean.setOrderState(testApiGetOrderList.getData().getRows().get(i).getOrderState());
                bean.setPayState(testApiGetOrderList.getData().getRows().get(i).getPayState());
                bean.setOrderItemBeanArrayList((ArrayList)testApiGetOrderList.getData().getRows().get(i).getOrderProduct());
                bean.setOrderMoney(BigDecimal.valueOf(testApiGetOrderList.getData().getRows().get(i).getOrderMoney()).setScale(2,BigDecimal.ROUND_HALF_UP));
                bean.setOrderData(testApiGetOrderList.getData().getRows().get(i).getOrderDate());
                lst.add(bean);
            }
        }

        // Only a refresh drops the old rows. A load-more appends to them.
        if (mv_ordershop_daifukuan.isRefresh()) {
            mOrderListItemBeanV1Adapter.clear();
        }
        // Another page is allowed only when a full page of 10 came back. For example, 7 rows pass
        // false.
        mv_ordershop_daifukuan.nextPage(lst.size() >= 10);
        // The adapter is only changed and notified when new rows arrived.
        if (lst.size() > 0) {
            mOrderListItemBeanV1Adapter.add(lst);
            mOrderListItemBeanV1Adapter.notifyDataSetChanged();
        }
        // The empty view lives in the activity's layout and depends on the adapter's total count,
        // not this page's count.
        if (mOrderListItemBeanV1Adapter.getList().size() <= 0) {
            getActivity().findViewById(R.id.ll_empty_btb).setVisibility(View.VISIBLE);
        } else {
            getActivity().findViewById(R.id.ll_empty_btb).setVisibility(View.GONE);
        }
    }

    /**
     * Left empty; reloads go through the list view's refresh listener set in bindData.
     */
    @Override
    public void _OnRefresh() {

    }
}
