/*
 * Shows the user's shopping cart. It fetches the cart from the server and binds cart lines, gift
 * lists and add-on purchase lists into V1Adapter lists. It lets the user select, edit, delete,
 * favorite and check out lines. Each change is sent as a signed Retrofit request, and most
 * callbacks end by calling requestShoppingCart again, so the screen is rebuilt from what the
 * server returns. Selection is kept in two places: the isCheckToCart flag on each line in
 * mCartInfoBeanList, and the id strings in idsList. The editCar flag switches between normal mode
 * (totals and checkout shown) and edit mode (delete and favorite shown), and onResume always
 * returns to normal mode.
 */
package com.zalvalio.activity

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
import com.zalvalio.application.Page
import com.zalvalio.beans.AddCollection
import com.zalvalio.beans.CancelOrderBean
import com.zalvalio.beans.EveryOneBuy
import com.zalvalio.beans.GlideRoundTransform
import com.zalvalio.beans.ShoppingCartInfo
import com.zalvalio.beans.ShoppingCartInfo.DataBean.CartInfoBean.GiftBean
import com.zalvalio.beans.ShoppingCartInfo.DataBean.CartInfoBean.MGiftBean
import com.zalvalio.beans.ShoppingCartNum
import com.zalvalio.beans.UpBuyBean
import com.zalvalio.beans.UpBuyCartList
import com.zalvalio.beans.UserModle
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.Loading_view
import com.zalvalio.view.PopupWindow_phone
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.HashMap
import java.util.HashSet
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own View.OnClickListener, so every button wired in initEvent is handled by
 * the single when block in onClick.
 */
class ShoppingCartActivity : MyActivity(), View.OnClickListener {
    lateinit var mLl_to_order: LinearLayout
    lateinit var mLl_edit_cart: LinearLayout
    lateinit var mLl_left_cart: LinearLayout
    lateinit var mLl_empty_cart: LinearLayout
    lateinit var mLl_cart_layout: LinearLayout
    lateinit var mLl_cart_bottom: LinearLayout
    lateinit var mLl_recommend_header_cart: LinearLayout
    lateinit var mLl_discounts_layout: LinearLayout
    lateinit var mLl_check_cart_all: LinearLayout
    lateinit var mLl_every: LinearLayout
    lateinit var mMv_empty_recommend_cart: MyGridViewV1
    lateinit var mMv_empty_recommend_cart1: MyGridViewV1
    lateinit var mMv_cart: MyListViewV1
    private lateinit var mMv_cart_collection: MyListViewV1
    lateinit var mLl_price_cart: LinearLayout
    private lateinit var mLl_loading_cart: LinearLayout
    private lateinit var mLayout_every: View
    lateinit var mTv_cart_count: TextView
    lateinit var mBtn_gosee_cart: Button
    private lateinit var mIv_cart_empty_loading: ImageView
    private lateinit var mCheck_order_all: ImageView
    private lateinit var mTotal_cart: TextView
    private lateinit var mDuce_cart: TextView
    private lateinit var mDelete_cart: TextView
    private lateinit var mCollectin_cart: TextView
    lateinit var mTv_total_real_cart: TextView
    private lateinit var mTv_text_edit: TextView
    /**
     * Quantity, payable total and discount amount for the bottom bar. getTotalMoneyAndCount only
     * reads these three values, so they must be set before it runs.
     */
    var mQuantity = 0
    var mTotal = 0.0
    var mManjian = 0.0
    /**
     * Starts true, so the first select-all tap flips it to false and unselects every line.
     * handleCheckedAll picks the checkbox icon from it.
     */
    var hasAllChecked = true
    /**
     * Adapter for the cart list. bindShoppingCartInfo builds a new one on every bind, and the
     * select-all handler calls notifyDataSetChanged on it after changing line flags.
     */
    var mCartInfoBeanV1Adapter: V1Adapter<ShoppingCartInfo.DataBean.CartInfoBean>? = null
    private var mCartInfoBeanV1AdapterForCollectin: V1Adapter<ShoppingCartInfo.DataBean.CartInfoBean>? = null
    /**
     * Current cart lines, starting null. The checkout, delete and favorite handlers return early
     * while it is null. Each line's isCheckToCart flag is the selection that checkout and batch
     * favorite read.
     */
    var mCartInfoBeanList: MutableList<ShoppingCartInfo.DataBean.CartInfoBean>? = null
    /**
     * Cached login info. Several methods fetch it again from FastUtils when its userId or signId
     * is empty, so signed requests carry current values.
     */
    private var mUserInfo: UserModle = UserModle()
    private var isEditAllChecked = false
    var mLoading_view: Loading_view? = null
    val mRealList: MutableList<ShoppingCartInfo.DataBean.CartInfoBean> = ArrayList()
    val mUpBuyList: MutableList<ShoppingCartInfo.DataBean.CartInfoBean> = ArrayList()
    /**
     * Maps each promotion label text to the color string for its badge. It is filled once in
     * initEvent, and every key there is distinct, so no entry overwrites another.
     */
    val mColor: HashMap<String, String> = HashMap()
    override fun setContentView(): Int {
        return R.layout.activity_shopping_cart
    }

    /**
     * Fetches the cart again whenever the base class reports a resume, so changes made on other
     * screens appear here.
     */
    override fun _OnResume() {
        requestShoppingCart()
    }

    /**
     * initView must run before initEvent, because initEvent attaches listeners to the views that
     * initView looks up. The first cart request is sent only after both have run.
     */
    override fun init() {
        initView()
        initEvent()
        requestShoppingCart()
    }

    /**
     * Sends the same cart request as init and _OnResume.
     */
    override fun setDate() {
        requestShoppingCart()
    }

    /**
     * Looks up every view once. The lateinit fields throw if they are read before this runs.
     * mMv_empty_recommend_cart and mMv_empty_recommend_cart1 both come from the same id.
     * mLayout_every is inflated with a null parent, so it is not attached to any view here.
     */
    private fun initView() {
        mMv_cart_collection = findViewById(R.id.mv_cart_collection)
        mDelete_cart = findViewById(R.id.delete_cart)
        mCollectin_cart = findViewById(R.id.collectin_cart)
        mLl_price_cart = findViewById(R.id.ll_price_cart)
        mTv_text_edit = findViewById(R.id.tv_text_edit)//编辑
        mCheck_order_all = findViewById(R.id.check_order_all)
        mLl_cart_layout = findViewById(R.id.ll_cart_layout)
        mLl_loading_cart = findViewById(R.id.ll_loading_cart)
        mIv_cart_empty_loading = findViewById(R.id.iv_cart_empty_loading)//加载圈
        mMv_empty_recommend_cart1 = findViewById(R.id.mv_empty_recommend_cart)
        mLl_empty_cart = findViewById(R.id.ll_empty_cart)//空购物车布局
        mLl_recommend_header_cart = findViewById(R.id.ll_recommend_header_cart)//推荐HeadView
        mLl_left_cart = findViewById(R.id.ll_collection_left_cart)//左侧布局
        mLl_edit_cart = findViewById(R.id.ll_edit_cart)//编辑
        mMv_cart = findViewById(R.id.mv_cart)
        mLl_check_cart_all = findViewById(R.id.ll_check_cart_all)
        mTv_total_real_cart = findViewById(R.id.tv_total_real_cart)
        mTotal_cart = findViewById(R.id.total_cart)
        mLl_discounts_layout = findViewById(R.id.ll_discounts_layout)//优惠布局
        mDuce_cart = findViewById(R.id.duce_cart)
        mLl_to_order = findViewById(R.id.ll_to_order)
        mTv_cart_count = findViewById(R.id.tv_cart_count)
        mLl_cart_bottom = findViewById(R.id.ll_cart_bottom)
        mBtn_gosee_cart = findViewById(R.id.btn_gosee_cart)
        mMv_empty_recommend_cart = findViewById(R.id.mv_empty_recommend_cart)
        mLayout_every = LayoutInflater.from(currContext).inflate(R.layout.layout_every, null)
    }

    private fun initEvent() {
        // The loading dialog is shown before the first request. The callbacks of addToCart and
        // proUpBuyToCart dismiss it.
        mLoading_view = Loading_view(currContext, R.style.CustomDialog)
        mLoading_view!!.show()
        // Badge colors keyed by the promotion label shown on a line.
        mColor.put("赠品促销", "#8888ff")
        mColor.put("加价购", "#87a1f1")
        mColor.put("满赠", "#5eaffe")
        mColor.put("满额立减", "#c58cff")
        mColor.put("秒杀商品", "#ff6266")
        mColor.put("套装促销", "#8888ff")
        mColor.put("限时抢购", "#ffa855")
        mColor.put("新会员价", "ffa855")
        mColor.put("会员价", "ffa855")
        // INVISIBLE hides the left area but keeps its space in the layout, unlike GONE.
        mLl_left_cart.visibility = View.INVISIBLE
        mLl_edit_cart.setOnClickListener(this)
        mBtn_gosee_cart.setOnClickListener(this)
        mLl_check_cart_all.setOnClickListener(this)
        mDelete_cart.setOnClickListener(this)
        mCollectin_cart.setOnClickListener(this)
        //获取登录信息
        mUserInfo = FastUtils.getUserInfo(currContext)
        mLl_to_order.setOnClickListener(this)
    }

    /**
     * 请求购物车数据
     */
    fun requestShoppingCart() {
        // Reloads the login info on each call, so a login or logout made on another screen takes
        // effect at the next refresh.
        mUserInfo = FastUtils.getUserInfo(currContext)
        val devices = FastUtils.getDevicesMessage(currContext)
        val deviceID = FastUtils.getDeviceid(currContext)
        // The signature is the MD5 of this key string followed by the client version. For example,
        // client version 3.1 gives argumentToMd5("sortstr,ClientVersion3.1").
        val sortStr = "sortstr,ClientVersion"
        val shoppingCartInfo = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .getShoppingCartInfo(
                        sortStr,
                        mUserInfo.userId,
                        mUserInfo.signId,
                        deviceID,
                        Utils.argumentToMd5(sortStr + devices.clientVersion),
                        devices.phoneVersion,
                        devices.clientVersion,
                        devices.clientType)
        // The response is handed to ShoppingCartCallback, which receives this activity.
        shoppingCartInfo.enqueue(ShoppingCartCallback(this))
    }

    /**
     * 处理全选
     */
    fun handleCheckedAll() {
        // Only sets the select-all icon from hasAllChecked, resets the bottom total to zero and
        // hides the discount row. Callers that need real figures call getTotalMoneyAndCount
        // afterwards, as onClick and removeUpBuyCart do.
        Log.e("是否选中", "" + hasAllChecked)
        if (hasAllChecked) {
            mCheck_order_all.setImageResource(R.drawable.pro_check_true)
        } else {
            mCheck_order_all.setImageResource(R.drawable.pro_check_false)
        }
        mTv_total_real_cart.text = "合计 : ¥0.00"
        mLl_discounts_layout.visibility = View.GONE
    }

    /**
     * 猜你喜欢
     *
     * @param arrayList
     */
    private fun bindRecommend(arrayList: List<EveryOneBuy.DataBean>) {
        // A new adapter is built on each call, and RecommendItemListener binds each item view.
        val recommendAdapter = V1Adapter<EveryOneBuy.DataBean>(currContext, R.layout.item_fragment_home_new)
        //绑定监听
        recommendAdapter.bindListener(RecommendItemListener(this))
        // Pull and load-more are both off, so the grid only displays items. The header view is
        // added before the adapter is set.
        mMv_empty_recommend_cart.setDoPull(false)
        mMv_empty_recommend_cart.addHeaderView(mLl_recommend_header_cart)
        mMv_empty_recommend_cart.setDoMode(MyRefreshLayout.Mode.Disabled)
        recommendAdapter.add(arrayList)
        mMv_empty_recommend_cart.adapter = recommendAdapter
    }

    /**
     * 请求大家都在买
     */
    fun requestDataForAllBuy() {
        // Both stay null for a logged-out user, and the string template then writes the text null
        // into the query parameters.
        var userId: String? = null
        var signId: String? = null
        if (currContext != null && FastUtils.isLogin(currContext)) {
            val mUserInfo = FastUtils.getUserInfo(currContext)
            userId = mUserInfo.userId
            signId = mUserInfo.signId
        }
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .getEveryOneBuy("https://btcapi1.shop.example/BtCApi/ShopCar/GetEveryoneBuy?UserID=$userId&Signid=$signId")
                .enqueue(object : Callback<EveryOneBuy> {
                    override fun onResponse(call: Call<EveryOneBuy>, response: Response<EveryOneBuy>) {
                        // Binds only when the body carries code 30000 and a non-empty list. Any
                        // other outcome, including a network failure, leaves the grid unchanged.
                        if (response.isSuccessful) {
                            val everyOneBuy = response.body()
                            if (everyOneBuy != null && everyOneBuy.code == 30000) {
                                val data = everyOneBuy.data
                                if (data != null && data.size > 0) { //推荐
                                    bindRecommend(data)
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<EveryOneBuy>, t: Throwable) {

                    }
                })
    }

    /**
     * 处理购物车数据
     */
    fun bindShoppingCartInfo() {
        // Clearing and notifying the old adapter empties the list on screen before the new adapter
        // is attached.
        if (mCartInfoBeanV1Adapter != null) {
            mCartInfoBeanV1Adapter!!.clear()
            mCartInfoBeanV1Adapter!!.notifyDataSetChanged()
        }
        // A new adapter is created even when one exists, so item state held by the old adapter
        // does not carry over.
        mCartInfoBeanV1Adapter = V1Adapter(currContext, R.layout.item_fragment_shoppingcart)
        //绑定监听
        mCartInfoBeanV1Adapter!!.bindListener(CartItemListener(this))
        // OnlyRefresh allows pull-to-refresh but not load-more, which matches the empty onLoadMore
        // below.
        mMv_cart.setDoMode(MyRefreshLayout.Mode.OnlyRefresh)
        // mCartInfoBeanList is handed to the adapter as it stands when this method runs.
        mCartInfoBeanV1Adapter!!.add(mCartInfoBeanList)
        mMv_cart.adapter = mCartInfoBeanV1Adapter
        mMv_cart.setDone()
        // A pull-to-refresh runs requestShoppingCart, which leads back to a rebind here.
        mMv_cart.setOnRefreshListener(object : MyRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                requestShoppingCart()
            }

            override fun onLoadMore() {

            }
        })
    }

    /**
     * 隐藏分类促销样式
     */
    fun setTextHide(tv_promotion1: TextView) {
        // Collapses the badge to 0 by 0 instead of changing its visibility. Assigning layoutParams
        // back is what makes the view lay out again.
        val layoutParams = tv_promotion1.layoutParams
        layoutParams.height = 0
        layoutParams.width = 0
        tv_promotion1.layoutParams = layoutParams
    }

    /**
     * 显示分类促销样式
     */
    fun setTextShow(tv_promotion1: TextView) {  //显示
        // Restores wrap-content size, which reverses setTextHide.
        val layoutParams = tv_promotion1.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        tv_promotion1.layoutParams = layoutParams
    }

    /**
     * 绑定加价购列表
     *
     * @param jiajiagou_listview
     * @param upBuyRealList
     */
    fun bindUpBuy(jiajiagou_listview: MyListView, upBuyRealList: List<ShoppingCartInfo.DataBean.CartInfoBean>) {
        // Builds a separate adapter for each add-on purchase list view it is given.
        val upBuyAdapter = V1Adapter<ShoppingCartInfo.DataBean.CartInfoBean>(currContext, R.layout.up_buy_item)
        upBuyAdapter.bindListener(object : V1Adapter.V1AdapterListener<ShoppingCartInfo.DataBean.CartInfoBean> {
            override fun Item_Click(arg0: ViewHolder, arg1: ShoppingCartInfo.DataBean.CartInfoBean, arg2: Int) {

            }

            override fun Item_View(view: ViewHolder, arg1: ShoppingCartInfo.DataBean.CartInfoBean, arg2: Int) {
                // Images load only when the context is an Activity. On API 17 and above, the load
                // is skipped once the activity is destroyed, because isDestroyed exists only from
                // that level. Older devices bind Glide to the application context instead.
                if (currContext != null) {
                    if (currContext is Activity) {
                        // android 4.2 以后才有
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!(currContext as Activity).isDestroyed) {
                                // Every "_0" in the picture URL is replaced by "_4" before
                                // loading. A null pic stays null because of the safe call.
                                Glide.with(currContext as Activity)
                                        .load(arg1.pic?.replace("_0", "_4", false))
                                        .error(R.drawable.p3_01)
                                        .transform(CenterCrop(Page.context), GlideRoundTransform(Page.context, 3))
                                        .placeholder(R.drawable.p3_01)
                                        .into(view.getImage(R.id.iv_cart_pro_img))
                            }
                        } else {
                            Glide.with((currContext as Activity).application)
                                    .load(arg1.pic?.replace("_0", "_4", false))
                                    .error(R.drawable.p3_01)
                                    .transform(CenterCrop(Page.context), GlideRoundTransform(Page.context, 3))
                                    .placeholder(R.drawable.p3_01)
                                    .into(view.getImage(R.id.iv_cart_pro_img))
                        }
                    }
                }
                //购买数量
                view.get<View>(R.id.tv_num_order).visibility = View.VISIBLE
                // Shows the quantity as "x" followed by the count, for example x2, and the price
                // as the yen sign followed by userPrice.
                view.setText(R.id.tv_num_order, "x" + arg1.quantity)
                view.get<View>(R.id.tv_cuxiao).visibility = View.VISIBLE
                view.get<View>(R.id.tv_price_order).visibility = View.VISIBLE
                view.setText(R.id.tv_price_order, "¥ " + arg1.userPrice)
                view.setText(R.id.tv_cuxiao, "加价购")
                view.setText(R.id.tv_cart_name, arg1.name)
                //删除加价购
                view.get<View>(R.id.delete).setOnClickListener(UpBuyCloseListener(view))
            }
        })
        upBuyAdapter.add(upBuyRealList)
        jiajiagou_listview.adapter = upBuyAdapter
    }

    /**
     * Cart line ids, stored as strings, that are chosen for deletion. editCheckedPro adds and
     * removes entries. It is replaced by an empty set after a successful removal, after
     * unselect-all and on leaving edit mode. As a HashSet, it keeps one copy of a repeated id and
     * does not keep insertion order.
     */
    var idsList: MutableSet<String> = HashSet()
    /**
     * 删除加价购
     */
    private fun removeUpBuyCart(id: Int, typeProId: Int, ids: String) {
        // id is used only in the log and in the signature, which is the MD5 of the key, user id,
        // sign id and id. The lines actually removed travel in ids as a comma-joined string. The
        // fixed values 0 and 1 are passed before typeProId.
        Log.e("removeUpBuyCart", "" + id + "编号" + typeProId + "ids" + ids)
        val userInfo = FastUtils.getUserInfo(currContext)
        val devices = FastUtils.getDevicesMessage(currContext)
        val deviceID = FastUtils.getDeviceid(currContext)
        //key
        val key = "sortstr,UserID,Signid,ProID"
        val call = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .removeShoppingCartPro(
                        key,
                        userInfo.userId,
                        userInfo.signId,
                        0,
                        1,
                        typeProId,
                        ids,
                        Utils.argumentToMd5(key + userInfo.userId + userInfo.signId + id),
                        deviceID,
                        devices.phoneVersion,
                        devices.clientVersion,
                        devices.clientType)
        call.enqueue(object : Callback<CancelOrderBean> {
            override fun onResponse(call: Call<CancelOrderBean>, response: Response<CancelOrderBean>) {
                if (response.isSuccessful) {
                    val cancelOrderBean = response.body()
                    if (cancelOrderBean != null) {
                        val code = cancelOrderBean.code
                        // Only this code empties idsList. Any other code keeps the current
                        // selection.
                        if (code == 30000) {
                            idsList = HashSet()
                        } else {
                            // Code 20255 shows the login-expired toast and logs out. Its early
                            // return skips the UI reset and refresh below.
                            if (code == 20255) {
                                if (currContext != null) {
                                    ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                    User_Common.LoginOut(currContext)
                                    return
                                }
                            }
                            if (!TextUtils.isEmpty(cancelOrderBean.msg)) {
                                ProToastUtils(currContext, R.layout.layout_toast, cancelOrderBean.msg).show()
                            } else {
                                ProToastUtils(currContext, R.layout.layout_toast, "删除失败").show()
                            }
                        }
                    } else {
                        ProToastUtils(currContext, R.layout.layout_toast, "删除失败").show()
                    }
                } else {
                    ProToastUtils(currContext, R.layout.layout_toast, "删除失败").show()
                }
                // Every other response reaches this point: the screen goes back to normal mode and
                // the cart is fetched again.
                mTv_text_edit.text = "编辑"
                mLl_price_cart.visibility = View.VISIBLE
                mLl_to_order.visibility = View.VISIBLE
                mDelete_cart.visibility = View.GONE
                mCollectin_cart.visibility = View.GONE
                editCar = true
                requestShoppingCart()
                // For a non-empty list, this loop leaves hasAllChecked true, so handleCheckedAll
                // shows the select-all icon as checked.
                for (i in mCartInfoBeanList!!.indices) {
                    val cartInfoBean = mCartInfoBeanList!![i]
                    hasAllChecked = true
                }
                // handleCheckedAll zeroes the total, and getTotalMoneyAndCount then writes it back
                // from the current mTotal and mManjian. Both run before the refresh started above
                // has answered.
                handleCheckedAll()
                //清除掉计算结果
                getTotalMoneyAndCount()
            }

            // A network failure shows the error and refreshes the cart, but leaves the edit mode
            // unchanged.
            override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
                ProToastUtils(currContext, R.layout.layout_toast, "删除失败").show()
                requestShoppingCart()
            }
        })
    }


    /**
     * 获取总价和数量
     */
    fun getTotalMoneyAndCount() {
        // Both amounts are rounded half-up to two places. For example, mTotal 99.995 becomes
        // 100.00 and mManjian 10.5 becomes 10.50. The gross row then shows 110.50, the discount
        // row 10.50 and the payable row 100.00.
        var total = BigDecimal.valueOf(mTotal)
        total=total.setScale(2, RoundingMode.HALF_UP)
        var manjian = BigDecimal.valueOf(mManjian)
        manjian=manjian.setScale(2, RoundingMode.HALF_UP)
        var manzeng = BigDecimal.valueOf(0.0)
        manzeng=manzeng.setScale(2, RoundingMode.UP)
        // The discount row appears only when the rounded discount is above zero. A zero or
        // negative discount hides it.
        if (manjian > BigDecimal.ZERO) { //有活动
            val allTotal = total.add(manjian)
            mLl_discounts_layout.visibility = View.VISIBLE
            mTotal_cart.text = "总额 :¥$allTotal"
            mDuce_cart.text = "优惠 :¥$manjian"
        } else {
            mLl_discounts_layout.visibility = View.GONE
        }
        // The count is shown in parentheses, for example (3), taken from mQuantity unchanged.
        mTv_cart_count.text = "($mQuantity)"
        mTv_total_real_cart.text = "合计 :¥$total"
    }

    /**
     * 把加价购添加进购物车
     */
    fun proUpBuyToCart(upBuyData: UpBuyCartList.DataBean) {
        // Signs over the key, user id, Pro_ProductID and sign id. GiftNum is sent as the count,
        // and the add-on record ID and app_UpBuyProductID are sent as strings.
        val userInfo = FastUtils.getUserInfo(currContext)
        val devices = FastUtils.getDevicesMessage(currContext)
        val deviceID = FastUtils.getDeviceid(currContext)
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .addToShoppingCartUp(
                        "sortstr,UserID,ProductID,Signid",
                        userInfo.userId,
                        "" + upBuyData.Pro_ProductID,
                        upBuyData.GiftNum,
                        false,
                        deviceID,
                        userInfo.signId,
                        0, 1,
                        "" + upBuyData.ID,
                        "" + upBuyData.app_UpBuyProductID,
                        Utils.argumentToMd5("sortstr,UserID,ProductID,Signid" + userInfo.userId + upBuyData.Pro_ProductID + userInfo.signId),
                        devices.phoneVersion,
                        devices.clientVersion,
                        devices.clientType).
                enqueue(object : Callback<UpBuyBean> {
                    override fun onResponse(call: Call<UpBuyBean>, response: Response<UpBuyBean>) {
                        // The loading dialog is dismissed before the result is checked, so it
                        // closes on every response.
                        if (mLoading_view != null) mLoading_view!!.dismiss()
                        if (response.isSuccessful) {
                            val upBuyBean = response.body()
                            if (upBuyBean != null) {
                                val code = upBuyBean.code
                                // Only code 30000 triggers a refresh. Other codes show the server
                                // message, or a generic failure text when the message is empty.
                                if (code == 30000) {
                                    requestShoppingCart()
                                } else {
                                    if (code == 20255) {
                                        if (currContext != null) {
                                            ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                            User_Common.LoginOut(currContext)
                                            return
                                        }
                                    }
                                    if (!TextUtils.isEmpty(upBuyBean.msg)) {
                                        ProToastUtils(currContext, R.layout.layout_toast, upBuyBean.msg).show()
                                    } else {
                                        ProToastUtils(currContext, R.layout.layout_toast, "加入失败").show()
                                    }
                                }
                            } else {
                                ProToastUtils(currContext, R.layout.layout_toast, "加入失败").show()
                            }
                        } else {
                            ProToastUtils(currContext, R.layout.layout_toast, "加入失败").show()
                        }
                    }

                    override fun onFailure(call: Call<UpBuyBean>, t: Throwable) {
                        // onFailure acts only while the context is still set.
                        if (currContext != null) {
                            if (mLoading_view != null) mLoading_view!!.dismiss()
                            ProToastUtils(currContext, R.layout.layout_toast, "加入失败").show()
                        }
                    }
                })
    }

    /**
     * Runs after the base onResume and forces the normal-mode UI. idsList is not cleared here.
     */
    override fun onResume() {
        super.onResume()
        mTv_text_edit.text = "编辑"
        mLl_price_cart.visibility = View.VISIBLE
        mLl_to_order.visibility = View.VISIBLE
        mDelete_cart.visibility = View.GONE
        mCollectin_cart.visibility = View.GONE
        editCar = true
    }

    /**
     * 绑定满赠商品
     *
     * @param list
     */
    fun bind_ManZeng(listview: MyListView, list: List<MGiftBean>) {
        // Both gift binders use the item_zeng_shoppcart row layout. They differ only in their
        // listener and bean type.
        val adapter = V1Adapter<MGiftBean>(currContext, R.layout.item_zeng_shoppcart)
        adapter.bindListener(ManZengAdapterListener(this))
        adapter.add(list)
        listview.adapter = adapter
    }

    /**
     * 绑定赠品商品
     * @param list
     */
    fun bind_ZengPin(listview: MyListView, list: List<GiftBean>) {
        val zengPinAdapter = V1Adapter<GiftBean>(currContext, R.layout.item_zeng_shoppcart)
        zengPinAdapter.bindListener(ZengPinListener(this))
        zengPinAdapter.add(list)
        listview.adapter = zengPinAdapter
    }

    /**
     * True in normal mode and false in edit mode. The select-all, edit and add-to-cart failure
     * paths branch on it.
     */
    var editCar = true
    var stringBuffer = StringBuffer()
    var ids: String? = null
    var sids: Array<String> = arrayOf()
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_gosee_cart -> {
                // CLEAR_TOP returns to an existing MainActivity instead of stacking a new one. The
                // pro_detail extra is set to true.
                val intent = Intent(currContext, MainActivity::class.java)
                intent.putExtra("pro_detail", true)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
            //全选
            R.id.ll_check_cart_all -> {
                Log.e("点击了全选", "-----" + hasAllChecked)
                // In normal mode, select-all also updates the server. Line flags and idsList are
                // set locally, then a single checkedPro call with pid 0 carries the new state, and
                // its callback fetches the cart again.
                if (editCar) {
                    hasAllChecked = !hasAllChecked
                    handleCheckedAll()
                    if (hasAllChecked) { //全选
                        if (mCartInfoBeanList != null && mCartInfoBeanList!!.size > 0) {
                            for (i in mCartInfoBeanList!!.indices) {
                                val cartInfoBean = mCartInfoBeanList!![i]
                                cartInfoBean.isCheckToCart = true
                                editCheckedPro(cartInfoBean.iD, 1)
                            }
                        }
                        // pid 0 is sent once for the whole cart instead of one request per line.
                        checkedPro(0, 1)
                    } else {  //全不选
                        if (mCartInfoBeanList != null && mCartInfoBeanList!!.size > 0) {
                            for (i in mCartInfoBeanList!!.indices) {
                                val cartInfoBean = mCartInfoBeanList!![i]
                                cartInfoBean.isCheckToCart = false
                            }
                            // idsList is replaced only when the list has lines. An empty or null
                            // list leaves it unchanged.
                            idsList = HashSet()
                        }
                        checkedPro(0, 0)
                    }
                    if (mCartInfoBeanV1Adapter != null) {
                        mCartInfoBeanV1Adapter!!.notifyDataSetChanged()
                    }
                    getTotalMoneyAndCount()
                } else { //点击编辑
                    // In edit mode the same local changes are made but nothing is sent to the
                    // server, since this selection only picks lines for delete or favorite.
                    hasAllChecked = !hasAllChecked
                    handleCheckedAll()
                    if (hasAllChecked) { //全选
                        if (mCartInfoBeanList != null && mCartInfoBeanList!!.size > 0) {
                            for (i in mCartInfoBeanList!!.indices) {
                                val cartInfoBean = mCartInfoBeanList!![i]
                                cartInfoBean.isCheckToCart = true
                                //选中
                                editCheckedPro(cartInfoBean.iD, 1)
                            }
                        }

                    } else {  //全不选
                        if (mCartInfoBeanList != null && mCartInfoBeanList!!.size > 0) {
                            for (i in mCartInfoBeanList!!.indices) {
                                val cartInfoBean = mCartInfoBeanList!![i]
                                cartInfoBean.isCheckToCart = false
                            }
                            idsList = HashSet()
                        }
                    }
                    if (mCartInfoBeanV1Adapter != null) {
                        mCartInfoBeanV1Adapter!!.notifyDataSetChanged()
                    }
                    getTotalMoneyAndCount()
                }
            }
            //编辑
            R.id.ll_edit_cart -> run {
                // The current mode is read from the label text, so the text and editCar must
                // change together, as they do here, in onResume and in removeUpBuyCart.
                if ("编辑" == mTv_text_edit.text) {
                    mTv_text_edit.text = "完成"
                    mLl_price_cart.visibility = View.INVISIBLE
                    mLl_to_order.visibility = View.GONE
                    mDelete_cart.visibility = View.VISIBLE
                    mCollectin_cart.visibility = View.VISIBLE
                    editCar = false
                    ids = null
                    //筛选
                    val size = mCartInfoBeanList?.size ?: 0
                    if (mCartInfoBeanList != null && mCartInfoBeanList!!.size > 0) {
                        for (i in 0 until size) {
                            val cartInfoBean = mCartInfoBeanList!![i]
                            if (cartInfoBean.isCheckToCart) {
                                editCheckedPro(cartInfoBean.iD, 1)
                            }
                        }
                    }
                } else {
                    mTv_text_edit.text = "编辑"
                    mLl_price_cart.visibility = View.VISIBLE
                    mLl_to_order.visibility = View.VISIBLE
                    mDelete_cart.visibility = View.GONE
                    mCollectin_cart.visibility = View.GONE
                    editCar = true
                    // Leaving edit mode drops the edit selection and fetches the cart again, so
                    // the checkboxes show the server's state.
                    idsList = HashSet()
                    requestShoppingCart()
                }
            }
            //去结算
            R.id.ll_to_order -> {
                // A logged-out user is sent to LoginActivity instead of checking out.
                if (FastUtils.isLogin(currContext)) {
                    if (mCartInfoBeanList == null) return
                    val size = mCartInfoBeanList!!.size
                    var isChecked = false
                    var isPCPro = false
                    var pcProName = ""
                    // Only checked lines are examined. The first PC-only line stops the walk and
                    // blocks checkout. The first line over its limit or stock returns at once with
                    // a toast.
                    for (i in 0 until size) {
                        val cartInfoBean = mCartInfoBeanList!![i]
                        if (cartInfoBean.isCheckToCart) {
                            val isPC = cartInfoBean.isPC
                            // isPC is trimmed of spaces and control characters before it is
                            // compared with "PC".
                            if (!TextUtils.isEmpty(isPC) && "PC" == isPC!!.trim { it <= ' ' }) {
                                isChecked = true
                                isPCPro = true
                                pcProName = cartInfoBean.name.toString()
                                break
                            }
                            isChecked = true
                            val limitNum = cartInfoBean.limitNum
                            /**
                             * 商品限购数量
                             * mCartInfoBean[i].LimitNum   -999 根据商品库存确定是否提交
                             * mCartInfoBean[i].Quantity  大于 限购数量，或者大于库存直接提示
                             */
                            if (limitNum != -999) {
                                // For example, limitNum 2 with quantity 3 stops with the
                                // over-limit toast. With limitNum -999, quantity 3 against
                                // inventoryNo 2 stops with the stock toast. Equal values pass.
                                if (cartInfoBean.quantity > cartInfoBean.limitNum) {
                                    ProToastUtils(currContext, R.layout.layout_toast, cartInfoBean.name + "超过限购数量" + cartInfoBean.limitNum + "了").show()
                                    return
                                }
                            } else {
                                if (cartInfoBean.quantity > cartInfoBean.inventoryNo) {
                                    ProToastUtils(currContext, R.layout.layout_toast, cartInfoBean.name + "超过库存" + cartInfoBean.inventoryNo + "了").show()
                                    return
                                }
                            }
                        }
                    }
                    if (isChecked) {
                        if (!isPCPro) {
                            // OrderSubmitActivity is started with no extras.
                            startActivity(Intent(currContext, OrderSubmitActivity::class.java))
                        } else ProToastUtils(currContext, R.layout.layout_toast, pcProName + "仅限pc端购买").show()
                    } else {
                        ProToastUtils(currContext, R.layout.layout_toast, "请选择商品").show()
                    }
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            //删除
            R.id.delete_cart -> {
                // Returns without any message while the cart is not loaded.
                val checkedPros = mCartInfoBeanList ?: return
                val sb = StringBuilder()
                // Joins idsList with a trailing comma, for example {"12","15"} gives "12,15,". The
                // substring below cuts this to "12,15". The ids come in HashSet iteration order.
                for (cartInfoBean in idsList) {
                    sb.append("$cartInfoBean,")
                }
                val checkedPro = sb.toString()
                Log.e("checkedPro", "选中编辑状态$checkedPro")
                var cartInfoBean: ShoppingCartInfo.DataBean.CartInfoBean? = null
                // cartInfoBean ends as the last line whose id is in idsList, or as the first line
                // when none match. Only its typeProId is sent with the removal.
                for (i in checkedPros.indices) {
                    if (cartInfoBean == null || idsList.contains("" + checkedPros[i].iD)) cartInfoBean = checkedPros[i]
                }
                if (checkedPro.isNotEmpty()) {
                    //弹框
                    val popWindow = PopupWindow_phone(currContext)
                    popWindow.show()
                    val phoneWindow = popWindow.window
                    val params = phoneWindow.attributes
                    if (currContext is Activity) {
                        val display = (currContext as Activity).windowManager.defaultDisplay
                        params.width = display.width
                    }
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    popWindow.window!!.attributes = params
                    // The length check above guarantees a trailing comma, so dropping the last
                    // character is enough.
                    val finalIds = checkedPro.substring(0, checkedPro.length - 1)
                    val finalCartInfoBean = cartInfoBean
                    popWindow.setOnPopWindowClickListener { state ->
                        if (state == 1) {
                            removeUpBuyCart(0, finalCartInfoBean!!.typeProId, finalIds)
                        }
                    }
                } else {
                    ProToastUtils(currContext, R.layout.layout_toast, "请选择商品").show()
                }
            }
            //批量收藏
            R.id.collectin_cart -> {
                if (FastUtils.isLogin(currContext)) {
                    val cartInfo = mCartInfoBeanList ?: return
                    var isCheckedPro = false
                    for (i in cartInfo.indices) {
                        if (cartInfo[i].isCheckToCart) {
                            isCheckedPro = true
                            break
                        }
                    }

                    if (isCheckedPro) {
                        // Ids come from the isCheckToCart flags, not from idsList. The check above
                        // guarantees at least one id, so removing the trailing comma leaves a
                        // non-empty string such as "12,15".
                        val sb = StringBuffer("")
                        if (mCartInfoBeanList != null) {
                            for (i in mCartInfoBeanList!!.indices) {
                                val cartInfoBean = mCartInfoBeanList!![i]
                                if (cartInfoBean.isCheckToCart) {
                                    sb.append(cartInfoBean.iD)
                                    sb.append(",")
                                }
                            }
                        }
                        var pids = sb.toString()
                        pids = pids.substring(0, pids.length - 1)
                        Log.e("pros", pids)
                        val userModle = FastUtils.getUserInfo(currContext)
                        val devices = FastUtils.getDevicesMessage(currContext)
                        val deviceID = FastUtils.getDeviceid(currContext)
                        // The signature covers the key, user id, the id string and the sign id, in
                        // that order.
                        val key = "sortstr,UserId,Ids,signid"
                        val addCollect = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                                .setAllToCollections(
                                        key,
                                        userModle.userId,
                                        pids,
                                        userModle.signId,
                                        Utils.argumentToMd5(key + userModle.userId + pids + userModle.signId),
                                        deviceID,
                                        devices.phoneVersion,
                                        devices.clientVersion,
                                        devices.clientType)
                        addCollect.enqueue(object : Callback<AddCollection> {
                            override fun onResponse(call: Call<AddCollection>, response: Response<AddCollection>) {
                                if (response.isSuccessful) {
                                    val collection = response.body()
                                    if (collection != null && collection.code == 30000) {
                                        if (!TextUtils.isEmpty(collection.msg)) {
                                            ProToastUtils(currContext, R.layout.layout_toast, collection.msg).show()
                                        }
                                    } else {
                                        // Unlike the other handlers, code 20255 here only shows
                                        // the login-expired toast and does not log out.
                                        if (collection != null && collection.code == 20255) {
                                            if (currContext != null) {
                                                ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                                return
                                            }
                                        }
                                        if (collection != null && !TextUtils.isEmpty(collection.msg)) {
                                            ProToastUtils(currContext, R.layout.layout_toast, collection.msg).show()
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
        }

    }

    /**
     * 改变 选中商品编号
     *
     * @param pid
     * @param state
     */
    fun editCheckedPro(pid: Int, state: Int) {
        // Only edits idsList locally and sends nothing. State 1 adds the id, any other state
        // removes it, and removing an id that is absent does nothing.
        if (TextUtils.isEmpty(mUserInfo.signId) || TextUtils.isEmpty(mUserInfo.userId)) {
            mUserInfo = FastUtils.getUserInfo(currContext)
        }
        if (state == 1) {
            idsList.add("" + pid)
        } else {
            if (idsList.contains("" + pid)) {
                idsList.remove("" + pid)
            }
        }
        //state - 是否选中
        Log.e("idsList--->", idsList.toString())
    }

    /**
     * 全选
     */
    fun checkedPro(pid: Int, state: Int) {
        // Tells the server to check or uncheck pid. The signature covers only the key, pid and
        // state, while the user id and sign id are sent outside it.
        if (TextUtils.isEmpty(mUserInfo.signId) || TextUtils.isEmpty(mUserInfo.userId)) {
            mUserInfo = FastUtils.getUserInfo(currContext)
        }
        val devices = FastUtils.getDevicesMessage(currContext)
        val deviceID = FastUtils.getDeviceid(currContext)
        //key
        val key = "sortstr,ProID,State"
        val checkedCart = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .checkedProCart(
                        key,
                        pid,
                        state,
                        mUserInfo.userId,
                        mUserInfo.signId,
                        deviceID,
                        Utils.argumentToMd5(key + pid + state),
                        devices.phoneVersion,
                        devices.clientVersion,
                        devices.clientType)
        checkedCart.enqueue(object : Callback<ShoppingCartNum> {
            override fun onResponse(call: Call<ShoppingCartNum>, response: Response<ShoppingCartNum>) {
                if (response.isSuccessful) {
                    val shoppingCartNum = response.body()
                    if (shoppingCartNum != null) {
                        val code = shoppingCartNum.code
                        // Except for code 20255 with a context set, every outcome, failure
                        // included, ends with a cart fetch, so the screen shows whatever the
                        // server accepted.
                        if (code == 20255) {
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

    /**
     * 添加商品到购物车
     *
     * @param num
     * @param pid
     * @param type
     * @param increase
     */
    fun addToCart(num: Int, pid: String, type: Int, increase: Boolean) {
        // pid must parse as an Int, or toInt throws before any request is sent.
        if (TextUtils.isEmpty(mUserInfo.signId) || TextUtils.isEmpty(mUserInfo.userId)) {
            mUserInfo = FastUtils.getUserInfo(currContext)
        }
        // The line is marked as chosen in idsList before the server answers.
        editCheckedPro(pid.toInt(), 1)
        val devices = FastUtils.getDevicesMessage(currContext)
        val deviceID = FastUtils.getDeviceid(currContext)
        //key
        val key = "sortstr,UserID,ProductID,Signid"
        val addToShoppingCart = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .addToShoppingCart(
                        key,
                        mUserInfo.userId,
                        pid,
                        num,
                        increase,
                        deviceID,
                        mUserInfo.signId,
                        0,
                        type,
                        "0",
                        "0",
                        Utils.argumentToMd5(key + mUserInfo.userId + pid + mUserInfo.signId),
                        devices.phoneVersion,
                        devices.clientVersion,
                        devices.clientType)
        addToShoppingCart.enqueue(object : Callback<ShoppingCartNum> {
            override fun onResponse(call: Call<ShoppingCartNum>, response: Response<ShoppingCartNum>) {
                // Every response closes the loading dialog. Each one then ends with a cart fetch,
                // except code 20255 with a context set, which returns early.
                if (mLoading_view != null) mLoading_view!!.dismiss()
                if (response.isSuccessful) {
                    val shoppingCartNum = response.body()
                    if (shoppingCartNum != null) {
                        val code = shoppingCartNum.code
                        if (code == 30000) {
                        } else {
                            if (code == 20255) {
                                if (currContext != null) {
                                    ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                    return
                                }
                            }
                            if (!TextUtils.isEmpty(shoppingCartNum.msg)) {
                                ProToastUtils(currContext, R.layout.layout_toast, shoppingCartNum.msg).show()
                            } else {
                                ProToastUtils(currContext, R.layout.layout_toast, "加入失败").show()
                            }
                        }
                    } else {
                        ProToastUtils(currContext, R.layout.layout_toast, "加入失败").show()
                    }
                } else {
                    ProToastUtils(currContext, R.layout.layout_toast, "加入失败").show()
                }
                requestShoppingCart()
            }

            override fun onFailure(call: Call<ShoppingCartNum>, t: Throwable) {
                if (mLoading_view != null) mLoading_view!!.dismiss()
                ProToastUtils(currContext, R.layout.layout_toast, "加入失败").show()
                // On a network failure the cart is fetched again only in normal mode.
                if (editCar) {
                    requestShoppingCart()
                }
            }
        })
    }

    /**
     * Asks the server to remove the lines it holds as checked, signed over the key, user id and
     * sign id. isClick decides whether any toast is shown, and only code 30000 fetches the cart
     * again.
     */
    private fun deleteCheckedCart(isClick: Boolean) {
        val userInfo = FastUtils.getUserInfo(currContext)
        val devices = FastUtils.getDevicesMessage(currContext)
        val deviceID = FastUtils.getDeviceid(currContext)
        //key
        val key = "sortstr,UserID,Signid"
        val call = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .deleteCheckedCart(
                        key,
                        userInfo.userId,
                        userInfo.signId,
                        Utils.argumentToMd5(key + userInfo.userId + userInfo.signId),
                        deviceID,
                        devices.phoneVersion,
                        devices.clientVersion,
                        devices.clientType)
        call.enqueue(object : Callback<CancelOrderBean> {
            override fun onResponse(call: Call<CancelOrderBean>, response: Response<CancelOrderBean>) {
                if (response.isSuccessful) {
                    val cancelOrderBean = response.body()
                    if (cancelOrderBean != null) {
                        val code = cancelOrderBean.code
                        if (code == 30000) {
                            if (isClick) ProToastUtils(currContext, R.layout.layout_toast, "删除成功").show()
                            requestShoppingCart()
                        } else {
                            if (code == 20255) {
                                if (currContext != null) {
                                    ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                    return
                                }
                            }
                            if (!TextUtils.isEmpty(cancelOrderBean.msg)) {
                                if (isClick) ProToastUtils(currContext, R.layout.layout_toast, cancelOrderBean.msg).show()
                            } else {
                                if (isClick) ProToastUtils(currContext, R.layout.layout_toast, "删除失败").show()
                            }
                        }
                    } else {
                        if (isClick) ProToastUtils(currContext, R.layout.layout_toast, "删除失败").show()
                    }
                } else {
                    if (isClick) ProToastUtils(currContext, R.layout.layout_toast, "删除失败").show()
                }
            }

            override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
                if (isClick) ProToastUtils(currContext, R.layout.layout_toast, "删除失败").show()
            }
        })
    }

}
