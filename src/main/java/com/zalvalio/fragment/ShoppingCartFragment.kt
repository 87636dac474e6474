/*
 * Runs the shopping-cart screen. It fetches the cart from the server and hands the response to
 * ShoppingCartCallback, rebuilds list adapters for cart items, add-on purchases and gifts, and
 * shows totals in the footer. Click handlers send select, delete, collect and checkout requests.
 * Fields hold the shared state: mCartInfoBeanList holds the items last bound, idsList gathers
 * selected item IDs as strings, editCar separates normal mode (true) from edit mode (false), and
 * mTotal, mManjian and mQuantity feed the footer. Several callbacks end by calling
 * requestShoppingCart again, so the list is rebuilt from the server rather than patched in place.
 */
package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import Fast.View.MyGridViewV1
import Fast.View.MyListView
import Fast.View.MyListViewV1
import Fast.View.MyRefreshLayout

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.zalvalio.activity.LoginActivity
import com.zalvalio.activity.OrderSubmitActivity
import com.zalvalio.application.Page
import com.zalvalio.beans.AddCollection
import com.zalvalio.beans.CancelOrderBean
import com.zalvalio.beans.EveryOneBuy
import com.zalvalio.beans.GlideRoundTransform
import com.zalvalio.beans.ShoppingCartInfo
import com.zalvalio.beans.ShoppingCartNum
import com.zalvalio.beans.UpBuyBean
import com.zalvalio.beans.UpBuyCartList
import com.zalvalio.beans.UserModle
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.EventMessage
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.Loading_view
import com.zalvalio.view.PopupWindow_phone

import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements View.OnClickListener so that one onClick method handles every tapped control by view
 * ID; initEvent registers this fragment as the listener for each of those controls.
 */
class ShoppingCartFragment : BaseFragment(), View.OnClickListener {

    internal val mRealList = ArrayList<ShoppingCartInfo.DataBean.CartInfoBean>()//真实有效的购物车商品列表
    internal val mUpBuyList = ArrayList<ShoppingCartInfo.DataBean.CartInfoBean>()//换购
    /**
     * Maps a promotion label to a color string; initEvent fills it once.
     */
    internal val mColor = HashMap<String, String>()
    /**
     * Reset to null each time edit mode is entered.
     */
    var ids: String? = null
    internal var mTotal: Double = 0.toDouble()//总价
    internal var mManjian: Double = 0.toDouble()//优惠
    internal var mQuantity: Int = 0//总件数
    /**
     * Drives the select-all icon in handleCheckedAll and flips on every tap of ll_check_cart_all;
     * it starts as true.
     */
    var hasAllChecked = true
    private val isEditAllChecked = false
    /**
     * Also decides, in the select-all handler, whether the change is sent to the server through
     * checkedPro, which happens only while this is true.
     */
    internal var editCar: Boolean = true//true购物车界面  false编辑界面  用来请求购物车刷新
    private var mCartInfoBeanV1AdapterForCollectin: V1Adapter<ShoppingCartInfo.DataBean.CartInfoBean>? = null
    private var mLayout_every: View? = null
    /**
     * Replaced by a new adapter on each bindShoppingCartInfo call; the select-all handler calls
     * notifyDataSetChanged on it after changing isCheckToCart flags.
     */
    internal var mCartInfoBeanV1Adapter: V1Adapter<ShoppingCartInfo.DataBean.CartInfoBean>? = null
    var stringBuffer = StringBuffer()
    var sids = arrayOf<String>()
    /**
     * Selected item IDs stored as decimal strings. Because it is a set, adding the same ID twice
     * keeps one entry. editCheckedPro adds and removes IDs, and the delete button joins them into
     * the comma list it sends. It is replaced by an empty set on deselect-all, on leaving edit
     * mode and on a successful delete.
     */
    var idsList: MutableSet<String> = HashSet()
    /**
     * Reloaded from FastUtils at init and on every cart request; the other request methods reload
     * it only when signId or userId is empty.
     */
    private var mUserInfo = UserModle()//用户信息
    /**
     * Shown in initEvent; the add-to-cart and add-on callbacks dismiss it.
     */
    internal var mLoading_view: Loading_view? = null
    /**
     * Items currently bound. It stays null until a cart response fills it, which is why click
     * handlers return early on null. Each item's isCheckToCart is the local selection flag that
     * collect, checkout and select-all read or write.
     */
    internal var mCartInfoBeanList: MutableList<ShoppingCartInfo.DataBean.CartInfoBean>? = null

    private var mLl_check_cart_all: LinearLayout? = null
    internal var mLl_cart_layout: LinearLayout? = null
    private var mIv_cart_empty_loading: ImageView? = null
    internal var mLl_empty_cart: LinearLayout? = null
    internal var mLl_edit_cart: LinearLayout? = null
    private var mLl_left_cart: LinearLayout? = null
    internal var mMv_cart: MyListViewV1? = null//购物车购物列表
    private var mMv_cart_collection: MyListViewV1? = null
    private var mTv_text_edit: TextView? = null
    private var mCheck_order_all: ImageView? = null
    private var mTv_total_real_cart: TextView? = null//实际付款
    internal var mLl_cart_bottom: LinearLayout? = null
    private var mLl_loading_cart: LinearLayout? = null
    private var mLl_to_order: LinearLayout? = null//合计付款，去付款
    private var mTotal_cart: TextView? = null//商品总额
    private var mDuce_cart: TextView? = null//减掉的金额总价
    private var mLl_discounts_layout: LinearLayout? = null//优惠layout
    private var mLl_price_cart: LinearLayout? = null
    private var mTv_cart_count: TextView? = null//商品数量
    /**
     * This field and mMv_empty_recommend_cart1 are both bound to the same
     * R.id.mv_empty_recommend_cart view in initView.
     */
    private var mMv_empty_recommend_cart: MyGridViewV1? = null//推荐商品
    private var mMv_empty_recommend_cart1: MyGridViewV1? = null//推荐商品
    private var mBtn_gosee_cart: Button? = null
    private var mLl_recommend_header_cart: LinearLayout? = null
    private var mDelete_cart: TextView? = null
    private var mCollectin_cart: TextView? = null

    override fun _InLayoutId(): Int {
        return R.layout.activity_shopping_cart
    }

    /**
     * initView must run first because initEvent attaches listeners to the views it binds and
     * dereferences them with !!; the cart request comes last, after initEvent has shown the
     * loading dialog.
     */
    override fun _OnInit(view: View) {
        initView(view)
        initEvent()
        requestShoppingCart()
    }

    /**
     * Each BaseFragment refresh hook refetches the whole cart; none of them updates items locally.
     */
    override fun _OnResume() {
        requestShoppingCart()
    }

    override fun _OnRefresh() {
        requestShoppingCart()
    }

    /**
     * Looks up every view once. A field stays null if its ID is missing from the layout, and the
     * later !! dereferences would then throw.
     */
    private fun initView(view: View) {
        mMv_cart_collection = view.findViewById(R.id.mv_cart_collection)
        mDelete_cart = view.findViewById(R.id.delete_cart)
        mCollectin_cart = view.findViewById(R.id.collectin_cart)
        mLl_price_cart = view.findViewById(R.id.ll_price_cart)
        mTv_text_edit = view.findViewById(R.id.tv_text_edit)
        mCheck_order_all = view.findViewById(R.id.check_order_all)
        mLl_cart_layout = view.findViewById(R.id.ll_cart_layout)
        mLl_loading_cart = view.findViewById(R.id.ll_loading_cart)
        mIv_cart_empty_loading = view.findViewById(R.id.iv_cart_empty_loading)
        mMv_empty_recommend_cart1 = view.findViewById(R.id.mv_empty_recommend_cart)//推荐商品
        mLl_empty_cart = view.findViewById(R.id.ll_empty_cart)
        mLl_recommend_header_cart = view.findViewById(R.id.ll_recommend_header_cart)
        mLl_left_cart = view.findViewById(R.id.ll_left_cart)
        mLl_edit_cart = view.findViewById(R.id.ll_edit_cart)
        mMv_cart = view.findViewById(R.id.mv_cart)
        mLl_check_cart_all = view.findViewById(R.id.ll_check_cart_all)
        mTv_total_real_cart = view.findViewById(R.id.tv_total_real_cart)
        mTotal_cart = view.findViewById(R.id.total_cart)
        mLl_discounts_layout = view.findViewById(R.id.ll_discounts_layout)
        mDuce_cart = view.findViewById(R.id.duce_cart)
        mLl_to_order = view.findViewById(R.id.ll_to_order)
        mTv_cart_count = view.findViewById(R.id.tv_cart_count)
        mLl_cart_bottom = view.findViewById(R.id.ll_cart_bottom)
        mBtn_gosee_cart = view.findViewById(R.id.btn_gosee_cart)
        mMv_empty_recommend_cart = view.findViewById(R.id.mv_empty_recommend_cart)
        // Inflated with no parent, so the root's layout_ attributes are not applied, and the view
        // is not attached here.
        mLayout_every = LayoutInflater.from(currContext).inflate(R.layout.layout_every, null)
    }

    private fun initEvent() {
        // The loading dialog appears as soon as the fragment initialises and stays until a
        // callback dismisses it.
        mLoading_view = Loading_view(currContext, R.style.CustomDialog)
        mLoading_view?.show()
        mColor["赠品促销"] = "#8888ff"
        mColor["加价购"] = "#87a1f1"//蓝
        mColor["满赠"] = "#5eaffe"
        mColor["满额立减"] = "#c58cff"//淡紫
        mColor["秒杀商品"] = "#ff6266"//淡红
        mColor["套装促销"] = "#8888ff"//紫
        mColor["限时抢购"] = "#ffa855"
        mColor["新会员价"] = "ffa855"
        mColor["会员价"] = "ffa855"
        // INVISIBLE rather than GONE keeps the area's space in the layout.
        mLl_left_cart!!.setVisibility(View.INVISIBLE)
        mLl_edit_cart!!.setOnClickListener(this)
        mBtn_gosee_cart!!.setOnClickListener(this)
        mLl_check_cart_all!!.setOnClickListener(this)
        mDelete_cart!!.setOnClickListener(this)
        mCollectin_cart!!.setOnClickListener(this)

        mUserInfo = FastUtils.getUserInfo(currContext)
        mLl_to_order!!.setOnClickListener(this)
    }

    //请求购物车信息
    internal fun requestShoppingCart() {
        // User info is reloaded each time, so the request carries the credentials currently
        // stored. The sortstr argument names the signed fields, and argumentToMd5 is fed that same
        // name list followed by the client version, so the two must change together. The result
        // arrives asynchronously in ShoppingCartCallback, so code after this call cannot rely on
        // the cart being updated.
        mUserInfo = FastUtils.getUserInfo(currContext)
        val info = FastUtils.getDevicesMessage(currContext)
        val deviceid = FastUtils.getDeviceid(currContext)
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).getShoppingCartInfo("sortstr,ClientVersion",
                mUserInfo.userId,
                mUserInfo.signId,
                deviceid,
                Utils.argumentToMd5("sortstr,ClientVersion" + info.clientVersion),
                info.phoneVersion,
                info.clientVersion,
                info.clientType).enqueue(ShoppingCartCallback(this))
    }

    /**
     * Only syncs the select-all icon with hasAllChecked, resets the footer to zero and hides the
     * discount row. getTotalMoneyAndCount has to run afterwards to write the real figures, as the
     * select-all handler does.
     */
    internal fun handleCheckedAll() {
        if (hasAllChecked) {
            mCheck_order_all!!.setImageResource(R.drawable.pro_check_true)
        } else {
            mCheck_order_all!!.setImageResource(R.drawable.pro_check_false)
        }
        mTv_total_real_cart!!.text = "合计 : ¥0.00"

        mLl_discounts_layout!!.visibility = View.GONE
    }

    /**
     * Builds a fresh adapter for the recommendation grid and adds the header view before
     * setAdapter. Pull and refresh are both turned off, so the grid acts as a fixed list inside
     * the page.
     */
    private fun bindRecommend(arrayList: List<EveryOneBuy.DataBean>) {
        val adapter = V1Adapter<EveryOneBuy.DataBean>(currContext, R.layout.item_fragment_home_new)
        adapter.bindListener(BindRecommendListener(this))
        mMv_empty_recommend_cart!!.setDoPull(false)
        mMv_empty_recommend_cart!!.addHeaderView(mLl_recommend_header_cart)
        mMv_empty_recommend_cart!!.setDoMode(MyRefreshLayout.Mode.Disabled)
        adapter.add(arrayList)
        mMv_empty_recommend_cart!!.setAdapter(adapter)
    }

    /**
     * Sends the user ID and sign ID only when logged in. Otherwise both are null, and the string
     * template writes the literal text null into the query. Recommendations are bound only for a
     * successful response with code 30000 and a non-empty list; every other outcome, including a
     * transport failure, leaves the screen unchanged.
     */
    internal fun requestDataForAllBuy() {
        var userid: String? = null
        var signID: String? = null
        if (currContext != null && FastUtils.isLogin(currContext)) {
            val userInfo = FastUtils.getUserInfo(currContext)
            userid = userInfo.userId
            signID = userInfo.signId
        } else {
            userid = null
            signID = null
        }
        val string = "https://api.cart.example/BtCApi/ShopCar/GetEveryoneBuy?UserID=$userid&Signid=$signID"
        val createRequest = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).getEveryOneBuy(string)
        createRequest.enqueue(object : Callback<EveryOneBuy> {
            override fun onResponse(call: Call<EveryOneBuy>, response: Response<EveryOneBuy>) {
                if (response.isSuccessful) {
                    val everyOneBuy = response.body()

                    if (everyOneBuy != null && everyOneBuy.code == 30000) {
                        val data = everyOneBuy.data
                        if (data != null && data.size > 0) {
                            bindRecommend(data)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<EveryOneBuy>, t: Throwable) {
            }
        })
    }

    //绑定购物车商品
    internal fun bindShoppingCartInfo() {
        // Clears the old adapter before dropping it, then builds a new one from mCartInfoBeanList,
        // so every cart response rebinds the whole list. Pull-to-refresh on the list calls
        // requestShoppingCart again; load-more does nothing, and setDone is called right after the
        // adapter is attached.
        if (mCartInfoBeanV1Adapter != null) {
            mCartInfoBeanV1Adapter!!.clear()
            mCartInfoBeanV1Adapter!!.notifyDataSetChanged()
        }
        mCartInfoBeanV1Adapter = V1Adapter(currContext, R.layout.item_fragment_shoppingcart)
        mCartInfoBeanV1Adapter!!.bindListener(CartItemListener(this))
        mMv_cart!!.setDoMode(MyRefreshLayout.Mode.OnlyRefresh)
        mCartInfoBeanV1Adapter!!.add(mCartInfoBeanList)
        mMv_cart!!.setAdapter(mCartInfoBeanV1Adapter)
        mMv_cart!!.setDone()
        mMv_cart!!.setOnRefreshListener(object : MyRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                requestShoppingCart()
            }

            override fun onLoadMore() {
            }
        })
    }

    /**
     * Collapses the view to 0×0 instead of changing its visibility, so it takes no space;
     * setTextShow restores WRAP_CONTENT in both directions. Assigning layoutParams back is what
     * makes the view lay itself out again.
     */
    internal fun setTextHide(tv_promotion1: TextView) {
        val layoutParams = tv_promotion1.layoutParams
        layoutParams.height = 0
        layoutParams.width = 0
        tv_promotion1.layoutParams = layoutParams
    }

    internal fun setTextShow(tv_promotion1: TextView) {
        val layoutParams = tv_promotion1.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        tv_promotion1.layoutParams = layoutParams
    }

    /**
     * Binds add-on purchase items into a nested list with a fresh adapter per call. Images load
     * only when the context is an Activity. On API 17 and later a destroyed Activity is skipped,
     * because Glide refuses one. Below API 17 isDestroyed does not exist, so Glide is given the
     * application instead. Tapping an item does nothing.
     */
    internal fun bindUpBuy(jiajiagou_listview: MyListView, upBuyRealList: List<ShoppingCartInfo.DataBean.CartInfoBean>) {
        val adapter = V1Adapter<ShoppingCartInfo.DataBean.CartInfoBean>(currContext, R.layout
                .up_buy_item)
        adapter.bindListener(object : V1Adapter.V1AdapterListener<ShoppingCartInfo.DataBean.CartInfoBean> {
            override fun Item_Click(holder: ViewHolder, bean: ShoppingCartInfo.DataBean.CartInfoBean, position: Int) {
            }

            override fun Item_View(view: ViewHolder, upBuyBean: ShoppingCartInfo.DataBean.CartInfoBean, position: Int) {
                //绑定数据
                if (currContext != null) {
                    if (currContext is Activity) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!(currContext as Activity).isDestroyed) {
                                // Every occurrence of _0 in the picture URL becomes _4; a null pic
                                // stays null through the safe call.
                                Glide.with(currContext as Activity).load(upBuyBean.pic?.replace("_0", "_4")).error(R.drawable.p3_01)
                                        .transform(CenterCrop(Page.context), GlideRoundTransform(Page.context, 3)).placeholder(R.drawable.p3_01).into(view.getImage(R.id.iv_cart_pro_img))
                            }
                        } else {
                            Glide.with((currContext as Activity).application).load(upBuyBean.pic?.replace("_0", "_4")).error(R.drawable.p3_01)
                                    .transform(CenterCrop(Page.context), GlideRoundTransform(Page.context, 3)).placeholder(R.drawable.p3_01).into(view.getImage(R.id.iv_cart_pro_img))
                        }
                    }

                }
                // Quantity shows as x plus the count, so quantity 2 gives x2; the price line is
                // prefixed with ¥ and a space.
                view.get<View>(R.id.tv_num_order).visibility = View.VISIBLE
                view.setText(R.id.tv_num_order, "x" + upBuyBean.quantity)

                view.get<View>(R.id.tv_cuxiao).visibility = View.VISIBLE
                view.get<View>(R.id.tv_price_order).visibility = View.VISIBLE
                view.setText(R.id.tv_price_order, "¥ " + upBuyBean.userPrice)
                view.setText(R.id.tv_cuxiao, "加价购")
                view.setText(R.id.tv_cart_name, upBuyBean.name)
                // The delete tap is handed to SwipeCloseListener with this row's holder.
                view.get<View>(R.id.delete).setOnClickListener(SwipeCloseListener(view))
            }
        })
        adapter.add(upBuyRealList)
        jiajiagou_listview.adapter = adapter
    }

    //换购删除
    private fun removeUpBuyCart(productid: Int, pid: Int, ids: String) {
        // Deletes the given comma-joined item IDs from the cart. productid only enters the
        // signature, while pid and ids are sent as fields; the delete button passes 0 for
        // productid. On any completed response except login-expired, the screen leaves edit mode,
        // refetches the cart and resets the footer. A transport failure only shows a toast and
        // refetches.
        Log.e("removeUpBuyCart", productid.toString() + "编号" + pid + "ids" + ids)
        val userInfo = FastUtils.getUserInfo(currContext)
        val info = FastUtils.getDevicesMessage(currContext)
        val deviceid = FastUtils.getDeviceid(currContext)
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).removeShoppingCartPro("sortstr,UserID,Signid,ProID", userInfo.userId, userInfo.signId, 0, 1, pid, ids, Utils.argumentToMd5("sortstr,UserID,Signid,ProID" + userInfo.userId + userInfo.signId + productid), deviceid, info.phoneVersion, info.clientVersion, info.clientType).enqueue(object : Callback<CancelOrderBean> {
            override fun onResponse(call: Call<CancelOrderBean>, response: Response<CancelOrderBean>) {
                if (response.isSuccessful) {
                    val cancelOrder = response.body()
                    if (cancelOrder != null && cancelOrder.code == 30000) {
                        // A response with code 30000 drops all remembered selections.
                        idsList = HashSet()
                    } else {
                        // Code 20255 shows the login-expired toast, logs the user out and returns
                        // before the edit-mode reset below.
                        if (cancelOrder != null && cancelOrder.code == 20255 && currContext != null) {
                            ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                            User_Common.LoginOut(currContext)
                            return
                        }
                        if (cancelOrder != null && !TextUtils.isEmpty(cancelOrder.msg)) {
                            ProToastUtils(currContext, R.layout.layout_toast, cancelOrder.msg).show()
                        } else {
                            ProToastUtils(currContext, R.layout.layout_toast, "删除失败").show()
                        }
                    }
                } else {
                    ProToastUtils(currContext, R.layout.layout_toast, "删除失败").show()
                }
                // Same steps as leaving edit mode in the ll_edit_cart branch of onClick: normal
                // footer back, delete and collect hidden, editCar true.
                mTv_text_edit!!.text = "编辑"
                mLl_price_cart!!.visibility = View.VISIBLE
                mLl_to_order!!.visibility = View.VISIBLE
                mDelete_cart!!.visibility = View.GONE
                mCollectin_cart!!.visibility = View.GONE
                editCar = true
                requestShoppingCart()
                for (i in mCartInfoBeanList!!.indices) {
                    val cartInfoBean = mCartInfoBeanList!![i]
                    hasAllChecked = true
                }
                // The icon and footer are redrawn from the current fields right away, before the
                // refetched cart arrives.
                handleCheckedAll()
                getTotalMoneyAndCount()
            }

            override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
                ProToastUtils(currContext, R.layout.layout_toast, "删除失败").show()
                requestShoppingCart()
            }
        })
    }


    //计算总价与件数
    internal fun getTotalMoneyAndCount() {
        //计算当前购物车总额
        var total = BigDecimal.valueOf(mTotal)
        // mTotal is treated as the amount already net of the discount, so the gross figure is
        // rebuilt below by adding the discount back. ROUND_HALF_UP rounds to the nearest cent,
        // so 12.341 shows as 12.34. For example, mTotal 88.5 and mManjian 10 show 总额 98.50, 优惠
        // 10.00 and 合计 88.50.
        total = total.setScale(2, BigDecimal.ROUND_HALF_UP)
        //优惠的金额
        var manjian = mManjian//满减，需要减数
        // A discount of 0 or less after rounding to cents hides the discount row; 0.004 rounds to
        // 0.00 and is hidden as well.
        var manjian1 = BigDecimal.valueOf(manjian)
        manjian1 = manjian1.setScale(2, BigDecimal.ROUND_HALF_UP)
        val zero = BigDecimal.valueOf(0.0).setScale(2, BigDecimal.ROUND_UP)
        if (manjian1.compareTo(BigDecimal.ZERO) > 0) {
            val totals = total.add(manjian1)
            mLl_discounts_layout!!.visibility = View.VISIBLE
            mTotal_cart!!.text = "总额 :¥" + totals
            mDuce_cart!!.text = "优惠 :¥$manjian1"
        } else {
            mLl_discounts_layout!!.visibility = View.GONE
        }
        // The count appears in parentheses, so mQuantity 3 gives (3).
        mTv_cart_count!!.text = "(" + mQuantity + ")"
        mTv_total_real_cart!!.text = "合计 :¥$total"//¥总额 - 优惠
    }


    //加价购商品加入购物车
    internal fun proUpBuyToCart(upBuyData: UpBuyCartList.DataBean) {
        // Adds an add-on item to the cart. Product ID, gift count, record ID and add-on product ID
        // come from upBuyData, and increase is false. The loading dialog is dismissed on every
        // completed response, and on failure only while currContext is non-null. Only code 30000
        // triggers a cart refetch; other results show the server message or a generic failure
        // toast.
        val userInfo = FastUtils.getUserInfo(currContext)
        val info = FastUtils.getDevicesMessage(currContext)
        val deviceid = FastUtils.getDeviceid(currContext)
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).addToShoppingCartUp("sortstr,UserID,ProductID,Signid", userInfo.userId, "" + upBuyData.Pro_ProductID, upBuyData.GiftNum, false, deviceid, userInfo.signId, 0, 1, "" + upBuyData.ID, "" + upBuyData.getApp_UpBuyProductID(), Utils.argumentToMd5("sortstr,UserID,ProductID,Signid" + userInfo.userId + upBuyData.Pro_ProductID + userInfo.signId), info.phoneVersion, info.clientVersion, info.clientType).enqueue(object : Callback<UpBuyBean> {
            override fun onResponse(call: Call<UpBuyBean>, response: Response<UpBuyBean>) {
                if (mLoading_view != null) {
                    mLoading_view!!.dismiss()
                }
                if (response.isSuccessful) {
                    val upBuyBean = response.body()
                    if (upBuyBean != null && upBuyBean.code == 30000) {

                        requestShoppingCart()

                    } else {
                        // Code 20255 shows the login-expired toast, logs the user out and returns.
                        if (upBuyBean != null && upBuyBean.code == 20255 && currContext != null) {
                            ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                            User_Common.LoginOut(currContext)
                            return
                        }
                        if (upBuyBean != null) {
                            if (!TextUtils.isEmpty(upBuyBean.msg)) {
                                ProToastUtils(currContext, R.layout.layout_toast, (upBuyBean.msg)).show()
                            } else {
                                ProToastUtils(currContext, R.layout.layout_toast, "加入失败").show()
                            }

                        } else {
                            ProToastUtils(currContext, R.layout.layout_toast, "加入失败").show()
                        }
                    }
                } else {

                    ProToastUtils(currContext, R.layout.layout_toast, "加入失败").show()
                }
            }

            override fun onFailure(call: Call<UpBuyBean>, t: Throwable) {
                if (currContext != null) {
                    if (mLoading_view != null) {
                        mLoading_view!!.dismiss()
                    }
                    ProToastUtils(currContext, R.layout.layout_toast, "加入失败").show()
                }
            }
        })
    }

    //每次页面显示的时候默认是不能编辑的
    override fun onResume() {
        // Whenever the fragment resumes, it leaves edit mode and restores the normal footer.
        // idsList is kept, and no cart request is started here.
        super.onResume()
        mTv_text_edit!!.text = "编辑"
        mLl_price_cart!!.visibility = View.VISIBLE
        mLl_to_order!!.visibility = View.VISIBLE
        mDelete_cart!!.visibility = View.GONE
        mCollectin_cart!!.visibility = View.GONE
        editCar = true


    }

    //满赠绑定数据
    internal fun bind_ManZeng(listview: MyListView, list: List<ShoppingCartInfo.DataBean.CartInfoBean.MGiftBean>) {
        // Builds a fresh adapter per call for the full-amount gift list; ManZengListener, which is
        // given this fragment, binds each row.
        val adapter = V1Adapter<ShoppingCartInfo.DataBean.CartInfoBean.MGiftBean>(currContext, R.layout.item_zeng_shoppcart)
        adapter.bindListener(ManZengListener(this))
        adapter.add(list)
        listview.adapter = adapter
    }

    //绑定赠品数据
    internal fun bind_ZengPin(listview: MyListView, list: List<ShoppingCartInfo.DataBean.CartInfoBean.GiftBean>) {
        // Same pattern as bind_ManZeng, for the gift list attached to a cart item;
        // ShoppingCartGiftListener binds each row.
        val adapter = V1Adapter<ShoppingCartInfo.DataBean.CartInfoBean.GiftBean>(currContext, R.layout.item_zeng_shoppcart)
        adapter.bindListener(ShoppingCartGiftListener(this))
        adapter.add(list)
        listview.adapter = adapter
    }


    /**
     * Dispatches on the tapped view's ID; any ID not listed here is ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_gosee_cart -> {
                // Posts EventMessage(1, "") on the default EventBus; this fragment does nothing
                // else for this button.
                val eventMessage = EventMessage(1, "")
                EventBus.getDefault().post(eventMessage)
            }
        //收藏
            R.id.collectin_cart -> {
                // Requires login, otherwise opens LoginActivity. The first loop only checks
                // whether any item has isCheckToCart. The second loop joins the IDs of all such
                // items with commas and cuts the trailing comma, so items 12 and 40 give 12,40.
                // The selection is not cleared and the cart is not refetched after the request.
                if (FastUtils.isLogin(currContext)) {
                    if (mCartInfoBeanList == null) {
                        return
                    }
                    val size = mCartInfoBeanList!!.size
                    var isIsCheckAll = false
                    var isToCart = false
                    var p: ShoppingCartInfo.DataBean.CartInfoBean
                    for (i in 0 until size) {
                        p = mCartInfoBeanList!![i]
                        isIsCheckAll = p.isCheckToCart
                        if (isIsCheckAll) {
                            isToCart = true
                            break
                        }
                    }
                    if (isToCart) {

                        val proIDs = StringBuffer("")

                        mCartInfoBeanList?.apply {
                            for (i in 0 until mCartInfoBeanList!!.size) {
                                var pro: ShoppingCartInfo.DataBean.CartInfoBean = this[i]
                                if (pro.isCheckToCart) {
                                    proIDs.append(pro.getID())
                                    proIDs.append(",")
                                }
                            }
                        }
                        var ads = "$proIDs"
                        // isToCart guarantees at least one ID was appended, so the last character
                        // is always the trailing comma.
                        ads = ads.substring(0, ads.length - 1)
                        Log.e("pros", ads)
                        val userInfo = FastUtils.getUserInfo(currContext)
                        val info = FastUtils.getDevicesMessage(currContext)
                        val deviceid = FastUtils.getDeviceid(currContext)
                        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).setAllToCollections("sortstr,UserId,Ids,signid", userInfo.userId, ads, userInfo.signId, Utils.argumentToMd5("sortstr,UserId,Ids,signid" + userInfo.userId + ads + userInfo.signId), deviceid, info.phoneVersion, info.clientVersion, info.clientType).enqueue(object : Callback<AddCollection> {
                            override fun onResponse(call: Call<AddCollection>, response: Response<AddCollection>) {
                                if (response.isSuccessful) {
                                    val collectionPro = response.body()
                                    if (collectionPro != null && collectionPro.code == 30000) {
                                        if (!TextUtils.isEmpty(collectionPro.msg)) {
                                            ProToastUtils(currContext, R.layout.layout_toast, collectionPro.msg).show()
                                        }


                                    }
                                    else {
                                        // Here code 20255 only shows the login-expired toast; this
                                        // path does not call LoginOut.
                                        if (collectionPro != null && collectionPro.code == 20255 && currContext != null) {
                                            ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                            return
                                        }
                                        if (collectionPro != null && !TextUtils.isEmpty(collectionPro.msg)) {
                                            ProToastUtils(currContext, R.layout.layout_toast, collectionPro.msg).show()

                                        } else {

                                            ProToastUtils(currContext, R.layout.layout_toast, "收藏失败").show()
                                        }
                                    }
                                } else {
                                    ProToastUtils(currContext, R.layout.layout_toast, "收藏失败").show()
                                }
                            }

                            override fun onFailure(call: Call<AddCollection>, t: Throwable) {
                                ProToastUtils(currContext, R.layout.layout_toast, "收藏失败").show()
                            }
                        })
                    } else {
                        ProToastUtils(currContext, R.layout.layout_toast, "请选择商品").show()
                    }
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
        //删除
            R.id.delete_cart -> {

                // IDs come from idsList, not from isCheckToCart, so only items recorded through
                // editCheckedPro are deleted. The joined string ends with a comma that is cut
                // before sending, so {5, 9} gives 5,9 (set order is not fixed). Nothing happens
                // when idsList is empty. After the loop, b holds the last item of the list, and
                // its getTypeProId is sent as pid.
                if (mCartInfoBeanList == null) {
                    return
                }
                var b: ShoppingCartInfo.DataBean.CartInfoBean? = null
                var checkedPro = ""
                for (id in idsList) {
                    checkedPro += id + ","
                }
                Log.e("checkedPro", "选中编辑状态$checkedPro")
                val size = mCartInfoBeanList!!.size
                for (i in 0 until size) {
                    b = mCartInfoBeanList!![i]
                }
                if (checkedPro.isNotEmpty()) {
                    // The confirmation dialog is stretched to the screen width when the context is
                    // an Activity. State 1 from the dialog starts removeUpBuyCart; any other state
                    // shows a toast.
                    val window_phone = PopupWindow_phone(currContext)
                    window_phone.show()
                    val window = window_phone.window
                    val params = window.attributes

                    if (currContext is Activity) {
                        val display = (currContext as Activity).windowManager.defaultDisplay
                        params.width = display.width

                    }
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT

                    window_phone.window.attributes = params
                    val finalIds = checkedPro.substring(0, checkedPro.length - 1)
                    val finalCartInfoBean = b
                    window_phone.setOnPopWindowClickListener(object : PopupWindow_phone.onPopWindowClickListener {
                        override fun onPopWindowClick(state: Int) {
                            if (state == 1) {
                                Log.e("3213123123", "312312312")
                                removeUpBuyCart(0, finalCartInfoBean!!.getTypeProId(), finalIds)
                            } else {
                                ProToastUtils(currContext, R.layout.layout_toast, "请选择商品").show()
                            }

                        }
                    })
                }
            }
        //全选
            R.id.ll_check_cart_all -> {
                Log.e("点击了全选", "-----$hasAllChecked")
                // In normal mode the flip is also sent to the server through checkedPro with pid 0
                // (state 1 selects, 0 clears); in edit mode only local flags and idsList change.
                // In both modes, selecting all adds every item ID to idsList and clearing replaces
                // idsList with an empty set. The adapter is then notified so rows redraw before
                // the totals are recomputed.
                if (editCar) {
                    hasAllChecked = !hasAllChecked
                    handleCheckedAll()

                    if (hasAllChecked) {
                        if (mCartInfoBeanList != null) {
                            if (mCartInfoBeanList!!.size > 0) {
                                var i = 0
                                val len = mCartInfoBeanList!!.size
                                while (i < len) {
                                    val cart = mCartInfoBeanList!![i]
                                    cart.isCheckToCart = true
                                    // editCheckedPro runs once per item; because idsList is a set,
                                    // selecting again still keeps one entry per ID.
                                    editCheckedPro(cart.getID(), 1)
                                    i++
                                }
                            }
                        }
                        checkedPro(0, 1)

                    } else {
                        if (mCartInfoBeanList != null) {
                            if (mCartInfoBeanList!!.size > 0) {
                                var i = 0
                                val len = mCartInfoBeanList!!.size
                                while (i < len) {
                                    val cart = mCartInfoBeanList!![i]
                                    cart.isCheckToCart = false
                                    idsList = HashSet()
                                    i++
                                }
                            }
                        }
                        checkedPro(0, 0)

                    }
                    if (mCartInfoBeanV1Adapter != null) {
                        mCartInfoBeanV1Adapter!!.notifyDataSetChanged()
                    }
                    getTotalMoneyAndCount()


                } else {
                    hasAllChecked = !hasAllChecked
                    handleCheckedAll()

                    if (hasAllChecked) {
                        if (mCartInfoBeanList != null) {
                            if (mCartInfoBeanList!!.size > 0) {
                                var i = 0
                                val len = mCartInfoBeanList!!.size
                                while (i < len) {
                                    val cart = mCartInfoBeanList!![i]
                                    cart.isCheckToCart = true
                                    editCheckedPro(cart.getID(), 1)
                                    i++
                                }
                            }
                        }

                    } else {
                        if (mCartInfoBeanList != null) {
                            if (mCartInfoBeanList!!.size > 0) {
                                var i = 0
                                val len = mCartInfoBeanList!!.size
                                while (i < len) {
                                    val cart = mCartInfoBeanList!![i]
                                    cart.isCheckToCart = false
                                    idsList = HashSet()
                                    i++
                                }
                            }
                        }

                    }
                    if (mCartInfoBeanV1Adapter != null) {
                        mCartInfoBeanV1Adapter!!.notifyDataSetChanged()
                    }
                    getTotalMoneyAndCount()
                }
            }
        //编辑
            R.id.ll_edit_cart -> if (mTv_text_edit!!.text == "编辑") {
                mTv_text_edit!!.text = "完成"
                mLl_price_cart!!.visibility = View.INVISIBLE
                mLl_to_order!!.visibility = View.GONE
                mDelete_cart!!.visibility = View.VISIBLE
                mCollectin_cart!!.visibility = View.VISIBLE
                editCar = false
                ids = null
                val len = mCartInfoBeanList?.size ?: 0
                if (mCartInfoBeanList != null) {
                    if (mCartInfoBeanList!!.size > 0) {
                        var i = 0
                        while (i < len) {
                            val cart = mCartInfoBeanList!![i]
                            if (cart.isCheckToCart) {
                                editCheckedPro(cart.getID(), 1)
                            }
                            i++
                        }
                    }
                }
            } else {
                mTv_text_edit!!.text = "编辑"
                mLl_price_cart!!.visibility = View.VISIBLE
                mLl_to_order!!.visibility = View.VISIBLE
                mDelete_cart!!.visibility = View.GONE
                mCollectin_cart!!.visibility = View.GONE
                editCar = true
                idsList = HashSet()
                requestShoppingCart()
            }
        //去结算
            R.id.ll_to_order -> {
                // Requires login. The loop scans checked items in order and stops at the first
                // problem. An item whose isPC text trims to PC stops the loop and blocks checkout
                // with a PC-only toast. Otherwise a limit other than -999 caps the quantity, and a
                // limit of -999 makes stock the cap. So quantity 3 with limit 2 shows the limit
                // toast and returns, while quantity 3 with limit -999 and stock 5 passes.
                if (FastUtils.isLogin(currContext)) {
                    if (mCartInfoBeanList == null) {
                        return
                    }
                    var b: ShoppingCartInfo.DataBean.CartInfoBean? = null
                    val size = mCartInfoBeanList!!.size
                    var isCheckToOrder = false
                    var isTrue = false
                    var msg: String? = null
                    for (i in 0 until size) {
                        b = mCartInfoBeanList!![i]
                        if (b.isCheckToCart) {

                            isCheckToOrder = true

                            var mIsPC = b.isPC.toString()

                            if (!TextUtils.isEmpty(mIsPC)) {
                                mIsPC = mIsPC.trim { it <= ' ' }

                                // A substring over the whole length is the whole string, so this
                                // is an exact match against PC after trimming; a null isPC becomes
                                // the text null and does not match.
                                if ("PC" == mIsPC.substring(0, mIsPC.length)) {
                                    msg = b.getName().toString()
                                    isTrue = true
                                    break

                                }
                            }
                            if (b.getLimitNum() != -999) {
                                if (b.getQuantity() > b.getLimitNum()) {
                                    ProToastUtils(currContext, R.layout.layout_toast, "${b.getName()}超过限购数量${b.getLimitNum()}了").show()
                                    return
                                }
                            } else {
                                if (b.getQuantity() > b.getInventoryNo()) {
                                    ProToastUtils(currContext, R.layout.layout_toast, "${b.getName()}超过库存${b.getInventoryNo()}了").show()
                                    return
                                }
                            }
                        }
                    }


                    // OrderSubmitActivity starts only when at least one item is checked and none
                    // is PC-only; the Intent carries no extras.
                    if (isCheckToOrder) {

                        if (!isTrue) {
                            startActivity(Intent(currContext, OrderSubmitActivity::class.java))
                        } else {

                            ProToastUtils(currContext, R.layout.layout_toast, "${msg + "仅限pc端购买"}").show()
                        }

                    } else {
                        ProToastUtils(currContext, R.layout.layout_toast, "请选择商品").show()
                    }
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
        }
    }

    //删除购物车中的商品
    private fun deleteCheckedCart(isClick: Boolean) {
        // Asks the server to delete checked items. Only the user's credentials and device data are
        // sent, with no IDs. isClick decides whether the success and failure toasts appear, and
        // only a response with code 30000 refetches the cart.
        val userInfo = FastUtils.getUserInfo(currContext)
        val info = FastUtils.getDevicesMessage(currContext)
        val deviceid = FastUtils.getDeviceid(currContext)
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).deleteCheckedCart("sortstr,UserID,Signid", userInfo.userId, userInfo.signId, Utils.argumentToMd5("sortstr,UserID,Signid" + userInfo.userId + userInfo.signId), deviceid, info.phoneVersion, info.clientVersion, info.clientType).enqueue(object : Callback<CancelOrderBean> {
            override fun onResponse(call: Call<CancelOrderBean>, response: Response<CancelOrderBean>) {
                if (response.isSuccessful) {
                    val cancelOrder = response.body()
                    if (cancelOrder != null && cancelOrder.code == 30000) {
                        if (isClick) {
                            ProToastUtils(currContext, R.layout.layout_toast, "删除成功").show()
                        }


                        requestShoppingCart()
                    } else {
                        if (cancelOrder != null && cancelOrder.code == 20255 && currContext != null) {
                            // This login-expired toast appears even when isClick is false.
                            ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                            return
                        }
                        if (cancelOrder != null && !TextUtils.isEmpty(cancelOrder.msg)) {
                            if (isClick) {
                                ProToastUtils(currContext, R.layout.layout_toast, cancelOrder.msg).show()
                            }
                        } else {
                            if (isClick) {
                                ProToastUtils(currContext, R.layout.layout_toast, "删除失败").show()
                            }
                        }

                    }
                } else {
                    if (isClick) {
                        ProToastUtils(currContext, R.layout.layout_toast, "删除失败").show()
                    }
                }
            }

            override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
                if (isClick) {
                    ProToastUtils(currContext, R.layout.layout_toast, "删除失败").show()
                }
            }
        })
    }

    //编辑状态下记录选中的商品
    internal fun editCheckedPro(pid: Int, state: Int) {
        // Only changes the local idsList and sends nothing to the server. State 1 adds the ID as a
        // decimal string; any other value removes it, and removing an absent ID changes nothing.
        if (TextUtils.isEmpty(mUserInfo.signId) || TextUtils.isEmpty(mUserInfo.userId)) {
            mUserInfo = FastUtils.getUserInfo(currContext)
        }
        if (state == 1) {

            idsList.add(pid.toString() + "")
        } else {

            if (idsList.contains(pid.toString() + "")) {
                idsList.remove(pid.toString() + "")
            }
        }

    }

    //选中
    internal fun checkedPro(pid: Int, state: Int) {
        // Sends the selected state (1 on, 0 off) for pid to the server; the select-all handler
        // passes pid 0. The signature covers only the field list, pid and state. The cart is
        // refetched after every outcome except code 20255 with a live context, so local flags are
        // replaced by what the server returns.
        if (TextUtils.isEmpty(mUserInfo.signId) || TextUtils.isEmpty(mUserInfo.userId)) {
            mUserInfo = FastUtils.getUserInfo(currContext)
        }
        val info = FastUtils.getDevicesMessage(currContext)
        val deviceid = FastUtils.getDeviceid(currContext)
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).checkedProCart("sortstr,ProID,State", pid, state, mUserInfo.userId, mUserInfo.signId, deviceid, Utils.argumentToMd5("sortstr,ProID,State" + pid + state), info.phoneVersion, info.clientVersion, info.clientType).enqueue(object : Callback<ShoppingCartNum> {
            override fun onResponse(call: Call<ShoppingCartNum>, response: Response<ShoppingCartNum>) {
                if (response.isSuccessful) {
                    val cartNum = response.body()
                    if (cartNum != null) {
                        if (cartNum.code == 20255) {
                            if (currContext != null) {

                                ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()

                                return
                            }

                        }
                    }
                }
                requestShoppingCart()
            }

            override fun onFailure(call: Call<ShoppingCartNum>, t: Throwable) {
                requestShoppingCart()
            }
        })
    }

    //添加到购物车
    internal fun addToCart(num: Int, pid: String, type: Int, increase: Boolean) {

        // Marks the product as selected locally before the request, so it stays in idsList even if
        // the add fails. pid must be a decimal integer string, because toInt() throws
        // NumberFormatException otherwise. Completed responses refetch the cart unless code 20255
        // returned early; a transport failure refetches only in normal mode.
        if (TextUtils.isEmpty(mUserInfo.signId) || TextUtils.isEmpty(mUserInfo.userId)) {
            mUserInfo = FastUtils.getUserInfo(currContext)
        }
        //加入后默认勾选
        editCheckedPro(pid.toInt(), 1)

        //加入购物车
        val info = FastUtils.getDevicesMessage(currContext)
        val deviceid = FastUtils.getDeviceid(currContext)
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).addToShoppingCart("sortstr,UserID,ProductID,Signid", mUserInfo.userId, pid, num, increase, deviceid, mUserInfo.signId, 0, type, "0", "0", Utils.argumentToMd5("sortstr,UserID,ProductID,Signid" + mUserInfo.userId + pid + mUserInfo.signId), info.phoneVersion, info.clientVersion, info.clientType).enqueue(object : Callback<ShoppingCartNum> {
            override fun onResponse(call: Call<ShoppingCartNum>, response: Response<ShoppingCartNum>) {
                if (mLoading_view != null) {
                    mLoading_view!!.dismiss()
                }
                if (response.isSuccessful) {
                    val cartNum = response.body()
                    // Code 30000 needs no toast here. Any other code or a missing body shows a
                    // toast, and the refetch below still runs.
                    if (cartNum == null || cartNum.code != 30000) {
                        if (cartNum != null && cartNum.code == 20255 && currContext != null) {
                            ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                            return
                        }
                        if (cartNum != null) {
                            if (!TextUtils.isEmpty(cartNum.msg)) {
                                ProToastUtils(currContext, R.layout.layout_toast, cartNum.msg).show()
                            } else {
                                ProToastUtils(currContext, R.layout.layout_toast, "加入失败").show()
                            }

                        } else {
                            ProToastUtils(currContext, R.layout.layout_toast, "加入失败").show()
                        }
                    }
                } else {

                    ProToastUtils(currContext, R.layout.layout_toast, "加入失败").show()
                }
                requestShoppingCart()
            }

            override fun onFailure(call: Call<ShoppingCartNum>, t: Throwable) {
                if (mLoading_view != null) {
                    mLoading_view!!.dismiss()
                }
                ProToastUtils(currContext, R.layout.layout_toast, "加入失败").show()
                if (editCar) {
                    requestShoppingCart()
                }

            }
        })
    }
}
