package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import Fast.Adapter.V1Adapter
import Fast.Helper.TimerHelper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.bean_btb.TestApiGetDeliveryAddress
import com.zalvalio.beans.GetProductComment
import com.zalvalio.beans.ProGroup
import com.zalvalio.beans.ProductDetail
import com.zalvalio.beans.UpBuyCartList
import com.zalvalio.entity.VideoMultyItem
import com.zalvalio.view.CouponView
import com.zalvalio.view.Loading_view
import Fast.View.MyListView
import com.zalvalio.view.PurchaseNowDialog
import com.zalvalio.view_btb.MyBannerView_btb
import com.zalvalio.view_btb.SlideDetailsLayout

/**
 * Acts as its own click listener and as the listener for SlideDetailsLayout slide events, so one
 * instance handles both kinds of callback.
 */
class ProDetailFragment : BaseFragment(), View.OnClickListener, SlideDetailsLayout.OnSlideDetailsListener {


    /**
     * Every lateinit field below throws UninitializedPropertyAccessException if read before it is
     * assigned, so nothing may touch these views before _OnInit has run.
     */
    private lateinit var mPro_ll_index_point: LinearLayout
    private lateinit var mPro_tv_banner_index: TextView
    private lateinit var mTv_product_name_pro: TextView
    private lateinit var mTv_price_nomal_main: TextView
    private lateinit var mTv_cuxiao_name: TextView
    private lateinit var mTv_cuxiao_desc: TextView
    private lateinit var mLl_notice: LinearLayout
    private lateinit var mTv_ishave: TextView
    /**
     * Left public, so code outside this class can reach the comment list; it is subject to the
     * same lateinit rule as the private views.
     */
    lateinit var mMv_pro_comment: MyListView
    private lateinit var adapter: V1Adapter<GetProductComment.DataBean>
    private lateinit var mActivity_productDetail: ProductDetailActivity
    private lateinit var mSv_goods_info_pro: NestedScrollView
    private lateinit var mSv_switch_pro: SlideDetailsLayout
    private lateinit var mLl_comment_sub: LinearLayout
    private lateinit var mRl_all_commend: RelativeLayout
    private lateinit var mTv_look_all_comment: TextView
    private lateinit var mTv_flag: TextView
    private lateinit var mTv_commend_percent_pro: TextView
    private lateinit var mTv_commend_num_pro: TextView
    private lateinit var mFragment_ProImageText: ProImageTextFragment
    private lateinit var mFl_content: FrameLayout
    private lateinit var mFab_consult_pro: ImageView
    private lateinit var mView_coupon: View
    private lateinit var mRl_get_coupon: RelativeLayout
    private lateinit var mCou_one: CouponView
    private lateinit var mTv_coupon_one: TextView
    private lateinit var mCou_two: CouponView
    private lateinit var mTv_coupon_two: TextView
    private lateinit var mLl_discounts_layout: LinearLayout
    private lateinit var mView_discounts: View
    private lateinit var mRl_discounts: RelativeLayout
    private lateinit var mTv_discounts_two: TextView
    private lateinit var mTv_discount_desc_two: TextView
    private lateinit var mView_promotion: View
    private lateinit var mRl_promotion: RelativeLayout
    private lateinit var mTv_time_pro: TextView
    private lateinit var mRl_pro_normal: RelativeLayout
    private lateinit var mLl_discounts_two: LinearLayout
    private lateinit var mTv_noti_second: TextView
    private lateinit var mLl_discounts_three: LinearLayout
    private lateinit var mTv_discount_desc_three: TextView
    private lateinit var mVi_skill: View
    private lateinit var mView_scikll: View
    private lateinit var mSeckill_layout: LinearLayout
    private lateinit var mTv_normal_price: TextView
    private lateinit var mLl_ishave: LinearLayout
    private lateinit var mView_edit_num: View
    private lateinit var mEt_num_pro: EditText
    private lateinit var mBt_pro_reduce: ImageButton
    private lateinit var mBt_pro_add: ImageButton
    private lateinit var mTv_clikeno: TextView
    private lateinit var mDataList: List<UpBuyCartList.DataBean>
    private lateinit var mTv_pro_explain: TextView
    private lateinit var mRl_banner_pro: RelativeLayout
    private lateinit var mMb_pro_banner: MyBannerView_btb
    private lateinit var mTv_coupon_three: TextView
    private lateinit var mTv_scikll_price_limit: TextView
    private lateinit var mTv_scikll_price: TextView
    private lateinit var mTv_price_little: TextView
    private lateinit var mTv_discount_three: TextView
    private lateinit var mLl_pro_group: LinearLayout
    private lateinit var mView_group: View
    private lateinit var mCou_three: CouponView
    private lateinit var mLl_et_num_pro: LinearLayout
    private lateinit var mLl_tishi: LinearLayout
    private lateinit var mPro_tv_hour: TextView
    private lateinit var mPro_tv_min: TextView
    private lateinit var mPro_tv_sec: TextView
    private lateinit var mLoading_view: Loading_view
    private var proInventory: Int = 0
    private lateinit var mProName: String
    private lateinit var mProPic: String
    private lateinit var mProPrice: String
    private var mProAttrNum = ""
    private var pullTextFlag = false
    private lateinit var mTv_pro_group: TextView
    private lateinit var mTv_pro_group_desc: TextView
    private lateinit var mRl_address: RelativeLayout
    private lateinit var mLl_care: LinearLayout
    private lateinit var mIv_care_already: ImageView
    private lateinit var mTv_care: TextView
    private lateinit var mTv_arr: TextView
    private lateinit var mTv_fa: TextView
    private lateinit var mCartLoading_view: Loading_view
    private lateinit var mTv_address_pro: TextView
    private lateinit var mIv_care: ImageView
    private lateinit var mTv_noti_ex: TextView
    private var mAddBuyNum: Int = 0
    private var mState: Int = 0
    private lateinit var mTv_noti_threed: TextView
    private lateinit var mRl_freight: LinearLayout
    private lateinit var mBg_place: View
    private lateinit var mVouchersBeanList: List<ProductDetail.DataBean.VouchersBean>
    private lateinit var mMListActivityGroup: List<ProductDetail.DataBean.ListActivityBean>
    private lateinit var mListActivity: List<ProductDetail.DataBean.ListActivityBean>
    private lateinit var multiAdapter: JiFenGoodsDetailTypesAdapter
    private lateinit var mList: List<VideoMultyItem>
    private lateinit var mProductGroup: List<ProductDetail.DataBean.ProductGroupBean>
    private lateinit var mTimerHelper: TimerHelper
    private lateinit var nowFragment: Fragment
    private lateinit var mTempFragment: Fragment
    /**
     * The reference never changes, but the list's contents can grow and shrink.
     */
    private val fragmentList = mutableListOf<Fragment>()
    private var mProType: Int = 0
    /**
     * Other classes can read this value, but only this class can change it; it stays -1 until
     * something here assigns it.
     */
    var state = -1
    private set
    /**
     * 所有的拼团
     */
    private val mProGroupList = java.util.ArrayList<ProGroup>()
    private var mProductDetaiHeight: Int = 0
    private lateinit var mIv_arr: ImageView
    /**
     * Internal, so any class in the same module can read and write it; it starts at -1.
     */
    internal var mCountryId = -1
    internal var mAddressDetail = ""
    // 默认地址
    internal lateinit var mDefaultAddress: String
    internal lateinit var mMyArea: String
    internal lateinit var mSource: String
    private var isCareExchange: Boolean = false
    private var isAlreadyCareExchange: Boolean = false
    /**
     * Public lateinit, so a caller reading it before assignment gets an
     * UninitializedPropertyAccessException rather than an empty list.
     */
    lateinit var mAddressData:List<TestApiGetDeliveryAddress.DataBean>
    /**
     * Same rule as mAddressData: it must be assigned before anything outside reads it.
     */
    lateinit var defaultAddressInfo: TestApiGetDeliveryAddress.DataBean

    /**
     * Nullable and starts as null, so every use needs a null check or a safe call.
     */
    var fragmentManager1: FragmentManager? = null

    /**
     * Starts false until a value is assigned.
     */
    private var isCollection:Boolean = false // 是否收藏
    private lateinit var purchaseNowDialog: PurchaseNowDialog
    /**
     * initView runs first so the view fields hold values before initEvent runs. Swapping the two
     * calls would let initEvent read unassigned lateinit fields.
     */
    override fun _OnInit(view: View) {
        initView(view)
        initEvent()
    }


}
