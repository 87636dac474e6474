/*
 * Shows one order's details: the order passed in the launching intent supplies the amounts, items
 * and status, while a signed request fetches the detail record for the receiver address and
 * logistics data. LoadPage calls getNetData, which builds the JSON body, fetches the detail
 * synchronously, starts the address lookup, and only then posts initView followed by initEvent to
 * the UI thread, because initEvent uses the views that initView binds. The same request body is
 * kept in mBody and sent again to cancel, confirm or delete the order. Unpaid online-payment
 * orders get a countdown that a Handler ticks once per second until onDestroy clears it.
 */
package com.zalvalio.activity_btb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvalio.adapter_btb.OrderDetailProductListAdapter;
import com.zalvalio.bean_btb.OrderDetailBean;
import com.zalvalio.bean_btb.OrderListItemBean;
import com.zalvalio.bean_btb.ShoppingCarInfoBean;
import com.zalvalio.bean_btb.TestApiCancelOrderBean;
import com.zalvalio.bean_btb.TestApiDeleteAddressBean;
import com.zalvalio.bean_btb.TestApiGetAddressInfoDetailByAddressId;
import com.zalvalio.bean_btb.TestApiGetOrderDetailInfoBean;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;
import com.zalvalio.utils_btb.SpUtil;
import com.zalvalio.utils_btb.StatusBarUtil;
import com.zalvalio.utils_btb.Utils;
import com.zalvalio.view.MakeSureDialog;
import com.zalvalio.view_btb.LoadPage;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能描述:  订单详情
 */
public class OrderDetailActivity_btb extends Activity implements View.OnClickListener
{
	private TextView mTv_look_my_collect;
	private TextView mTv_goto_comment;
	private TextView mTv_order_status;
	private TextView mTv_order_valid;
	private TextView mTv_pay_time;
	private TextView mTv_take_delivery_name;
	private TextView mTv_take_phone_num;
	private TextView mTv_take_delivery_address;
	private TextView mTv_shop_favorable_order_detail;
	private TextView mTv_freight;
	private TextView mTv_real_product_money;
	private TextView mTv_shopping_total_money;
	private TextView mTv_order_num;
	private TextView mTv_order_pay_way;
	private TextView mTv_order_create_time_detail;
	private TextView mTv_order_real_total_money;
	private TextView mTv_close_order;
	private TextView mTv_to_pay_order_detail;
	private ListView mLv_product_list;
	private ImageView mIv_back_order_detail;
	private View mView;
	/**
	 * Order read from the "order_info" extra; nearly every label, button and branch in initEvent
	 * and onClick reads this object rather than the fetched detail record.
	 */
	private OrderListItemBean mOrder_info;
	/**
	 * JSON body built in getNetData; cancelOrder, AffirmOrder and deleteOrder resend the same
	 * body, so it must be set before any of those buttons can be used.
	 */
	private RequestBody mBody;
	private String mOrderDetail;
	/**
	 * Result of the synchronous detail request; the logistics click reads its data for company,
	 * tracking number and distribution list.
	 */
	private TestApiGetOrderDetailInfoBean mTestApiGetOrderDetailInfoBean;
	/**
	 * Rows backing the product list adapter; onActivityResult edits these in place and then tells
	 * the adapter to refresh.
	 */
	private ArrayList<ShoppingCarInfoBean> mMArrayListnew = new ArrayList<>();
	private int mUserReceiveAddrID;
	private TestApiGetAddressInfoDetailByAddressId mTestApiGetAddressInfoDetailByAddressId;
	private int mProductDetaiHeight;
	private OrderDetailProductListAdapter mSubmitOrderProductAdapter;
	private LinearLayout mLl_order_valid;
	//倒计时
	private Handler mHandler;
	/**
	 * Payment window in milliseconds, set in getTimeDuring.
	 */
	private long validTime;
	private String orderCreatedTime;
	/**
	 * 剩余付款时间
	 */
	private long countdownTime;
	/**
	 * Countdown tick; each run takes one second off countdownTime and posts itself again while
	 * time remains.
	 */
	private Runnable mRunnable;
	private RelativeLayout mRl_comm_line;
	private RelativeLayout mRl_call_num;
	/**
	 * Set only for state 3 (received); it is passed to the adapter when the adapter is created and
	 * decides whether the go-to-comment listener is installed.
	 */
	private boolean isNeedComment;
	/**
	 * Request code for the evaluation screen; onActivityResult matches on it to refresh comment
	 * state.
	 */
	private static final int TO_COMMENT=1000;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		if (intent != null)
		{
			mOrder_info = intent.getParcelableExtra("order_info");
		}
		LoadPage loadPage = new LoadPage(this)
		{
			@Override
			public Object getNetData()
			{
				//获取当前页面数据
				generateOrderDetailJson();
				// Relies on generateOrderDetailJson having just filled mOrderDetail.
				mBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mOrderDetail);
				try
				{
					// Uses execute, so this line blocks until the reply arrives; on IOException
					// the page returns null without showing any view.
					getOrderDetailInfo(mBody);
				} catch (IOException e)
				{
					e.printStackTrace();
					return null;
				}
				if (mTestApiGetOrderDetailInfoBean != null)
				{
					if (mTestApiGetOrderDetailInfoBean.getData() != null)
					{
						mUserReceiveAddrID = mTestApiGetOrderDetailInfoBean.getData().getUserReceiveAddrID();
						// The address lookup is enqueued as soon as a data object exists, before
						// the response code is checked, and fills the receiver fields when its own
						// reply arrives.
						getAddessDetailInfoByAddressId();
					}
				}
				// 30000 is the only code treated as success; any other code, or no body, shows the
				// server message or a network-error toast and returns null.
				if (mTestApiGetOrderDetailInfoBean == null || mTestApiGetOrderDetailInfoBean.getCode() != 30000)
				{
					Utils.runOnUIThread(new Runnable()
					{
						@Override
						public void run()
						{
							Toast.makeText(OrderDetailActivity_btb.this, mTestApiGetOrderDetailInfoBean != null ? mTestApiGetOrderDetailInfoBean.getMsg() : "网络异常", Toast.LENGTH_SHORT).show();
						}
					});
					return null;
				}
				// View work is posted to the UI thread; initView must come first because initEvent
				// writes to the fields it binds.
				Utils.runOnUIThread(new Runnable()
				{
					@Override
					public void run()
					{
						initView();
						initEvent();
					}
				});
				return "";
			}

			@Override
			public View createView(Context context)
			{
				mView = View.inflate(OrderDetailActivity_btb.this, R.layout.activity_order_detail_btb, null);
				return mView;
			}
		};
		setContentView(loadPage);
		StatusBarUtil.transparencyBar(OrderDetailActivity_btb.this);
		StatusBarUtil.setStatusBarColor(this, R.color.color_main);
	}

	/**
	 * Fills the page from mOrder_info: prices, order number, payment method label, the product
	 * rows, and a status label and action button picked from the order state and payment state. It
	 * then attaches the adapter, sizes the list to its rows, wires the item, comment and contact
	 * clicks, and starts the payment countdown where it applies. Nothing happens when mOrder_info
	 * is null.
	 */
	private void initEvent()
	{
		if (mOrder_info != null)
		{
			//  0   待确认  1 待发货  2 已发货
			mTv_shop_favorable_order_detail.setText("¥\t0.00");
			mTv_freight.setText("¥\t" + mOrder_info.getOrderFreight());
			mTv_order_num.setText(mOrder_info.getOrderNum() + "");
			// Payment methods 1, 4 and 28 map to cash on delivery, Alipay and WeChat Pay; any
			// other value leaves the label as the layout set it.
			if (1 == mOrder_info.getPayWayChildID())
			{
				mTv_order_pay_way.setText("货到付款");
			} else if (4 == mOrder_info.getPayWayChildID())
			{
				mTv_order_pay_way.setText("支付宝");
			} else if (28 == mOrder_info.getPayWayChildID())
			{
				mTv_order_pay_way.setText("微信支付");
			}
			// The product money, shopping total and real total all show the same order amount.
			mTv_real_product_money.setText("¥\t" + mOrder_info.getOrderMoney());
			mTv_shopping_total_money.setText("¥\t" + mOrder_info.getOrderMoney());
			mTv_order_real_total_money.setText("¥\t" + mOrder_info.getOrderMoney());
			mTv_order_create_time_detail.setText(mOrder_info.getOrderData());

			for (int i = 0; i < mOrder_info.getOrderItemBeanArrayList().size(); i++)
			{
				ShoppingCarInfoBean shoppingCarInfoBean = new ShoppingCarInfoBean();
				String pro_pic = mOrder_info.getOrderItemBeanArrayList().get(i).getProductImg();
				// replaceFirst swaps only the last dot, e.g. "a.jpg" becomes "a_4.jpg" and
				// "a.b.jpg" becomes "a.b_4.jpg".
				shoppingCarInfoBean.setPro_pic("http://img0.shop.example/product/" + pro_pic.replaceFirst("\\.(?=[^.]*$)", "_4."));
				shoppingCarInfoBean.setPro_Name(mOrder_info.getOrderItemBeanArrayList().get(i).getProductName());
				shoppingCarInfoBean.setQuantity(mOrder_info.getOrderItemBeanArrayList().get(i).getQuantity());
				shoppingCarInfoBean.setProduct(mOrder_info.getOrderItemBeanArrayList().get(i).getProductId());
				// setScale(2, 4) rounds half-up to two decimals, so a user price of 12.345 becomes
				// 12.35.
				shoppingCarInfoBean.setPrice(BigDecimal.valueOf(mOrder_info.getOrderItemBeanArrayList().get(i).getUserPrice()).setScale(2, 4));//传递userprice属性
				shoppingCarInfoBean.setProductComment(mOrder_info.getOrderItemBeanArrayList().get(i).getProductComment());//评价状态
				mMArrayListnew.add(shoppingCarInfoBean);
			}

			// State 0 (pending confirmation) turns the main button into close trade, which onClick
			// routes to the cancel dialog.
			if (mOrder_info.getOrderState() == 0)
			{
				mTv_order_status.setText("待确认");
				mTv_to_pay_order_detail.setText("关闭交易");
				mTv_to_pay_order_detail.setVisibility(View.VISIBLE);
			} else if (255 == mOrder_info.getOrderState() || 8 == mOrder_info.getOrderState())
			{
				mTv_order_status.setText("订单已取消");
				mTv_to_pay_order_detail.setText("删除订单");
				mTv_to_pay_order_detail.setVisibility(View.VISIBLE);
			} else if (101 == mOrder_info.getOrderState())
			{
				//待发货
				if (1 == mOrder_info.getPayWayChildID())
				{
					mTv_order_status.setText("待发货");
					mLl_order_valid.setVisibility(View.GONE);
				} else if (4 == mOrder_info.getPayWayChildID() || 28 == mOrder_info.getPayWayChildID())
				{
					//待付款 0
					if (mOrder_info.getPayState() == 0)
					{
						mTv_order_status.setText("待付款");
						mTv_to_pay_order_detail.setVisibility(View.VISIBLE);
					} else if (1 == mOrder_info.getPayState())
					{
						mTv_order_status.setText("等待卖家发货");
						mTv_to_pay_order_detail.setVisibility(View.VISIBLE);
						mTv_to_pay_order_detail.setText("已付款");
						mLl_order_valid.setVisibility(View.GONE);
					}
				}
			} else if (1 == mOrder_info.getOrderState())
			{
				//待发货按钮已不显示
				mTv_order_status.setText("等待卖家发货");
				mTv_to_pay_order_detail.setVisibility(View.GONE);
				mLl_order_valid.setVisibility(View.GONE);
			} else if (2 == mOrder_info.getOrderState())
			{
				if (1 == mOrder_info.getPayState())
				{
					mTv_to_pay_order_detail.setBackgroundResource(R.drawable.main_color_bg_btb);
				} else if (mOrder_info.getPayState() == 0)
				{
					mTv_to_pay_order_detail.setBackgroundResource(R.drawable.order_affirm_bg);
				}
				mTv_order_status.setText("已发货");
				mTv_to_pay_order_detail.setVisibility(View.VISIBLE);
				mTv_to_pay_order_detail.setText("确认收货");
			} else if (3 == mOrder_info.getOrderState())
			{
				mTv_order_status.setText("已收货");
				mLl_order_valid.setVisibility(View.GONE);
				isNeedComment = true;
			}
			// The adapter is created once with isNeedComment; a later call only refreshes it and
			// does not update that flag.
			if (mSubmitOrderProductAdapter == null)
			{
				mSubmitOrderProductAdapter = new OrderDetailProductListAdapter(this, mMArrayListnew, isNeedComment);
				mLv_product_list.setAdapter(mSubmitOrderProductAdapter);
			} else
			{
				mSubmitOrderProductAdapter.notifyDataSetChanged();
			}
			//设置listview的高度
			setListViewHeightBasedOnChildren(mLv_product_list);
			if (isNeedComment)
			{
				mSubmitOrderProductAdapter.setOnGoToCommentClickListener(new OrderDetailProductListAdapter.onGoToCommentClickListener()
				{
					@Override
					public void goToComment(ShoppingCarInfoBean shoppingCarInfoBean)
					{
						//评价
						Intent intent = new Intent(OrderDetailActivity_btb.this, EvaluateActivity_btb_final.class);
						intent.putExtra("product_id", shoppingCarInfoBean.getProduct());
						intent.putExtra("order_id", mOrder_info.getOrderId());
						intent.putExtra("order_num", mOrder_info.getOrderNum() + "");
						startActivityForResult(intent,TO_COMMENT);
					}
				});
			}
			mLv_product_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					Intent intent = new Intent(OrderDetailActivity_btb.this, ProductDeailActivtiy_btb.class);
					// The position indexes mMArrayListnew directly, so the list has no header
					// rows.
					intent.putExtra("PRODUCT_ID", mMArrayListnew.get(position).getProduct());
					startActivity(intent);
				}
			});
			mRl_comm_line.setOnClickListener(this);
			mRl_call_num.setOnClickListener(this);
			mHandler = new Handler();
			mRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					countdownTime -= 1000;
					if (countdownTime > 0)
					{
						if (mTv_pay_time.getVisibility() != View.VISIBLE)
						{
							mTv_pay_time.setVisibility(View.VISIBLE);
						}
						// Splits the remaining milliseconds into units; e.g. 3,723,000 ms gives 1
						// hour, 2 minutes and 3 seconds.
						long day = countdownTime / (24 * 60 * 60 * 1000);
						long hour = (countdownTime % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
						long min = ((countdownTime % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
						long sec = (((countdownTime % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
						mTv_pay_time.setText("剩余付款时间:" + hour + "时" + min + "分" + sec + "秒");
						// Reposts itself only while time remains, so the chain stops on its own at
						// zero.
						mHandler.postDelayed(this, 1000);
					} else
					{
						// When time runs out the status switches to expired and the validity row
						// is hidden.
						mTv_order_status.setText("订单已失效");
						mLl_order_valid.setVisibility(View.GONE);
					}
				}
			};
			//货到付款、已付款、待确认及已取消的订单没有失效时间
			if (mOrder_info.getOrderState() != 255 && mOrder_info.getPayWayChildID() != 1 && mOrder_info.getPayState() != 1 && mOrder_info.getOrderState()
					!= 0
					&& mOrder_info.getOrderState() != 8)
			{
				getTimeDuring();
			}
		}
	}

	/**
	 * Posts mBody to the delete endpoint. Code 30000 shows the server message and closes the
	 * screen; any other code only shows the message; a network failure shows a generic toast. A
	 * response that is not successful produces no feedback.
	 */
	private void deleteOrder()
	{
		NetWork.getNetWorkInstance().create(HttpInterface.class).deleteOrder(mBody).enqueue(new Callback<TestApiDeleteAddressBean>()
		{

			@Override
			public void onResponse(Call<TestApiDeleteAddressBean> call, Response<TestApiDeleteAddressBean> response)
			{
				if (response.isSuccessful())
				{
					final TestApiDeleteAddressBean testApiGetOrderList = response.body();
					if (30000 == testApiGetOrderList.getCode())
					{
						Utils.runOnUIThread(new Runnable()
						{
							@Override
							public void run()
							{
								Toast.makeText(OrderDetailActivity_btb.this, testApiGetOrderList.getMsg(), Toast.LENGTH_SHORT).show();
								OrderDetailActivity_btb.this.finish();
							}
						});
					} else
					{
						Utils.runOnUIThread(new Runnable()
						{
							@Override
							public void run()
							{
								Toast.makeText(OrderDetailActivity_btb.this, testApiGetOrderList.getMsg(), Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}

			@Override
			public void onFailure(Call<TestApiDeleteAddressBean> call, Throwable t)
			{
				Utils.runOnUIThread(new Runnable()
				{
					@Override
					public void run()
					{
						Toast.makeText(OrderDetailActivity_btb.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * Measures every row with unspecified specs (measure(0, 0)) and sets the list height to the
	 * sum of the rows plus the dividers between them. For example, three 200 px rows with a 2 px
	 * divider give 600 + 2 × 2 = 604 px. The same value is stored in mProductDetaiHeight.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView)
	{
		if (listView == null)
		{
			return;
		}
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
		{
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++)
		{
			// Passing null as convertView makes the adapter inflate a fresh row for measuring,
			// separate from the rows on screen.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		mProductDetaiHeight = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Asks for the receiver address by mUserReceiveAddrID, signed with the MD5 of the field-name
	 * list followed by the id, e.g. "sortstr,ID57" for id 57. On code 30000 it fills the name,
	 * phone and area-plus-address views; any other code toasts the server message.
	 */
	private void getAddessDetailInfoByAddressId()
	{
		Call<TestApiGetAddressInfoDetailByAddressId> call =
				NetWork.getNetWorkInstance().create(HttpInterface.class).getAddressInfoDetailByAddressId("sortstr,ID", mUserReceiveAddrID,
						Utils.argumentToMd5("sortstr,ID" + mUserReceiveAddrID));
		call.enqueue(new Callback<TestApiGetAddressInfoDetailByAddressId>()
		{

			// Held in the callback object so the posted runnables can read the parsed reply.
			TestApiGetAddressInfoDetailByAddressId testApiGetAddressInfoDetailByAddressId = null;

			@Override
			public void onResponse(Call<TestApiGetAddressInfoDetailByAddressId> call, Response<TestApiGetAddressInfoDetailByAddressId> response)
			{
				if (response.isSuccessful())
				{
					testApiGetAddressInfoDetailByAddressId = response.body();
					if (testApiGetAddressInfoDetailByAddressId.getCode() == 30000)
					{
						Utils.runOnUIThread(new Runnable()
						{
							@Override
							public void run()
							{
								mTv_take_delivery_name.setText(testApiGetAddressInfoDetailByAddressId.getData().getConsignee());
								mTv_take_phone_num.setText(testApiGetAddressInfoDetailByAddressId.getData().getMob() + "");
								mTv_take_delivery_address.setText(testApiGetAddressInfoDetailByAddressId.getData().getMyArea() + "\t" + testApiGetAddressInfoDetailByAddressId
										.getData().getAddr());
							}
						});
					} else
					{
						Utils.runOnUIThread(new Runnable()
						{
							@Override
							public void run()
							{
								Toast.makeText(OrderDetailActivity_btb.this, testApiGetAddressInfoDetailByAddressId.getMsg(), Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}

			@Override
			public void onFailure(Call<TestApiGetAddressInfoDetailByAddressId> call, Throwable t)
			{
				Utils.runOnUIThread(new Runnable()
				{
					@Override
					public void run()
					{
						Toast.makeText(OrderDetailActivity_btb.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * Binds every view the page uses and routes the back, close, main-action and logistics clicks
	 * to onClick; the contact rows are wired later in initEvent.
	 */
	private void initView()
	{
		mTv_look_my_collect = (TextView) findViewById(R.id.tv_look_my_collect);
		mTv_goto_comment = (TextView) findViewById(R.id.tv_goto_comment);
		mTv_order_status = (TextView) findViewById(R.id.tv_order_status);
		mLl_order_valid = (LinearLayout) findViewById(R.id.ll_order_valid);
		// The field called valid is bound to the view id tv_order_invalid.
		mTv_order_valid = (TextView) findViewById(R.id.tv_order_invalid);
		mTv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
		mTv_take_delivery_name = (TextView) findViewById(R.id.tv_take_delivery_name);
		mTv_take_phone_num = (TextView) findViewById(R.id.tv_take_phone_num);
		mTv_take_delivery_address = (TextView) findViewById(R.id.tv_take_delivery_address);
		mTv_shop_favorable_order_detail = (TextView) findViewById(R.id.tv_shop_favorable_order_detail);
		mTv_shopping_total_money = (TextView) findViewById(R.id.tv_shopping_total_money);
		mTv_freight = (TextView) findViewById(R.id.tv_freight);
		mTv_real_product_money = (TextView) findViewById(R.id.tv_real_product_money);
		mTv_order_num = (TextView) findViewById(R.id.tv_order_num);
		mTv_order_pay_way = (TextView) findViewById(R.id.tv_order_pay_way);
		mTv_order_create_time_detail = (TextView) findViewById(R.id.tv_order_create_time_detail);
		mTv_order_real_total_money = (TextView) findViewById(R.id.tv_order_real_total_money);
		mTv_close_order = (TextView) findViewById(R.id.tv_close_order_detail);
		mTv_to_pay_order_detail = (TextView) findViewById(R.id.tv_to_pay_order_detail);
		mLv_product_list = (ListView) findViewById(R.id.lv_product_list);
		mRl_comm_line = (RelativeLayout) findViewById(R.id.rl_comm_line);
		mRl_call_num = (RelativeLayout) findViewById(R.id.rl_call_num);
		mIv_back_order_detail = (ImageView) findViewById(R.id.iv_back_order_detail);
		mIv_back_order_detail.setOnClickListener(this);
		mTv_close_order.setOnClickListener(this);
		mTv_to_pay_order_detail.setOnClickListener(this);
		mTv_look_my_collect.setOnClickListener(this);
	}

	/**
	 * Blocking call; it fills mTestApiGetOrderDetailInfoBean with the parsed body, which may be
	 * null when the reply has no body.
	 */
	private void getOrderDetailInfo(RequestBody body) throws IOException
	{
		Call<TestApiGetOrderDetailInfoBean> call = NetWork.getNetWorkInstance().create(HttpInterface.class).getOrderDetailInfo(body);
		mTestApiGetOrderDetailInfoBean = call.execute().body();
	}

	/**
	 * Builds the signed detail request in mOrderDetail. The sortstr lists the signed fields in
	 * order, and vastr is the MD5 of that list followed by the user id, order id and signid joined
	 * in the same order. The user id and signid come from SpUtil, with an empty string when they
	 * are not stored.
	 */
	private void generateOrderDetailJson()
	{
		OrderDetailBean orderDetailBean = new OrderDetailBean();
		orderDetailBean.setSortstr("sortstr,UserID,OrderID,Signid");
		orderDetailBean.setUserID(SpUtil.getString(OrderDetailActivity_btb.this, "user_id", ""));
		if (mOrder_info != null)
		{
			orderDetailBean.setOrderID(mOrder_info.getOrderId());
		}
		orderDetailBean.setSignid(SpUtil.getString(OrderDetailActivity_btb.this, "signid", ""));
		orderDetailBean.setVastr(Utils.argumentToMd5("sortstr,UserID,OrderID,Signid" + SpUtil.getString(OrderDetailActivity_btb.this, "user_id", "") +
				mOrder_info.getOrderId() + SpUtil
				.getString(OrderDetailActivity_btb.this, "signid", "")));
		Gson gson = new Gson();
		mOrderDetail = gson.toJson(orderDetailBean);
	}

	/**
	 * Builds an unsigned variant for a given order id, with empty vastr and signid and no sortstr,
	 * and writes it to the same mOrderDetail field.
	 */
	private void generateOrderDetailJson(int orderID)
	{
		OrderDetailBean orderDetailBean = new OrderDetailBean();
		orderDetailBean.setVastr("");
		orderDetailBean.setSignid("");
		orderDetailBean.setUserID(SpUtil.getString(OrderDetailActivity_btb.this, "user_id", ""));
		orderDetailBean.setOrderID(orderID);
		Gson gson = new Gson();
		mOrderDetail = gson.toJson(orderDetailBean);
	}

	int startChat = 0;
	String settingid1 = "YOUR_SETTING_ID";
	String groupName = "";

	/**
	 * Dispatches clicks by view id. The main action button repeats the state checks in initEvent:
	 * state 0 opens the cancel dialog, 255 or 8 deletes, state 2 with payState 1 confirms receipt,
	 * and state 101 paid by Alipay or WeChat with payState 0 opens the payment screen; other
	 * combinations do nothing.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_back_order_detail:
				onBackPressed();
				break;
			case R.id.rl_comm_line:
				//咨询在线客服
				XiaoNeng();
				break;
			case R.id.rl_call_num:
				// ACTION_DIAL opens the dialer with the number filled in, so the user confirms the call.
				// It needs no permission.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
				startActivity(intent);
				break;
			case R.id.tv_close_order_detail:
				cancelOrderClick();
				break;
			//查看物流详情
			case R.id.tv_look_my_collect:
				// Passes the order number always, and passes company, tracking number and
				// distribution list only when the detail data exists.
				Intent intent_logistics = new Intent(OrderDetailActivity_btb.this, Order_Logistics_Activtiy_btb.class);
				intent_logistics.putExtra("order_no",mOrder_info.getOrderNum());
				if (mTestApiGetOrderDetailInfoBean.getData()!=null){
					intent_logistics.putExtra("company",mTestApiGetOrderDetailInfoBean.getData().getCompany());
					intent_logistics.putExtra("number",mTestApiGetOrderDetailInfoBean.getData().getNumber());
					if (mTestApiGetOrderDetailInfoBean.getData().getOrder_Distribution()!=null){
						// The distribution list is cast to Serializable so it can be sent as an
						// intent extra.
						intent_logistics.putExtra("order_logistics", (Serializable) mTestApiGetOrderDetailInfoBean.getData().getOrder_Distribution());
					}
				}
				startActivity(intent_logistics);
				break;
			case R.id.tv_to_pay_order_detail:
				//待确认执行关闭订单操作
				if (mOrder_info.getOrderState() == 0)
				{
					cancelOrderClick();
				} else if (mOrder_info.getOrderState() == 255 || mOrder_info.getOrderState() == 8)
				{
					//删除订单
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							deleteOrder();
						}
					}).start();
				}else if (2 == mOrder_info.getOrderState() && 1 == mOrder_info.getPayState())
				{
					//确认收货
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							AffirmOrder();
						}
					}).start();
				} else
				{
					if (101 == mOrder_info.getOrderState() && (4 == mOrder_info.getPayWayChildID() || 28 == mOrder_info.getPayWayChildID()))
					{
						if (mOrder_info.getPayState() == 0)
						{
							//去付款
							Intent intent_pay = new Intent(OrderDetailActivity_btb.this, OrderToPayCentryActivity_btb.class);
							intent_pay.putExtra("order_id_pay", mOrder_info.getOrderId());
							// The amount is sent as a string, while the order id and order number
							// keep their own types.
							intent_pay.putExtra("order_pay_money", mOrder_info.getOrderMoney() + "");
							intent_pay.putExtra("order_no", mOrder_info.getOrderNum());
							startActivity(intent_pay);
						}
					}
				}
				break;
		}
	}

	/**
	 * Posts mBody to the confirm-receipt endpoint; code 30000 toasts the message and closes the
	 * screen, other codes only toast, and a failure shows a network-error toast.
	 */
	private void AffirmOrder()
	{
		Call<TestApiCancelOrderBean> call =
				NetWork.getNetWorkInstance().create(HttpInterface.class).affirmOrder(mBody);

		call.enqueue(new Callback<TestApiCancelOrderBean>()
		{
			@Override
			public void onResponse(Call<TestApiCancelOrderBean> call, Response<TestApiCancelOrderBean> response)
			{
				if (response.isSuccessful())
				{
					final TestApiCancelOrderBean testApiGetOrderList = response.body();
					if (30000 == testApiGetOrderList.getCode())
					{
						Utils.runOnUIThread(new Runnable()
						{
							@Override
							public void run()
							{
								Toast.makeText(OrderDetailActivity_btb.this, testApiGetOrderList.getMsg(), Toast.LENGTH_SHORT).show();
								OrderDetailActivity_btb.this.finish();
							}
						});
					} else
					{
						Utils.runOnUIThread(new Runnable()
						{
							@Override
							public void run()
							{
								Toast.makeText(OrderDetailActivity_btb.this, testApiGetOrderList.getMsg(), Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}

			@Override
			public void onFailure(Call<TestApiCancelOrderBean> call, Throwable t)
			{
				Utils.runOnUIThread(new Runnable()
				{
					@Override
					public void run()
					{
						Toast.makeText(OrderDetailActivity_btb.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	private void XiaoNeng()
	{
	}

	/**
	 * Shows a confirmation dialog first and then sets its text and buttons. The left button only
	 * dismisses; the right button starts cancelOrder on a new thread and dismisses the dialog.
	 * Both the close button and the state-0 main button lead here.
	 */
	private void cancelOrderClick()
	{
		final MakeSureDialog dialog = new MakeSureDialog(this);
		dialog.show();
		dialog.setTitleVisiable(View.GONE);
		dialog.setHeaderText("确定关闭交易吗？");
		dialog.setbtn_leftText("取消");
		dialog.setbtn_rightText("确定");
		dialog.setOnLeftBtnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.setOnRightBtnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						cancelOrder();
					}
				}).start();
				dialog.dismiss();
			}
		});

	}

	/**
	 * Posts mBody to the cancel endpoint with the same result handling as AffirmOrder: success
	 * closes the screen, other codes toast the server message.
	 */
	private void cancelOrder()
	{
		Call<TestApiCancelOrderBean> call =
				NetWork.getNetWorkInstance().create(HttpInterface.class).cancelOrder(mBody);

		call.enqueue(new Callback<TestApiCancelOrderBean>()
		{

			@Override
			public void onResponse(Call<TestApiCancelOrderBean> call, Response<TestApiCancelOrderBean> response)
			{
				if (response.isSuccessful())
				{
					final TestApiCancelOrderBean testApiGetOrderList = response.body();
					if (30000 == testApiGetOrderList.getCode())
					{
						Utils.runOnUIThread(new Runnable()
						{
							@Override
							public void run()
							{
								Toast.makeText(OrderDetailActivity_btb.this, testApiGetOrderList.getMsg(), Toast.LENGTH_SHORT).show();
								OrderDetailActivity_btb.this.finish();
							}
						});
					} else
					{
						Utils.runOnUIThread(new Runnable()
						{
							@Override
							public void run()
							{
								Toast.makeText(OrderDetailActivity_btb.this, testApiGetOrderList.getMsg(), Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}

			@Override
			public void onFailure(Call<TestApiCancelOrderBean> call, Throwable t)
			{
				Utils.runOnUIThread(new Runnable()
				{
					@Override
					public void run()
					{
						Toast.makeText(OrderDetailActivity_btb.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * Works out how much of the payment window is left: a day minus one minute (86,340,000 ms)
	 * minus the time since the order was created. For an order created two hours ago that is
	 * 86,340,000 − 7,200,000 = 79,140,000 ms, and the first tick runs after one second. If the
	 * time is already used up, the status shows expired. If the date cannot be parsed, the
	 * exception is printed and no countdown starts.
	 */
	private void getTimeDuring()
	{
		validTime = 24 * 60 * 60 * 1000 - 60 * 1000;
		orderCreatedTime = mOrder_info.getOrderData();
		if (orderCreatedTime.contains("/"))
		{
			// Slashes become dashes so a slash-separated date still fits the single dash pattern
			// below.
			orderCreatedTime = orderCreatedTime.replace("/", "-");
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try
		{
			Date date = sdf.parse(orderCreatedTime);
			long timeMillis = date.getTime();
			Date currentDate = new Date();
			long currentTime = currentDate.getTime();
			long timeDuration = currentTime - timeMillis;
			countdownTime = validTime - timeDuration;
			if (countdownTime > 0)
			{
				//运行runnable
				mHandler.postDelayed(mRunnable, 1000);
			} else
			{
				mTv_order_status.setText("订单已失效");
				mLl_order_valid.setVisibility(View.GONE);
			}
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Removing every callback and message (null token) stops the countdown from posting again
		// after the activity is gone.
		if (mHandler != null)
		{
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * On a return from the evaluation screen with result 1001 and the message for a successful
	 * evaluation, the first row whose product matches "pro_id" is marked commented (1). The list
	 * refreshes for any 1001 result, and a missing pro_id defaults to 0.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
				//从评价界面返回之后刷新listview
		if (requestCode==TO_COMMENT){
			if (resultCode==1001){
				if (data!=null){
					String msg = data.getStringExtra("msg");
					if ("评价成功".equals(msg)){
						//成功后修改数据
						for (int i=0;i<mMArrayListnew.size();i++){
							if(mMArrayListnew.get(i).getProduct()==data.getIntExtra("pro_id",0)){
								mMArrayListnew.get(i).setProductComment(1);
								break;
							}
						}
					}
				}
				if (mSubmitOrderProductAdapter!=null){
					mSubmitOrderProductAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
