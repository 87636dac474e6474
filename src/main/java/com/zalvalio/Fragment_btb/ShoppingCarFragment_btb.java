/*
 * Shows the user's cart as an expandable list of shops and their items, keeps checks, quantities
 * and totals on screen in step, and sends every change to the server. A worker thread fetches the
 * cart with a blocking call, then bindData2View moves to the UI thread, where parseShoppingCarData
 * rebuilds groups and children, initEvents attaches the adapter, calculate sums the checked items
 * and setProPriceSection loads tiered prices. The adapter reports check, count and delete actions
 * through the callbacks below. Each callback edits the shared groups and children, recalculates,
 * and calls postShoppingCarData, which sends the whole cart as JSON. Tier prices work only if
 * getPriceLimitByProductId is called first, because it sets mProductPriceItems, which
 * getLimitStart and calculateTotalMoney then read.
 */
package com.zalvalio.Fragment_btb;

import Fast.Activity.BaseFragment;
import Fast.Activity.BaseLoading;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvalio.activity_btb.MainActivity_btb;
import com.zalvalio.activity_btb.ProductDeailActivtiy_btb;
import com.zalvalio.activity_btb.SubmitOrderActivity_btb;
import com.zalvalio.adapter_btb.ShopcartAdapter;
import com.zalvalio.bean_btb.ShoppingCarInfoBean;
import com.zalvalio.bean_btb.StoreInfo;
import com.zalvalio.bean_btb.SyncShoppingCarInfo;
import com.zalvalio.bean_btb.TestApiAddToShoppingList;
import com.zalvalio.bean_btb.TestApiBatchGetProductPriceSection;
import com.zalvalio.bean_btb.TestApiGetShoppingCarInfo;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;
import com.zalvalio.utils_btb.SpUtil;
import com.zalvalio.utils_btb.Utils;
import com.zalvalio.view.MakeSureDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's check and count interfaces, so ShopcartAdapter reports each checkbox
 * change and each plus or minus click back to this fragment.
 */
public class ShoppingCarFragment_btb extends BaseFragment implements OnClickListener,ShopcartAdapter.CheckInterface, ShopcartAdapter.ModifyCountInterface{

	private ExpandableListView mExListView;
	private CheckBox  mAllChekbox;
	private TextView mTvTotalPrice,mTvGoToPay,mSubtitle,mTvShare,mTvSave,mTvDelete;
	private LinearLayout mTopBar,mLlInfo,mLlCart;
	private RelativeLayout mLlShar;
	private LinearLayout mCart_empty;
	private Button mTv_goto_main;
	private TextView mTvProductTotalPrice;
	/**
	 * groups holds one StoreInfo per shop, in server order, and children maps each group id to
	 * that shop's items. setCartNum, calculate, doDelete and doCheckAll look up every group id in
	 * children and loop over the result with no null check, so every group must have an entry.
	 */
	private List<StoreInfo> groups = new ArrayList<StoreInfo>();
	private Map<String, List<ShoppingCarInfoBean>> children = new HashMap<String, List<ShoppingCarInfoBean>>();
	private ShopcartAdapter selva;
	/**
	 * totalCount is the sum of quantities of checked items, set by calculate. The save, share,
	 * delete and pay buttons do nothing but show a toast while it is 0.
	 */
	private int totalCount;
	/**
	 * mCurrentPrice holds the unit price that calculateTotalMoney last returned.
	 */
	private BigDecimal totalPrice,mCurrentPrice;
	/**
	 * Edit-mode toggle: 0 shows the price and pay bar, 1 shows the share, save and delete bar.
	 */
	private int flag = 0;
	private TextView mTitle;
	private ImageView mIv_back_shopping_car;
	private View mView;
	private View mView1;
	private int i = 0;
	/**
	 * Rebuilt by each parseData2Json run to hold the ids of checked products.
	 */
	private ArrayList<Integer> mCheckedProId = new ArrayList<>();
	private List<SyncShoppingCarInfo.CartProInfoBean> mCartProInfo = new ArrayList<>();
	/**
	 * Written by parseData2Json on the caller's thread and read by postShoppingCarInfo2Server on a
	 * worker thread.
	 */
	private String mShoppingCarChangedJson;
	/**
	 * Comma-separated ids of every cart item from the last parse, for example "5,8", used to
	 * request price tiers.
	 */
	private String mProductId;
	/**
	 * Set by the pay button so the next sync reply, success or failure, opens the order screen.
	 * Resume and refresh clear it.
	 */
	private boolean gotoAccount = false;
	private TestApiBatchGetProductPriceSection mTestApiBatchGetProductPriceSection;
	/**
	 * Price tiers of the product last looked up by getPriceLimitByProductId.
	 */
	private List<TestApiBatchGetProductPriceSection.DataBean.ProductPriceItemsBean> mProductPriceItems;
	private TestApiGetShoppingCarInfo mTestApiGetShoppingCarInfo;
	/**
	 * Set in onAttach by a cast, so attaching to any other Activity type throws
	 * ClassCastException.
	 */
	private MainActivity_btb activity;

	@Override
	public void _OnInit(View view) {
		// The root view is stored before initView, because initView finds every widget through
		// mView1.
		mView1 = view;
		showLoadingLayout();
		initView();
		// Runs on a worker thread because getShoppngCarInfo uses the blocking execute call.
		// bindData2View posts its own UI work.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					getShoppngCarInfo();
					bindData2View();
				} catch (IOException e) {
					e.printStackTrace();
					// showLoadError posts to the UI thread, so it can be called from this worker.
					showLoadError();
				}
			}
		}).start();
	}

	/**
	 * Also called from bindData2View after each successful load, which restores the subtitle and
	 * list visibility that clearCart may have hidden. With no groups yet, isAllCheck returns true,
	 * so the all checkbox starts checked.
	 */
	private void initView(){
		mTv_goto_main = (Button) mView1.findViewById(R.id.tv_goto_main);
		mCart_empty = (LinearLayout) mView1.findViewById(R.id.layout_cart_empty);
		mView1.findViewById(R.id.iv_back_shopping_car).setVisibility(View.GONE);
		mTitle = (TextView) mView1.findViewById(R.id.title_shoppingcar);
		mSubtitle = (TextView) mView1.findViewById(R.id.subtitle);
		mTopBar = (LinearLayout) mView1.findViewById(R.id.top_bar);
		mExListView = (ExpandableListView) mView1.findViewById(R.id.exListView);
		mAllChekbox = (CheckBox) mView1.findViewById(R.id.all_chekbox);
		mTvTotalPrice = (TextView) mView1.findViewById(R.id.tv_total_price);
		mTvProductTotalPrice = (TextView) mView1.findViewById(R.id.tv_product_total_price);
		mTvGoToPay = (TextView) mView1.findViewById(R.id.tv_go_to_pay);
		mLlInfo = (LinearLayout) mView1.findViewById(R.id.ll_info);
		mTvShare = (TextView) mView1.findViewById(R.id.tv_share);
		mTvSave = (TextView) mView1.findViewById(R.id.tv_save);
		mTvDelete = (TextView) mView1.findViewById(R.id.tv_delete);
		mLlShar = (RelativeLayout) mView1.findViewById(R.id.ll_shar);
		mLlCart = (LinearLayout) mView1.findViewById(R.id.ll_cart);
		mSubtitle.setVisibility(View.VISIBLE);
		mLlCart.setVisibility(View.VISIBLE);
		mCart_empty.setVisibility(View.GONE);
		mSubtitle.setOnClickListener(this);
		mAllChekbox.setOnClickListener(this);
		mTvDelete.setOnClickListener(this);
		mTvSave.setOnClickListener(this);
		mTvGoToPay.setOnClickListener(this);
		mTvShare.setOnClickListener(this);
		mTv_goto_main.setOnClickListener(this);
		mAllChekbox.setChecked(isAllCheck());
	}

	@Override
	public void _OnResume() {
			// Refetches on every resume, for example after coming back from the order screen.
			// Clearing gotoAccount stops a later sync reply from opening the order screen again.
			reGetShoppingCarData();
		    gotoAccount = false;
	}


	@Override
	public void _OnRefresh() {
		reGetShoppingCarData();
		gotoAccount = false;
	}

	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.all_chekbox:
				doCheckAll();
				break;
			case R.id.subtitle:
				// In normal mode, the first tap hides the price bar and pay button, shows the
				// share, save and delete bar, and labels the subtitle as done. The next tap
				// reverses this.
				if (flag == 0) {
					calculate();
					mLlInfo.setVisibility(View.GONE);
					mTvGoToPay.setVisibility(View.GONE);
					mLlShar.setVisibility(View.VISIBLE);
					mSubtitle.setText("完成");
				} else if (flag == 1) {
					mLlInfo.setVisibility(View.VISIBLE);
					mTvGoToPay.setVisibility(View.VISIBLE);
					mLlShar.setVisibility(View.GONE);
					mSubtitle.setText("编辑");
				}
				// Flips 0 to 1 and 1 to 0.
				flag = (flag + 1) % 2;
				break;
			case R.id.tv_save:
				// Save and share only show toasts. No data is sent for them.
				if (totalCount == 0) {
					Toast.makeText(currContext, "请选择要保存的商品", Toast.LENGTH_LONG).show();
					return;
				}
				Toast.makeText(currContext, "保存成功", Toast.LENGTH_SHORT).show();
				break;
			case R.id.tv_share:
				if (totalCount == 0) {
					Toast.makeText(currContext, "请选择要分享的商品", Toast.LENGTH_LONG).show();
					return;
				}
				Toast.makeText(currContext, "分享成功", Toast.LENGTH_SHORT).show();
				break;
			case R.id.tv_delete:
				if (totalCount == 0) {
					if (currContext != null) {
						Toast.makeText(currContext, "请选择要移除的商品", Toast.LENGTH_LONG).show();
					}
					return;
				}
				final MakeSureDialog dialog = new MakeSureDialog(currContext);
				dialog.show();
				dialog.setTitleVisiable(View.GONE);
				dialog.setHeaderText("您确定要将这些商品从购物车中移除吗？");
				dialog.setbtn_leftText("取消");
				dialog.setbtn_rightText("确定");
				dialog.setOnLeftBtnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.setOnRightBtnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// The confirm button posts doDelete to the UI thread, then closes the
						// dialog.
						Utils.runOnUIThread(new Runnable() {
							@Override
							public void run() {
								doDelete();
							}
						});
						dialog.dismiss();
					}
				});
				// This runs when the dialog opens, before the user confirms; the deletion itself
				// happens on the UI thread after confirmation.
				calculate();
				break;
			case R.id.tv_go_to_pay:
				if (totalCount == 0) {
					Toast.makeText(currContext, "请选择要结算的商品", Toast.LENGTH_LONG).show();
					return;
				}
				// Set before the sync starts, so the order screen opens only after the server has
				// been sent the current cart.
				gotoAccount = true;
				showProgrssDialog("正在跳转");
				postShoppingCarData();
				break;
			case R.id.tv_goto_main:
				// Switches the host's pager to page 0. The DrawImage arguments are passed as they
				// stand.
				activity.vpager.setCurrentItem(0);
				activity.DrawImage(1, 0, 0, 0);
				break;
		}
	}

	/**
	 * True when every group is chosen, and also when groups is empty.
	 */
	private boolean isAllCheck(){
		for (StoreInfo group : groups) {
			if (!group.isChoosed()) {
				return false;
			}

		}
		return true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity_btb) activity;
	}

	/**
	 * Copies the all checkbox's state into every group's chosen flag, then adds up quantities of
	 * all items, checked or not. A total of 0, including a cart with no groups, switches to the
	 * empty-cart layout.
	 */
	private void setCartNum() {
		int count = 0;
		for (int i = 0; i < groups.size(); i++) {
			groups.get(i).setChoosed(mAllChekbox.isChecked());
			final StoreInfo group = groups.get(i);
			final List<ShoppingCarInfoBean> children = this.children.get(group.getId());
			for (ShoppingCarInfoBean child : children) {
				count += child.getQuantity();
			}
		}
		if (count == 0) {
			clearCart();
		}else {
			mTitle.setText("进货单");
		}
	}

	/**
	 * Hides the list and the edit subtitle and shows the empty layout, whose button leads back to
	 * the main page.
	 */
	private void clearCart() {
		mTitle.setText("进货单");
		mSubtitle.setVisibility(View.GONE);
		mLlCart.setVisibility(View.GONE);
		mCart_empty.setVisibility(View.VISIBLE);
	}

	//解析购物车数据
	private void parseShoppingCarData() {
		// Both collections are cleared rather than replaced, because the adapter keeps references
		// to these same objects.
		groups.clear();
		children.clear();
		//读取给服务器校验的数据
		StringBuffer proId = new StringBuffer("");
		if (mTestApiGetShoppingCarInfo != null) {
			if (mTestApiGetShoppingCarInfo.getData() != null) {
				List<TestApiGetShoppingCarInfo.DataBean> data = mTestApiGetShoppingCarInfo.getData();
				if (data.size() > 0) {
					for (int i = 0; i < data.size(); i++) {
						List<ShoppingCarInfoBean> shoppingCarInfoBeen = new ArrayList<>();
						TestApiGetShoppingCarInfo.DataBean dataBean = data.get(i);
						// The group id is the shop id as text. It keys children and is parsed back
						// to an int in parseData2Json.
						StoreInfo storeInfo = new StoreInfo(dataBean.getShopID() + "", "示例商城");
						storeInfo.setChoosed(dataBean.isShopIDCheck());
						groups.add(storeInfo);
						List<TestApiGetShoppingCarInfo.DataBean.CartlistBean> cartlist = data.get(i).getCartlist();
						for (int j = 0; j < cartlist.size(); j++) {
							ShoppingCarInfoBean bean = new ShoppingCarInfoBean();
							//商品库存
							bean.setProductStock(cartlist.get(j).getStock());
							bean.setCheck(cartlist.get(j).isIsCheck());
							bean.setPro_Name(cartlist.get(j).getPro_Name());
							// Rounded to two places half-up, so a server price of 12.345 becomes
							// 12.35.
							bean.setPrice(BigDecimal.valueOf(cartlist.get(j).getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
							// The last dot in the name gets "_4" in front: "a.jpg" becomes "a_4.jpg".
							bean.setPro_pic("http://img0.shop.example/product/" + cartlist.get(j).getPro_pic().replaceFirst("\\.(?=[^.]*$)", "_4."));
							bean.setQuantity(cartlist.get(j).getQuantity());
							bean.setProduct(cartlist.get(j).getID());
							shoppingCarInfoBeen.add(bean);
							// Each id is followed by a comma, for example "5,8,". The trailing
							// comma is cut below.
							proId.append(cartlist.get(j).getID() + ",");
						}
						// groups.get(i) is the group added in this pass, since groups was cleared
						// and gets exactly one group per data entry.
						children.put(groups.get(i).getId(), shoppingCarInfoBeen);
					}
					// "5,8," becomes "5,8". When the server returns no shops, mProductId keeps the
					// value from the earlier load.
					mProductId = proId.length() > 0 ? proId.substring(0, proId.length()-1) : "";
				}
			}
		}
	}

	//获取产品批发价和批发起送数量
	private void getProductPriceSection(String proId){
		// Blocking call, so it runs only on the worker thread started by setProPriceSection. The
		// signature is an MD5 of the field list followed by the ids. On IOException, the earlier
		// result stays in the field.
		try {
			Call<TestApiBatchGetProductPriceSection> productBatchPriceSection = NetWork.getNetWorkInstance()
					.create(HttpInterface.class)
					.getProductBatchPriceSection("sortstr,ids", proId, Utils.argumentToMd5("sortstr,ids" + proId));
			Response<TestApiBatchGetProductPriceSection> execute = productBatchPriceSection.execute();
			mTestApiBatchGetProductPriceSection = execute.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//显示进货单详情
	private void initEvents() {
		// The adapter is created only once, with the same groups and children objects, so later
		// edits to them appear after notifyDataSetChanged.
		if (selva == null) {
			selva = new ShopcartAdapter(groups, children, currContext);
		}
		mExListView.setAdapter(selva);
		selva.setCheckInterface(this);
		selva.setModifyCountInterface(this);
		// Every group is expanded so all items show without a tap.
		for (int i = 0; i < selva.getGroupCount(); i++) {
			if (mExListView != null) {
				mExListView.expandGroup(i);
			}
		}
		//跳转到商品详情页面
		selva.setOnChildViewClickListener(new ShopcartAdapter.onChildViewClickListener() {
			@Override
			public void getChildData(ShoppingCarInfoBean bean, int i) {
				Intent intent = new Intent(currContext, ProductDeailActivtiy_btb.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("PRODUCT_ID", bean.getProduct());
				startActivity(intent);
			}
		});
		//子商品数量改变
		selva.setOnSureClickListener(new ShopcartAdapter.onSureClickListener() {
			@Override
			public void reCalculate(ShoppingCarInfoBean bean, String quantity) {
				// Order of checks: stock first, then a tier lookup for this product, then the
				// minimum start quantity. The price is reset only when both checks pass.
				if (Integer.valueOf(quantity)<=bean.getProductStock()) {
					getPriceLimitByProductId(bean.getProduct());
					if (Integer.valueOf(quantity) >= getLimitStart()) {
						BigDecimal totalMoney = calculateTotalMoney(Integer.valueOf(quantity));
						if (totalMoney != null) {
							bean.setPrice(totalMoney);
						}
						selva.notifyDataSetChanged();
						calculate();
					}else {
						if (currContext != null) {
							Toast.makeText(currContext,"亲，不能低于起批数量"+ getLimitStart(),Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					if (currContext != null) {
						Toast.makeText(currContext,"亲，库存数是"+ bean.getProductStock()+"，超过库存了",Toast.LENGTH_SHORT).show();
					}
				}
				// The sync runs in every branch, including the refused ones.
				postShoppingCarData();
			}
		});
	}

	@Override
	public void checkGroup(int groupPosition, boolean isChecked) {
		// Sets every item in the group to the new state, then ticks the all checkbox only if every
		// group is now chosen.
		StoreInfo group = groups.get(groupPosition);
		List<ShoppingCarInfoBean> children1 = children.get(group.getId());
		for (int i = 0; i < children1.size(); i++) {
			children1.get(i).setCheck(isChecked);
		}
		if (isAllCheck()) {
			mAllChekbox.setChecked(true);
		} else {
			mAllChekbox.setChecked(false);
		}
		selva.notifyDataSetChanged();
		calculate();
		postShoppingCarData();
	}

	/**
	 * Runs on the UI thread: the lists change here and the view refresh is posted to the UI
	 * thread. A store is dropped only when its own chosen flag is set, while checked items are
	 * dropped from every store.
	 */
	protected void doDelete() {
		List<StoreInfo> toBeDeleteGroups = new ArrayList<StoreInfo>(); //待删除的组元素
		for (int i = 0; i < groups.size(); i++) {
			StoreInfo group = groups.get(i);
			if (group.isChoosed()) {
				toBeDeleteGroups.add(group);
			}
			List<ShoppingCarInfoBean> toBeDeleteChildren = new ArrayList<ShoppingCarInfoBean>(); //待删除的子元素
			List<ShoppingCarInfoBean> children1 = children.get(group.getId());
			for (int j = 0; j < children1.size(); j++) {
				if (children1.get(j).isCheck()) {
					toBeDeleteChildren.add(children1.get(j));
				}
			}
			// Removal waits until the scan ends, so the list is not shrunk while the index loop
			// walks it.
			children1.removeAll(toBeDeleteChildren);
		}

		// Groups are removed after the loop for the same reason, so that index i stays valid
		// during the scan.
		groups.removeAll(toBeDeleteGroups);
		Utils.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				setCartNum();
				calculate();
				selva.notifyDataSetChanged();

			}
		});
		postShoppingCarData();
	}

	@Override
	public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
		// The group is chosen only when all its items now share the new state. With three items,
		// two checked and the third just checked, the group becomes chosen. If one stays
		// unchecked, it does not.
		boolean allChildSameState = true; //判断该组下面的所有子元素是否处于同一状态
		StoreInfo group = groups.get(groupPosition);
		List<ShoppingCarInfoBean> children1 = children.get(group.getId());
		for (int i = 0; i < children1.size(); i++) {
			//不选全中
			if (children1.get(i).isCheck() != isChecked) {
				allChildSameState = false;
				break;
			}
		}
		if (allChildSameState) {
			group.setChoosed(isChecked);
		} else {
			group.setChoosed(false);
		}
		if (isAllCheck()) {
			mAllChekbox.setChecked(true);
		}else{
			mAllChekbox.setChecked(false);
		}
		selva.notifyDataSetChanged();
		calculate();
		postShoppingCarData();
	}


	@Override
	public void doIncrease(int groupPosition, int childPosition, View showCountView,
			boolean isChecked) {
		// The count goes up only while it is below stock. With a stock of 5 and a count of 5, a
		// toast is shown instead. Otherwise the unit price is looked up again for the new count,
		// since a higher count can reach a cheaper tier.
		ShoppingCarInfoBean bean = (ShoppingCarInfoBean) selva.getChild(groupPosition, childPosition);
		int currentCount = bean.getQuantity();
		if (currentCount<bean.getProductStock()) {
			currentCount++;
			bean.setQuantity(currentCount);
			getPriceLimitByProductId(bean.getProduct());

			BigDecimal totalMoney = calculateTotalMoney(currentCount);
			if (totalMoney!= null) {
				bean.setPrice(totalMoney);
			}
			((TextView) showCountView).setText(currentCount + "");
			selva.notifyDataSetChanged();
			calculate();
		}else {
			if (currContext != null) {
				Toast.makeText(currContext,"亲，超过库存了",Toast.LENGTH_SHORT).show();
			}
		}
		// The sync runs even when the increase was refused.
		postShoppingCarData();
	}


	@Override
	public void doDecrease(int groupPosition, int childPosition, View showCountView,
			boolean isChecked) {
		ShoppingCarInfoBean bean = (ShoppingCarInfoBean) selva.getChild(groupPosition, childPosition);

		int currentCount = bean.getQuantity();
		// The lookup must come before getLimitStart, which reads the tiers that this call sets.
		getPriceLimitByProductId(bean.getProduct());
		// Decrease is refused when the count is at or below the minimum start, or at 1.
		if (currentCount <= Math.max(getLimitStart(), 1)) {
			if (currContext != null) {
				Toast.makeText(currContext,"亲，不能低于起批数量",Toast.LENGTH_SHORT).show();
			}
			return;
		}
		// Below, the new count's unit price replaces the old one only when a tier price is found.
		currentCount--;
		bean.setQuantity(currentCount);
		BigDecimal totalMoney = calculateTotalMoney(currentCount);
		if (totalMoney != null) {
			bean.setPrice(totalMoney);
		}
		((TextView) showCountView).setText(currentCount + "");
		selva.notifyDataSetChanged();
		calculate();
		postShoppingCarData();
	}


	@Override
	public void childDelete(int groupPosition, int childPosition) {
		// Removes the item by position. When the shop has no items left, the shop's group is
		// removed from groups as well.
		List<ShoppingCarInfoBean> children1 = children.get(groups.get(groupPosition).getId());
		children1.remove(childPosition);
		StoreInfo group = groups.get(groupPosition);
		children1 = children.get(group.getId());
		if (children1.size() == 0) {
			groups.remove(groupPosition);
		}
		selva.notifyDataSetChanged();
		calculate();
		postShoppingCarData();
	}
	//根据产品id获取价格区间
	private List<TestApiBatchGetProductPriceSection.DataBean.ProductPriceItemsBean> getPriceLimitByProductId(int productId){
		// Side effect: mProductPriceItems is set to the matching product's tiers, or null if none match,
		// and getLimitStart and calculateTotalMoney read that field, so call this right before
		// them for the same product. When no price data has been loaded it returns null and leaves
		// the field as it was.
		if (mTestApiBatchGetProductPriceSection != null) {
			List<TestApiBatchGetProductPriceSection.DataBean> data = mTestApiBatchGetProductPriceSection.getData();
			mProductPriceItems = null;
			if (data != null && data.size()>0) {
				for (int j = 0; j < data.size(); j++) {
					// Matches by product id, and the first matching entry is used.
					if (productId == data.get(j).getProductId()) {
						mProductPriceItems = data.get(j).getProductPriceItems();
						break;
					}
				}
			}
		}else {
			return null;
		}
		return mProductPriceItems;
	}

	//根据数量计算商品单价
	public BigDecimal calculateTotalMoney(int currentCount) {
		// Returns a per-unit price for the given count, not a line total; calculate multiplies it
		// by the quantity. With tiers 1–9 at 10.00, 10–49 at 9.00 and 50–99 at 8.00, a count of 12
		// gives 9.00. A count of 150 is past every end but not below the last start, so it gives
		// 8.00. A count below every start gives 0.0. With no tiers, null is returned.
		mCurrentPrice = null;
		if (mProductPriceItems != null && mProductPriceItems.size()>0) {
			for (int j = 0; j < mProductPriceItems.size(); j++) {
				TestApiBatchGetProductPriceSection.DataBean.ProductPriceItemsBean limitBean = mProductPriceItems.get(j);
				int limitStart = limitBean.getLimitStart();
				int limitEnd = limitBean.getLimitEnd();
				double price = limitBean.getPrice();
				if (currentCount <= limitEnd && currentCount >= limitStart) {
					mCurrentPrice = BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP);
					break;

				}else if (currentCount >= mProductPriceItems.get(mProductPriceItems.size() - 1).getLimitStart()) {
					mCurrentPrice = BigDecimal.valueOf(mProductPriceItems.get(mProductPriceItems.size() - 1).getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP);
					break;
				}else{
					// 0.0 is kept only until a later tier matches. The loop continues after
					// setting it.
					mCurrentPrice = BigDecimal.valueOf(0.0);
				}
			}
		}
		return mCurrentPrice;
	}

	//计算
	public void calculate() {
		// Recomputed from scratch each time as quantity times unit price over checked items. An
		// item at 9.00 with 12 checked and an item at 8.00 with 3 unchecked give a count of 12 and
		// a total of 108.00.
		totalCount = 0;
		totalPrice = BigDecimal.valueOf(0.0);
		for (int i = 0; i < groups.size(); i++) {
			StoreInfo group = groups.get(i);
			List<ShoppingCarInfoBean> children1 = children.get(group.getId());
			for (int j = 0; j < children1.size(); j++) {
				ShoppingCarInfoBean product = children1.get(j);
				if (product.isCheck()) {
					totalCount += product.getQuantity();
					totalPrice = totalPrice.add(product.getPrice().multiply(BigDecimal.valueOf(product.getQuantity())));
				}
			}
		}
		// The same total is written to both price views.
		mTvTotalPrice.setText("¥\t" + totalPrice);
		mTvProductTotalPrice.setText("¥\t" + totalPrice);
		mTvGoToPay.setText("去结算" + "(" + totalCount + ")");
		// With nothing selected, setCartNum runs, which also copies the all checkbox state into
		// every group and may show the empty layout.
		if (totalCount==0) {
			setCartNum();
		}else{
			mTitle.setText("进货单");
		}
	}

	//同步数据到服务器
	private void postShoppingCarData(){
		// The JSON is built on the calling thread before the worker starts, so it reflects the
		// lists as they are now. The worker only queues the request.
		parseData2Json();
		new Thread(new Runnable() {
			@Override
			public void run() {
				postShoppingCarInfo2Server();
			}
		}).start();
	}

	//当修改点击删除，加减，checkbox时同步到账户的购物车里
	private void parseData2Json(){
		// Both lists are cleared, so each sync sends the whole cart, not only the change.
		mCartProInfo.clear();
		mCheckedProId.clear();
		SyncShoppingCarInfo syncShoppingCarInfo = new SyncShoppingCarInfo();
		syncShoppingCarInfo.setSortstr("Ids,Signid,UserID,sortstr");
		syncShoppingCarInfo.setUserID(SpUtil.getString(currContext, "user_id", ""));

		Set<Map.Entry<String, List<ShoppingCarInfoBean>>> entries = children.entrySet();
		for (Map.Entry<String, List<ShoppingCarInfoBean>> map:entries) {
			String shopId = map.getKey();
			List<ShoppingCarInfoBean> carInfoBeens = map.getValue();
			for (int i = 0; i < carInfoBeens.size(); i++) {
				SyncShoppingCarInfo.CartProInfoBean cartProInfoBean = new SyncShoppingCarInfo.CartProInfoBean();
				// The text key set by parseShoppingCarData is turned back into the numeric shop
				// id.
				int shopPid = Integer.parseInt(shopId);
				cartProInfoBean.setID(carInfoBeens.get(i).getProduct());
				cartProInfoBean.setIncrease(false);
				cartProInfoBean.setIsCheck(carInfoBeens.get(i).isCheck());
				cartProInfoBean.setQuantity(carInfoBeens.get(i).getQuantity());
				cartProInfoBean.setShopID(shopPid);
				if (carInfoBeens.get(i).isCheck()) {
					mCheckedProId.add(carInfoBeens.get(i).getProduct());
				}
				// Every entry is given the same mCheckedProId list object, which this loop keeps
				// adding to.
				cartProInfoBean.setCheckProID(mCheckedProId);
				mCartProInfo.add(cartProInfoBean);
			}
		}
		syncShoppingCarInfo.setCartProInfo(mCartProInfo);
		// The signature is an MD5 of Ids, signid, user id and the sortstr text, joined in that
		// order.
		syncShoppingCarInfo.setIds("sa");
		syncShoppingCarInfo.setSignid(SpUtil.getString(currContext, "signid", ""));
		Gson gson = new Gson();
		syncShoppingCarInfo.setVastr(Utils.argumentToMd5("sa" + SpUtil.getString(currContext, "signid", "")+SpUtil.getString(currContext, "user_id", "") + "Ids,Signid,UserID,sortstr"));
		mShoppingCarChangedJson = gson.toJson(syncShoppingCarInfo);
	}

	private void postShoppingCarInfo2Server(){
		// Sends whatever JSON mShoppingCarChangedJson holds when this runs. The Retrofit enqueue
		// returns at once and the callbacks arrive later.
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mShoppingCarChangedJson);
		HttpInterface httpInterface = NetWork.getNetWorkInstance().create(HttpInterface.class);
		Call<TestApiAddToShoppingList> testApiCartSyncCall = httpInterface.postShoppingCarInfo(body);
		testApiCartSyncCall.enqueue(new Callback<TestApiAddToShoppingList>() {
			@Override
			public void onResponse(Call<TestApiAddToShoppingList> call,
					final Response<TestApiAddToShoppingList> response) {
				final TestApiAddToShoppingList testApiAddToShoppingList = response.body();
				// A non-success HTTP status or an empty body goes through onFailure with a null
				// throwable.
				if (response.isSuccessful() && testApiAddToShoppingList != null) {
					Utils.runOnUIThread(new Runnable() {
						@Override
						public void run() {
							if (testApiAddToShoppingList != null) {
								// The order screen opens whatever code the server returns.
								if (gotoAccount) {
									startActivity(new Intent(currContext, SubmitOrderActivity_btb.class));
								}
								hideProgressDialog();
								// Codes 30000 and 0 count as accepted. Any other code shows the
								// server's message.
								if (30000 == testApiAddToShoppingList.getCode() || testApiAddToShoppingList.getCode() == 0) {
									//服务器校验通过
								}else {
									//服务器校验未通过
									if (currContext != null) {
										Toast.makeText(currContext,testApiAddToShoppingList.getMsg(),Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
					});
				} else {
					onFailure(call, null);
				}
			}
			@Override
			public void onFailure(Call<TestApiAddToShoppingList> call, Throwable t) {
				Utils.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						if (currContext != null) {
							// The failure path also opens the order screen when the pay button
							// started this sync.
							if (gotoAccount) {
								startActivity(new Intent(currContext, SubmitOrderActivity_btb.class));
							}
							hideProgressDialog();
							Toast.makeText(currContext,"网络异常",Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}

	//重新拉取数据
	public void reGetShoppingCarData(){
		// Same flow as _OnInit, but every Exception leads to the error layout.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					getShoppngCarInfo();
					bindData2View();
				} catch (Exception e) {
					e.printStackTrace();
					showLoadError();
				}
			}
		}).start();
	}

	private void bindData2View() {
		// Runs on the worker thread. A null response, including the case where no request was
		// made, shows the error layout.
		if (mTestApiGetShoppingCarInfo!=null) {
			// 30000 means the cart has data. 20005 with the no-data message means an empty cart.
			// Any other code is an error.
			if (mTestApiGetShoppingCarInfo.getCode() == 30000 || mTestApiGetShoppingCarInfo.getCode() == 20005) {
				Utils.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						hideLoadingLayout();
						hideErrorLayout();
						// The old lists are cleared and the adapter is told before reparsing, so
						// the list never shows stale rows.
						groups.clear();
						children.clear();
						if (selva != null) {
							selva.notifyDataSetChanged();
						}
						//返回成功,但列表为空
						if (mTestApiGetShoppingCarInfo.getCode() == 20005 && "没有数据".equals(mTestApiGetShoppingCarInfo.getMsg())) {
							setCartNum();
						}else if (mTestApiGetShoppingCarInfo.getCode() == 30000){
							//数据有值，先解析数据再更新UI
							parseShoppingCarData();
							// initView runs again so a layout hidden by clearCart in an earlier
							// load becomes visible again.
							initView();
							initEvents();
							calculate();
							// Price tiers are requested only after the list is on screen, and they
							// fill in the start limits when they arrive.
							setProPriceSection();
						}
					}
				});
			}else {
				// Shows the server's message, then an error layout whose retry button reloads the
				// cart.
				Utils.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						if (currContext != null) {
							Toast.makeText(currContext,mTestApiGetShoppingCarInfo.getMsg(),Toast.LENGTH_SHORT).show();
						}
						hideLoadingLayout();
						//网络请求结果返回错误
						showErrorLayout(new BaseLoading.LayoutUIListener() {
							@Override
							public void onClick() {
								hideErrorLayout();
								showLoadingLayout();
								reGetShoppingCarData();
							}
						});
					}
				});
			}
		}else {
			//解析结果为空
			showLoadError();
		}
	}

	/**
	 * Posts to the UI thread and shows an error layout whose retry button starts a new fetch.
	 */
	private void showLoadError() {
		Utils.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				hideLoadingLayout();
				showErrorLayout(new BaseLoading.LayoutUIListener() {
					@Override
					public void onClick() {
						hideErrorLayout();
						showLoadingLayout();
						reGetShoppingCarData();
					}
				});
			}
		});
	}

	//设置起送数量和起送价
	private void setProPriceSection() {
		// Skipped when the last parse found no product ids.
		if (mProductId != null && mProductId.length() > 0) {
			// Tiers are fetched off the UI thread. Then, on the UI thread, each item's start limit
			// is set from its own tiers and the adapter is refreshed.
			new Thread(new Runnable() {
				@Override
				public void run() {
					getProductPriceSection(mProductId);
					Utils.runOnUIThread(new Runnable() {
						@Override
						public void run() {
							Set<Map.Entry<String, List<ShoppingCarInfoBean>>> entries = children.entrySet();
							for (Map.Entry<String, List<ShoppingCarInfoBean>> map : entries) {
								List<ShoppingCarInfoBean> value = map.getValue();
								for (int i = 0; i < value.size(); i++) {
									getPriceLimitByProductId(value.get(i).getProduct());
									// Each item's start limit is the smallest start among its
									// product's tiers, or 0 when it has none.
									value.get(i).setStartLimit(getLimitStart());
								}
							}
							if (selva != null) {
								selva.notifyDataSetChanged();
							}
						}
					});
				}
			}).start();
		}
	}

	/**
	 * The checkbox already shows its new state when the click arrives, and that state is copied to
	 * every group and item.
	 */
	private void doCheckAll() {
		for (int i = 0; i < groups.size(); i++) {
			groups.get(i).setChoosed(mAllChekbox.isChecked());
			StoreInfo group = groups.get(i);
			List<ShoppingCarInfoBean> children1 = children.get(group.getId());
			for (int j = 0; j < children1.size(); j++) {
				children1.get(j).setCheck(mAllChekbox.isChecked());
			}
		}
		selva.notifyDataSetChanged();
		calculate();
		postShoppingCarData();
	}

	//获取购物车数据
	private void getShoppngCarInfo() throws IOException {
		// No request is made when there is no context or no stored user id, so the earlier
		// response stays in the field. The signature is an MD5 of the field list followed by the
		// user id and signid.
		if (currContext != null) {
			String userID = SpUtil.getString(currContext, "user_id", "");
			String signid = SpUtil.getString(currContext, "signid", "");
			if (!TextUtils.isEmpty(userID)) {
				Call<TestApiGetShoppingCarInfo> shoppingCarInfo = NetWork.getNetWorkInstance()
						.create(HttpInterface.class)
						.getShoppingCarInfo("sortstr,UserID,signid", userID, signid, Utils.argumentToMd5("sortstr,UserID,signid" + userID + signid));
				Response<TestApiGetShoppingCarInfo> execute = shoppingCarInfo.execute();
				mTestApiGetShoppingCarInfo = execute.body();
			}
		}
	}

	//获产品价格起送量
	private int getLimitStart(){
		// Returns the smallest start among the current tiers: starts 10, 1 and 50 give 1. Without
		// tiers it returns 0.
		if (mProductPriceItems != null && mProductPriceItems.size() > 0) {
			ArrayList<Integer> strings = new ArrayList<>();
			if (mProductPriceItems.size() == 1) {
				return mProductPriceItems.get(0).getLimitStart();
			}else if (mProductPriceItems.size()>1) {
				for (int j = 0; j < mProductPriceItems.size(); j++) {
					strings.add(mProductPriceItems.get(j).getLimitStart());
				}
			}
			Collections.sort(strings);
			if (strings.size()>0) {
				return strings.get(0);
			}
		}
		return 0;
	}



	@Override
	public int _InLayoutId() {
		// Layout resource that the base fragment inflates for this screen.
		return R.layout.fragment_shopcar_btb;
	}




}
