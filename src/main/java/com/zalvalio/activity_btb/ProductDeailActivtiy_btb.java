/*
 * Shows one product in a two-page pager (an info fragment and a web detail fragment) with a tab
 * header and a bottom bar for favourites, the cart and buying. The product id comes from the
 * launching intent's "PRODUCT_ID" extra on create and again on each new intent, and then views,
 * fragments and the footprint request are rebuilt. Footprint and favourite requests share the
 * addFooterPrinter endpoint and differ only in the Type value. Each is signed with an MD5 of the
 * field-name list joined with the values. The dialogs and the public getters read price sections,
 * inventory, image, name and shop id from the current info fragment, so their results depend on
 * what that fragment has loaded.
 */
package com.zalvalio.activity_btb;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvalio.Fragment_btb.BaseFragment_btb;
import com.zalvalio.Fragment_btb.GoodsDetailWebFragment_btb;
import com.zalvalio.Fragment_btb.GoodsInfoFragment_btb;
import com.zalvalio.adapter.MyViewPagerFragmentAdapter;
import com.zalvalio.adapter_btb.ItemTitlePagerAdapter;
import com.zalvalio.bean_btb.TestApiAddFootPrinterBean;
import com.zalvalio.bean_btb.TestApiProductPriceSectionBean;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;
import com.zalvalio.utils_btb.SpUtil;
import com.zalvalio.utils_btb.StatusBarUtil;
import com.zalvalio.utils_btb.Utils;
import Fast.View.MyViewPager;
import com.zalvalio.view_btb.ShowBottomPupDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDeailActivtiy_btb extends FragmentActivity implements View.OnClickListener {
	int startChat=0;
	/**
	 * Stays 0 when the extra is missing, and that 0 is then sent as Pro_ProductID in both
	 * requests.
	 */
	private int mProduct_id;//产品id
	String settingid1="YOUR_SETTING_ID";
	String groupName="";

	private TextView mTv_xiangqing_btb;
	private TextView mTv_shangping_btb;
	public MyViewPager vp_content;
	private MyViewPagerFragmentAdapter adapter;
	/**
	 * Cleared and refilled by initView; list order sets the pager positions, with 0 as the info
	 * page and 1 as the detail page, matching the title array.
	 */
	private List<BaseFragment_btb> fragmentList = new ArrayList<BaseFragment_btb>();
	private TextView mTv_consult_btb, mTv_collect_btb;
	private View mView1;
	private View mView2;
	private ImageView mIv_back;
	private LinearLayout mLl_collect;
	/**
	 * Each of the two dialog fields is replaced by a new instance every time its button is
	 * pressed.
	 */
	private ShowBottomPupDialog mShowBottomAddToCarPupDialog;
	private ShowBottomPupDialog mShowBottomPurchaseNowPupDialog;
	private LinearLayout mPro_detail_bottom;
	private TextView mTv_shopping_car_num;
	private TextView mTv_purchase_list;
	private TextView mTv_add_stock;
	private TextView mTv_mo_stock;
	private TextView mTv_immediately_buy;
	private LinearLayout mLl_left;
	private LinearLayout mLl_shangpin;
	private LinearLayout mLl_xiangqing_btb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android throws if a window feature is requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shopdetails_btb);
		Intent intent = getIntent();
		if (intent != null) {
			mProduct_id = intent.getIntExtra("PRODUCT_ID", 0);
		}
		StatusBarUtil.transparencyBar(this);
		StatusBarUtil.setStatusBarColor(this, R.color.color_main);
		// initView needs the layout set above, because every findViewById in it resolves against
		// that layout.
		initView();
		initData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes later getIntent calls return this intent and not the one that first created the
		// activity.
		setIntent(intent);
		if (intent != null) {
			mProduct_id = intent.getIntExtra("PRODUCT_ID", 0);
		}
		// Builds fresh fragments and a fresh adapter so the pages belong to the new product id.
		initView();
		initData();
	}

	private ArrayList<String> mBannerImageUrl = new ArrayList<String>();
	private void initData() {
		for (int i = 0; i < 5; i++) {
			mBannerImageUrl.add("http://img0.shop.example/appcomimage/201612/07/201612070950145393.jpg");
		}
		// Runs the footprint request on a worker thread; both of its callbacks are empty, so the
		// result is never shown.
		new Thread(new Runnable() {
			@Override
			public void run() {
				addFooterPriter();
			}
		}).start();
	}

	/**
	 * 添加足迹的请求
	 */
	private void addFooterPriter() {
		// Both values default to an empty string when the preference has not been stored.
		String userId = SpUtil.getString(this, "user_id", "");
		String signid = SpUtil.getString(this, "signid", "");
		// The signature argument is sortstr followed by each value in field order, e.g. userId
		// "7", product 42, Type 0, signid "s" gives
		// "sortstr,UserID,Pro_ProductID,Type,signid7420s" before hashing; Type 0 marks a
		// footprint.
		NetWork.getNetWorkInstance().create(HttpInterface.class).addFooterPrinter("sortstr,UserID,Pro_ProductID,Type,signid", userId, mProduct_id, 0, signid, Utils.argumentToMd5("sortstr,UserID,Pro_ProductID,Type,signid" + userId +mProduct_id+  0+ signid)).enqueue(new Callback<TestApiAddFootPrinterBean>() {
			@Override
			public void onResponse(Call<TestApiAddFootPrinterBean> call, Response<TestApiAddFootPrinterBean> response) {

			}

			@Override
			public void onFailure(Call<TestApiAddFootPrinterBean> call, Throwable t) {

			}
		});
	}

	private GoodsDetailWebFragment_btb goodsDetailFragment;
	private GoodsInfoFragment_btb goodsInfoFragment;

	private void initView() {
		mLl_collect = (LinearLayout) findViewById(R.id.ll_collect);
		mTv_purchase_list = (TextView) findViewById(R.id.tv_purchase_list);
		mTv_consult_btb = (TextView) findViewById(R.id.tv_consult_btb);
		mTv_collect_btb = (TextView) findViewById(R.id.tv_collect_btb);
		vp_content = (MyViewPager) findViewById(R.id.vp_content);
		mLl_xiangqing_btb = (LinearLayout) findViewById(R.id.ll_xiangqing_btb);
		mLl_shangpin = (LinearLayout) findViewById(R.id.ll_shangpin_btb);
		mLl_left = (LinearLayout) findViewById(R.id.ll_left_btb);
		mTv_mo_stock = (TextView) findViewById(R.id.tv_mo_stock);
		mTv_immediately_buy = (TextView) findViewById(R.id.tv_immediately_buy);
		mTv_shopping_car_num = (TextView) findViewById(R.id.tv_shopping_car_num);
		mTv_add_stock = (TextView) findViewById(R.id.tv_add_stock);
		mPro_detail_bottom = (LinearLayout) findViewById(R.id.pro_detail_bottom);
		mTv_xiangqing_btb = (TextView) findViewById(R.id.tv_xiangqing_btb);
		mTv_shangping_btb = (TextView) findViewById(R.id.tv_shangping_btb);
		mView1 = findViewById(com.fastframework.R.id.view1);
		mView2 = findViewById(com.fastframework.R.id.view2);
		// Without this clear, a second call from onNewIntent would leave the old fragments in
		// front of the new ones.
		fragmentList.clear();
		// The assignment inside add keeps a reference that the getters and dialogs read later.
		fragmentList.add(goodsInfoFragment = new GoodsInfoFragment_btb());
		fragmentList.add(goodsDetailFragment = new GoodsDetailWebFragment_btb());
		vp_content.setAdapter(new ItemTitlePagerAdapter(getSupportFragmentManager(), fragmentList, new String[] { "商品", "详情" }));
		initEvent();
		mTv_add_stock.setOnClickListener(this);
		mTv_immediately_buy.setOnClickListener(this);
		// Keeps the tab underline in step when the user swipes and does not tap a tab.
		vp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				vp_content.setCurrentItem(position);
				if (position == 0) {
					// Page 0 shows the first underline and page 1 shows the second; no other
					// position changes the underline.
					DrawImage(1, 0, 0);
				} else if (position==1){
					DrawImage(0, 1, 0);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}


	private void initEvent() {
		mTv_collect_btb.setOnClickListener(this);
		mTv_consult_btb.setOnClickListener(this);
		mTv_add_stock.setOnClickListener(this);
		mTv_immediately_buy.setOnClickListener(this);
		mLl_shangpin.setOnClickListener(this);
		mLl_left.setOnClickListener(this);
		mTv_immediately_buy.setOnClickListener(this);
		mTv_add_stock.setOnClickListener(this);
		mTv_purchase_list.setOnClickListener(this);
		mLl_xiangqing_btb.setOnClickListener(this);
		mLl_collect.setOnClickListener(this);
	}

	public int getProductId() {
		return mProduct_id;
	}

	@Override
	public void onClick(View v) {
		// Any click on a view id not listed below does nothing.
		switch (v.getId()) {
			case R.id.ll_left_btb://返回
				onBackPressed();
				break;
			case R.id.ll_shangpin_btb://切换到商品状态
				vp_content.setCurrentItem(0);
				DrawImage(1, 0, 0);
				break;
			case R.id.ll_xiangqing_btb://切换到详情
				vp_content.setCurrentItem(1);
				DrawImage(0, 1, 0);
				break;
			case R.id.tv_consult_btb:
				XiaoNeng();
				break;
			case R.id.tv_collect_btb:
			// Both collect views trigger the same favourite request.
			case R.id.ll_collect:
				new Thread(new Runnable() {
					@Override
					public void run() {
						addProductFavourite();

					}
				}).start();
				break;
			case R.id.tv_add_stock:
				// The flag tells the dialog which action it serves, using the two constants
				// declared below.
				showAddToCarDialog(FLAG_ADD_CAR);
				break;
			case R.id.tv_immediately_buy:
				showPurchaseNowDialog(FLAG_PURCHASE_NOW);
				break;
			case R.id.tv_purchase_list:
				Intent intent = new Intent(this, ShoppingCarActivity_btb.class);
				startActivity(intent);
				break;
		}
	}

	private void XiaoNeng() {
	}

	/**
	 * A non-zero one shows view1 and hides view2, and a non-zero two shows view2 and hides view1.
	 * If both are non-zero, the second check runs last and view2 wins, e.g. DrawImage(0, 1, 0)
	 * leaves only view2 visible. The third argument is never read, and every branch sets the text
	 * to white.
	 */
	public void DrawImage(int one, int two, int three) {
		if (one == 0) {
			mTv_shangping_btb.setTextColor(getResources().getColor(com.fastframework.R.color.white));
		} else {
			mTv_shangping_btb.setTextColor(getResources().getColor(com.fastframework.R.color.white));
			mView1.setVisibility(View.VISIBLE);
			mView2.setVisibility(View.GONE);
		}
		if (two == 0) {
			mTv_xiangqing_btb.setTextColor(getResources().getColor(com.fastframework.R.color.white));
		} else {
			mTv_xiangqing_btb.setTextColor(getResources().getColor(com.fastframework.R.color.white));
			mView1.setVisibility(View.GONE);
			mView2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Passed to ShowBottomPupDialog to pick between the add-to-cart and buy-now behaviour.
	 */
	public static final int FLAG_ADD_CAR = 1;
	public static final int FLAG_PURCHASE_NOW = 2;

	/**
	 * The dialog is built on each open, so it shows the current product and the price sections
	 * loaded by then.
	 */
	private void showAddToCarDialog(int flag) {
		// Price sections are read from the info fragment at click time, so they hold whatever it
		// has loaded by then.
		final List<TestApiProductPriceSectionBean.DataBean> entity = goodsInfoFragment.CapProductPriceSection();
		mShowBottomAddToCarPupDialog = new ShowBottomPupDialog(this, entity, flag);
		showDialogAttr(mShowBottomAddToCarPupDialog);
	}

	private void showPurchaseNowDialog(int flag) {
		final List<TestApiProductPriceSectionBean.DataBean> entity = goodsInfoFragment.CapProductPriceSection();
		mShowBottomPurchaseNowPupDialog = new ShowBottomPupDialog(this, entity, flag);
		showDialogAttr(mShowBottomPurchaseNowPupDialog);
	}

	/**
	 * Public so other code can reveal the bottom action bar; nothing in this class calls it.
	 */
	public void showBottom() {
		mPro_detail_bottom.setVisibility(View.VISIBLE);
	}

	/**
	 * This and the getters below delegate to the current info fragment, which initView replaces on
	 * every new intent.
	 */
	public int getProductInventoryNum() {
		return goodsInfoFragment.CapProductInventoryNum();
	}

	public void hideProduct_ShoppingCarNum() {
		mTv_shopping_car_num.setVisibility(View.GONE);
	}

	public void showProduct_ShoppingCarNum() {
		mTv_shopping_car_num.setVisibility(View.VISIBLE);
	}

	public void setProduct_shoppingCar_num(String s) {
		mTv_shopping_car_num.setText(s);
	}

	public String getProductPriceSection() {
		return goodsInfoFragment.getProductPriceLimit();
	}

	public String getProductImageUrl() {
		return goodsInfoFragment.CapProductImageUrl();
	}

	public String getProductName() {
		return goodsInfoFragment.CapProductName();
	}

	public int getShopId() {
		return goodsInfoFragment.CapShopId();
	}

	/**
	 * Swaps the two purchase buttons for the out-of-stock label; nothing here switches them back.
	 */
	public void noStore() {
		mTv_mo_stock.setVisibility(View.VISIBLE);
		mTv_add_stock.setVisibility(View.GONE);
		mTv_immediately_buy.setVisibility(View.GONE);
	}

	/**
	 * The dialog is shown first; then its window width is set to the full display width, and
	 * finally its edit-text selection is set.
	 */
	private void showDialogAttr(ShowBottomPupDialog dialog) {
		dialog.show();
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
		dialog.setEditTestSelection();
	}
	private void addProductFavourite() {
		// Same field-name list as the footprint request; only Type differs.
		String sortstr = "sortstr,UserID,Pro_ProductID,Type,signid";
		String userId = SpUtil.getString(this, "user_id", "");
		// Per the comment, 0 means add a footprint and 1 means add the product to favourites.
		final int type = 1;//0 添加足迹 1 收藏产品
		String signid = SpUtil.getString(this, "signid", "");
		NetWork.getNetWorkInstance().create(HttpInterface.class).addFooterPrinter(sortstr, userId, mProduct_id, type, signid, Utils.argumentToMd5(sortstr + userId + mProduct_id + type +  signid)).enqueue(new Callback<TestApiAddFootPrinterBean>() {
			@Override
			public void onResponse(Call<TestApiAddFootPrinterBean> call, Response<TestApiAddFootPrinterBean> response) {
				// Non-2xx responses and null bodies fall through without any UI change.
				if (response.isSuccessful()) {
					final TestApiAddFootPrinterBean testApiAddFavouriteBean = response.body();
					// UI work is posted through runOnUIThread so the drawable and the toast are
					// set on the main thread.
					Utils.runOnUIThread(new Runnable() {
						@Override
						public void run() {
							if (testApiAddFavouriteBean != null) {
								// Either of the two expected messages means the product is now in
								// favourites, which selects the collected icon; any other message
								// selects the plain icon. The server message is shown as a toast
								// in every case.
								if ("收藏成功".equals(testApiAddFavouriteBean.getMsg()) || "您已收藏".equals(testApiAddFavouriteBean.getMsg())) {
									mTv_collect_btb.setCompoundDrawables(null, getDrawableColected(), null, null);
								} else {
									mTv_collect_btb.setCompoundDrawables(null, getDrawableCollect(), null, null);
								}
								Toast.makeText(ProductDeailActivtiy_btb.this, testApiAddFavouriteBean.getMsg(), Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}

			@Override
			public void onFailure(Call<TestApiAddFootPrinterBean> call, Throwable t) {
				Utils.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						// Network or parse failures only show this toast; the icon keeps its
						// current state.
						Toast.makeText(ProductDeailActivtiy_btb.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * Bounds are set here because setCompoundDrawables draws nothing for a drawable with empty
	 * bounds; using the minimum size keeps the icon at its natural dimensions.
	 */
	private Drawable getDrawableColected() {
		Drawable collect = Utils.getResources().getDrawable(R.mipmap.shoucanged);
		collect.setBounds(0, 0, collect.getMinimumWidth(), collect.getMinimumHeight());
		return collect;
	}

	/**
	 * Returns the icon for the state where the product is not in favourites, as used in the else
	 * branch above.
	 */
	private Drawable getDrawableCollect() {
		Drawable collected = Utils.getResources().getDrawable(R.mipmap.shoucang);
		collected.setBounds(0, 0, collected.getMinimumWidth(), collected.getMinimumHeight());
		return collected;
	}
}
