package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import android.graphics.Paint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.beans.ProductDetail
import com.zalvalio.beans.UpBuyCartList
import com.zalvalio.entity.VideoMultyItem
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.SubProductPrice
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.CouponView
import com.zalvalio.view.Loading_view
import com.zalvalio.view_btb.SlideDetailsLayout
import java.math.BigDecimal
import java.util.ArrayList
import java.util.LinkedHashMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Product detail page. It fills the banner, price, notices, coupons, stock, favourite state,
 * promotions and attributes from one getProductDetail response, and passes share, stock and HTML
 * data up to ProductDetailActivity.
 */
class ProDetailFragment : BaseFragment(), SlideDetailsLayout.OnSlideDetailsListener, View.OnClickListener {
    private var mIv_care_already: ImageView? = null
    private var mIv_care: ImageView? = null
    private var mTv_care: TextView? = null
    private var mVi_skill: View? = null
    private var mView_coupon: View? = null
    private var mCou_three: CouponView? = null
    private var mTv_coupon_three: TextView? = null
    private var mTv_coupon_two: TextView? = null
    private var mTv_coupon_one: TextView? = null
    private var mRl_get_coupon: RelativeLayout? = null
    private var mCou_two: CouponView? = null
    private var mCou_one: CouponView? = null
    private var mMListActivityGroup: MutableList<ProductDetail.DataBean.ListActivityBean>? = null
    private var mProPic: String? = null
    private var mBg_place: View? = null
    private var isCollection: Boolean = false
    private var mRl_promotion: RelativeLayout? = null
    private var mRl_pro_normal: RelativeLayout? = null
    private var mLl_pro_group: LinearLayout? = null
    private var mTv_pro_group: TextView? = null
    private var mTv_pro_group_desc: TextView? = null
    private var mView_group: View? = null
    private var mView_promotion: View? = null
    private var mLl_discounts_three: LinearLayout? = null
    private var mTv_discount_three: TextView? = null
    private var mTv_discount_desc_three: TextView? = null
    private var mLl_discounts_two: LinearLayout? = null
    private var mTv_discounts_two: TextView? = null
    private var mTv_discount_desc_two: TextView? = null
    private var mLl_discounts_layout: LinearLayout? = null
    private var mListActivity: MutableList<ProductDetail.DataBean.ListActivityBean>? = null
    private var mTv_normal_price: TextView? = null
    private var mTv_cuxiao_desc: TextView? = null
    private var mTv_cuxiao_name: TextView? = null
    private var mAddBuyNum: Int = 0
    private var mTv_scikll_price_limit: TextView? = null
    private var mTv_scikll_price: TextView? = null
    private var mVouchersBeanList: List<ProductDetail.DataBean.VouchersBean>? = null
    private var mTv_ishave: TextView? = null
    private var mBt_pro_reduce: ImageButton? = null
    private var mBt_pro_add: ImageButton? = null
    private var mEt_num_pro: EditText? = null
    private var mTv_product_name_pro: TextView? = null
    private var mTv_flag: TextView? = null
    private var mTv_pro_explain: TextView? = null
    private var mTv_noti_second: TextView? = null
    private var mTv_noti_ex: TextView? = null
    private var mTv_price_little: TextView? = null
    private var mTv_price_nomal_main: TextView? = null
    private var mLl_tishi: LinearLayout? = null
    private var mLl_notice: LinearLayout? = null
    private var mView_edit_num: View? = null
    private var mProductGroup: List<ProductDetail.DataBean.ProductGroupBean>? = null
    private var mTv_clikeno: TextView? = null
    private var mDataList: MutableList<UpBuyCartList.DataBean>? = null
    private var mSource: String? = null
    private var mProName: String? = null
    private var mState: Int = 0
    private var mProPrice: String? = null
    /**
     * 0 when the response has no ProSeckillInfo, 2 when it has one.
     */
    private var mProType: Int = 0
    private var mSeckill_layout: LinearLayout? = null
    private var mList: MutableList<VideoMultyItem>? = null
    /**
     * Maximum purchasable quantity. For a seckill this is the smallest of LimitNum, Num and
     * InventoryNo, and a "限时抢购" activity can lower it further.
     */
    private var proInventory: Int = 0
    /**
     * Stays "" unless an attribute titled "商品编号" is found. It keeps the previous value when a
     * later response has none.
     */
    private var mProAttrNum: String? = ""
    private var mLoading_view: Loading_view? = null
    private var mActivity_productDetail: ProductDetailActivity? = null
    private lateinit var multiAdapter: JiFenGoodsDetailTypesAdapter
    /**
     * 商品详情信息
     */
    private fun requestProductDetail(pId: String) {
        val userModle = FastUtils.getUserInfo(currContext)
        val versions = FastUtils.getDevicesMessage(currContext)
        val deviceid = FastUtils.getDeviceid(currContext)
        val userId = userModle.userId
        val tokenId = userModle.signId
        val phoneVersion = versions.phoneVersion
        val clientVersion = versions.clientVersion
        val clientType = versions.clientType
        val call = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .getProductDetail(pId, null, userId, tokenId, phoneVersion, clientVersion, clientType, deviceid)
        // The request runs asynchronously. On Android, Retrofit delivers both callbacks on the
        // main thread, and the view updates below depend on that.
        call.enqueue(object : Callback<ProductDetail> {
            override fun onResponse(call: Call<ProductDetail>, response: Response<ProductDetail>) {
                hideLoadingLayout()
                if (mActivity_productDetail != null) {
                    // The dialog is dismissed only while the activity is not finishing, because
                    // dismissing it after its window is gone throws.
                    if (!mActivity_productDetail!!.isFinishing()) {
                        if (mLoading_view != null) {
                            mLoading_view!!.dismiss()
                        }
                    }
                }
                if (response.isSuccessful) {
                    val body = response.body()
                    // Only code 30000 with a body fills the page. Every other code goes to the
                    // else branch below.
                    if (body != null && body.code == 30000) {
                        val dataBean = body.data
                        if (dataBean != null) {
                            if (mActivity_productDetail != null) {
                                mActivity_productDetail!!.setShareImageUrl("http://img0.images.example/product/" + dataBean.Pic)
                                mActivity_productDetail!!.setShareName(dataBean.productName)
                            }
                            mSource = dataBean.Source
                            mState = dataBean.State
                            mProPic = dataBean.Pic
                            val listpic = dataBean.listpic
                            if (listpic != null && listpic.size > 0) {
                                mList = ArrayList()
                                // When a video URL is present, the video item goes first and takes
                                // the first picture as its cover. The outer check guarantees
                                // listpic[0] exists.
                                if (dataBean.getVideoUrl() != "") {
                                    val videoItem = VideoMultyItem(dataBean.getVideoUrl(), 1)
                                    mList?.add(videoItem)
                                    mList!![0].setCoverUrl("http://img0.images.example/product/" + listpic[0].getPic())
                                }
                                val size = listpic.size
                                for (k in 0 until size) {
                                    val videoItemImage = VideoMultyItem("http://img0.images.example/product/" + listpic[k].getPic(), 2)
                                    // Breaking at k == 5 adds at most five pictures (indices 0–4).
                                    // With a video and 8 pictures the banner has 6 items.
                                    if (k != 5) {
                                        mList?.add(videoItemImage)
                                    } else {
                                        break
                                    }
                                }

                                val mManager = LinearLayoutManager(context)
                                mManager.orientation = LinearLayoutManager.HORIZONTAL
                                // view!! requires the fragment's view to still exist when the
                                // response arrives.
                                var bannerRv = view!!.findViewById<RecyclerView>(R.id.bannerRv)
                                bannerRv.layoutManager = mManager
                                multiAdapter = JiFenGoodsDetailTypesAdapter(mList)
                                val mPagerSnapHelper = PagerSnapHelper()
                                // The snap helper makes the horizontal banner settle on exactly
                                // one page after each fling.
                                mPagerSnapHelper.attachToRecyclerView(view!!.findViewById<View>(R.id.bannerRv) as RecyclerView)
                                bannerRv = view!!.findViewById<RecyclerView>(R.id.bannerRv)
                                bannerRv.adapter = multiAdapter
                            }
                            val proSeckillInfo = dataBean.ProSeckillInfo
                            if (proSeckillInfo == null) {
                                mVi_skill!!.visibility = View.VISIBLE
                                mProType = 0
                                //普通商品
                                mSeckill_layout!!.visibility = View.GONE
                                mRl_pro_normal!!.visibility = View.VISIBLE
                                proInventory = dataBean.InventoryNo
                                // The price is rounded to two places, half up: 12.345 becomes
                                // 12.35 and 12.3 becomes 12.30. The same string then feeds both
                                // price views.
                                val bigDecimal = BigDecimal(dataBean.APPPrice).setScale(2, BigDecimal.ROUND_HALF_UP)
                                mTv_price_nomal_main!!.text = SubProductPrice.getSubProductPrice(bigDecimal.toString() + "")
                                mTv_price_little!!.text = SubProductPrice.getSubProductPriceOdd(bigDecimal.toString() + "")
                                mProPrice = bigDecimal.toString() + ""
                            } else {
                                mVi_skill!!.visibility = View.VISIBLE
                                mProType = 2
                                mSeckill_layout!!.visibility = View.VISIBLE
                                mRl_pro_normal!!.visibility = View.GONE

                                //添加限购数
                                if (proSeckillInfo.LimitNum > 0) {
                                    // These four ifs together leave proInventory at min(LimitNum,
                                    // Num, InventoryNo). Each later match only re-assigns an equal
                                    // or smaller value. For example, LimitNum 2, Num 10 and
                                    // InventoryNo 5 give 2, and LimitNum 5, Num 3 and InventoryNo
                                    // 1 give 1.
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
                                    // This is min(Num, InventoryNo). For example, Num 10 and stock
                                    // 3 give 3.
                                    if (dataBean.InventoryNo >= proSeckillInfo.Num){
                                        proInventory = proSeckillInfo.Num
                                    }else{
                                        proInventory = dataBean.InventoryNo
                                    }

                                }


                                val bigDecimalSec = BigDecimal(proSeckillInfo.Price).setScale(2, BigDecimal.ROUND_HALF_UP)
                                mTv_scikll_price!!.text = SubProductPrice.getSubProductPrice(bigDecimalSec.toString() + "")
                                mTv_scikll_price_limit!!.text = SubProductPrice.getSubProductPriceOdd(bigDecimalSec.toString() + "")
                                // For a seckill product, mProPrice holds the seckill price, not
                                // APPPrice.
                                mProPrice = bigDecimalSec.toString() + ""

                                //添加原价
                                val bigDecimal = BigDecimal(dataBean.APPPrice).setScale(2, BigDecimal.ROUND_HALF_UP)
                                mTv_normal_price!!.text = "¥ $bigDecimal"
                                //中划线
                                val paint = mTv_normal_price!!.getPaint()
                                // setFlags replaces all existing paint flags, so anti-aliasing
                                // must be set again here alongside the strike-through.
                                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                                //自定义倒计时显示器
                                val mDays = proSeckillInfo.getEndTime()
                                val mCurrTime = proSeckillInfo.getCurrTime()
                                // The countdown starts only when both the end time and the current
                                // time are present.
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

                            // These four ifs are mutually exclusive on whether bagExplain and
                            // mRemark are empty. When both are empty the text views keep old
                            // content, but their containers are hidden.
                            if (TextUtils.isEmpty(bagExplain) && TextUtils.isEmpty(mRemark)) {
                                mLl_tishi!!.visibility = View.GONE
                                mLl_notice!!.visibility = View.GONE
                            }

                            //只有通知
                            if (TextUtils.isEmpty(bagExplain) && !TextUtils.isEmpty(mRemark)) {

                                //显示通知的时候把间距弄开
                                mLl_tishi!!.visibility = View.VISIBLE
                                mLl_notice!!.visibility = View.GONE
                                // When only the remark exists, it is shown in the first notice
                                // line (mTv_noti_ex) and the second line stays hidden.
                                mTv_noti_ex!!.text = mRemark?.trim { it <= ' ' }
                                val dip2px = Utils.dip2px(10f, mActivity_productDetail)
                                mLl_tishi!!.setPadding(dip2px, Utils.dip2px(5f, mActivity_productDetail), dip2px, dip2px)
                            }

                            //两个都有
                            if (!TextUtils.isEmpty(bagExplain) && !TextUtils.isEmpty(mRemark)) {
                                //显示通知的时候把间距弄开
                                mLl_tishi!!.visibility = View.VISIBLE
                                mLl_notice!!.visibility = View.VISIBLE

                                // trim { it <= ' ' } strips leading and trailing spaces and
                                // control characters, like String.trim().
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
                                // This is integer pixel arithmetic. For example, if the two dip2px
                                // calls give 36 and 1, the radius is (36 - 5) / 8 = 3.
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
                                for (i in 0 until couponCount) {
                                    val couBean = mVouchersBeanList!![i]
                                    val startTime = couBean.BeginDate
                                    val endTime = couBean.EndDate
                                    val couNum = couBean.getQuantity()
                                    // The labels show whole numbers only, as produced by toInt().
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
                                // Source is compared after trimming. The controls are disabled
                                // here only when the activity reference is non-null.
                                if ("PC" == mSource?.trim { it <= ' ' } && mActivity_productDetail != null) {
                                    mActivity_productDetail!!.productOnlyPc()
                                    mEt_num_pro!!.isEnabled = false
                                    mBt_pro_reduce!!.isEnabled = false
                                    mBt_pro_add!!.isEnabled = false
                                    mTv_ishave!!.text = "无货"
                                }
                            }
                            // Any State other than 1 makes the product unbuyable.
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
                                // An explain of length 0 or 1 is treated as absent. The
                                // no-activity branch below applies the same rule by requiring
                                // length > 1.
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
                                val mainHashMap = LinkedHashMap<String, ProductDetail.DataBean.ListActivityBean>()
                                val mainList = ArrayList<ProductDetail.DataBean.ListActivityBean>()
                                val buffer = StringBuffer("")
                                // Several GiftType branches in this loop overwrite the normal
                                // price views and mProPrice. The last matching activity in list
                                // order decides the final value, overriding the prices set above.
                                for (i in 0 until size) {
                                    val listActivityCur = mListActivity!![i]
                                    val GiftType = listActivityCur.GiftType

                                    //处理优惠的那一行显示内容问题
                                    if ("多买多优惠" == GiftType) {
                                        // Remarks of every "多买多优惠" item are joined with two
                                        // spaces. For example, "A" and "B" give "A  B  ". The
                                        // result later replaces the remark of the single kept
                                        // entry.
                                        buffer.append(listActivityCur.PromotionRemark)
                                        buffer.append("  ")
                                        // The default tier presets both the quantity field and
                                        // mAddBuyNum to that tier's Quantity.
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

                                        // The stock display block has already run, so this changes
                                        // proInventory for later reads but not the enabled state
                                        // set above. It only lowers the value, when stock exceeds
                                        // the activity Quantity.
                                        if (dataBean.InventoryNo > listActivityCur.Quantity) {
                                            proInventory = listActivityCur.Quantity
                                        }
                                    }




                                    // Gift types are keyed by type plus ObjectID, so every gift
                                    // object gets its own row. All other types keep only their
                                    // first occurrence. LinkedHashMap keeps rows in order of first
                                    // appearance.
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
                                // The map keeps at most one "多买多优惠" entry, so stopping at the
                                // first match is enough. The assignment also changes that bean
                                // object in place.
                                val mainSize = mainList.size
                                for (i in 0 until mainSize) {
                                    val listActivityBean = mainList[i]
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
                                                    // If ActivityMoney does not parse as a number,
                                                    // GiftUpPrice keeps its default.
                                                    dataBean.GiftUpPrice = bean.ActivityMoney!!.toDouble()
                                                } catch (e: Exception) {
                                                }
                                            }
                                            mDataList!!.add(dataBean)
                                        }
                                    }
                                }
                                mListActivity!!.clear()
                                mListActivity!!.addAll(mainList)
                                // At most three promotion rows are shown. Padding is adjusted only
                                // for one or two rows.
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

                                // All rows are hidden first, so rows from an earlier response with
                                // more activities do not stay visible.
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
                                // With no activities, the explain text is shown only when it is
                                // longer than one character.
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
                            if (null != mProductGroup && mProductGroup!!.size > 0) {
                                // Group products hide the quantity editor and show the points row
                                // instead.
                                mView_edit_num!!.visibility = View.GONE
                                //充钱购的商品
                                mLl_pro_group!!.visibility = View.VISIBLE
                                mView_group!!.visibility = View.VISIBLE
                                mTv_pro_group!!.text = dataBean.getProductName()
                                try {
                                    // The points text depends on mProPrice having been set above.
                                    // The dots are stripped from the formatted price, and any
                                    // exception falls back to the text without a number.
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
                            // Only a non-empty intro is handed to the activity's WebView, so an
                            // empty one leaves any earlier HTML in place.
                            if (!TextUtils.isEmpty(bigDecimal)) {
                                if (mActivity_productDetail != null) {
                                    mActivity_productDetail!!.setProDetailHtml(bigDecimal)
                                }
                            }
                            //----------------获取商品的编号----------------
                            val listAttr = dataBean.ListAttr
                            if (null != listAttr && listAttr.size > 0) {
                                if (mActivity_productDetail != null) {
                                    mActivity_productDetail!!.setAttrRuleData(listAttr)
                                }
                                val size = listAttr.size
                                for (i in 0 until size) {
                                    val listAttrBean = listAttr[i]
                                    // The first attribute titled "商品编号" wins.
                                    if ("商品编号" == listAttrBean.AttrTitle) {
                                        mProAttrNum = listAttrBean.AttrVal.toString()
                                        break
                                    }
                                }
                            }
                            //----------------获取商品编号结束----------------
                        }
                    } else {
                        // An expired login logs the user out and finishes the activity. The return
                        // skips handleError. Without an activity, this falls through to
                        // handleError.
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

            // Unlike onResponse, this path does not call hideLoadingLayout. It only dismisses the
            // dialog and reports the error.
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


}
