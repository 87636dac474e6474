/*
 * Shows the user's cart grouped by shop in an expandable list, lets the user tick, count and
 * delete items, and sends each change back to the server. On create, a LoadPage calls getNetData,
 * which fetches the cart synchronously and flattens it into groups (one StoreInfo per shop) and
 * children (item lists keyed by shop id). It then fetches tiered prices for every product id and
 * posts initView, initEvents and calculate to the UI thread. Each edit changes those shared
 * collections, calls calculate to refresh the totals and calls postShoppingCarData, which turns
 * the whole cart into JSON and uploads it. Checkout sets gotoAccount so the upload callback opens
 * the order screen, and that screen's result reloads the cart.
 */
package com.zalvalio.activity_btb;

import Fast.Helper.UtilHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvalio.adapter_btb.ShopcartAdapter;
import com.zalvalio.bean_btb.ShoppingCarInfoBean;
import com.zalvalio.bean_btb.StoreInfo;
import com.zalvalio.bean_btb.SyncShoppingCarInfo;
import com.zalvalio.bean_btb.TestApiAddToShoppingList;
import com.zalvalio.bean_btb.TestApiBatchGetProductPriceSection;
import com.zalvalio.bean_btb.TestApiGetShoppingCarInfo;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils.AppManager;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;
import com.zalvalio.utils_btb.SpUtil;
import com.zalvalio.utils_btb.StatusBarUtil;
import com.zalvalio.utils_btb.Utils;
import com.zalvalio.view.MakeSureDialog;
import com.zalvalio.view_btb.LoadPage;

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
 * Acts as the adapter's check and count callback and as the click listener for the header and
 * bottom bar.
 */
public class ShoppingCarActivity_btb extends Activity implements ShopcartAdapter.CheckInterface, ShopcartAdapter.ModifyCountInterface, View.OnClickListener {
    private RelativeLayout mLlShar;
    private Button mTv_goto_main;
    private LinearLayout mTopBar;
    private TextView mSubtitle;
    private TextView mTitle;
    private ExpandableListView mExListView;
    private CheckBox mAllChekbox;
    private TextView mTvTotalPrice;
    private TextView mTvGoToPay;
    private LinearLayout mLlInfo;
    private TextView mTvShare;
    private TextView mTvSave;
    private TextView mTvDelete;
    private LinearLayout mLlCart;
    private ImageView mIv_back_shopping_car;
    private LinearLayout mCart_empty;
    private View mView;
    /**
     * Created once in initEvents and reused by later calls; onDestroy sets it to null.
     */
    private ShopcartAdapter selva;
    /**
     * Request code for the order screen; onActivityResult reloads the cart for this code whatever
     * the result code is.
     */
    private static final int GO_TO_ACCOUNT = 106;

    /**
     * Each group's id must be a key in children: calculate, setCartNum, doDelete and the check
     * handlers look up children by group id and iterate the result without a null check.
     */
    private List<StoreInfo> groups = new ArrayList<>();// 组元素数据列表
    private Map<String, List<ShoppingCarInfoBean>> children = new HashMap<>();// 子元素数据列表

    /**
     * Recomputed from zero by calculate; the delete, pay, share and save handlers treat zero as
     * "nothing selected".
     */
    private int totalCount;// 商品总数量
    private BigDecimal totalPrice;// 总价格
    /**
     * Latest cart response, written by getShoppngCarInfo and read by both load paths and
     * parseShoppingCarData.
     */
    private TestApiGetShoppingCarInfo mTestApiGetShoppingCarInfo;
    //0.正常模式 1.编辑模式
    private int flag = 0;
    /**
     * Comma-separated product ids built by parseShoppingCarData, for example items 12 and 34 give
     * "12,34"; sent as the ids of the batch price request.
     */
    private String mProductId;
    private TextView mTvProductTotalPrice;
    /**
     * Batch price-tier response written by getProductPriceSection; getPriceLimitByProductId
     * returns null while this is null.
     */
    private TestApiBatchGetProductPriceSection mTestApiBatchGetProductPriceSection;
    /**
     * Holds the last tier price found by calculateTotalMoney, which returns this field; callers
     * skip setPrice when it is null.
     */
    private BigDecimal mCurrentPrice;
    /**
     * Ids of checked items, cleared and rebuilt on every parseData2Json call.
     */
    private ArrayList<Integer> mCheckedProId = new ArrayList<>();
    private List<SyncShoppingCarInfo.CartProInfoBean> mCartProInfo = new ArrayList<>();
    /**
     * JSON built by parseData2Json and read by postShoppingCarInfo2Server on a worker thread.
     */
    private String mShoppingCarChangedJson;

    private int i = 0;
    /**
     * Set by the pay click and cleared in onResume; both upload callbacks open the order screen
     * only while it is true.
     */
    private boolean gotoAccount = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getNetData returns an empty string when the cart code is 30000 or 20005 and null in all
        // other cases, an IOException included.
        LoadPage loadPage = new LoadPage(ShoppingCarActivity_btb.this) {
            @Override
            public Object getNetData() {
                try {
                    getShoppngCarInfo();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                if (mTestApiGetShoppingCarInfo != null && (mTestApiGetShoppingCarInfo.getCode() == 30000 || mTestApiGetShoppingCarInfo.getCode() == 20005)) {
                    // On this message text the views are bound and setCartNum runs; with no groups
                    // the count is 0, so clearCart shows the empty layout.
                    if ("没有数据".equals(mTestApiGetShoppingCarInfo.getMsg())) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                initView();
                                setCartNum();
                            }
                        });
                    }

                    // mProductId is only set when data is non-empty, so the price fetch below is
                    // skipped for an empty cart.
                    if (mTestApiGetShoppingCarInfo.getData() != null) {
                        parseShoppingCarData();
                        if (mProductId != null && mProductId.length() > 0) {
                            getProductPriceSection(mProductId);
                            Set<Map.Entry<String, List<ShoppingCarInfoBean>>> entries = children.entrySet();
                            for (Map.Entry<String, List<ShoppingCarInfoBean>> entry : entries) {
                                List<ShoppingCarInfoBean> list = entry.getValue();
                                for (int i = 0; i < list.size(); i++) {
                                    // getPriceLimitByProductId stores the product's tiers in
                                    // mProductPriceItems, which getLimitStart then reads, so this
                                    // order matters; the loop's i shadows the field i.
                                    getPriceLimitByProductId(list.get(i).getProduct());
                                    list.get(i).setStartLimit(getLimitStart());
                                }
                            }
                        }
                        // View setup comes after parsing so the adapter starts with the full
                        // lists; initView must run before initEvents and calculate because both
                        // use the views it finds.
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                initView();
                                initEvents();
                                calculate();
                            }
                        });
                    }
                    return "";
                } else if (mTestApiGetShoppingCarInfo != null) {
                    Utils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ShoppingCarActivity_btb.this,mTestApiGetShoppingCarInfo.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return null;
            }

            @Override
            public View createView(Context context) {
                // Inflates the cart layout and registers this activity with AppManager.
                mView = View.inflate(ShoppingCarActivity_btb.this, R.layout.fragment_shopcar_optional_btb, null);
                AppManager.getAppManager().addActivity(ShoppingCarActivity_btb.this);
                return mView;
            }
        };
        StatusBarUtil.transparencyBar(ShoppingCarActivity_btb.this);
        StatusBarUtil.setStatusBarColor(ShoppingCarActivity_btb.this, R.color.color_main);

        // The LoadPage itself becomes the content view, so the views found in initView come from
        // the layout returned by createView.
        setContentView(loadPage);
    }

    /*
        初始化控件
     */
    private void initView() {
        // Called again on every reload, which finds the same views and sets their listeners again.
        mTv_goto_main = (Button) findViewById(R.id.tv_goto_main);
        mTitle = (TextView) findViewById(R.id.title_shoppingcar);
        mSubtitle = (TextView) findViewById(R.id.subtitle);
        mTopBar = (LinearLayout) findViewById(R.id.top_bar);
        mExListView = (ExpandableListView) findViewById(R.id.exListView);
        mAllChekbox = (CheckBox) findViewById(R.id.all_chekbox);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        mTvProductTotalPrice = (TextView) findViewById(R.id.tv_product_total_price);
        mTvGoToPay = (TextView) findViewById(R.id.tv_go_to_pay);
        mLlInfo = (LinearLayout) findViewById(R.id.ll_info);
        mTvShare = (TextView) findViewById(R.id.tv_share);
        mTvSave = (TextView) findViewById(R.id.tv_save);
        mTvDelete = (TextView) findViewById(R.id.tv_delete);
        mLlShar = (RelativeLayout) findViewById(R.id.ll_shar);
        mLlCart = (LinearLayout) findViewById(R.id.ll_cart);
        mCart_empty = (LinearLayout) findViewById(R.id.layout_cart_empty);
        mIv_back_shopping_car = (ImageView) findViewById(R.id.iv_back_shopping_car);

        mSubtitle.setOnClickListener(this);
        mAllChekbox.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mTvGoToPay.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mIv_back_shopping_car.setOnClickListener(this);
        mTv_goto_main.setOnClickListener(this);
        // isAllCheck returns true when there are no groups, so the all-check box starts ticked for
        // an empty cart.
        mAllChekbox.setChecked(isAllCheck());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GO_TO_ACCOUNT) {
            // Returning from the order screen refreshes the cart, since the order may have changed
            // it on the server.
            reGetShoppingCarData();
        }
    }

    /**
     * Fetches on a new thread and rebuilds on the UI thread; after an IOException it shows a toast
     * and keeps the current lists and views.
     */
    private void reGetShoppingCarData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getShoppngCarInfo();
                } catch (IOException e) {
                    e.printStackTrace();
                    Utils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ShoppingCarActivity_btb.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // parseShoppingCarData appends without clearing, so both collections are
                        // emptied first and the adapter is told before new rows are added.
                        groups.clear();
                        children.clear();
                        if (selva != null) {
                            selva.notifyDataSetChanged();
                        }
                        if (mTestApiGetShoppingCarInfo != null && mTestApiGetShoppingCarInfo.getData() != null) {
                            parseShoppingCarData();
                            if (mProductId != null && mProductId.length() > 0) {
                                // The price request is a blocking network call, so it runs on
                                // another thread; the start limits are written later on the UI
                                // thread, after the initView, initEvents and calculate calls below
                                // have already run.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getProductPriceSection(mProductId);
                                        Utils.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Set<Map.Entry<String, List<ShoppingCarInfoBean>>> entries = children.entrySet();
                                                for (Map.Entry<String, List<ShoppingCarInfoBean>> entry : entries) {
                                                    List<ShoppingCarInfoBean> list = entry.getValue();
                                                    for (int i = 0; i < list.size(); i++) {
                                                        getPriceLimitByProductId(list.get(i).getProduct());
                                                        list.get(i).setStartLimit(getLimitStart());
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }).start();
                            }
                        }
                        initView();
                        initEvents();
                        calculate();
                    }
                });
            }
        }).start();
    }

    /**
     * Blocking Retrofit call; the signature is the MD5 of the sort string followed by user_id and
     * signid, both read from SpUtil with empty defaults. body() is null for a non-2xx response,
     * which leaves the field null.
     */
    private void getShoppngCarInfo() throws IOException {
        String user_id = SpUtil.getString(ShoppingCarActivity_btb.this, "user_id", "");
        String signid = SpUtil.getString(ShoppingCarActivity_btb.this, "signid", "");
        mTestApiGetShoppingCarInfo = NetWork.getNetWorkInstance().create(HttpInterface.class).getShoppingCarInfo("sortstr,UserID,signid", user_id, signid, Utils.argumentToMd5("sortstr,UserID,signid" + user_id + signid)).execute().body();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here so that a later sync after returning from the order screen does not open
        // that screen again.
        gotoAccount = false;
    }

    /**
     * Appends one StoreInfo per shop and one bean list per shop, so callers must clear groups and
     * children first. Prices are rounded to two places half-up, for example 12.345 becomes 12.35.
     */
    private void parseShoppingCarData() {
        StringBuffer productId = new StringBuffer("");
        List<TestApiGetShoppingCarInfo.DataBean> data = mTestApiGetShoppingCarInfo.getData();
        if (data.size() > 0) {
            for (int j = 0; j < data.size(); j++) {
                List<ShoppingCarInfoBean> shoppingCarInfoBeen = new ArrayList<>();
                TestApiGetShoppingCarInfo.DataBean dataBean = data.get(j);
                StoreInfo storeInfo = new StoreInfo(dataBean.getShopID() + "", "示例商城");
                storeInfo.setChoosed(dataBean.isShopIDCheck());
                groups.add(storeInfo);
                List<TestApiGetShoppingCarInfo.DataBean.CartlistBean> cartlist = data.get(j).getCartlist();
                for (int i = 0; i < cartlist.size(); i++) {
                    ShoppingCarInfoBean shoppingCarInfo = new ShoppingCarInfoBean();
                    shoppingCarInfo.setProductStock(cartlist.get(i).getStock());
                    shoppingCarInfo.setCheck(cartlist.get(i).isIsCheck());
                    shoppingCarInfo.setPro_Name(cartlist.get(i).getPro_Name());
                    double price = cartlist.get(i).getPrice();
                    BigDecimal price_bd = BigDecimal.valueOf(price);
                    price_bd = price_bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                    shoppingCarInfo.setPrice(price_bd);
                    String pro_pic = cartlist.get(i).getPro_pic();
                    // Only the last dot in the name gets the suffix. For example "a.jpg" becomes
                    // "a_4.jpg" before the host prefix is added.
                    pro_pic = "http://img0.shop.example/product/" + pro_pic.replaceFirst("\\.(?=[^.]*$)", "_" + 4 + ".");
                    shoppingCarInfo.setPro_pic(pro_pic);
                    shoppingCarInfo.setQuantity(cartlist.get(i).getQuantity());
                    shoppingCarInfo.setProduct(cartlist.get(i).getID());
                    shoppingCarInfoBeen.add(shoppingCarInfo);
                    productId.append(cartlist.get(i).getID() + ",");
                }
                // groups.get(j) is the group added in this pass only if groups was empty before
                // the call.
                children.put(groups.get(j).getId(), shoppingCarInfoBeen);
            }
            // Removes the trailing comma, for example "12,34," becomes "12,34".
            mProductId = productId.substring(0, productId.length() - 1);
        }
    }

    /**
     * Copies the all-check box state onto every group, then sums the quantities of all items,
     * ticked or not. A total of 0 switches to the empty-cart layout; otherwise only the title is
     * set. mAllChekbox must already be bound.
     */
    private void setCartNum() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).setChoosed(mAllChekbox.isChecked());
            StoreInfo group = groups.get(i);
            List<ShoppingCarInfoBean> child = children.get(group.getId());
            for (ShoppingCarInfoBean bean : child) {
                count += bean.getQuantity();
            }
        }
        if (count == 0) {
            clearCart();
        } else {
            mTitle.setText("进货单");
        }
    }

    private void initEvents() {
        //初始化或刷新适配器
        if (selva == null) {
            selva = new ShopcartAdapter(groups, children, this);
            mExListView.setAdapter(selva);
        } else {
            selva.notifyDataSetChanged();
        }
        selva.setCheckInterface(this);
        //选择器的编辑监听
        selva.setModifyCountInterface(this);
        // Every shop group is expanded so its items show without a tap.
        for (int i = 0; i < selva.getGroupCount(); i++) {
            mExListView.expandGroup(i);
        }
        //条目点击事件的监听
        selva.setOnChildViewClickListener(new ShopcartAdapter.onChildViewClickListener() {
            @Override
            public void getChildData(ShoppingCarInfoBean shoppingCarInfo, int position) {
                //把商品的id传过去
                Intent intent = new Intent(ShoppingCarActivity_btb.this, ProductDeailActivtiy_btb.class);
                // CLEAR_TOP reuses an existing detail screen in the task instead of stacking a new
                // one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("PRODUCT_ID", shoppingCarInfo.getProduct());
                startActivity(intent);
            }
        });
        //输入框修改后点击确认的事件监听
        selva.setOnSureClickListener(new ShopcartAdapter.onSureClickListener() {
            @Override
            public void reCalculate(ShoppingCarInfoBean shoppingCarInfo, String num) {
                // num must parse as an integer. Example with stock 50 and start limit 10: 60 shows
                // the stock toast, 5 shows the limit toast, and 20 sets the tier price and
                // recalculates. The sync below runs in all three cases.
                if (Integer.valueOf(num) <= shoppingCarInfo.getProductStock()) {
                    getPriceLimitByProductId(shoppingCarInfo.getProduct());
                    if (Integer.valueOf(num) >= getLimitStart()) {
                        BigDecimal price_bd = calculateTotalMoney(Integer.valueOf(num));
                        if (price_bd != null) {
                            shoppingCarInfo.setPrice(price_bd);
                        }
                        selva.notifyDataSetChanged();
                        calculate();
                    } else {
                        Toast.makeText(ShoppingCarActivity_btb.this, "亲，不能低于起批数量", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ShoppingCarActivity_btb.this, "亲，库存数是" + shoppingCarInfo.getProductStock() + "，超过库存了", Toast.LENGTH_SHORT).show();
                }
                postShoppingCarData();
            }
        });
    }

    /**
     * Hides the edit button and the cart list and shows the empty layout.
     */
    private void clearCart() {
        mSubtitle.setVisibility(View.GONE);
        mLlCart.setVisibility(View.GONE);
        mCart_empty.setVisibility(View.VISIBLE);
    }

    /**
     * 删除操作
     * 1.不要边遍历边删除，容易出现数组越界的问题
     * 2.把将要删除的对象放进相应的列表容器中，待遍历完，用removeAll的方式进行删除
     */
    protected void doDelete() {
        // Runs on the UI thread from the delete dialog. The list changes happen here, and the
        // view updates are posted to the UI thread.
        List<StoreInfo> toBeDeleteGroups = new ArrayList<StoreInfo>();// 待删除的组元素列表
        // A chosen group is removed as a whole, and checked children are removed from every group.
        // Its key stays in children, so parseData2Json may still visit it.
        for (int i = 0; i < groups.size(); i++) {
            StoreInfo group = groups.get(i);
            if (group.isChoosed()) {
                toBeDeleteGroups.add(group);
            }
            List<ShoppingCarInfoBean> toBeDeleteChilds = new ArrayList<ShoppingCarInfoBean>();// 待删除的子元素列表
            List<ShoppingCarInfoBean> child = children.get(group.getId());
            for (int j = 0; j < child.size(); j++) {
                if (child.get(j).isCheck()) {
                    toBeDeleteChilds.add(child.get(j));
                }
            }
            child.removeAll(toBeDeleteChilds);
        }
        groups.removeAll(toBeDeleteGroups);
        Utils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                setCartNum();
                calculate();
                selva.notifyDataSetChanged();
            }
        });
        // Uploads the cart after the removals, so the server receives the reduced list.
        postShoppingCarData();
    }

    /**
     * 判断购物车中的商品是否为全选状态
     */
    private boolean isAllCheck() {
        // Returns true when there are no groups.
        for (StoreInfo group : groups) {
            if (!group.isChoosed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 组复选框的点击，组的勾选状态同步到所有子元素
     */
    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {
        // Sets every child of the group to the group's new state, then recomputes the all-check
        // box from the groups' chosen flags.
        StoreInfo group = groups.get(groupPosition);
        List<ShoppingCarInfoBean> child = children.get(group.getId());
        for (int i = 0; i < child.size(); i++) {
            child.get(i).setCheck(isChecked);
        }
        if (isAllCheck())
            mAllChekbox.setChecked(true);
        else
            mAllChekbox.setChecked(false);
        selva.notifyDataSetChanged();
        calculate();
        postShoppingCarData();
    }

    /**
     * 子checkbox的监听
     */
    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
        // Compares every child in the group, the clicked one included, with isChecked. With three
        // children all equal to isChecked the group becomes chosen; one mismatch leaves it
        // unchosen.
        boolean allChildSameState = true;// 判断该组下面的所有子元素是否处于同一状态
        StoreInfo group = groups.get(groupPosition);
        List<ShoppingCarInfoBean> child = children.get(group.getId());
        for (int i = 0; i < child.size(); i++) {
            // 不选全中
            if (child.get(i).isCheck() != isChecked) {
                allChildSameState = false;
                break;
            }
        }
        // 如果子条目全选中，那么父条目应该也是全选中状态
        if (allChildSameState) {
            group.setChoosed(isChecked);// 如果所有子元素状态相同，那么对应的组元素被设为这种统一状态
        } else {
            group.setChoosed(false);// 否则，组元素一律设置为未选中状态
        }
        if (isAllCheck())
            mAllChekbox.setChecked(true);// 全选
        else
            mAllChekbox.setChecked(false);// 反选
        selva.notifyDataSetChanged();
        calculate();
        postShoppingCarData();
    }

    @Override
    public void doIncrease(int groupPosition, int childPosition, View showCountView,
                           boolean isChecked) {
        // Quantity is capped by stock: stock 10 and count 9 gives 10, and count 10 shows a toast.
        // The sync at the end runs either way.
        ShoppingCarInfoBean product = (ShoppingCarInfoBean) selva.getChild(groupPosition, childPosition);
        int currentCount = product.getQuantity();
        if (currentCount < product.getProductStock()) {
            currentCount++;
            product.setQuantity(currentCount);
            getPriceLimitByProductId(product.getProduct());
            // getPriceLimitByProductId above loads this product's tiers, so the new count picks
            // its tier price.
            BigDecimal price_bd = calculateTotalMoney(currentCount);
            if (price_bd != null) {
                product.setPrice(price_bd);
            }
            ((TextView) showCountView).setText(currentCount + "");
            selva.notifyDataSetChanged();
            calculate();
        } else {
            Toast.makeText(ShoppingCarActivity_btb.this, "亲，超过库存了", Toast.LENGTH_SHORT).show();
        }
        postShoppingCarData();
    }

    /**
     * The JSON is built on the calling thread before the worker starts, so the upload holds the
     * cart as it was at this call.
     */
    private void postShoppingCarData() {
        parseData2Json();
        new Thread(new Runnable() {
            @Override
            public void run() {
                postShoppingCarInfo2Server();
            }
        }).start();
    }

    /**
     * enqueue runs the call asynchronously and both callbacks post to the UI thread. A non-2xx
     * response or a null body goes to onFailure with a null throwable. Both paths open the order
     * screen when gotoAccount is set and hide the progress dialog.
     */
    private void postShoppingCarInfo2Server() {
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(type, mShoppingCarChangedJson);
        NetWork.getNetWorkInstance().create(HttpInterface.class).postShoppingCarInfo(requestBody).enqueue(new Callback<TestApiAddToShoppingList>() {
            @Override
            public void onResponse(Call<TestApiAddToShoppingList> call, Response<TestApiAddToShoppingList> response) {
                final TestApiAddToShoppingList testApiAddToShoppingList = response.body();
                if (response.isSuccessful() && testApiAddToShoppingList != null) {
                    Utils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (testApiAddToShoppingList != null) {
                                if (gotoAccount) {
                                    startActivityForResult(new Intent(ShoppingCarActivity_btb.this, SubmitOrderActivity_btb.class), GO_TO_ACCOUNT);
                                }
                                UtilHelper.hideProgressDialog();
                                // A message toast is shown only when the code is neither 30000 nor
                                // 0.
                                if (30000 != testApiAddToShoppingList.getCode() && testApiAddToShoppingList.getCode() != 0) {
                                    Toast.makeText(ShoppingCarActivity_btb.this, testApiAddToShoppingList.getMsg(), Toast.LENGTH_SHORT).show();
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
                        if (gotoAccount) {
                            startActivityForResult(new Intent(ShoppingCarActivity_btb.this, SubmitOrderActivity_btb.class), GO_TO_ACCOUNT);
                        }
                        UtilHelper.hideProgressDialog();
                        Toast.makeText(ShoppingCarActivity_btb.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the upload payload from children, so order follows the HashMap iteration and not
     * the group list. The shop id comes from the map key, which parseShoppingCarData builds from a
     * number.
     */
    private void parseData2Json() {
        mCartProInfo.clear();
        mCheckedProId.clear();
        SyncShoppingCarInfo syncShoppingCarInfo = new SyncShoppingCarInfo();
        syncShoppingCarInfo.setSortstr("Ids,Signid,UserID,sortstr");
        syncShoppingCarInfo.setUserID(SpUtil.getString(ShoppingCarActivity_btb.this, "user_id", ""));

        Set<Map.Entry<String, List<ShoppingCarInfoBean>>> entries = children.entrySet();
        for (Map.Entry<String, List<ShoppingCarInfoBean>> entry : entries) {
            String ShopID = entry.getKey();
            List<ShoppingCarInfoBean> child = entry.getValue();
            for (int i = 0; i < child.size(); i++) {
                SyncShoppingCarInfo.CartProInfoBean cartProInfoBean = new SyncShoppingCarInfo.CartProInfoBean();
                cartProInfoBean.setID(child.get(i).getProduct());
                cartProInfoBean.setIncrease(false);
                cartProInfoBean.setIsCheck(child.get(i).isCheck());
                cartProInfoBean.setQuantity(child.get(i).getQuantity());
                cartProInfoBean.setShopID(Integer.valueOf(ShopID));
                if (child.get(i).isCheck()) {
                    mCheckedProId.add(child.get(i).getProduct());
                }
                // Every entry holds the same mCheckedProId list, so after the loop each entry's
                // CheckProID contains all checked ids.
                cartProInfoBean.setCheckProID(mCheckedProId);
                mCartProInfo.add(cartProInfoBean);
            }
        }
        syncShoppingCarInfo.setCartProInfo(mCartProInfo);
        syncShoppingCarInfo.setIds("sa");
        syncShoppingCarInfo.setSignid(SpUtil.getString(ShoppingCarActivity_btb.this, "signid", ""));
        Gson gson = new Gson();
        // The MD5 input joins "sa", signid, user_id and the sort string in the order the sort
        // string names the fields.
        syncShoppingCarInfo.setVastr(Utils.argumentToMd5("sa" + SpUtil.getString(ShoppingCarActivity_btb.this, "signid", "") + SpUtil.getString(ShoppingCarActivity_btb.this, "user_id", "") + "Ids,Signid,UserID,sortstr"));//   sortstr = Ids,Signid,UserID,sortstr
        mShoppingCarChangedJson = gson.toJson(syncShoppingCarInfo);
    }

    /**
     * 统计操作 1.先清空全局计数器
     * 2.遍历所有子元素，只要是被选中状态的，累加数量和总价
     * 3.给底部的textView进行数据填充
     */
    public void calculate() {
        // Only ticked items count: price 12.50 with quantity 3 plus price 8.00 with quantity 2
        // gives count 5 and total 53.50.
        totalCount = 0;
        totalPrice = BigDecimal.valueOf(0.0D);
        for (int i = 0; i < groups.size(); i++) {
            StoreInfo group = groups.get(i);
            List<ShoppingCarInfoBean> child = children.get(group.getId());
            for (int j = 0; j < child.size(); j++) {
                ShoppingCarInfoBean product = child.get(j);
                if (product.isCheck()) {
                    totalCount += product.getQuantity();
                    totalPrice = totalPrice.add(product.getPrice().multiply(BigDecimal.valueOf(product.getQuantity())));
                }
            }
        }
        mTvTotalPrice.setText("¥\t" + totalPrice);
        mTvProductTotalPrice.setText("¥\t" + totalPrice);
        mTvGoToPay.setText("去结算(" + totalCount + ")");
        // With nothing ticked, setCartNum runs: it copies the all-check state onto the groups and
        // shows the empty layout only when no items remain at all.
        if (totalCount == 0) {
            setCartNum();
        } else {
            mTitle.setText("进货单");
        }
    }

    /**
     * 如果商品数量不等于起批数量,递减
     */
    @Override
    public void doDecrease(int groupPosition, int childPosition, View showCountView,
                           boolean isChecked) {
        // Example with start limit 10: count 11 becomes 10, and count 10 shows the toast. When
        // there are no tiers the floor is 1. The early return skips the sync, unlike doIncrease.
        ShoppingCarInfoBean product = (ShoppingCarInfoBean) selva.getChild(groupPosition, childPosition);
        int currentCount = product.getQuantity();
        getPriceLimitByProductId(product.getProduct());
        // A decrease stops at or below the start limit, and never goes under 1 (with no tiers
        // the limit is 0).
        if (currentCount <= Math.max(getLimitStart(), 1)) {
            Toast.makeText(ShoppingCarActivity_btb.this, "亲，不能低于起批数量", Toast.LENGTH_SHORT).show();
            return;
        }
        currentCount--;
        product.setQuantity(currentCount);
        BigDecimal price_bd = calculateTotalMoney(currentCount);
        if (price_bd != null) {
            product.setPrice(price_bd);
        }
        ((TextView) showCountView).setText(currentCount + "");
        selva.notifyDataSetChanged();
        calculate();
        postShoppingCarData();
    }

    @Override
    public void childDelete(int groupPostion, int childPosition) {
        // Removes the item, then removes its group once the group has no items; the group's key
        // stays in children with an empty list.
        children.get(groups.get(groupPostion).getId()).remove(childPosition);
        StoreInfo group = groups.get(groupPostion);
        if (children.get(group.getId()).size() == 0) {
            groups.remove(groupPostion);
        }

        selva.notifyDataSetChanged();
        calculate();
        postShoppingCarData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the adapter and empties the shared collections and totals.
        selva = null;
        groups.clear();
        totalPrice = BigDecimal.valueOf(0.0);
        totalCount = 0;
        children.clear();
    }

    /**
     * Current product's tier list, set by getPriceLimitByProductId and read by calculateTotalMoney
     * and getLimitStart.
     */
    private List<TestApiBatchGetProductPriceSection.DataBean.ProductPriceItemsBean> mProductPriceItems;

    /**
     * Searches the batch response linearly for proID, stores the first matching tier list in
     * mProductPriceItems and returns it.
     */
    private List<TestApiBatchGetProductPriceSection.DataBean.ProductPriceItemsBean> getPriceLimitByProductId(int proID) {
        if (mTestApiBatchGetProductPriceSection != null) {
            List<TestApiBatchGetProductPriceSection.DataBean> data = mTestApiBatchGetProductPriceSection.getData();
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    if (proID == data.get(i).getProductId()) {
                        mProductPriceItems = data.get(i).getProductPriceItems();
                        break;
                    }
                }
            }
            return mProductPriceItems;
        } else {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id.
        int id = v.getId();
        if (id == R.id.all_chekbox) {
            doCheckAll();
        } else if (id == R.id.tv_delete) {
            if (totalCount == 0) {
                Toast.makeText(ShoppingCarActivity_btb.this, "请选择要移除的商品", Toast.LENGTH_LONG).show();
                return;
            }
            // Confirming posts doDelete to the UI thread and closes the dialog; cancelling only
            // closes it.
            final MakeSureDialog dialog = new MakeSureDialog(ShoppingCarActivity_btb.this);
            dialog.show();
            dialog.setTitleVisiable(View.GONE);
            dialog.setHeaderText("您确定要将这些商品从购物车中移除吗？");
            dialog.setbtn_leftText("取消");
            dialog.setbtn_rightText("确定");
            dialog.setOnLeftBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnRightBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            doDelete();
                        }
                    });
                    dialog.dismiss();
                }
            });
            // Runs as soon as the dialog is shown, before the user chooses.
            calculate();
        } else if (id == R.id.tv_go_to_pay) {
            if (totalCount == 0) {
                Toast.makeText(ShoppingCarActivity_btb.this, "请选择要结算的商品", Toast.LENGTH_LONG).show();
                return;
            }
            // Checkout order: set the flag, show progress, then upload; the upload callback opens
            // the order screen and hides the dialog.
            gotoAccount = true;
            UtilHelper.showProgrssDialog(ShoppingCarActivity_btb.this, "正在跳转");
            postShoppingCarData();
        } else if (id == R.id.subtitle) {
            // flag 0 switches to edit mode, which shows the share, save and delete bar. flag 1
            // switches back and recomputes the totals. (flag + 1) % 2 then alternates 0 and 1.
            if (flag == 0) {
                mLlInfo.setVisibility(View.GONE);
                mTvGoToPay.setVisibility(View.GONE);
                mLlShar.setVisibility(View.VISIBLE);
                mSubtitle.setText("完成");
            } else if (flag == 1) {
                if (selva != null) {
                    selva.notifyDataSetChanged();
                }
                calculate();
                mLlInfo.setVisibility(View.VISIBLE);
                mTvGoToPay.setVisibility(View.VISIBLE);
                mLlShar.setVisibility(View.GONE);
                mSubtitle.setText("编辑");
            }
            flag = (flag + 1) % 2;
        } else if (id == R.id.tv_share) {
            // Share and save only show a toast once at least one item is ticked.
            if (totalCount == 0) {
                Toast.makeText(ShoppingCarActivity_btb.this, "请选择要分享的商品", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(ShoppingCarActivity_btb.this, "分享成功", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.tv_save) {
            if (totalCount == 0) {
                Toast.makeText(ShoppingCarActivity_btb.this, "请选择要保存的商品", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(ShoppingCarActivity_btb.this, "保存成功", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.iv_back_shopping_car) {
            finish();
        } else if (id == R.id.tv_goto_main) {
            startActivity(new Intent(ShoppingCarActivity_btb.this, MainActivity_btb.class));
        }
    }

    /**
     * The checkbox has already changed its state when this click arrives, so that new state is
     * copied to every group and item.
     */
    private void doCheckAll() {
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).setChoosed(mAllChekbox.isChecked());
            StoreInfo group = groups.get(i);
            List<ShoppingCarInfoBean> child = children.get(group.getId());
            for (int j = 0; j < child.size(); j++) {
                child.get(j).setCheck(mAllChekbox.isChecked());
            }
        }
        selva.notifyDataSetChanged();
        calculate();
        postShoppingCarData();
    }

    /**
     * Blocking batch request signed with the MD5 of the sort string plus the ids; after an
     * IOException the previous response stays in the field.
     */
    private void getProductPriceSection(String productId) {
        try {
            mTestApiBatchGetProductPriceSection = NetWork.getNetWorkInstance().create(HttpInterface.class).getProductBatchPriceSection("sortstr,ids", productId, Utils.argumentToMd5("sortstr,ids" + productId)).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the tiers in list order. A tier whose range holds quantity wins; failing that, a
     * quantity at or above the last tier's start takes the last tier's price. Tiers 1–9 at 10.00,
     * 10–49 at 9.00 and 50–99 at 8.00 give 9.00 for 20 and 8.00 for 150.
     */
    public BigDecimal calculateTotalMoney(int quantity) {
        if (mProductPriceItems != null && mProductPriceItems.size() > 0) {
            for (int i = 0; i < mProductPriceItems.size(); i++) {
                TestApiBatchGetProductPriceSection.DataBean.ProductPriceItemsBean ProductPriceItemsBean = mProductPriceItems.get(i);
                int limitStart = ProductPriceItemsBean.getLimitStart();
                int limitEnd = ProductPriceItemsBean.getLimitEnd();
                double price = ProductPriceItemsBean.getPrice();
                if (quantity <= limitEnd && quantity >= limitStart) {
                    mCurrentPrice = BigDecimal.valueOf(price);
                    mCurrentPrice = mCurrentPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
                    break;
                } else if (quantity >= mProductPriceItems.get(mProductPriceItems.size() - 1).getLimitStart()) {
                    mCurrentPrice = BigDecimal.valueOf(mProductPriceItems.get(mProductPriceItems.size() - 1).getPrice());
                    mCurrentPrice = mCurrentPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
                    break;
                } else {
                    // Zero is a running value; the loop continues so a later tier can still match.
                    mCurrentPrice = BigDecimal.valueOf(0.0);
                }
            }
        }
        return mCurrentPrice;
    }

    /**
     * Returns the smallest start limit among the current tiers, or 0 when there are none; starts
     * 10, 1 and 50 give 1.
     */
    private int getLimitStart() {
        if (mProductPriceItems != null && mProductPriceItems.size() > 0) {
            ArrayList<Integer> startLimits = new ArrayList<>();
            if (mProductPriceItems.size() == 1) {
                return mProductPriceItems.get(0).getLimitStart();
            } else if (mProductPriceItems.size() > 1) {
                for (int i = 0; i < mProductPriceItems.size(); i++) {
                    startLimits.add(mProductPriceItems.get(i).getLimitStart());
                }
            }
            Collections.sort(startLimits);
            if (startLimits.size() > 0) {
                return startLimits.get(0);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }
}
