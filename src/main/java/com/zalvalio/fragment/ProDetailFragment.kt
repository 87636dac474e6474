/*
 * Runs the product detail page inside ProductDetailActivity. On init it binds the views, shows the
 * name and price the activity already holds, then sends requests for product detail, saved
 * addresses or stock, comment summary and the first comments. Their callbacks fill separate
 * sections of the page. The detail reply also sets shared fields: proInventory, mProPrice,
 * mProType, mMListActivityGroup, mListActivity and mDataList. The quantity watcher, the +/-
 * buttons, selectPrice and the purchase, group and promotion dialogs all read these fields later.
 * Picking a group product, a finished seckill countdown or a retry runs requestProductDetail
 * again, which overwrites those fields. Opening the slide layout loads the image-text child
 * fragment.
 */
package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import Fast.Activity.BaseLoading
import Fast.Adapter.V1Adapter
import Fast.Helper.DateTimeHelper
import Fast.Helper.TimerHelper
import Fast.View.MyListView
import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.jzvd.JZVideoPlayer
import com.google.gson.Gson
import com.zalvalio.activity.LoginActivity
import com.zalvalio.activity.OrderSubmitActivity
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.adapter.ProCommentAdapter
import com.zalvalio.bean_btb.TestApiGetAllAddressInfo
import com.zalvalio.bean_btb.TestApiGetDeliveryAddress
import com.zalvalio.beans.AddCollection
import com.zalvalio.beans.AddressModule
import com.zalvalio.beans.GetCommentSummery
import com.zalvalio.beans.GetProductComment
import com.zalvalio.beans.HaveInStore
import com.zalvalio.beans.ProGroup
import com.zalvalio.beans.ProductDetail
import com.zalvalio.beans.ShoppingCartNum
import com.zalvalio.beans.UpBuyCartList
import com.zalvalio.beans.UserModle
import com.zalvalio.entity.VideoMultyItem
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.SpUtil
import com.zalvalio.utils_btb.SubProductPrice
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.AddressSelectDialog
import com.zalvalio.view.CouponView
import com.zalvalio.view.GetVouchersDialog
import com.zalvalio.view.Loading_view
import com.zalvalio.view.ProPromotionDialog
import com.zalvalio.view.ProductGroupDialog
import com.zalvalio.view.PurchaseNowDialog
import com.zalvalio.view_btb.MyBannerView_btb
import com.zalvalio.view_btb.SlideDetailsLayout
import java.math.BigDecimal
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 商品详情Fragment
 *
 * Product detail page. It fills the banner, price, notices, coupons, stock, favourite state,
 * promotions and attributes from one getProductDetail response, and passes share, stock and HTML
 * data up to ProductDetailActivity.
 *
 * Acts as its own click listener and as the listener for SlideDetailsLayout slide events, so one
 * instance handles both kinds of callback (the details/comments switch and the views below).
 */
class ProDetailFragment : BaseFragment(), View.OnClickListener, SlideDetailsLayout.OnSlideDetailsListener {

    //轮播图下的原点
    private lateinit var mPro_ll_index_point: LinearLayout
    //轮播图下的图片的角标
    private var mPro_tv_banner_index: TextView? = null
    // 商品名称
    private var mTv_product_name_pro: TextView? = null
    //现价
    private var mTv_price_nomal_main: TextView? = null
    // 促销名称
    private var mTv_cuxiao_name: TextView? = null
    // 促销的描述
    private var mTv_cuxiao_desc: TextView? = null
    //通知的父标签
    private var mLl_notice: LinearLayout? = null
    //已失效or已失效的字段
    private var mTv_ishave: TextView? = null
    //所有的评论
    var mMv_pro_comment: MyListView? = null //评论列表
    private var adapter: V1Adapter<GetProductComment.DataBean>? = null
    //所属的商品详情Activity
    private var mActivity_productDetail: ProductDetailActivity? = null
    //详情与评价之间的切换的 ScrollView 父标签
    private var mSv_goods_info_pro: NestedScrollView? = null
    //详情与评价滑动切换的父标签
    private var mSv_switch_pro: SlideDetailsLayout? = null
    private lateinit var mLl_comment_sub: LinearLayout
    //评论的父标签
    private var mRl_all_commend: RelativeLayout? = null
    //查看更多评论
    private var mTv_look_all_comment: TextView? = null
    //预售 的浮标
    private var mTv_flag: TextView? = null
    //好评率
    private var mTv_commend_percent_pro: TextView? = null//好评率
    //评论的数量
    private var mTv_commend_num_pro: TextView? = null//评价数量和
    /**
     * Child page placed in fl_content_pro when the slide layout opens; setDetailData reuses it
     * unless pullTextFlag asks for a new instance.
     */
    private var mFragment_ProImageText: ProImageTextFragment? = null
    private lateinit var mFl_content: FrameLayout
    //咨询客服的按钮
    private var mFab_consult_pro: ImageView? = null
    //优惠券、满减、满折与拼团的分割线
    private var mView_coupon: View? = null
    //优惠券  功能的父标签
    private var mRl_get_coupon: RelativeLayout? = null
    /**
     * Up to three coupon chips; the coupon part of requestProductDetail shows one chip for each of
     * the first three vouchers, in order.
     */
    private var mCou_one: CouponView? = null
    private var mTv_coupon_one: TextView? = null
    private var mCou_two: CouponView? = null
    private var mTv_coupon_two: TextView? = null
    /**
     * Promotion block; tapping it opens ProPromotionDialog with the merged mListActivity and the
     * add-on items in mDataList.
     */
    private var mLl_discounts_layout: LinearLayout? = null
    private var mView_discounts:View? = null
    //满折的父标签
    private lateinit var mRl_discounts: RelativeLayout
    /**
     * Second and third promotion rows, filled from entries 1 and 2 of the merged promotion list.
     */
    private var mTv_discounts_two: TextView? = null
    private var mTv_discount_desc_two: TextView? = null
    private var mView_promotion: View? = null
    //满减功能的标签
    private var mRl_promotion: RelativeLayout? = null
    //时间说明
    private lateinit var mTv_time_pro: TextView
    //商品正常显示的父标签
    private var mRl_pro_normal: RelativeLayout? = null
    private var mLl_discounts_two: LinearLayout? = null
    //提示第二条
    private var mTv_noti_second: TextView? = null
    private var mLl_discounts_three: LinearLayout? = null
    private var mTv_discount_desc_three: TextView? = null
    // 分割线父标签
    private var mVi_skill: View? = null
    //秒杀的分割线
    private var mView_scikll: View? = null
    //秒杀的父标签
    private var mSeckill_layout: LinearLayout? = null
    //秒杀的原价
    private var mTv_normal_price: TextView? = null
    //已失效or已失效的标签
    private var mLl_ishave: LinearLayout? = null
    //商品数量加减的view
    private var mView_edit_num: View? = null
    //商品的数量
    private var mEt_num_pro: EditText? = null
    // 商品减少
    private var mBt_pro_reduce: ImageButton? = null
    // 商品增加
    private var mBt_pro_add: ImageButton? = null
    //不可点击状态的立即购买
    private var mTv_clikeno: TextView? = null
    /**
     * Add-on purchase items built from each 加价购 promotion entry; emptied and rebuilt on every
     * detail reply that has promotions, then handed to ProPromotionDialog.
     */
    private var mDataList: MutableList<UpBuyCartList.DataBean>? = null
    //商品的简介
    private var mTv_pro_explain: TextView? = null
    // 轮播图 的 父标签
    private var mRl_banner_pro: RelativeLayout? = null
    //轮播图
    private var mMb_pro_banner: MyBannerView_btb? = null
    private var mTv_coupon_three: TextView? = null
    //秒杀的 限购数
    private var mTv_scikll_price_limit: TextView? = null
    //秒杀的现价
    private var mTv_scikll_price: TextView? = null
    //原价
    private var mTv_price_little: TextView? = null
    private var mTv_discount_three: TextView? = null
    //拼团的类别的拼团标签
    private var mLl_pro_group: LinearLayout? = null
    private var mView_group: View? = null
    private var mCou_three: CouponView? = null
    //商品的数量    是否可编辑
    private lateinit var mLl_et_num_pro: LinearLayout
    //提示的包装背景
    private var mLl_tishi: LinearLayout? = null
    //秒杀结束的小时
    private var mPro_tv_hour: TextView? = null//小时
    //秒杀结束的 分钟
    private var mPro_tv_min: TextView? = null//分钟
    //秒杀结束的 秒
    private var mPro_tv_sec: TextView? = null//秒钟
    /**
     * Loading dialog shown before the first detail request and again on retry; either callback of
     * requestProductDetail dismisses it while the activity is alive.
     */
    private var mLoading_view: Loading_view? = null
    /**
     * Largest quantity the user may buy. A normal product takes InventoryNo. A seckill product
     * takes the smallest of its limits and stock. A 限时抢购 promotion can lower it further. At zero
     * or below the quantity controls are disabled; the TextWatcher and the + button clamp to it.
     */
    private var proInventory: Int = 0
    //商品的名称
    private var mProName: String? = null
    /**
     * Main picture name from the detail reply; the purchase and group dialogs are only built when
     * this, the name and the price are all set.
     */
    private var mProPic: String? = null
    /**
     * Current unit price as a two-decimal string. It starts from APPPrice or the seckill price,
     * then any promotion branch that sets a price overwrites it. selectPrice returns it when there
     * is no tier list.
     */
    private var mProPrice: String? = null
    /**
     * Value of the first 商品编号 attribute in ListAttr, or empty; passed to ProductGroupDialog.
     */
    private var mProAttrNum: String = ""
    /**
     * Set after a group product is picked so the next setDetailData builds a fresh
     * ProImageTextFragment; cleared again at the end of setDetailData.
     */
    private var pullTextFlag = false
    //拼团的便签
    private var mTv_pro_group: TextView? = null
    //拼团的说明
    private var mTv_pro_group_desc: TextView? = null
    private var mRl_address: RelativeLayout? = null
    //点击收藏的父标签
    private var mLl_care: LinearLayout? = null
    // 已收藏的图片
    private var mIv_care_already: ImageView? = null
    // 收藏    文字
    private var mTv_care: TextView? = null
    //展开与关闭的状态字段
    private var mTv_arr: TextView? = null
    //拼团 的价格字段
    private var mTv_fa: TextView? = null
    /**
     * Add-to-cart loading dialog, created on the first tap and reused after that.
     */
    private var mCartLoading_view: Loading_view? = null
    //地址的选择
    private var mTv_address_pro: TextView? = null      //显示地址
    // 收藏的图片
    private var mIv_care: ImageView? = null
    //提示第一条
    private var mTv_noti_ex: TextView? = null
    /**
     * Quantity of the 多买多优惠 tier marked IsDefault == 1; stays 0 when no tier is marked. Passed to
     * both purchase dialogs.
     */
    private var mAddBuyNum: Int = 0
    /**
     * Product State from the detail reply; any value other than 1 makes the page not buyable and
     * disables the quantity controls.
     */
    private var mState: Int = 0
    //提示第三条
    private lateinit var mTv_noti_threed: TextView
    //运费的父标签
    private lateinit var mRl_freight: LinearLayout
    //遮罩层
    private var mBg_place: View? = null
    /**
     * Vouchers from the latest reply; the chips show at most three, while the coupon dialog
     * receives the whole list.
     */
    private var mVouchersBeanList: List<ProductDetail.DataBean.VouchersBean>? = null
    /**
     * Only the 多买多优惠 entries, rebuilt on each reply that has promotions. selectPrice sorts this
     * list in place by Quantity. While it is null, prices fall back to mProPrice.
     */
    private var mMListActivityGroup: MutableList<ProductDetail.DataBean.ListActivityBean>? = null
    /**
     * The same list object as the reply's listActivity. After parsing it is cleared and refilled
     * with the merged entries, so it changes from raw promotions to one entry per merged key.
     */
    private var mListActivity: MutableList<ProductDetail.DataBean.ListActivityBean>? = null
    /**
     * Adapter of the horizontal banner RecyclerView; only assigned when a reply carries pictures.
     */
    private lateinit var multiAdapter: JiFenGoodsDetailTypesAdapter
    /**
     * Banner items: an optional video first, then up to five pictures.
     */
    private var mList: MutableList<VideoMultyItem>? = null
    //拼团的商品数据
    private var mProductGroup: List<ProductDetail.DataBean.ProductGroupBean>? = null
    /**
     * Seckill countdown. onResume starts it and onDestroy stops it. Each reply that starts a new
     * countdown stops the old one and replaces it.
     */
    private var mTimerHelper: TimerHelper? = null
    private var nowFragment: Fragment? = null
    private lateinit var mTempFragment: Fragment
    /**
     * Cleared in setDetailData and given the single child fragment.
     */
    private val fragmentList = ArrayList<Fragment>()
    /**
     * 0 for a normal product, 2 for a seckill product. It picks the + button's over-limit message
     * and is passed to both buy dialogs.
     */
    private var mProType: Int = 0
    /**
     * Follows the slide layout: 0 when open, 1 for any other status, -1 before the first event.
     * Other classes can read it; only this class sets it.
     */
    var state = -1
    private set
    /**
     * 所有的拼团(拼团的数据)
     */
    private val mProGroupList = ArrayList<ProGroup>()
    /**
     * Full height computed for the comment list by setListViewHeightBasedOnChildren.
     */
    private var mProductDetaiHeight: Int = 0
    //展开与关闭的状态背景
    private var mIv_arr: ImageView? = null
    /**
     * Any class can read and write it; it starts at -1.
     */
    var mCountryId = -1
    /**
     * Street detail of a saved address picked in the address dialog. It is handed back to the
     * dialog next time and reset to empty when a region is picked instead.
     */
    var mAddressDetail = ""
    // 默认地址
    internal var mDefaultAddress: String? = null
    /**
     * Area text of the picked saved address. When flag is true, getHaveInStoreInfoPro shows it in
     * place of the fixed default region.
     */
    var mMyArea:String? = null
    /**
     * Product source from the detail reply. When it trims to PC, the page switches to the PC-only
     * state and disables buying.
     */
    internal var mSource: String? = null
    /**
     * Set once handleProToCollection has enlarged the plain icon, so a later cancel shrinks that
     * icon back to 18dp. isAlreadyCareExchange plays the same role for the filled icon.
     */
    private var isCareExchange: Boolean = false
    private var isAlreadyCareExchange: Boolean = false
    /**
     * Saved delivery addresses. When set, selectAddress opens the dialog with them plus mCountryId
     * and mAddressDetail.
     */
    var mAddressData: List<TestApiGetDeliveryAddress.DataBean>? = null
    var defaultAddressInfo: TestApiGetDeliveryAddress.DataBean? = null
    /**
     * Child fragment manager that setDetailData uses for its replace transaction.
     */
    var fragmentManager1: FragmentManager? = null
    /**
     * Starts false until a value is assigned. Local favourite state. ll_care reads it to decide between adding and cancelling, while
     * iv_care and iv_care_already always add or cancel directly.
     */
    private var isCollection:Boolean = false // 是否收藏
    /**
     * Built anew on each 立即购买 tap and dismissed in onDestroyView.
     */
    private var purchaseNowDialog: PurchaseNowDialog? = null
    private var mSlide_detail_layout: SlideDetailsLayout? = null
    private var mBuy:Boolean = false
    /**
     * initView runs first so the view fields hold values before initEvent runs. Swapping the two
     * calls would let initEvent read fields that are still null.
     */
    override fun _OnInit(view: View) {
        initView(view)
        initEvent()
    }

    /**
     * 初始化控件
     */
    private fun initEvent() {
        // Fills in the name and price the activity already holds, so the page shows them before
        // getProductDetail returns.
        if (mActivity_productDetail != null) {
            var proName = mActivity_productDetail!!.proName
            var proPrice = mActivity_productDetail!!.proPrice
            var proDesc = mActivity_productDetail!!.proDesc

            if (!TextUtils.isEmpty(proName)) {
                mTv_product_name_pro!!.text = proName
            }
            if (!TextUtils.isEmpty(proPrice)) {
                try {
                    // Rounds to two decimals half up, e.g. 12.345 becomes 12.35. SubProductPrice
                    // then splits that string between the main and small price views. A price that
                    // is not a number throws, and the exception is swallowed.
                    var bigDecimal = BigDecimal(proPrice).setScale(2, BigDecimal.ROUND_HALF_UP)
                    mTv_price_nomal_main!!.text = SubProductPrice.getSubProductPrice("" + bigDecimal.toString())
                    mTv_price_little!!.text = SubProductPrice.getSubProductPriceOdd("" + bigDecimal.toString())
                } catch (e: Exception) {
                }

            }

        }

        //服务条款
        mTv_fa!!.text = "购酒发货&售后"

        // The fragment receives the slide events (onStatucChanged) and every click wired with
        // this, all routed through onClick.
        mSv_switch_pro!!.setOnSlideDetailsListener(this)
        mFab_consult_pro!!.setOnClickListener(this)
        mRl_all_commend!!.setOnClickListener(this)
        mTv_look_all_comment!!.setOnClickListener(this)
        mRl_address!!.setOnClickListener(this)

        //查看是否有货
        mLl_ishave!!.setOnClickListener(this)
        //拼团详情
        mLl_pro_group!!.setOnClickListener(this)
        //优惠券
        mRl_get_coupon!!.setOnClickListener(this)
        mLl_care!!.setOnClickListener(this)
        mIv_care!!.setOnClickListener(this)
        mIv_care_already!!.setOnClickListener(this)
        mLl_discounts_layout!!.setOnClickListener(this)

        // The field does not take focus on its own when the page opens; it can still gain focus
        // once touched.
        mEt_num_pro!!.isFocusable = false
        mEt_num_pro!!.isFocusableInTouchMode = true
        if (mActivity_productDetail != null) {
            //加入购物车
            mActivity_productDetail!!.tv_add_stock_pro!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // buyType 0: a successful reply updates the cart badge instead of opening
                    // order submit.
                    addToCart(0)
                }
            })

            //立即购买
            mActivity_productDetail!!.tv_immediately_buy_pro!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (currContext == null)
                        return
                    if (mActivity_productDetail == null)
                        return
                    // Logged-out users are sent to login. Logged-in users get a PurchaseNowDialog
                    // built from the current name, price, picture, stock, type, tier list and
                    // default tier quantity.
                    if (FastUtils.isLogin(currContext)) {

                        // pid is used only when the name and price are known. If pid, name, price
                        // or picture is missing, purchaseNowDialog becomes null and the ?. calls
                        // below do nothing.
                        val pid = if (mProName != null && mProPrice != null) mActivity_productDetail!!.pid else null
                        purchaseNowDialog = if (pid != null && mProPic != null) PurchaseNowDialog(mActivity_productDetail!!, mProName!!, mProPrice!!, mProPic!!, proInventory, pid, mProType, mMListActivityGroup, mAddBuyNum) else
                            null
                        // No dialog is shown on a missing or finishing activity.
                        if (mActivity_productDetail == null || mActivity_productDetail!!.isFinishing)
                            return
                        purchaseNowDialog?.show()
                        // The dialog is stretched to the full screen width and wraps its content
                        // in height.
                        val params: WindowManager.LayoutParams? = purchaseNowDialog?.window?.attributes
                        if (params != null) {
                            val display: Display = mActivity_productDetail!!.windowManager.defaultDisplay
                            //为获取屏幕宽、高
                            params.width = display.width
                        }
                        //设置窗口高度为包裹内容
                        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
                        purchaseNowDialog?.window?.attributes = params
                    } else {
                        startActivity(Intent(currContext, LoginActivity::class.java))
                    }
                }
            })
        }

        // Puts the cursor at the end; afterTextChanged keeps it there after every edit.
        mEt_num_pro!!.setSelection(mEt_num_pro!!.length())
        mEt_num_pro!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (mEt_num_pro!!.text != null) {
                    mEt_num_pro!!.setSelection(mEt_num_pro!!.text.length)

                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The watcher removes itself while it rewrites the text, so its own setText calls
                // do not re-enter it. It is added back at the end, even after a swallowed
                // exception.
                mEt_num_pro!!.removeTextChangedListener(this)
                var text = mEt_num_pro!!.text
                if (!TextUtils.isEmpty(text)) {
                    try {
                        // A number beyond Int range counts as above any stock, so it is cut back
                        // like any other too-large number.
                        var num = text.toString().toIntOrNull() ?: Int.MAX_VALUE

                        // With stock, a number above proInventory is cut down to it. When tiers
                        // exist, the displayed price follows selectPrice for the count. E.g. stock
                        // 10 and typed 25: the text becomes 10 and the price is the tier price for
                        // 10.
                        if (proInventory > 0) {
                            if (num > proInventory) {
                                num = proInventory
                                mEt_num_pro!!.setText("" + proInventory)
                            }
                            if (mMListActivityGroup != null && mMListActivityGroup!!.isNotEmpty()) {
                                var bigDecimal = BigDecimal(selectPrice(num)).setScale(2, BigDecimal.ROUND_HALF_UP)
                                mTv_price_nomal_main!!.text = SubProductPrice.getSubProductPrice("" + bigDecimal.toString())
                                mTv_price_little!!.text = SubProductPrice.getSubProductPriceOdd("" + bigDecimal.toString())
                            }

                        } else {
                            // Without stock, the field is forced back to 1 and, if a tier list
                            // exists, shows the price selectPrice gives for one unit.
                            mEt_num_pro!!.setText("1")
                            if (mMListActivityGroup != null) {
                                var bigDecimal = BigDecimal(selectPrice(1)).setScale(2, BigDecimal.ROUND_HALF_UP)
                                mTv_price_nomal_main!!.text = SubProductPrice.getSubProductPrice("" + bigDecimal.toString())
                                mTv_price_little!!.text = SubProductPrice.getSubProductPriceOdd("" + bigDecimal.toString())
                            }

                        }
                        // Checked after clamping: zero or negative counts are reset to 1 and
                        // repriced for one unit.
                        if (num <= 0) {
                            mEt_num_pro!!.setText("" + 1)
                            if (mMListActivityGroup != null) {
                                var bigDecimal = BigDecimal(selectPrice(1)).setScale(2, BigDecimal.ROUND_HALF_UP)
                                mTv_price_nomal_main!!.text = SubProductPrice.getSubProductPrice("" + bigDecimal.toString())
                                mTv_price_little!!.text = SubProductPrice.getSubProductPriceOdd("" + bigDecimal.toString())
                            }
                        }
                    } catch (e: Exception) {

                    }
                }
                mEt_num_pro!!.addTextChangedListener(this)
            }
        })

        //购买数量加
        mBt_pro_add!!.setOnClickListener(this)
        //购买数量减
        mBt_pro_reduce!!.setOnClickListener(this)

        // This dialog is dismissed by requestProductDetail's callbacks.
        mLoading_view = Loading_view(currContext, R.style.CustomDialog)
        mLoading_view!!.show()

        // The detail request and the two comment requests below go out without waiting on each
        // other; their callbacks fill separate parts of the page.
        requestProductDetail(mActivity_productDetail!!.pid)

        // Logged-in users fetch their saved addresses first so stock is checked for their region.
        // Otherwise, or if building that request throws, stock is checked for the fixed province
        // id 9.
        if(FastUtils.isLogin(currContext)){
            try {
                getAddressInfo()
            } catch (e: Exception) {
                getHaveInStoreInfoPro(9, true)
            }
        }
        else{
            getHaveInStoreInfoPro(9, true)
        }


        //重写滚动监听
        mSv_goods_info_pro!!.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // The banner moves at a third of the scroll distance, e.g. scrollY 300 gives
                // translationY 100.
                val l = scrollY.toFloat()
                mRl_banner_pro!!.translationY = (l / 3)
            }
        })

        //总评论
        requestCommentSummery(mActivity_productDetail!!.pid)
        //首页数据
        getFirstPageData(mActivity_productDetail!!.pid)
    }

    //选择阶梯价
    private fun selectPrice(count: Int): String? {
        // Returns the tier price for count from the 多买多优惠 tiers sorted by Quantity. A count at or
        // below the first tier gets the first price, and a count at or above the last gets the
        // last price. Otherwise it gets the price of the highest tier whose Quantity does not
        // exceed count. E.g. tiers 2→90, 5→80, 10→70: count 1 gives 90, 7 gives 80, 12 gives 70.
        // The list must hold at least one entry.
        if (mMListActivityGroup != null) {
            //对集合进行排序
            Collections.sort(mMListActivityGroup, Comparator<ProductDetail.DataBean.ListActivityBean> { o1, o2 -> o1.Quantity.compareTo(o2.Quantity) })
            val datasSize = mMListActivityGroup!!.size
            val firstData = mMListActivityGroup!![0]
            val firstQuantity = firstData.Quantity
            val firstActivityMoney = firstData.ActivityMoney
            //如果不大于集合里的第一个元素，直接返回
            if (count <= firstQuantity) {
                return firstActivityMoney
            } else {
                //角标
                val lastIndex = datasSize - 1
                //获取集合里的最后一个价格跟数量
                val lastData = mMListActivityGroup!![lastIndex]
                //如果不小于集合里的最后一个元素，直接返回
                if (count >= lastData.Quantity) {
                    return lastData.ActivityMoney
                } else {
                    //获取集合里中间的价格跟数量
                    for (i in 1..lastIndex) {
                        //前一个
                        val currentData = mMListActivityGroup!![i-1]
                        //当前数量
                        val quantity = mMListActivityGroup!![i].Quantity
                        //前一个数量
                        val currentQuantity = currentData.Quantity
                        //输入的数量小于当前数量而且不小于前一个数量
                        if (count < quantity && count >= currentQuantity) {
                            return currentData.ActivityMoney
                        }
                        if (i == lastIndex) {
                            break
                        }
                    }
                }
            }
        }
        // With no tier list, the plain unit price.
        return mProPrice
    }
    //可以配置的地址
    private fun getAddressInfo() {
        // The request is signed with an MD5 over the field-order string followed by user id, the
        // state value 0 and sign id, in the order of the names in parameter_sort.
        val userInfo = FastUtils.getUserInfo(currContext)
        val userID = userInfo.userId
        val signID = userInfo.signId
        val devices = FastUtils.getDevicesMessage(currContext)
        val onlyId = FastUtils.getDeviceid(currContext)
        val parameter_sort = "sortstr,UserID,State,signid"
        val zsdz = "0"
        val size = Utils.argumentToMd5(parameter_sort + userID + zsdz + signID)
        val call = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).getDeliveryAddress(parameter_sort, userID, 0,
                signID, size, onlyId, devices.phoneVersion, devices.clientVersion,
                devices.clientType)

        // Network failures show no message to the user; the default stock query runs instead.
        call.enqueue(object : Callback<TestApiGetDeliveryAddress> {
            override fun onFailure(call: Call<TestApiGetDeliveryAddress>, t: Throwable) {
                getHaveInStoreInfoPro(9, true)
            }

            override fun onResponse(call: Call<TestApiGetDeliveryAddress>, response: Response<TestApiGetDeliveryAddress>) {
                // A non-2xx reply or an empty body falls back to the default stock query.
                if (!response.isSuccessful) { //请求失败
                    getHaveInStoreInfoPro(9, true)
                    return
                }
                val addressConfigBody = response.body()
                if (addressConfigBody == null) {
                    getHaveInStoreInfoPro(9, true)
                    return
                }
                val code = addressConfigBody.code
                when (code) {
                    // On the success code, the call and reply are passed to
                    // ProDetailAddressCallback, built with this fragment, which handles the
                    // address list from there.
                    30000 -> {
                        //选择默认的地址
                        ProDetailAddressCallback(this@ProDetailFragment).onResponse(call, response)
                    }
                    else -> {
                        run {
                            // Any other code shows a failure toast, then falls back to stock for
                            // province 9.
                            ProToastUtils(currContext, R.layout.layout_toast, "获取配送活动失败！").show()
                        }
                        getHaveInStoreInfoPro(9, true)
                    }
                }
            }
        })
    }

    /**
     * @param countyID
     * 可能是县层级
     */
    internal fun selectProvinceIdByCouId(countyID: Int, isLocation: Boolean) {
        // Searches the province list cached as JSON under address_new, province by city by county,
        // for countyID. No cache, a parse error or a reply without data falls back to province 9.
        // A parse that yields null, or no matching county, runs no stock query.
        val address_new = SpUtil.getString(currContext, "address_new", "")
        if (!TextUtils.isEmpty(address_new)) {
            val gson = Gson()
            val testApiGetAllProvinceInfo: TestApiGetAllAddressInfo?
            try {
                testApiGetAllProvinceInfo = gson.fromJson(address_new, TestApiGetAllAddressInfo::class.java)
            } catch (e: Exception) {
                //如果解析失败，使用默认的
                getHaveInStoreInfoPro(9, true)
                return
            }

            if (testApiGetAllProvinceInfo == null) {
                return
            }
            val dataPro = testApiGetAllProvinceInfo.data
            if (dataPro != null) {
                val dataProSize = dataPro.size
                for (dataBeanProIndex in 0..dataProSize - 1) {
                    val dataBeanPro = dataPro[dataBeanProIndex]
                    if (dataBeanPro == null) {
                        continue
                    }
                    // Null provinces, city lists, cities and county lists are skipped; they do not
                    // end the search.
                    val citias = dataBeanPro.cities ?: continue
                    val citiasSize = citias.size
                    for (dataBeanCitiIndex in 0..citiasSize - 1) {
                        val dataBeanCiti = citias[dataBeanCitiIndex] ?: continue
                        val countries = dataBeanCiti.countries ?: continue
                        val countriesSize = countries.size
                        for (dataBeanCoutyIndex in 0..countriesSize - 1) {
                            val dataBeanCouty = countries[dataBeanCoutyIndex] ?: continue
                            //比对地址
                            if (countyID == dataBeanCouty.id) {
                                // On a match, the province id becomes mDefaultAddress and drives
                                // the stock query, with the region label rewritten. The break then
                                // leaves only the county loop; the city and province loops keep
                                // scanning.
                                mDefaultAddress = dataBeanPro.id.toString() + ""
                                // Only the location path (isLocation true) saves countryId and
                                // provinceId to preferences; a pick from the address dialog does
                                // not.
                                if (isLocation && currContext != null) {
                                    SpUtil.saveIntinfo(currContext, "countryId", mCountryId)
                                    SpUtil.saveIntinfo(currContext, "provinceId", dataBeanPro.id)
                                }
                                //获取省下的地址信息
                                getHaveInStoreInfoPro(dataBeanPro.id, true)
                                //找到了，就退出循环
                                break
                            }
                        }
                    }
                }
            } else {
                getHaveInStoreInfoPro(9, true)
            }
        } else {
            getHaveInStoreInfoPro(9, true)
        }
    }

    private fun addToCart(buyType: Int) {
        // The loading dialog is created once and shown before validation; an empty quantity field
        // dismisses it and sends nothing.
        if (mCartLoading_view == null) {
            mCartLoading_view = Loading_view(currContext, R.style.CustomDialog, "正在加入")
        }
        mCartLoading_view!!.show()
        if (TextUtils.isEmpty(mEt_num_pro!!.text.toString().trim { it <= ' ' })) {
            mCartLoading_view!!.dismiss()
            return
        }
        val userInfo = FastUtils.getUserInfo(mActivity_productDetail)
        // The field's text is sent as an Int quantity. The sign covers the field-order string,
        // user id, product id and sign id.
        val carAmount = mEt_num_pro!!.text.toString().trim { it <= ' ' }.toInt()
        val deviceMessage = FastUtils.getDevicesMessage(mActivity_productDetail)
        val onlyId = FastUtils.getDeviceid(mActivity_productDetail)
        val parameter_sort = "sortstr,UserID,ProductID,Signid"
        val size = Utils.argumentToMd5(parameter_sort + userInfo.userId + mActivity_productDetail!!.pid + userInfo.signId)
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).addToShoppingCart(parameter_sort, userInfo.userId,
                mActivity_productDetail!!.pid, carAmount, true, onlyId, userInfo.signId, buyType, 0, "0", "0", size,
                deviceMessage.phoneVersion, deviceMessage.clientVersion, deviceMessage.clientType).enqueue(object : Callback<ShoppingCartNum> {
            // The dialog is dismissed only while the activity is alive; the reply is handled
            // either way.
            override fun onResponse(call: Call<ShoppingCartNum>, response: Response<ShoppingCartNum>) {
                if (mActivity_productDetail != null && !mActivity_productDetail!!.isFinishing) {
                    if (mCartLoading_view != null) {
                        mCartLoading_view!!.dismiss()
                    }
                }
                if (response.isSuccessful) {
                    val shoppingcartNumBody = response.body()
                    // 30000 is treated as success. buyType 0 shows the server message and updates
                    // the activity's cart count; 1 opens order submit.
                    if (shoppingcartNumBody != null && shoppingcartNumBody.code == 30000) {

                        if (buyType == 0) {
                            val toast = ProToastUtils(mActivity_productDetail, R.layout.layout_toast_add_cart, shoppingcartNumBody.msg)
                            toast.show()
                            mActivity_productDetail!!.setShoppingNum(shoppingcartNumBody.data)
                        } else if (buyType == 1) {
                            startActivity(Intent(currContext, OrderSubmitActivity::class.java))
                        }
                    } else if (shoppingcartNumBody != null && shoppingcartNumBody.code == 20255 && currContext != null) {
                        //登录过期
                        val toast = ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录")
                        toast.show()

                        // After the expired-login toast for code 20255 the user is logged out and
                        // the callback stops.
                        User_Common.LoginOut(currContext)
                        return
                    }
                    else if (shoppingcartNumBody != null) {
                        // Other codes show the server's message, or a generic failure text when it
                        // is empty. A non-2xx reply or a network failure shows the generic text
                        // too.
                        if (!TextUtils.isEmpty(shoppingcartNumBody.msg)) {
                            val toast = ProToastUtils(mActivity_productDetail, R.layout.layout_toast, shoppingcartNumBody.msg)
                            toast.show()
                        } else {
                            val toast = ProToastUtils(mActivity_productDetail, R.layout.layout_toast, "加入失败")
                            toast.show()
                        }
                    } else {
                        val toast = ProToastUtils(mActivity_productDetail, R.layout.layout_toast, "加入失败")
                        toast.show()
                    }
                } else {
                    val toast = ProToastUtils(mActivity_productDetail, R.layout.layout_toast, "加入失败")
                    toast.show()
                }
            }

            override fun onFailure(call: Call<ShoppingCartNum>, t: Throwable) {
                if (mActivity_productDetail != null && !mActivity_productDetail!!.isFinishing) {
                    if (mCartLoading_view != null) {
                        mCartLoading_view!!.dismiss()

                    }
                }
                val toast = ProToastUtils(mActivity_productDetail, R.layout.layout_toast, "加入失败")
                toast.show()
            }
        })

    }
    /**
     * 商品详情信息
     */
    private fun requestProductDetail(pId: String?) {
        val userModle = FastUtils.getUserInfo(currContext)
        val versions = FastUtils.getDevicesMessage(currContext)
        val deviceid = FastUtils.getDeviceid(currContext)
        val userId = userModle.userId
        val tokenId = userModle.signId
        val phoneVersion = versions.phoneVersion
        val clientVersion = versions.clientVersion
        val clientType = versions.clientType
        // This one request serves the first load, the retry from handleError, a group product pick
        // and the end of a seckill countdown. Each reply rewrites the page and the shared fields.
        val call = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .getProductDetail(pId, null, userId, tokenId, phoneVersion, clientVersion, clientType, deviceid)
        call.enqueue(object : Callback<ProductDetail> {
            override fun onResponse(call: Call<ProductDetail>, response: Response<ProductDetail>) {
                // Both the base loading layout and the loading dialog are cleared before the reply
                // is examined.
                hideLoadingLayout()
                if (mActivity_productDetail != null) {
                    if (!mActivity_productDetail!!.isFinishing()) {
                        if (mLoading_view != null) {
                            mLoading_view!!.dismiss()
                        }
                    }
                }
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null && body.code == 30000) {
                        val dataBean = body.data
                        if (dataBean != null) {
                            if (mActivity_productDetail != null) {
                                // The share picture and name go up to the activity as soon as the
                                // data arrives.
                                mActivity_productDetail!!.setShareImageUrl("http://img0.images.example/product/" + dataBean.Pic)
                                mActivity_productDetail!!.setShareName(dataBean.productName)
                            }
                            mSource = dataBean.Source
                            mState = dataBean.State
                            mProPic = dataBean.Pic
                            val listpic = dataBean.listpic
                            // The banner is rebuilt only when the reply has pictures; otherwise
                            // the earlier banner stays.
                            if (listpic != null && listpic.size > 0) {
                                mList = ArrayList()
                                // A non-empty video URL puts a video item first, with the first
                                // picture as its cover.
                                if (dataBean.getVideoUrl() != "") {
                                    val videoItem = VideoMultyItem(dataBean.getVideoUrl(), 1)
                                    mList?.add(videoItem)
                                    mList!![0].setCoverUrl("http://img0.images.example/product/" + listpic[0].getPic())
                                }
                                val size = listpic.size
                                for (k in 0 until size) {
                                    val videoItemImage = VideoMultyItem("http://img0.images.example/product/" + listpic[k].getPic(), 2)
                                    // The loop stops at index 5, so at most five pictures are
                                    // added and the banner holds up to six items when there is a
                                    // video.
                                    if (k != 5) {
                                        mList?.add(videoItemImage)
                                    } else {
                                        break
                                    }
                                }

                                val mManager = LinearLayoutManager(context)
                                mManager.orientation = LinearLayoutManager.HORIZONTAL
                                var bannerRv = view!!.findViewById<RecyclerView>(R.id.bannerRv)
                                bannerRv.layoutManager = mManager
                                multiAdapter = JiFenGoodsDetailTypesAdapter(mList)
                                val mPagerSnapHelper = PagerSnapHelper()
                                // The snap helper makes the horizontal banner settle on exactly
                                // one page after each fling. The helper of an earlier load (a
                                // group product picked on this page) is let go first.
                                bannerRv.onFlingListener = null
                                mPagerSnapHelper.attachToRecyclerView(view!!.findViewById<View>(R.id.bannerRv) as RecyclerView)
                                bannerRv = view!!.findViewById<RecyclerView>(R.id.bannerRv)
                                bannerRv.adapter = multiAdapter
                            }
                            val proSeckillInfo = dataBean.ProSeckillInfo
                            // No seckill info: a normal product. Its stock is InventoryNo and its
                            // price is APPPrice rounded to two places.
                            if (proSeckillInfo == null) {
                                mVi_skill!!.visibility = View.VISIBLE
                                mProType = 0
                                //普通商品
                                mSeckill_layout!!.visibility = View.GONE
                                mRl_pro_normal!!.visibility = View.VISIBLE
                                proInventory = dataBean.InventoryNo
                                val bigDecimal = BigDecimal.valueOf(dataBean.APPPrice).setScale(2, BigDecimal.ROUND_HALF_UP)
                                mTv_price_nomal_main!!.text = SubProductPrice.getSubProductPrice(bigDecimal.toString() + "")
                                mTv_price_little!!.text = SubProductPrice.getSubProductPriceOdd(bigDecimal.toString() + "")
                                mProPrice = bigDecimal.toString() + ""
                            } else {
                                mVi_skill!!.visibility = View.VISIBLE
                                // Seckill product: type 2, the seckill layout shown and the normal
                                // price layout hidden.
                                mProType = 2
                                mSeckill_layout!!.visibility = View.VISIBLE
                                mRl_pro_normal!!.visibility = View.GONE

                                //添加限购数
                                if (proSeckillInfo.LimitNum > 0) {
                                    if (proSeckillInfo.LimitNum <= proSeckillInfo.Num && dataBean.InventoryNo >= proSeckillInfo.LimitNum) {
                                        proInventory = proSeckillInfo.LimitNum
                                    }
                                    if (proSeckillInfo.LimitNum >= proSeckillInfo.Num && dataBean.InventoryNo >= proSeckillInfo.Num) {
                                        proInventory = proSeckillInfo.Num
                                    }

                                    if (proSeckillInfo.LimitNum >= proSeckillInfo.Num && dataBean.InventoryNo <= proSeckillInfo.Num) {
                                        proInventory = dataBean.InventoryNo
                                    }

                                    if (proSeckillInfo.LimitNum <= proSeckillInfo.Num && dataBean.InventoryNo <= proSeckillInfo.LimitNum) {
                                        proInventory = dataBean.InventoryNo
                                    }
                                } else {
                                    if (dataBean.InventoryNo >= proSeckillInfo.Num){
                                        proInventory = proSeckillInfo.Num
                                    }else{
                                        proInventory = dataBean.InventoryNo
                                    }

                                }


                                // mProPrice becomes the seckill price, and APPPrice is shown
                                // struck through as the original price.
                                val bigDecimalSec = BigDecimal.valueOf(proSeckillInfo.Price).setScale(2, BigDecimal.ROUND_HALF_UP)
                                mTv_scikll_price!!.text = SubProductPrice.getSubProductPrice(bigDecimalSec.toString() + "")
                                mTv_scikll_price_limit!!.text = SubProductPrice.getSubProductPriceOdd(bigDecimalSec.toString() + "")
                                mProPrice = bigDecimalSec.toString() + ""

                                //添加原价
                                val bigDecimal = BigDecimal.valueOf(dataBean.APPPrice).setScale(2, BigDecimal.ROUND_HALF_UP)
                                mTv_normal_price!!.text = "¥ $bigDecimal"
                                //中划线
                                val paint = mTv_normal_price!!.getPaint()
                                // These two flags replace all of the paint's existing flags.
                                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                                //自定义倒计时显示器
                                val mDays = proSeckillInfo.getEndTime()
                                val mCurrTime = proSeckillInfo.getCurrTime()
                                // The countdown runs only when both the end time and the server's
                                // current time are present.
                                if (mDays != null && mCurrTime != null) {
                                    initCustomCountdown(mDays, mCurrTime)
                                }
                            }
                            //点击数与商品名称
                            mTv_clikeno!!.text = dataBean.getClickNo().toString() + ""
                            mTv_product_name_pro!!.text = dataBean.getProductName()
                            mTv_flag!!.visibility = View.VISIBLE
                            mProName = dataBean.getProductName()

                            //设置提示
                            val bagExplain = dataBean.getBagExplain()
                            val mRemark = dataBean.getMRemark()

                            if (TextUtils.isEmpty(bagExplain) && TextUtils.isEmpty(mRemark)) {
                                mLl_tishi!!.visibility = View.GONE
                                mLl_notice!!.visibility = View.GONE
                            }

                            //只有通知
                            if (TextUtils.isEmpty(bagExplain) && !TextUtils.isEmpty(mRemark)) {

                                //显示通知的时候把间距弄开
                                mLl_tishi!!.visibility = View.VISIBLE
                                mLl_notice!!.visibility = View.GONE
                                mTv_noti_ex!!.text = mRemark?.trim { it <= ' ' }
                                val dip2px = Utils.dip2px(10f, mActivity_productDetail)
                                mLl_tishi!!.setPadding(dip2px, Utils.dip2px(5f, mActivity_productDetail), dip2px, dip2px)
                            }

                            //两个都有
                            if (!TextUtils.isEmpty(bagExplain) && !TextUtils.isEmpty(mRemark)) {
                                //显示通知的时候把间距弄开
                                mLl_tishi!!.visibility = View.VISIBLE
                                mLl_notice!!.visibility = View.VISIBLE

                                mTv_noti_ex!!.text = bagExplain?.trim { it <= ' ' }
                                mTv_noti_second!!.text = mRemark?.trim { it <= ' ' }
                                val dip2px = Utils.dip2px(10f, mActivity_productDetail)
                                mLl_tishi!!.setPadding(dip2px, Utils.dip2px(5f, mActivity_productDetail), dip2px, Utils.dip2px(5f, mActivity_productDetail))
                                mLl_notice!!.setPadding(dip2px, Utils.dip2px(3f, mActivity_productDetail), dip2px, dip2px)
                            }

                            //只有提示
                            if (!TextUtils.isEmpty(bagExplain) && TextUtils.isEmpty(mRemark)) {
                                mLl_tishi!!.visibility = View.VISIBLE
                                mLl_notice!!.visibility = View.GONE

                                mTv_noti_ex!!.text = bagExplain?.trim { it <= ' ' }
                                val dip2px = Utils.dip2px(10f, mActivity_productDetail)
                                mLl_tishi!!.setPadding(dip2px, Utils.dip2px(5f, mActivity_productDetail), dip2px, dip2px)
                            }


                            //----------------优惠券处理-------------------
                            mBg_place!!.visibility = View.GONE
                            mVouchersBeanList = dataBean.getVouchers()
                            if (null != mVouchersBeanList && mVouchersBeanList!!.size > 0) {
                                // Chip notch radius: 18dp less five 0.2dp gaps, divided by 8 with
                                // Int division. E.g. if those come out as 54px and 1px, the radius
                                // is (54 - 5) / 8 = 6.
                                val space = (Utils.dip2px(18f, currContext) - Utils.dip2px(0.2f, currContext) * 5) / 8
                                val dip2px = Utils.dip2px(0.2f, currContext)
                                mRl_get_coupon!!.visibility = View.VISIBLE
                                mView_coupon!!.visibility = View.VISIBLE
                                mCou_one!!.setGap(dip2px.toFloat())
                                mCou_one!!.setRadius(space.toFloat())
                                mCou_two!!.setGap(dip2px.toFloat())
                                mCou_two!!.setRadius(space.toFloat())
                                mCou_three!!.setGap(dip2px.toFloat())
                                mCou_three!!.setRadius(space.toFloat())

                                //最多显示3个
                                val couponCount = if (mVouchersBeanList!!.size >= 3) 3 else mVouchersBeanList!!.size
                                // Each pass widens the set of visible chips, so after the loop
                                // exactly couponCount chips show. Each text reads
                                // 满LimitMoney减Value with both cut to Int, e.g. 199.0 and 20.0 give
                                // 满199减20.
                                for (i in 0 until couponCount) {
                                    val couBean = mVouchersBeanList!![i]
                                    val startTime = couBean.BeginDate
                                    val endTime = couBean.EndDate
                                    val couNum = couBean.getQuantity()
                                    val price = couBean.Value.toInt()
                                    val base = couBean.LimitMoney.toInt()
                                    when (i) {
                                        0 -> {
                                            mCou_one!!.visibility = View.VISIBLE
                                            mCou_two!!.visibility = View.GONE
                                            mCou_three!!.visibility = View.GONE
                                            mTv_coupon_one!!.text = "满$base" + "减$price"
                                        }
                                        1 -> {
                                            mCou_one!!.visibility = View.VISIBLE
                                            mCou_two!!.visibility = View.VISIBLE
                                            mCou_three!!.visibility = View.GONE
                                            mTv_coupon_two!!.text = "满$base" + "减$price"
                                        }
                                        2 -> {
                                            mCou_one!!.visibility = View.VISIBLE
                                            mCou_two!!.visibility = View.VISIBLE
                                            mCou_three!!.visibility = View.VISIBLE
                                            mTv_coupon_three!!.text = "满$base" + "减$price"
                                        }
                                    }
                                }
                            } else {
                                mRl_get_coupon!!.visibility = View.GONE
                                mView_coupon!!.visibility = View.GONE
                            }
                            //----------------优惠券处理结束-------------------

                            //------------------------------库存显示
                            if (proInventory <= 0) {
                                if (mActivity_productDetail != null) {
                                    mActivity_productDetail!!.showNoProInventoryLayout()
                                }
                                mEt_num_pro!!.isEnabled = false
                                mBt_pro_reduce!!.isEnabled = false
                                mBt_pro_add!!.isEnabled = false
                                mTv_ishave!!.text = "无货"
                            } else {
                                mEt_num_pro!!.isEnabled = true
                                mBt_pro_reduce!!.isEnabled = true
                                mBt_pro_add!!.isEnabled = true
                                if (mActivity_productDetail != null) {
                                    mActivity_productDetail!!.showHasProInventoryLayout()
                                }
                                mTv_ishave!!.text = "有货"
                            }
                            if (!TextUtils.isEmpty(mSource)) {
                                if ("PC" == mSource?.trim { it <= ' ' } && mActivity_productDetail != null) {
                                    mActivity_productDetail!!.productOnlyPc()
                                    mEt_num_pro!!.isEnabled = false
                                    mBt_pro_reduce!!.isEnabled = false
                                    mBt_pro_add!!.isEnabled = false
                                    mTv_ishave!!.text = "无货"
                                }
                            }
                            if (mState != 1 && mActivity_productDetail != null) {
                                mActivity_productDetail!!.productOnlyNotBuy()
                                mEt_num_pro!!.isEnabled = false
                                mBt_pro_reduce!!.isEnabled = false
                                mBt_pro_add!!.isEnabled = false
                                mTv_ishave!!.text = "无货"
                            }
                            //------------------------------库存显示 处理结束

                            //商品收藏处理
                            isCollection = dataBean.getIsCollection()
                            // isCollection drives ll_care's add-or-cancel choice, and the two
                            // icons swap to match the reply.
                            if (dataBean.getIsCollection()) {
                                mTv_care!!.text = "已收藏"
                                mIv_care_already!!.visibility = View.VISIBLE
                                mIv_care!!.visibility = View.GONE
                            } else {
                                mTv_care!!.text = "收藏"
                                mIv_care_already!!.visibility = View.GONE
                                mIv_care!!.visibility = View.VISIBLE

                            }


                            //----------------优惠活动处理----------------
                            mListActivity = dataBean.listActivity as MutableList<ProductDetail.DataBean.ListActivityBean>?
                            if (null != mListActivity && 0 != mListActivity!!.size) {
                                mLl_discounts_layout!!.visibility = View.VISIBLE
                                mView_promotion!!.visibility = View.VISIBLE
                                val listActivityBean = mListActivity!![0]
                                var explain = dataBean.getExplain()
                                // Explain text of one character is treated as empty.
                                if (TextUtils.isEmpty(explain) || explain != null && explain.length == 1) {
                                    explain = ""
                                }
                                var promtionTitle: String? = if (listActivityBean != null) explain + listActivityBean.activityTitle else explain
                                if (!TextUtils.isEmpty(promtionTitle)) {
                                    mTv_pro_explain!!.visibility = View.VISIBLE
                                    mTv_pro_explain!!.text = promtionTitle
                                } else {
                                    mTv_pro_explain!!.visibility = View.GONE
                                }
                                val size = mListActivity!!.size
                                val mainHashMap = LinkedHashMap<String?, ProductDetail.DataBean.ListActivityBean>()
                                val mainList = ArrayList<ProductDetail.DataBean.ListActivityBean>()
                                val buffer = StringBuffer("")
                                // Price branches run in list order, so when several entries set a
                                // price, the last one wins for both the views and mProPrice.
                                for (i in 0 until size) {
                                    val listActivityCur = mListActivity!![i]
                                    val GiftType = listActivityCur.GiftType

                                    //处理优惠的那一行显示内容问题
                                    if ("多买多优惠" == GiftType) {
                                        // Every tier's remark is collected so the single merged
                                        // 多买多优惠 row can list them all.
                                        buffer.append(listActivityCur.PromotionRemark)
                                        buffer.append("  ")
                                        // The default tier presets the quantity and price. The
                                        // setText also passes through the TextWatcher, which
                                        // clamps to proInventory as it stands then; its price
                                        // output is overwritten by the lines below.
                                        if (listActivityCur.IsDefault == 1) {
                                            //处理数量
                                            mEt_num_pro!!.setText(listActivityCur.Quantity.toString() + "")
                                            //处理价格
                                            val bigDecimal = BigDecimal(listActivityCur.ActivityMoney).setScale(2, BigDecimal.ROUND_HALF_UP)
                                            mTv_price_nomal_main!!.text = SubProductPrice.getSubProductPrice(bigDecimal.toString() + "")
                                            mTv_price_little!!.text = SubProductPrice.getSubProductPriceOdd(bigDecimal.toString() + "")
                                            mProPrice = bigDecimal.toString() + ""

                                            mAddBuyNum = listActivityCur.Quantity
                                        }
                                    }
                                    if ("限时抢购" == GiftType) {
                                        //处理价格
                                        val bigDecimal = BigDecimal(listActivityCur.ActivityMoney).setScale(2, BigDecimal.ROUND_HALF_UP)
                                        mTv_price_nomal_main!!.text = SubProductPrice.getSubProductPrice(bigDecimal.toString() + "")
                                        mTv_price_little!!.text = SubProductPrice.getSubProductPriceOdd(bigDecimal.toString() + "")
                                        mProPrice = bigDecimal.toString() + ""

                                        // 限时抢购 caps the buyable count at its Quantity when stock
                                        // is larger.
                                        if (dataBean.InventoryNo > listActivityCur.Quantity) {
                                            proInventory = listActivityCur.Quantity
                                        }
                                    }




                                    // Gift entries (满赠, 赠品) are kept one per ObjectID; every other
                                    // type keeps only its first entry. The LinkedHashMap keeps
                                    // first-seen order for the rows.
                                    if ("满赠" == GiftType || "赠品" == GiftType) {
                                        mainHashMap[GiftType + listActivityCur.ObjectID] = listActivityCur
                                    } else {
                                        if (!mainHashMap.containsKey(GiftType)) {
                                            mainHashMap[GiftType] = listActivityCur
                                        }
                                    }
                                    //处理会员价
                                    if (GiftType == "会员价") {
                                        val bigDecimal = BigDecimal(listActivityCur.ActivityMoney).setScale(2, BigDecimal.ROUND_HALF_UP)
                                        mTv_price_nomal_main!!.text = SubProductPrice.getSubProductPrice(bigDecimal.toString() + "")
                                        mTv_price_little!!.text = SubProductPrice.getSubProductPriceOdd(bigDecimal.toString() + "")
                                        mProPrice = bigDecimal.toString() + ""
                                    }
                                    //处理新会员价
                                    if ("新会员价".equals(GiftType) && listActivityCur.Quantity == 1) {
                                        // 新会员价 affects the price only when its Quantity is 1.
                                        val bigDecimal = BigDecimal(listActivityCur.ActivityMoney).setScale(2, BigDecimal.ROUND_HALF_UP)
                                        mTv_price_nomal_main!!.text = SubProductPrice.getSubProductPrice(bigDecimal.toString() + "")
                                        mTv_price_little!!.text = SubProductPrice.getSubProductPriceOdd(bigDecimal.toString() + "")
                                        mProPrice = bigDecimal.toString() + ""
                                    }
                                }

                                //放入list之后，把【多买多优惠】的说明合并到一项
                                for ((_, value) in mainHashMap) {
                                    mainList.add(value)
                                }
                                val mainSize = mainList.size
                                for (i in 0 until mainSize) {
                                    val listActivityBean = mainList[i]
                                    // The first 多买多优惠 entry gets the joined remarks, e.g. tiers A
                                    // and B give A, two spaces, B, two spaces. That bean is the
                                    // same object that is added to mMListActivityGroup below.
                                    if ("多买多优惠" == listActivityBean.GiftType) {
                                        listActivityBean.PromotionRemark = buffer.toString()
                                        break
                                    }
                                }
                                //加价购商品列表数据处理
                                if (mDataList != null) {
                                    mDataList!!.clear()
                                } else {
                                    mDataList = ArrayList()
                                }
                                //判断是否是【多买多优惠】商品项
                                if (mListActivity != null) {
                                    // The tier list is rebuilt from the raw entries before
                                    // mListActivity is replaced by the merged ones.
                                    mMListActivityGroup = ArrayList()
                                    val size2 = mListActivity!!.size
                                    for (index in 0 until size2) {
                                        val bean = mListActivity!![index]
                                        if (("多买多优惠" == bean.GiftType)) {
                                            mMListActivityGroup?.add(bean)
                                        }
                                        if (("加价购" == bean.GiftType)) {
                                            val dataBean = UpBuyCartList.DataBean()
                                            dataBean.Pic = (bean.getPic_4())
                                            dataBean.ID = (bean.ObjectID)
                                            dataBean.Name = (bean.activityTitle)
                                            dataBean.GiftNum = (bean.Quantity)
                                            dataBean.isPro = true
                                            if (!TextUtils.isEmpty(bean.ActivityMoney)) {
                                                try {
                                                    // A non-numeric ActivityMoney leaves GiftUpPrice at
                                                    // its default.
                                                    dataBean.GiftUpPrice = bean.ActivityMoney!!.toDouble()
                                                } catch (e: Exception) {
                                                }
                                            }
                                            mDataList!!.add(dataBean)
                                        }
                                    }
                                }
                                // From here mListActivity holds one entry per merged key; at most
                                // three rows show.
                                mListActivity!!.clear()
                                mListActivity!!.addAll(mainList)
                                // One row pads the first row on all sides, two rows pad the second
                                // row's sides and bottom, and three keep the layout's padding.
                                val array = if (mListActivity!!.size >= 3) 3 else mListActivity!!.size
                                val dip2px = Utils.dip2px(10f, mActivity_productDetail)
                                when (array) {
                                    1 -> {
                                        mRl_promotion!!.setPadding(dip2px, dip2px, dip2px, dip2px)
                                    }
                                    2 -> {
                                        mLl_discounts_two!!.setPadding(dip2px, 0, dip2px, dip2px)
                                    }
                                }

                                // All rows are hidden first, so a reply with fewer promotions than
                                // the previous one leaves no stale rows.
                                mRl_promotion!!.visibility = View.GONE
                                mLl_discounts_two!!.visibility = View.GONE
                                mLl_discounts_three!!.visibility = View.GONE
                                for (i in 0 until array) {
                                    when (i) {
                                        0 -> {
                                            mRl_promotion!!.visibility = View.VISIBLE
                                            mTv_cuxiao_name!!.text = mListActivity!![0].GiftType
                                            mTv_cuxiao_desc!!.text = mListActivity!![0].PromotionRemark
                                        }
                                        1 -> {
                                            mLl_discounts_two!!.visibility = View.VISIBLE
                                            mTv_discounts_two!!.text = mListActivity!![1].GiftType
                                            mTv_discount_desc_two!!.text = mListActivity!![1].PromotionRemark
                                        }
                                        2 -> {
                                            mLl_discounts_three!!.visibility = View.VISIBLE
                                            mTv_discount_three!!.text = mListActivity!![2].GiftType
                                            mTv_discount_desc_three!!.text = mListActivity!![2].PromotionRemark
                                        }
                                    }
                                }
                            } else {
                                // Without promotions, the explain text shows only when longer than
                                // one character, and the promotion block and its divider are
                                // hidden.
                                if (!TextUtils.isEmpty(dataBean.getExplain())) {
                                    if (dataBean.getExplain()!!.length > 1) {
                                        mTv_pro_explain!!.visibility = View.VISIBLE
                                        mTv_pro_explain!!.text = dataBean.getExplain()
                                    } else {
                                        mTv_pro_explain!!.visibility = View.GONE
                                    }
                                } else {
                                    mTv_pro_explain!!.visibility = View.GONE
                                }
                                mLl_discounts_layout!!.visibility = View.GONE
                                mView_promotion!!.visibility = View.GONE
                            }
                            //----------------优惠活动处理结束----------------

                            //----------------判断是否有冲钱购的商品----------------
                            mProductGroup = dataBean.getProductGroup()
                            // Group products hide the quantity editor and show the group row. Its
                            // text offers points equal to the SubProductPrice text of mProPrice
                            // with dots removed; if that throws, the text has no number.
                            if (null != mProductGroup && mProductGroup!!.size > 0) {
                                mView_edit_num!!.visibility = View.GONE
                                //充钱购的商品
                                mLl_pro_group!!.visibility = View.VISIBLE
                                mView_group!!.visibility = View.VISIBLE
                                mTv_pro_group!!.text = dataBean.getProductName()
                                try {
                                    mTv_pro_group_desc!!.text = "收货后可得" + SubProductPrice.getSubProductPrice(mProPrice + "").replace(".", "") + "积分"
                                } catch (exception: Exception) {
                                    mTv_pro_group_desc!!.text = "收货后可得积分"
                                }

                            } else {
                                //非冲钱购商品
                                mLl_pro_group!!.visibility = View.GONE
                                mView_group!!.visibility = View.GONE
                                mView_edit_num!!.visibility = View.VISIBLE
                            }
                            //----------------判断是否有冲钱购的商品结束----------------

                            //显示商品详情WebView
                            val bigDecimal = dataBean.getAPPIntro()
                            // The HTML intro goes to the activity for the image-text page; an
                            // empty one leaves the earlier value in place.
                            if (!TextUtils.isEmpty(bigDecimal)) {
                                if (mActivity_productDetail != null) {
                                    mActivity_productDetail!!.proDetailHtml = bigDecimal
                                }
                            }
                            //----------------获取商品的编号----------------
                            val listAttr = dataBean.ListAttr
                            // Attributes go to the activity, and the first one titled 商品编号 sets
                            // mProAttrNum. Without attributes, mProAttrNum keeps its last value.
                            if (null != listAttr && listAttr.size > 0) {
                                if (mActivity_productDetail != null) {
                                    mActivity_productDetail!!.attrRuleData = listAttr
                                }
                                val size = listAttr.size
                                for (i in 0 until size) {
                                    val listAttrBean = listAttr[i]
                                    if ("商品编号" == listAttrBean.AttrTitle) {
                                        mProAttrNum = listAttrBean.AttrVal.toString()
                                        break
                                    }
                                }
                            }
                            //----------------获取商品编号结束----------------
                        }
                    } else {
                        // Code 20255: toast, logout and close the activity. With no activity it
                        // falls through to handleError, like any other failed reply.
                        if (body != null && body.code == 20255) {
                            //重新登录
                            if (mActivity_productDetail != null) {
                                ProToastUtils(mActivity_productDetail,
                                        R.layout.layout_toast, "登录过期，请重新登录").show()
                                User_Common.LoginOut(mActivity_productDetail)
                                mActivity_productDetail!!.finish()
                                return
                            }
                        }
                        handleError()
                    }
                } else {
                    handleError()
                }
            }

            // A network failure dismisses the loading dialog and shows the error layout with
            // retry.
            override fun onFailure(call: Call<ProductDetail>, t: Throwable) {
                if (mActivity_productDetail != null) {
                    if (!mActivity_productDetail!!.isFinishing()) {
                        if (mLoading_view != null) {
                            mLoading_view!!.dismiss()
                        }
                    }
                }
                handleError()
            }
        })
    }



    /**
     * 这里获取   拼团的数据
     */
    private fun  initGroupProData(){
        // The list starts with the current product, marked selected, then adds each group product
        // whose id differs from it. If pid does not parse as an Int, proId keeps whatever ProGroup
        // starts with. mProductGroup must be set before this runs.
        mProGroupList.clear()
        val mGroup = ProGroup()
        if (!TextUtils.isEmpty(mActivity_productDetail!!.pid)) {
            try{
                mGroup.proId = mActivity_productDetail!!.pid!!.toInt()
            }catch (e:Exception){

            }
            mGroup.isSelect = true
            mGroup.proName = mProName.toString()
        }
        mProGroupList.add(mGroup)
        val mGroup2 = mProGroupList[0]
        for (i in 0.until(mProductGroup!!.size)){
            val group = mProductGroup!![i]
            if(mGroup2.proId!=group.id){
                val mGroup3 = ProGroup()
                mGroup3.isSelect = false
                mGroup3.proName = group.name.toString()
                mGroup3.proId = group.id
                mProGroupList.add(mGroup3)
            }
        }

    }


    /**
     * 得到详情与评价Fragment的界面
     *  初始化这里面的控件
     */

    private fun initView(view:View) {
        // Every view field that initEvent and the callbacks read is bound here; each cast throws
        // if the layout's view has another type.
        mVi_skill = view.findViewById(R.id.vi_skill)
        mRl_banner_pro = view.findViewById(R.id.rl_banner_pro) as RelativeLayout
        mTv_fa = view.findViewById(R.id.tv_fa) as TextView
        mView_edit_num = view.findViewById(R.id.view_edit_num)
        mBg_place = view.findViewById(R.id.bg_place)
        mCou_three = view.findViewById(R.id.cou_three) as CouponView
        mCou_two = view.findViewById(R.id.cou_two) as CouponView
        mCou_one = view.findViewById(R.id.cou_one) as CouponView
        mTv_discount_desc_three = view.findViewById(R.id.tv_discount_desc_three) as TextView
        mTv_discount_three = view.findViewById(R.id.tv_discount_three) as TextView
        mLl_discounts_three = view.findViewById(R.id.ll_discounts_three) as LinearLayout
        mLl_discounts_two = view.findViewById(R.id.ll_discounts_two) as LinearLayout
        mTv_discounts_two = view.findViewById(R.id.tv_discounts_two) as TextView
        mTv_discount_desc_two = view.findViewById(R.id.tv_discount_desc_two) as TextView
        mLl_discounts_layout = view.findViewById(R.id.ll_discounts_layout_pro) as LinearLayout
        mTv_scikll_price_limit = view.findViewById(R.id.tv_scikll_price_limit) as TextView
        mRl_pro_normal = view.findViewById(R.id.rl_pro_normal) as RelativeLayout
        mTv_flag = view.findViewById(R.id.tv_flag) as TextView
        mTv_cuxiao_name = view.findViewById(R.id.tv_cuxiao_name) as TextView
        mTv_cuxiao_desc = view.findViewById(R.id.tv_cuxiao_desc) as TextView
        mRl_freight = view.findViewById(R.id.rl_freight) as LinearLayout
        mSv_switch_pro = view.findViewById(R.id.sv_switch_pro) as SlideDetailsLayout
        mSv_goods_info_pro = view.findViewById(R.id.sv_goods_info_pro) as NestedScrollView
        mMb_pro_banner = view.findViewById(R.id.mb_pro_banner) as MyBannerView_btb
        mPro_ll_index_point = view.findViewById(R.id.pro_ll_index_point) as LinearLayout
        mPro_tv_banner_index = view.findViewById(R.id.pro_tv_banner_index) as TextView
        mSeckill_layout = view.findViewById(R.id.seckill_layout) as LinearLayout
        mView_scikll = view.findViewById(R.id.view_scikll)
        mTv_scikll_price = view.findViewById(R.id.tv_scikll_price) as TextView
        mTv_normal_price = view.findViewById(R.id.tv_normal_price) as TextView
        mPro_tv_hour = view.findViewById(R.id.pro_tv_hour) as TextView
        mPro_tv_min = view.findViewById(R.id.pro_tv_min) as TextView
        mPro_tv_sec = view.findViewById(R.id.pro_tv_sec) as TextView
        mTv_product_name_pro = view.findViewById(R.id.tv_product_name_pro) as TextView
        mLl_care = view.findViewById(R.id.ll_care) as LinearLayout
        mIv_care = view.findViewById(R.id.iv_care) as ImageView
        mTv_care = view.findViewById(R.id.tv_care) as TextView
        mTv_pro_explain = view.findViewById(R.id.tv_pro_explain) as TextView
        mTv_price_nomal_main = view.findViewById(R.id.tv_price_nomal_main) as TextView
        mTv_price_little = view.findViewById(R.id.tv_price_little) as TextView
        mTv_clikeno = view.findViewById(R.id.tv_clickNo) as TextView
        mRl_get_coupon = view.findViewById(R.id.rl_get_coupon) as RelativeLayout
        mRl_promotion = view.findViewById(R.id.rl_promotion) as RelativeLayout
        mRl_discounts = view.findViewById(R.id.rl_discounts) as RelativeLayout
        mBt_pro_reduce = view.findViewById(R.id.bt_pro_reduce) as ImageButton
        mLl_et_num_pro = view.findViewById(R.id.ll_et_num_pro) as LinearLayout
        mEt_num_pro = view.findViewById(R.id.et_num_pro) as EditText
        mBt_pro_add = view.findViewById(R.id.bt_pro_add) as ImageButton
        mTv_address_pro = view.findViewById(R.id.tv_address_pro) as TextView
        mRl_address = view.findViewById(R.id.rl_address_pro) as RelativeLayout
        mTv_ishave = view.findViewById(R.id.tv_ishave) as TextView
        mTv_time_pro = view.findViewById(R.id.tv_time_pro) as TextView
        mLl_tishi = view.findViewById(R.id.ll_tishi) as LinearLayout
        mTv_noti_ex = view.findViewById(R.id.tv_noti_ex) as TextView
        mTv_noti_second = view.findViewById(R.id.tv_noti_second) as TextView
        mTv_noti_threed = view.findViewById(R.id.tv_noti_threed) as TextView
        mLl_notice = view.findViewById(R.id.ll_notice) as LinearLayout
        mRl_all_commend = view.findViewById(R.id.rl_all_commend) as RelativeLayout
        mTv_commend_num_pro = view.findViewById(R.id.tv_commend_num_pro) as TextView
        mTv_commend_percent_pro = view.findViewById(R.id.tv_commend_percent_pro) as TextView
        mMv_pro_comment = view.findViewById(R.id.mv_pro_comment) as MyListView
        mTv_look_all_comment = view.findViewById(R.id.tv_look_all_comment) as TextView
        mFab_consult_pro = view.findViewById(R.id.fab_consult_pro) as ImageView
        mIv_arr = view.findViewById(R.id.iv_arr) as ImageView
        mTv_arr = view.findViewById(R.id.tv_arr) as TextView
        mLl_ishave = view.findViewById(R.id.ll_ishave) as LinearLayout
        mTv_pro_group_desc = view.findViewById(R.id.tv_pro_group_desc) as TextView
        mLl_pro_group = view.findViewById(R.id.ll_pro_group) as LinearLayout
        mTv_pro_group = view.findViewById(R.id.tv_pro_group) as TextView
        mView_coupon = view.findViewById(R.id.view_coupon)
        mView_promotion = view.findViewById(R.id.view_promotion)
        mView_discounts = view.findViewById(R.id.view_discounts)
        mView_group = view.findViewById(R.id.view_group)
        mTv_coupon_one = view.findViewById(R.id.tv_coupon_one) as TextView
        mTv_coupon_two = view.findViewById(R.id.tv_coupon_two) as TextView
        mTv_coupon_three = view.findViewById(R.id.tv_coupon_three) as TextView
        mIv_care_already = view.findViewById(R.id.iv_care_already) as ImageView
    }
    
    /**
     * 轮播图展示
     * @param listpic 商品轮播图
     */
    fun setLoopView(listpic: List<ProductDetail.DataBean.ListpicBean>) {
        // Does nothing when the banner view is missing. The indicator dots are transparent. The
        // index label counts out of at most five, e.g. seven pictures at position 2 give 3/5.
        mMb_pro_banner?.let {
            //清空内容
            it.clearImageUrl()
            it.setCircleActiveColor("#00000000")
            it.setCircleInActiveColor("#00000000")
            it.setCircleSizeDp(4)
            it.setScaleType(ImageView.ScaleType.CENTER_CROP)
            //只加载5张
            it.setBannerListener(object : MyBannerView_btb.MyBannerListener{
                override fun Item_Switch(view: View, position: Int) {
                    if (listpic.size > 5){
                        mPro_tv_banner_index?.text = "${position +1}/5"
                    }else {
                        mPro_tv_banner_index?.text = "${position +1}/${listpic.size}"
                    }

                }

                override fun Item_Click(view: View, position: Int) {

                }

            })
            // The same five-picture cap as the RecyclerView banner.
            for (index in listpic.indices) {
                if (index == 5) break
                it.addImageUrl("http://img0.store.example/product/"+listpic[index].pic)
            }
            it.notifyDataSetChanged()
        }
    }

    override fun onPause() {
        super.onPause()
        // Asks the jzvd player library to release every video, so the banner video does not keep
        // playing after the page pauses.
        JZVideoPlayer.releaseAllVideos()
    }

    private fun checkPermission(){
        val permissions = mutableListOf<String>()
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if (ActivityCompat.checkSelfPermission(context!!,Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.CAMERA)
            }
            if (ActivityCompat.checkSelfPermission(context!!,Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

    }

    override fun _OnResume() {
        // Refreshes the cart badge each time the page resumes. Any failure hides the badge, and
        // code 20255 logs the user out. This sign covers only the field-order string and client
        // version.
        val userModle = FastUtils.getUserInfo(mActivity_productDetail)
        val devicesMessage = FastUtils.getDevicesMessage(mActivity_productDetail)
        val deviceid = FastUtils.getDeviceid(mActivity_productDetail)
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .getShoppingCartNum("sortstr,ClientVersion",userModle.userId,deviceid,userModle.signId, Utils.argumentToMd5("sortstr,ClientVersion"+devicesMessage.clientVersion),
                        devicesMessage.phoneVersion,devicesMessage.clientVersion,devicesMessage.clientType)
                .enqueue(object : Callback<ShoppingCartNum> {
                    override fun onFailure(call: Call<ShoppingCartNum>, t: Throwable) {
                        mActivity_productDetail?.hideShoppingNumView()
                    }

                    override fun onResponse(call: Call<ShoppingCartNum>, response: Response<ShoppingCartNum>) {
                        if (response.isSuccessful){
                            val shoppingCartNum = response.body()
                            if (shoppingCartNum!=null&&shoppingCartNum.code==30000){
                                mActivity_productDetail?.setShoppingNum(shoppingCartNum.data)
                            }else{
                                if (shoppingCartNum!=null&&shoppingCartNum.code== 20255&& currContext!=null){
                                    ProToastUtils(currContext,R.layout.layout_toast,"登录过期，请重新登录").show()
                                    User_Common.LoginOut(currContext)
                                    return
                                }
                                mActivity_productDetail?.hideShoppingNumView()
                            }
                        }else{
                            mActivity_productDetail?.hideShoppingNumView()
                        }
                    }
                })
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The cast means the fragment works only on ProductDetailActivity; attaching it to any
        // other activity throws ClassCastException.
        mActivity_productDetail = activity as ProductDetailActivity
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes an open purchase dialog so it does not outlive the view.
        purchaseNowDialog?.dismiss()
    }

    override fun onDetach() {
        super.onDetach()
        try {
            // After detaching, the support Fragment's private mChildFragmentManager is set to null
            // by reflection. If the field does not exist or cannot be written, the exception is
            // rethrown as RuntimeException.
            val mChildFragmentManager = Fragment::class.java.getDeclaredField("mChildFragmentManager")
            mChildFragmentManager.isAccessible = true
            mChildFragmentManager.set(this,null)
        } catch (e: NoSuchFieldException) {
            throw RuntimeException(e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException(e)
        }
    }
    
    override fun onStatucChanged(status: SlideDetailsLayout.Status) {
        // Open: the consult button shows, the activity shows its image-text state, the arrow text
        // changes and the child fragment is loaded again. Any other status reverses this and sets
        // state 1.
        if (status == SlideDetailsLayout.Status.OPEN) {
            state = 0
            mFab_consult_pro!!.visibility = View.VISIBLE
            mActivity_productDetail?.let {
                it.showTextPic()
                mIv_arr?.setImageResource(R.drawable.down)
                mTv_arr?.text = "下拉收起图文详情"
                it.vp_content_product!!.setNoScroll(true)
                setDetailData()
            }
        } else {
            state = 1
            mFab_consult_pro!!.visibility = View.GONE
            mActivity_productDetail?.let {
                it.hideTextPic()
                mIv_arr?.setImageResource(R.drawable.up_pro)
                mTv_arr?.text = "上拉查看图文详情"
                it.vp_content_product!!.setNoScroll(false)
            }
        }
        
        
    }
    
    /**
     * 置顶
     */
    fun smoothToTop() {
        // Scrolls the goods view to the top and closes the slide layout; used after a group
        // product is picked.
        mSv_goods_info_pro?.smoothScrollTo(0, 0)
        mSv_switch_pro?.smoothClose(true)
    }
    
    fun setDetailData() {
        fragmentList.clear()
        // Returns early when detached, since the replace needs a live activity.
        if (activity == null) return
        if (mFragment_ProImageText == null){
            mFragment_ProImageText = ProImageTextFragment()
        }

        // After a group product pick the old child fragment is dropped, so the new product's page
        // starts from a fresh instance.
        if (pullTextFlag) {
            mFragment_ProImageText = ProImageTextFragment()
        }
        fragmentList.add(mFragment_ProImageText!!)
        // 默认展示第一页
        nowFragment = mFragment_ProImageText
        fragmentManager1 = childFragmentManager
        // commitAllowingStateLoss lets the replace run even after the state was saved; the change
        // is lost if the state is later restored.
        fragmentManager1?.beginTransaction()
                ?.replace(R.id.fl_content_pro,nowFragment!!)
                ?.commitAllowingStateLoss()
        pullTextFlag = false
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_get_coupon -> {
                // Coupon dialog: full screen width and 5/7 of the screen height.
                if (mVouchersBeanList != null && mVouchersBeanList!!.size > 0) {
                    val getVouchersDialog = GetVouchersDialog(mActivity_productDetail!!, mVouchersBeanList!!)
                    getVouchersDialog.show()// 显示
                    val attributes = getVouchersDialog.window?.attributes
                    attributes!!.width = mActivity_productDetail!!.windowManager.defaultDisplay.width
                    attributes.height = mActivity_productDetail!!.windowManager.defaultDisplay.height*5/7
                    getVouchersDialog.window!!.attributes = attributes
                }
            }

            R.id.ll_care -> {
                //收藏
                if (FastUtils.isLogin(currContext)) {
                    if (isCollection) {
                        cancleCollection()
                    } else {
                        addToCollectionPro()
                    }
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.iv_care -> {
                if (FastUtils.isLogin(currContext)) {
                    addToCollectionPro()
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.iv_care_already -> {
                if (FastUtils.isLogin(currContext)) {
                    cancleCollection()
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }

            R.id.rl_address_pro -> {
                // 点击收货地址
                selectAddress()
            }
            // Tapping the stock line opens the same region dialog as the address row.
            R.id.ll_ishave -> {
                // 点击收货地址
                selectAddress()
            }
            R.id.ll_pro_group -> {
                productGroupList()
            }


            // + adds one and clamps to proInventory, with a message chosen by product type. E.g.
            // stock 5 and text 5 stays 5 with 超过库存了. The setText passes through the TextWatcher,
            // which reprices.
            R.id.bt_pro_add -> {
                val numStr = mEt_num_pro!!.text.toString().trim { it <= ' ' }
                if (!TextUtils.isEmpty(numStr)) {
                    try {
                        var num = Integer.parseInt(numStr) + 1
                        if (num > proInventory) {
                            num = proInventory
                            if (mProType == 2) {
                                ProToastUtils(mActivity_productDetail, R.layout.layout_toast, "超过限购数量了").show()
                            } else {
                                ProToastUtils(mActivity_productDetail, R.layout.layout_toast, "超过库存了").show()
                            }
                        }
                        mEt_num_pro!!.setText("" + num.toString())
                    } catch (e: Exception) {
                    }

                }
            }
            // - stops at 1 with a message; otherwise the decreased text also passes through the
            // TextWatcher.
            R.id.bt_pro_reduce -> {
                val numStr = mEt_num_pro!!.text.toString().trim { it <= ' ' }
                if (!TextUtils.isEmpty(numStr)) {
                    try {
                        var num = Integer.parseInt(numStr)
                        if (num == 1) {
                            ProToastUtils(mActivity_productDetail, R.layout.layout_toast, "购买数量不能小于1").show()
                            return
                        }
                        num -= 1
                        mEt_num_pro!!.setText("" + num.toString())
                    } catch (e: Exception) {
                    }

                }
            }
            // The consult button shows only while the details are open; it scrolls back to the top
            // and closes the slide layout, as smoothToTop does.
            R.id.fab_consult_pro -> {
                // 点击悬浮图片
                if (mSv_goods_info_pro != null) {
                    mSv_goods_info_pro!!.smoothScrollTo(0, 0)
                }
                if (mSv_switch_pro != null) {
                    mSv_switch_pro!!.smoothClose(true)
                }
            }
            R.id.ll_discounts_layout_pro -> {
                //点击促销弹框
                if (mListActivity != null) {
                    if (mListActivity!!.size > 0) {
                        // The promotion dialog gets the merged rows and the add-on items, sized
                        // full width by 4/7 of the screen height.
                        val mInviteDialog = ProPromotionDialog(mActivity_productDetail!!, mListActivity!!, mDataList)
                        mInviteDialog.show()// 显示
                        //得到当前的窗口对象的属性
                        val hp = mInviteDialog.window?.attributes
                        hp!!.width = mActivity_productDetail!!.windowManager.defaultDisplay.width
                        hp.height = mActivity_productDetail!!.windowManager.defaultDisplay.height*4/7
                        mInviteDialog.window!!.attributes = hp
                    }
                }
            }
            R.id.rl_all_commend -> {
                //点击查看全部评论
                if (mActivity_productDetail != null) {
                    // Both comment links call setCurrentTo on the activity.
                    mActivity_productDetail!!.setCurrentTo()
                }
            }
            R.id.tv_look_all_comment -> {
                //点击查看全部评论
                if (mActivity_productDetail != null) {
                    mActivity_productDetail!!.setCurrentTo()
                }
            }
            else -> {
            }
        }

    }

    /**
     * 取消收藏
     */
    private fun cancleCollection() {
        val userModle = FastUtils.getUserInfo(currContext)
        val devicesInfoModel = FastUtils.getDevicesMessage(currContext)
        val deviceId = FastUtils.getDeviceid(currContext)
        val service = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        // Signed over the field-order string, user id, product id and sign id, in that order.
        var signIdStr = "sortstr,UserID,Proid,signid"
        service.cancelCollection(signIdStr, userModle.userId, mActivity_productDetail!!.pid, userModle.signId,
                Utils.argumentToMd5(signIdStr + userModle.userId + mActivity_productDetail!!.pid + userModle.signId), deviceId, devicesInfoModel.phoneVersion, devicesInfoModel.clientVersion, devicesInfoModel.clientType).enqueue(object : Callback<AddCollection> {
            override fun onResponse(call: Call<AddCollection>, response: Response<AddCollection>) {
                if (response.isSuccessful) {
                    val addCollection = response.body()
                    if (addCollection != null&&addCollection.code==30000) {
                        // 取消收藏成功
                        isCollection = false
                        handleProToCollection(addCollection,false,mIv_care_already)
                    }else{
                        if (addCollection != null&&addCollection.code==20255) {
                            if(currContext!=null){
                                ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                User_Common.LoginOut(currContext)
                                return
                            }
                        }
                        if (addCollection!=null&&!TextUtils.isEmpty(addCollection.msg)){
                            ProToastUtils(mActivity_productDetail, R.layout.layout_toast, addCollection.msg).show()
                        }else {
                            ProToastUtils(mActivity_productDetail, R.layout.layout_toast, "取消收藏失败").show()
                        }
                    }

                }
            }

            override fun onFailure(call: Call<AddCollection>, t: Throwable) {
                ProToastUtils(mActivity_productDetail, R.layout.layout_toast, "取消收藏失败").show()
            }

        })
    }

    /**
     * 添加收藏
     */
    private fun addToCollectionPro() {
        val userModle = FastUtils.getUserInfo(currContext)
        val devicesInfoModel = FastUtils.getDevicesMessage(currContext)
        val deviceId = FastUtils.getDeviceid(currContext)
        val service = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        var signIdStr = "sortstr,UserID,Proid,signid"
        service.addToCollection(signIdStr, userModle.userId, mActivity_productDetail!!.pid, userModle.signId,
                Utils.argumentToMd5(signIdStr + userModle.userId + mActivity_productDetail!!.pid + userModle.signId), deviceId, devicesInfoModel.phoneVersion, devicesInfoModel.clientVersion, devicesInfoModel.clientType).enqueue(object : Callback<AddCollection> {
            override fun onResponse(call: Call<AddCollection>, response: Response<AddCollection>) {
                if (response.isSuccessful) {
                    val addCollection = response.body()
                    // Success sets isCollection and animates the plain icon. A network failure
                    // resets isCollection to false and shows a failure toast.
                    if (addCollection != null&&addCollection.code==30000) {
                        // 添加收藏成功
                        isCollection = true
                        handleProToCollection(addCollection,true,mIv_care)
                    }else{
                        if (addCollection != null&&addCollection.code==20255) {
                            if(currContext!=null){
                                ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                User_Common.LoginOut(currContext)
                                return
                            }
                        }
                        if (addCollection!=null&&!TextUtils.isEmpty(addCollection.msg)){
                            ProToastUtils(mActivity_productDetail, R.layout.layout_toast, addCollection.msg).show()
                        }else{
                            ProToastUtils(mActivity_productDetail, R.layout.layout_toast, "添加收藏失败").show()
                        }
                    }

                }
            }

            override fun onFailure(call: Call<AddCollection>, t: Throwable) {
                isCollection = false
                ProToastUtils(mActivity_productDetail, R.layout.layout_toast, "添加收藏失败").show()
            }

        })
    }


    /**
     * 处理收藏相关逻辑
     */
    private fun handleProToCollection(body: AddCollection, flag: Boolean, targetView: ImageView?) {
        // Records which icon is about to be enlarged, so the opposite action can shrink it back
        // later.
        if (flag) {
            isCareExchange = true
        } else {
            isAlreadyCareExchange = true
        }

        // 属性动画
        val layoutParams = targetView!!.getLayoutParams()
        // Grows targetView from 18dp to 23dp over 500ms by rewriting its layout params on every
        // frame.
        val va = ValueAnimator.ofInt(Utils.dip2px(18f, mActivity_productDetail), Utils.dip2px(23f, mActivity_productDetail))
        va.addUpdateListener { animation ->
            val size = animation.animatedValue as Int
            layoutParams.height = size
            layoutParams.width = size
            targetView.setLayoutParams(layoutParams)
        }
        va.setDuration(500)
        va.start()

        // 处理延时收藏和取消收藏不同的显示
        targetView.postDelayed(object : Runnable {
            override fun run() {

                // After 500ms, when the growth ends, the icons swap, and the icon now shown is
                // reset to 18dp if an earlier action enlarged it. E.g. add then cancel: add grows
                // iv_care and sets isCareExchange; cancel grows iv_care_already and, on the swap,
                // puts iv_care back at 18dp.
                if (flag) {
                    mIv_care!!.visibility = View.GONE
                    mIv_care_already!!.visibility = View.VISIBLE
                    mTv_care!!.text = "已收藏"
                    if (isAlreadyCareExchange) {
                        val bImg = mIv_care_already!!.getLayoutParams()
                        bImg.height = Utils.dip2px(18f, mActivity_productDetail)
                        bImg.width = Utils.dip2px(18f, mActivity_productDetail)
                        mIv_care_already!!.setLayoutParams(bImg)
                    }
                } else {
                    mIv_care!!.visibility = View.VISIBLE
                    mIv_care_already!!.visibility = View.GONE
                    mTv_care!!.text = "收藏"
                    if (isCareExchange) {
                        val fImg = mIv_care!!.getLayoutParams()
                        fImg.height = Utils.dip2px(18f, mActivity_productDetail)
                        fImg.width = Utils.dip2px(18f, mActivity_productDetail)
                        mIv_care!!.setLayoutParams(fImg)
                    }
                }

                //吐司
                if (!TextUtils.isEmpty(body!!.getMsg())) {
                    // The server's message is shown only when it is not empty.
                    val toastUtils = ProToastUtils(currContext, R.layout.layout_toast, body!!.getMsg())
                    toastUtils.show()
                }
            }
        }, 500)

    }



    /**
     * 商品组合
     */
    private fun productGroupList() {
        // The group list is rebuilt from the latest reply each time the dialog opens.
        initGroupProData()
        val proname = mProName
        val propic = mProPic
        val propPrice = mProPrice

        //商品组合dialog********************
        var mProductGroupDialog: ProductGroupDialog? = null
        // The dialog is built only with name, price, picture and pid present. It also receives the
        // current stock, type, source, state, tiers, default tier quantity and product number.
        if (proname != null && propPrice != null && propic != null) {
            val pid = mActivity_productDetail!!.pid
            if (pid != null) {
                mProductGroupDialog = ProductGroupDialog(mProGroupList, mActivity_productDetail!!,
                        proname, propPrice, propic,proInventory,pid, mProType, mSource, mState, mMListActivityGroup, mAddBuyNum, mProAttrNum)
            }
        }
        mProductGroupDialog!!.show()
        val dialogWindow = mProductGroupDialog.getWindow()

        val lp = dialogWindow.getAttributes() //获取对话框当前的参数值
        val d = mActivity_productDetail!!.windowManager.defaultDisplay
        lp.width = d.width //宽度为屏幕宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mProductGroupDialog.getWindow().setAttributes(lp)

        mProductGroupDialog.setOnItemGroupSelectListener(object : ProductGroupDialog.onItemGroupSelectListener {
            override fun onSelect(proGroup: ProGroup) {
            }
        })

        // Picking a group product reloads the detail, comment summary and first comments for its
        // id and resets the quantity to 1. It also moves the activity's pid to that id and raises
        // the activity flags and pullTextFlag before scrolling to the top.
        mProductGroupDialog.setOnItemGroupSelectListener(object:ProductGroupDialog.onItemGroupSelectListener{
            override fun onSelect(proGroup: ProGroup) {
                if (proGroup != null){
                    requestProductDetail(proGroup.proId.toString()+"")   //请求商品详情
                    requestCommentSummery(proGroup.proId.toString()+"")//评价summery
                    getFirstPageData(proGroup.proId.toString()+"")     //商品评价详情

                    mEt_num_pro!!.setText("1")

                    mTv_pro_group!!.text = proGroup.proName
                    mActivity_productDetail?.pid = proGroup.proId.toString()+""
                    mActivity_productDetail?.flag = true
                    mActivity_productDetail?.flagTextWeb = true
                    pullTextFlag = true
                    smoothToTop()                //滚回顶部

                    if (FastUtils.isLogin(mActivity_productDetail)) {
                        val clientInfo = FastUtils.getUserInfo(mActivity_productDetail)
                        val devicesMessage = FastUtils.getDevicesMessage(mActivity_productDetail)
                        val deviceId = FastUtils.getDeviceid(mActivity_productDetail)
                        val signIdForLogin = clientInfo.signId

                        // Logged-in users also record a footprint for the picked product; the
                        // reply is ignored.
                        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                                .addFootPrint("sortstr,UserID,Ids,signid",
                                        clientInfo.userId,
                                        proGroup.proId.toString()+"",
                                        signIdForLogin,
                                        Utils.argumentToMd5("sortstr,UserID,Ids,signid" + clientInfo.userId + proGroup.proId + signIdForLogin),
                                        deviceId,
                                        devicesMessage.phoneVersion,
                                        devicesMessage.clientVersion,
                                        devicesMessage.clientType)
                                .enqueue(object : Callback<AddCollection> {
                                    override fun onResponse(call: Call<AddCollection>, response: Response<AddCollection>) {

                                    }

                                    override fun onFailure(call: Call<AddCollection>, t: Throwable) {

                                    }
                                })
                    }
                }
            }
        })
    }

    /**
     * 地址选择dialog
     */
    private fun selectAddress() {
        val addressSelectDialog: AddressSelectDialog
        // Without saved addresses the dialog opens with none; otherwise it gets them with the last
        // picked county id and street.
        if (mAddressData == null) {
            addressSelectDialog = AddressSelectDialog(mActivity_productDetail!!)
        } else {
            addressSelectDialog = AddressSelectDialog(mActivity_productDetail!!, mAddressData, mCountryId,mAddressDetail)
        }
        addressSelectDialog.show()
        val dialogWindow = addressSelectDialog.getWindow()
        val lp = dialogWindow.getAttributes() //获取对话框当前的参数值
        val d = mActivity_productDetail!!.windowManager.defaultDisplay //获取屏幕宽、高用
        lp.width = d.width //宽度为屏幕宽度
        val m = mActivity_productDetail!!.windowManager.defaultDisplay
        // Full width and 5/7 of the screen height.
        lp.height = m.height * 5 / 7
        addressSelectDialog.getWindow().setAttributes(lp)
        addressSelectDialog.setOnSelectCompleteListener(object : AddressSelectDialog.SelectCompleteListener {
            override fun selectInfo(mAddressSelectInfo: java.util.ArrayList<AddressModule>) {
            }
        })

        addressSelectDialog.setOnSelectCompleteListener(object : AddressSelectDialog.SelectCompleteListener {
            override fun selectInfo(mAddressSelectInfo: java.util.ArrayList<AddressModule>) {
                // A pick with exactly three non-null levels is shown as first-second-third.
                if (mAddressSelectInfo != null && mAddressSelectInfo.size == 3) {
                    if (mAddressSelectInfo[0] != null && mAddressSelectInfo[1] != null && mAddressSelectInfo[2] != null) {
                        mTv_address_pro!!.text = "${mAddressSelectInfo[0].addressName}-${mAddressSelectInfo[1].addressName}-${mAddressSelectInfo[2].addressName}"
                    }
                }

                // The first level's addressId is sent as the province id. flag false keeps the
                // label just set from being overwritten.
                if (mAddressSelectInfo != null && mAddressSelectInfo.size > 0) {
                    val addressModule = mAddressSelectInfo[0]
                    if (addressModule != null) {
                        getHaveInStoreInfoPro(addressModule.addressId, false)
                    }
                }

                // The saved-address choice is cleared, so the next dialog and the stock label no
                // longer use it.
                mMyArea = ""
                mCountryId = -1
                mAddressDetail = ""
            }
        })

        addressSelectDialog.setOnSelectAlreadyAddressListener(object : AddressSelectDialog.SelectAlreadyAddressListener {
            override fun selectAlready(dataBean: TestApiGetDeliveryAddress.DataBean) {
                if (dataBean != null) {
                    // For a saved address, the province is found from its county id without saving
                    // to preferences. Then its area, county id and street are kept; the stock
                    // reply arrives after these are set.
                    selectProvinceIdByCouId(dataBean.countyID, false)

                    mMyArea = dataBean.myArea
                    mCountryId = dataBean.countyID
                    mAddressDetail = dataBean.addr
                }
            }

        })
    }


    /**
     * 请求是否有货
     */
     fun getHaveInStoreInfoPro(provinceid: Int, flag: Boolean) {
        val service = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)

        // Queries stock for the given province and the activity's current pid. With flag true, the
        // reply also rewrites the address label with mMyArea or a fixed default region.
        service.getHaveInStoreInfo("http://api.example/BtCApi/Item/IsStockProvince?provinceid=" + provinceid + "&proid=" + mActivity_productDetail!!.pid)
                .enqueue(object : Callback<HaveInStore> {
                    override fun onResponse(call: Call<HaveInStore>, response: Response<HaveInStore>) {
                        if (response.isSuccessful) {
                            //flag为true时给mTv_address_pro赋值
                            if (flag) {
                                if (!TextUtils.isEmpty(mMyArea)) {
                                    mTv_address_pro!!.text = mMyArea
                                } else {
                                    mTv_address_pro!!.text = "上海-市辖区-松江区"
                                }
                            }

                            val haveInStore = response.body()
                            if (haveInStore != null) {
                                // Region in stock: 有货 only when proInventory is above 0 and the
                                // source is not PC; PC switches to the PC-only state. Region out
                                // of stock: 该地区暂时无货. A failed call changes nothing.
                                if (haveInStore.data) {
                                    if (proInventory > 0) {

                                        if (!TextUtils.isEmpty(mSource)) {
                                            // mSource is trimmed in place so the PC check matches
                                            // even with surrounding spaces.
                                            mSource = mSource!!.trim { it <= ' ' }
                                        }

                                        //处理仅pc有货的显示
                                        if ("PC" != mSource) {
                                            mTv_ishave!!.text = "有货"
                                        } else {
                                            mActivity_productDetail!!.productOnlyPc()

                                            mEt_num_pro!!.isEnabled = false
                                            mBt_pro_reduce!!.isEnabled = false
                                            mBt_pro_add!!.isEnabled = false
                                            mTv_ishave!!.text = "无货"
                                        }
                                    } else {
                                        mTv_ishave!!.text = "无货"
                                    }
                                } else {
                                    mTv_ishave!!.text = "该地区暂时无货"
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<HaveInStore>, t: Throwable) {

                    }
                })
    }

    /**
     * 获取评论总评率
     */
    private fun requestCommentSummery(pId: String?) {
        var user_id: String? = null
        var sign_id: String? = null

        // User id and sign id are sent only when logged in; otherwise both are null.
        if (currContext != null && FastUtils.isLogin(currContext)) {
            val userInfo: UserModle = FastUtils.getUserInfo(currContext)
            user_id = userInfo.userId
            sign_id = userInfo.signId
        }
        FastUtils.getDevicesMessage(currContext)
        FastUtils.getDeviceid(currContext)
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
            .getCommentSummery(pId, user_id, sign_id)
            .enqueue(object : Callback<GetCommentSummery?> {
                override fun onResponse(
                    call: Call<GetCommentSummery?>,
                    response: Response<GetCommentSummery?>
                ) {
                    if (response.isSuccessful) {
                        val summery = response.body()
                        if (summery != null && summery.code == 30000) {
                            val data: GetCommentSummery.DataBean? = summery.data
                            if (data != null) {
                                mRl_all_commend!!.visibility = View.VISIBLE
                                mTv_look_all_comment!!.visibility = View.VISIBLE
                                // A count of 0 keeps the section visible but hides the see-all
                                // link.
                                mTv_commend_num_pro!!.text = "评价(" + data.count + ")"
                                if (data.count == 0) {
                                    //如果没有评价则隐藏：查看全部评论
                                    mTv_look_all_comment!!.visibility = View.GONE
                                }
                                val score = data.score
                                // The good rate needs exactly six score entries: the counts at
                                // indexes 4 and 5, times 100, integer-divided by count. E.g. 30 +
                                // 6 out of 40 gives 90%. A count of 0 shows 100%; any other list
                                // size hides the section.
                                if (score != null && score.size == 6) {
                                    if (score[5] != null && score[4] != null) {
                                        val goodRate: Int =
                                            score[5]!!.counts+score[4]!!.counts
                                        if(data . count>0) {
                                            if(mTv_commend_percent_pro!=null)
                                                mTv_commend_percent_pro?.setText((goodRate * 100 / data.count).toString() + "%")
                                        }else{
                                            mTv_commend_percent_pro!!.text = "100%"
                                        }
                                    }
                                } else {
                                    mRl_all_commend!!.visibility = View.GONE
                                    //如果没有评价则隐藏：查看全部评论
                                    mTv_look_all_comment!!.visibility = View.GONE
                                }
                            }else{
                                mRl_all_commend!!.visibility = View.GONE
                                //如果没有评价则隐藏：查看全部评论
                                mTv_look_all_comment!!.visibility = View.GONE
                            }
                        }else{
                            // A reply without the success code, a failed response and a network
                            // failure all hide both the section and the link.
                            mRl_all_commend!!.visibility = View.GONE
                            //如果没有评价则隐藏：查看全部评论
                            mTv_look_all_comment!!.visibility = View.GONE
                        }
                    }else{
                        mRl_all_commend!!.visibility = View.GONE
                        //如果没有评价则隐藏：查看全部评论
                        mTv_look_all_comment!!.visibility = View.GONE
                    }
                }

                override fun onFailure(call: Call<GetCommentSummery?>, t: Throwable) {
                    mRl_all_commend!!.visibility = View.GONE
                    //如果没有评价则隐藏：查看全部评论
                    mTv_look_all_comment!!.visibility = View.GONE
                }
            })
    }

    /**
     * 获取第一页商品的评论信息
     */
    private fun getFirstPageData(pId: String?) {
        // Requests the first comments with arguments 1, 3 and 0. An empty, failed or non-30000
        // reply hides the list.
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
            .getProductComment(pId, 1, 3, 0)
            .enqueue(object : Callback<GetProductComment?> {
                override fun onResponse(
                    call: Call<GetProductComment?>,
                    response: Response<GetProductComment?>
                ) {
                    if (response.isSuccessful) {
                        val productComment = response.body()
                        if (productComment != null && productComment.code == 30000) {
                            if (productComment.data != null && productComment.data!!.size > 0) {
                                mMv_pro_comment!!.visibility = View.VISIBLE
                                val adapter = ProCommentAdapter(
                                    mActivity_productDetail,
                                    productComment.data!!
                                )
                                // Focus is turned off before the adapter is set; afterwards the
                                // list is resized so every row shows.
                                mMv_pro_comment!!.isFocusable = false
                                mMv_pro_comment!!.isFocusableInTouchMode = false
                                mMv_pro_comment!!.adapter = adapter
                                setListViewHeightBasedOnChildren(mMv_pro_comment)
                            } else {
                                mMv_pro_comment!!.visibility = View.GONE
                            }
                        } else {
                            mMv_pro_comment!!.visibility = View.GONE
                        }
                    } else {
                        mMv_pro_comment!!.visibility = View.GONE
                    }
                }

                override fun onFailure(call: Call<GetProductComment?>, t: Throwable) {
                    mMv_pro_comment!!.visibility = View.GONE
                }
            })
    }

    /**
     * 数据请求失败时的处理
     */
    private fun handleError() {
        // Any load failure shows the activity's no-stock state and the error layout. Tapping retry
        // hides the layout, shows the loading dialog and repeats the request for the activity's
        // current pid.
        if (mActivity_productDetail != null) {
            mActivity_productDetail!!.showNoProInventoryLayout()
        }
        showErrorLayout(object : BaseLoading.LayoutUIListener {
            override fun onClick() {
                // 设置点击重新加载
                hideErrorLayout()
                if (mLoading_view != null) {
                    mLoading_view!!.show()
                }
                requestProductDetail(mActivity_productDetail!!.pid)
            }
        });
    }

    /**
     * 设置listview高度
     */
    private fun setListViewHeightBasedOnChildren(listView: ListView?) {
        // Returns when the list or its adapter is null. Each row is built and measured
        // unconstrained, and the height is the sum plus the dividers between rows. E.g. three rows
        // of 200px with a 2px divider give 600 + 2 × 2 = 604.
        val listAdapter: ListAdapter? = listView?.adapter ?: return
        var totalHeight: Int = 0
        var i: Int = 0
        val len: Int = listAdapter!!.count
        while (i < len) { // listAdapter.getCount()返回数据项的数目
            val listItem: View? = listAdapter.getView(i, null, listView)
            if (listItem != null) {
                listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED) // 计算子项View 的宽高
                totalHeight += listItem.measuredHeight // 统计所有子项的总高度
            }
            i++
        }
        val params: ViewGroup.LayoutParams? = listView!!.layoutParams
        params!!.height = totalHeight + listView!!.dividerHeight * (listAdapter!!.count - 1) // listView.getDividerHeight()获取子项间分隔符占用的高度
        mProductDetaiHeight = totalHeight + listView!!.dividerHeight * (listAdapter!!.count - 1) // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView!!.layoutParams = params
    }

    override fun onDestroy() {
        super.onDestroy()
        //停止计时器
        if (mTimerHelper != null) {
            // Stops the countdown so its ticks no longer touch the views.
            mTimerHelper!!.stop()
        }
    }

    override fun onResume() {
        super.onResume()
        //开启计时器
        if (mTimerHelper != null) {
            // Restarts the countdown when the page comes back.
            mTimerHelper!!.start()
        }
    }

    /**
     * 自定义的计时器，注意：不支持天
     */
    private fun initCustomCountdown(endTime: String, currentTime: String) {
        var endTime = endTime
        var currentTime = currentTime
        if (!TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(currentTime)) {
            // Slashes become dashes so both times fit the yyyy-MM-dd HH:mm:ss pattern.
            if (endTime.contains("/")) {
                endTime = endTime.replace("/", "-")
            }
            if (currentTime.contains("/")) {
                currentTime = currentTime.replace("/", "-")
            }
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            var begin: Long = 0
            var end: Long = 0
            try {
                begin = sdf.parse(endTime).time
                end = sdf.parse(currentTime).time
            } catch (e: ParseException) {
                e.printStackTrace()
                return
            }

            // between is endTime minus currentTime in milliseconds, clamped to 0 when the end has
            // passed. A time that fails to parse starts no timer.
            var between: Long = (begin - end)// 得到两者的毫秒数
            if (between < 0) {
                between = 0
            }

            // Any earlier countdown is stopped before a reload replaces it, so two timers never
            // update the same views.
            mTimerHelper?.stop()
            mTimerHelper = TimerHelper(10, between)
            mTimerHelper!!.setOnTimerListener(object : TimerHelper.OnTimerListener {
                override fun OnTick(arg0: Long) {
                    // Remaining milliseconds are formatted and split on colons. Missing leading
                    // parts show as 00; e.g. a two-part result puts 00 in the hours.
                    val time = DateTimeHelper.formatLongToHH_MM_SS(arg0)//格式化毫秒

                    val split = time.split(":".toRegex()).toTypedArray()//通过：分割
                    if (split.size == 3) {
                        //没天有小时
                        mPro_tv_hour!!.text = split[0]
                        mPro_tv_min!!.text = split[1]
                        mPro_tv_sec!!.text = split[2]
                    } else if (split.size == 2) {
                        //没天没小时，有分钟
                        mPro_tv_hour!!.text = "00"
                        mPro_tv_min!!.text = split[0]
                        mPro_tv_sec!!.text = split[1]
                    } else if (split.size == 1) {
                        //没天没小时没分钟，有秒
                        mPro_tv_hour!!.text = "00"
                        mPro_tv_min!!.text = "00"
                        mPro_tv_sec!!.text = split[0]
                    }
                }

                override fun OnComplete() {
                    //结束从新请求
                    try {
                        // When the countdown ends, the detail is requested again, which refreshes
                        // the seckill state and price; an exception there is only printed.
                        requestProductDetail(mActivity_productDetail!!.pid)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            mTimerHelper!!.start()
        }
    }

    override fun _InLayoutId(): Int {
        // Layout that BaseFragment inflates for this page.
        return R.layout.fragment_pro_detail
    }

    override fun _OnRefresh() {

    }
}
