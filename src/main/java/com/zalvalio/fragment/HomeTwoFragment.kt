/*
 * Builds the shop home screen: it looks up the views, sizes the banner slots to the screen width,
 * links a six-page ViewPager of category child fragments to a SlidingTabView, and starts two
 * network requests. The home-content response is sorted into the block list fields by adv_BlockID
 * and each list is ordered by adv_Sort. Those lists are then drawn by initBanner, initHotNews,
 * bindGride and initPic, and passed in pairs to the six child fragments through bindData. The
 * flash-sale response fills a horizontal row of inflated product views and starts a TimerHelper
 * countdown; when the countdown completes it fetches the sale data again. Pull-to-refresh, the
 * error layout's retry and the scan, banner, notice and grid clicks all go back through the same
 * two request methods or through startWhere. The child fragments are created in initEvent before
 * either request is sent, so the home callback can call bindData on them.
 */
package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import Fast.Activity.BaseLoading
import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import Fast.Dialog.MyCaptureQRCodeDialog
import Fast.Helper.DateTimeHelper
import Fast.Helper.TimerHelper
import Fast.View.MyGridView

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.zalvalio.activity.LoginActivity
import com.zalvalio.activity.MainActivity
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.activity.ProductListActivity
import com.zalvalio.activity.PushMessageActivity
import com.zalvalio.activity.SearchActivity
import com.zalvalio.activity.WebActivity
import com.zalvalio.adapter.MyFragmentAdapter
import com.zalvalio.application.Page
import com.zalvalio.beans.GlideRoundTransform
import com.zalvalio.beans.HomeData
import com.zalvalio.beans.SkillProList
import com.zalvalio.beans.SkillProList.DataBean.AppSeckillBean.AppSeckillProListBean
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.DimenUtil
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils_btb.SpUtil
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.Loading_view
import com.zalvalio.view.MyFixViewPager
import com.zalvalio.view.SlidingTabView
import com.zalvalio.view_btb.MyBannerView_btb

import org.json.JSONException
import org.json.JSONObject

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 功能描述：首页
 */

class HomeTwoFragment : BaseFragment(), View.OnClickListener {
    /**
     * Created only by the retry click in handleError, so it stays null until the first failure.
     * The home-content callbacks and handleError dismiss it; the sale callbacks never do.
     */
    private var mLoading_view: Loading_view? = null
    /**
     * Both request callbacks turn the spinner off, so it stops at whichever response comes back
     * first.
     */
    private var mSw_home_refresh: SwipeRefreshLayout? = null
    private var mMb_pro_banner_new: MyBannerView_btb? = null
    /**
     * Bound to R.id.ms_view, the same view as mMs_view. This reference gets the header-fade scroll
     * listener and the back-to-top scroll, and it is also passed to MainActivity.
     */
    private var mSv_goods_info_home: NestedScrollView? = null
    /**
     * Set in onAttach by casting the host activity. initEvent passes it the scroll view, and the
     * home callback hands it the block 18 list.
     */
    private var mActivityMain: MainActivity? = null
    private var mIv_message_pro: ImageView? = null
    private var mIv_2dcode_new: ImageView? = null

    private var mNew_mv_head: MyGridView? = null
    /**
     * Half the screen width, set in initEvent. It is the scroll distance over which the header
     * background fades from transparent to opaque.
     */
    internal var mHight: Int = 0

    // 正在抢购价格的布局
    private var mLl_recommend_level2: LinearLayout? = null
    /**
     * The running flash-sale countdown; null means none exists. initCustomCountdown creates it
     * only while it is null. Refresh and OnComplete stop it and null it. onStop and onDestroy stop
     * it, and onResume starts it again.
     */
    private var mTimerHelper: TimerHelper? = null

    // slidingTab
    internal var mSlid: SlidingTabView? = null
    /**
     * Its height is set in initEvent from the screen height, and it hosts the six child fragments.
     */
    private var mView_pager_home: MyFixViewPager? = null
    /**
     * The six child fragments are created in initEvent. Each home response feeds every one of them
     * through bindData.
     */
    private var mHome_child_fragment: HomeChildFragment? = null
    private var mHome_white_fragment: HomeWhiteFragment? = null
    private var mHome_grape_fragment: HomeGrapeFragment? = null
    private var mHome_sake_fragment: HomeSakeFragment? = null
    private var mHome_beer_fragment: HomeBeerFragment? = null
    private var mHome_rice_fragment: HomeRiceFragment? = null
    /**
     * Shows one scrolling TextView per block 2 entry; initHotNews rebuilds it on every home
     * response.
     */
    private var mFilpper: ViewFlipper? = null

    // 首页的数据模型
    private val mOneList = ArrayList<HomeData.DataBean>()
    /**
     * Block 2 entries, used as the notices inside the flipper.
     */
    private val mTwoBannerList = ArrayList<HomeData.DataBean>()
    /**
     * Block 3 entries, used as the items of the category grid in bindGride.
     */
    private val mThreeBannerList = ArrayList<HomeData.DataBean>() // 分类

    /**
     * Block 4 fills the first image slot and block 5 the second, as set out in initPic.
     */
    private val mFourBannerList = ArrayList<HomeData.DataBean>()
    private val mFiveBannerList = ArrayList<HomeData.DataBean>()

    /**
     * Blocks 101 to 105. Only the first entry of each is shown, one per image slot in initPic.
     */
    private val m101BannerList = ArrayList<HomeData.DataBean>()
    private val m102BannerList = ArrayList<HomeData.DataBean>()
    private val m103BannerList = ArrayList<HomeData.DataBean>()
    private val m104BannerList = ArrayList<HomeData.DataBean>()
    private val m105BannerList = ArrayList<HomeData.DataBean>()

    /**
     * Blocks 6 to 11 are the first argument and blocks 12 to 17 the second argument to bindData,
     * in tab order. For example, blocks 7 and 13 go to HomeWhiteFragment.
     */
    private val mSixBannerList = ArrayList<HomeData.DataBean>()
    private val mSevenBannerList = ArrayList<HomeData.DataBean>()
    private val mEightBannerList = ArrayList<HomeData.DataBean>()
    private val mNinetyBannerList = ArrayList<HomeData.DataBean>()
    private val mTenBannerList = ArrayList<HomeData.DataBean>()
    private val mElevenBannerList = ArrayList<HomeData.DataBean>()
    private val mTwelveBannerList = ArrayList<HomeData.DataBean>()
    private val mThirteenBannerList = ArrayList<HomeData.DataBean>()
    private val mFourteenBannerList = ArrayList<HomeData.DataBean>()
    private val mFifteenBannerList = ArrayList<HomeData.DataBean>()
    private val mSixteenBannerList = ArrayList<HomeData.DataBean>()
    private val mSeventeenBannerList = ArrayList<HomeData.DataBean>()
    /**
     * Block 18 is handed to MainActivity as redBagContent and is not drawn here.
     */
    private val mEighteenBannerList = ArrayList<HomeData.DataBean>()
    /**
     * Block 19: only the url of its lowest-sorted entry is used, and it is saved under "pro_desc".
     */
    private val mNineteenBannerList = ArrayList<HomeData.DataBean>()
    internal var lastLocationY = 0
    /**
     * The back-to-top button. Its click is handled in onClick.
     */
    internal var mFab_home_new: ImageView? = null
    /**
     * The search box. Its background is set to alpha 180 in initEvent, and a click on it opens
     * SearchActivity.
     */
    var edittext_layout_btb: LinearLayout? = null
    /**
     * The header background. Its alpha starts at 0 and follows the scroll position of
     * mSv_goods_info_home.
     */
    var ll_alpha_btb: LinearLayout? = null
    private var mNew_iv_one: ImageView? = null
    private var mNew_iv_two: ImageView? = null
    private var mNew_iv_three: ImageView? = null
    private var mNew_iv_four: ImageView? = null
    private var mNew_iv_five: ImageView? = null
    private var mNew_iv_six: ImageView? = null
    private var mIv_lance: ImageView? = null
    internal var isShow = false

    /**
     * Cached on the first setBannerSize call that has a context, then reused to read the display
     * width.
     */
    private var mWm: WindowManager? = null

    /**
     * The hour, minute and second boxes, written on every countdown tick.
     */
    private var mNew_tv_hour: TextView? = null
    private var mNew_tv_min: TextView? = null
    private var mNew_tv_sec: TextView? = null
    /**
     * The sale scroller and its container are always shown or hidden together. They are hidden
     * whenever the sale data is missing, fails, is empty or has already ended.
     */
    private var mNew_hs_level: HorizontalScrollView? = null
    private var mNew_ll_miaosha_land: LinearLayout? = null
    private var mMs_view: NestedScrollView? = null
    private var mLl_place: LinearLayout? = null

    override fun _OnResume() {

    }

    /**
     * initView must run first, because initEvent dereferences every view field with !!.
     */
    override fun _OnInit(view: View) {
        initView(view)
        initEvent()
    }

    /**
     * 初始化事件
     */
    private fun initEvent() {
        //首页界面的fragment列表
        val mFragments = ArrayList<BaseFragment>()
        // The titles are listed in the same order as the fragments added below: first the featured
        // page, then the five category pages.
        val mTitles = ArrayList<String>()
        mTitles.add("精选")
        mTitles.add("白酒")
        mTitles.add("葡萄酒")
        mTitles.add("清酒洋酒")
        mTitles.add("黄酒啤酒")
        mTitles.add("年份老酒")


        // 设置控件的高度
        val mCurrentViewpagerParams = mView_pager_home!!.layoutParams
        // The ViewPager height is the screen height minus 136dp, minus the status bar, minus 1px,
        // and it is set only when the context is MainActivity. For example, on a 1920px screen
        // where dip2px gives 408 and the status bar is 72, the height is 1920 - 408 - 72 - 1 =
        // 1439.
        if (currContext != null && currContext is MainActivity) {
            mCurrentViewpagerParams.height = (FastUtils.screenHight(currContext) - Utils.dip2px(136f, currContext) - FastUtils.getStateBarHighNew(currContext)-1)
            mView_pager_home!!.layoutParams = mCurrentViewpagerParams
        }
        // New instances are made on each init. The home callback calls bindData on exactly these
        // objects, so they must exist before requestDataByUrl is called below.
        mHome_child_fragment = HomeChildFragment()
        mHome_white_fragment = HomeWhiteFragment()
        mHome_grape_fragment = HomeGrapeFragment()
        mHome_sake_fragment = HomeSakeFragment()
        mHome_beer_fragment = HomeBeerFragment()
        mHome_rice_fragment = HomeRiceFragment()

        mFragments.add(mHome_child_fragment!!)
        mFragments.add(mHome_white_fragment!!)
        mFragments.add(mHome_grape_fragment!!)
        mFragments.add(mHome_sake_fragment!!)
        mFragments.add(mHome_beer_fragment!!)
        mFragments.add(mHome_rice_fragment!!)
        // 设置透明度
        val mey = ll_alpha_btb!!.background
        // The header starts fully transparent; the scroll listener below raises its alpha.
        mey.alpha = 0
        //搜索
        val mey_search = edittext_layout_btb!!.background
        // The search box background stays at a fixed alpha of 180 out of 255 and is not changed by
        // scrolling.
        mey_search.alpha = 180

        // childFragmentManager is used because the pages are nested inside this fragment.
        mView_pager_home!!.adapter = MyFragmentAdapter(childFragmentManager, mFragments,mTitles)
        // 注册ViewPager和滑动的控件
        mSlid!!.setViewPager(mView_pager_home!!)
        edittext_layout_btb!!.setOnClickListener{startActivity(Intent(currContext, SearchActivity::class.java))}
        // 二维码的监听
        mIv_2dcode_new!!.setOnClickListener(this)
        // 消息中心
        mIv_message_pro!!.setOnClickListener(this)
        // 回到顶部
        mFab_home_new!!.setOnClickListener(this)
        // The fade distance is half the screen width. For example, a 1080px width gives mHight =
        // 540.
        mHight = DimenUtil.getScreenWidth(currContext) / 2
        // 滑动监听事件
        // 滑动渐变
        val location = IntArray(2)
        // Lets MainActivity hold a reference to the home scroll view.
        mActivityMain!!.setScroll(mSv_goods_info_home)
        mSv_goods_info_home!!.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // The alpha is computed with integer math and then clamped to 0..255. With mHight
                // 540, a scrollY of 270 gives 68850 / 540 = 127. A scrollY of 1080 gives 510,
                // which is clamped to 255.
                var alpha = 255 * scrollY / mHight
                alpha = if (alpha > 255) 255 else alpha
                alpha = if (alpha < 0) 0 else alpha
                val m = ll_alpha_btb!!.background
                m.alpha = alpha
            }
        })
        // 刷新设置
        mSw_home_refresh!!.setColorSchemeResources(R.color.new_app_color_main)
        // The spinner comes to rest at the status bar height plus 50dp, so it appears below the
        // floating header.
        mSw_home_refresh!!.setProgressViewOffset(true, 0, FastUtils.getStateBarHigh() + Utils.dip2px(50f, currContext))
        // Refresh reissues both requests. The old timer is stopped and nulled first, so that
        // initCustomCountdown builds a new TimerHelper for the new end time instead of reusing the
        // old one.
        mSw_home_refresh!!.setOnRefreshListener {
            requestDataByUrl()
            if (mTimerHelper != null) {
                mTimerHelper!!.stop()
                mTimerHelper = null
            }
            // 获取秒杀商品信息
            getSkillProListData()
        }

        // 获取首页内容的请求
        requestDataByUrl()
        // 获取秒杀商品信息
        getSkillProListData()
    }

    /**
     * Empties every block list before a new response is sorted into them. Without this, each
     * refresh would append duplicates to the banner, grid, image slots and child fragments.
     */
    private fun resetData() {
        mOneList.clear()
        mTwoBannerList.clear()
        mThreeBannerList.clear()
        mFourBannerList.clear()
        mFiveBannerList.clear()

        mSixBannerList.clear()
        mSevenBannerList.clear()
        mEightBannerList.clear()
        mNinetyBannerList.clear()
        mTenBannerList.clear()
        mElevenBannerList.clear()
        mTwelveBannerList.clear()
        mThirteenBannerList.clear()
        mFourteenBannerList.clear()
        mFifteenBannerList.clear()
        mSixteenBannerList.clear()
        mSeventeenBannerList.clear()
        mEighteenBannerList.clear()
        mNineteenBannerList.clear()

        m101BannerList.clear()
        m102BannerList.clear()
        m103BannerList.clear()
        m104BannerList.clear()
        m105BannerList.clear()

    }

    /**
     * The layout inflated for this fragment.
     */
    override fun _InLayoutId(): Int {
        return R.layout.fragment_home_two
    }

    /**
     * Looks up every view and sets the fixed-ratio banner sizes. It must run before initEvent.
     */
    private fun initView(view: View) {
        //新搜索框
        edittext_layout_btb = view.findViewById<LinearLayout>(R.id.edittext_layout_btb)
        ll_alpha_btb = view.findViewById<LinearLayout>(R.id.ll_alpha_btb)
        // 刷新功能
        mSw_home_refresh = view.findViewById<View>(R.id.sw_home_refresh) as SwipeRefreshLayout

        // This lookup and the mMs_view lookup below both resolve R.id.ms_view to the same
        // NestedScrollView.
        mSv_goods_info_home = view.findViewById<View>(R.id.ms_view) as NestedScrollView
        // 滑动view
        mMs_view = view.findViewById<View>(R.id.ms_view) as NestedScrollView
        // 滑动Tab效果
        mSlid = view.findViewById<View>(R.id.slid) as SlidingTabView
        // 滑动之后的占位图片
        mLl_place = view.findViewById<View>(R.id.ll_place) as LinearLayout
        // 浮动返回顶部
        mFab_home_new = view.findViewById<ImageView>(R.id.fab_home_new)
        // 子条目显示的Viewpager
        mView_pager_home = view.findViewById<View>(R.id.myViewPager_home) as MyFixViewPager

        // The top carousel. Its height and images are set later, in initBanner.
        mMb_pro_banner_new = view.findViewById<View>(R.id.mb_pro_banner_new) as MyBannerView_btb
        // 消息中心
        mIv_message_pro = view.findViewById<View>(R.id.iv_message_pro) as ImageView
        // 扫一扫
        mIv_2dcode_new = view.findViewById<View>(R.id.iv_2dcode_new) as ImageView

        // 新的列表
        mNew_mv_head = view.findViewById<View>(R.id.new_mv_head) as MyGridView

        //秒杀倒计时


        mNew_tv_hour = view.findViewById<View>(R.id.new_tv_hour) as TextView
        mNew_tv_min = view.findViewById<View>(R.id.new_tv_min) as TextView
        mNew_tv_sec = view.findViewById<View>(R.id.new_tv_sec) as TextView


        // mIcon is sized to 2/5 of the screen width. For example, on a 1080px screen the height is
        // 2 * 1080 / 5 = 432.
        val mIcon = view.findViewById<View>(R.id.iv_icon) as ImageView
        // banner图片设置
        mNew_iv_one = view.findViewById<View>(R.id.new_iv_one) as ImageView
        mNew_iv_two = view.findViewById<View>(R.id.new_iv_two) as ImageView
        mNew_iv_three = view.findViewById<View>(R.id.new_iv_three) as ImageView
        mNew_iv_four = view.findViewById<View>(R.id.new_iv_four) as ImageView
        mNew_iv_five = view.findViewById<View>(R.id.new_iv_five) as ImageView
        mIv_lance = view.findViewById<View>(R.id.iv_lance) as ImageView
        mNew_iv_six = view.findViewById<View>(R.id.new_iv_six) as ImageView

        //公告
        mFilpper = view.findViewById<View>(R.id.new_filpper) as ViewFlipper
        //秒杀横向滑动界面
        mNew_hs_level = view.findViewById<View>(R.id.new_hs_level) as HorizontalScrollView
        //秒杀显示界面
        mNew_ll_miaosha_land = view.findViewById<View>(R.id.new_ll_miaosha_land) as LinearLayout

        //秒杀列表
        mLl_recommend_level2 = view.findViewById<View>(R.id.new_ll_recommend_level) as LinearLayout


        // 设置banner的大小
        setBannerSize(currContext, mIcon, 2, 5)
        // 设置活动推荐的banner
        val ll_image_1 = view.findViewById<View>(R.id.ll_image_1)
        // A null from findViewById skips sizing here. The ratio 37/90 gives 1080 * 37 / 90 = 444
        // on a 1080px screen.
        ll_image_1?.let { setBannerSize(currContext, ll_image_1, 37, 90) }
        // 设置秒杀推荐的banner
        val ll_image_2 = view.findViewById<View>(R.id.ll_image_2)
        // The ratio 290/914 gives 313200 / 914 = 342 after integer division on a 1080px screen.
        ll_image_2?.let { setBannerSize(currContext, ll_image_2, 290, 914) }


        val new_iv_six = view.findViewById<View>(R.id.new_iv_six)
        // The ratio 141/748 gives 152280 / 748 = 203 on a 1080px screen.
        new_iv_six?.let { setBannerSize(currContext, new_iv_six, 141, 748) }

        val iv_lance = view.findViewById<View>(R.id.iv_lance)
        // The ratio 29/80 gives 31320 / 80 = 391 on a 1080px screen.
        iv_lance?.let { setBannerSize(currContext, iv_lance, 29, 80) }

    }

    /**
     * 初始化首页的轮播Banner
     */
    private fun initBanner() {
        // Rebuilds the carousel from mOneList after each successful home response. It is called
        // only after resetData and the sorting, so the images follow adv_Sort order.
        if (mMb_pro_banner_new != null) {
            // 设置banner是从首页来的
            mMb_pro_banner_new!!.setFrom(true)
            mMb_pro_banner_new!!.setCircleActiveColor("#FFFFFF")
            mMb_pro_banner_new!!.setCircleInActiveColor("#AAFFFFFF")
            mMb_pro_banner_new!!.setCircleSizeDp(3)
            mMb_pro_banner_new!!.setScaleType(ImageView.ScaleType.FIT_XY)
            // The height is half of _screenWitdh, with m as a factor of 1. For example, a width of
            // 1080 gives a height of 540.
            val m = 1
            val percent = 1f / 2 * _screenWitdh
            val getLayoutParams = mMb_pro_banner_new!!.layoutParams
            getLayoutParams.height = (m * percent).toInt()
            mMb_pro_banner_new!!.layoutParams = getLayoutParams
            // Old URLs are cleared first, so a refresh replaces the images instead of adding to
            // them.
            mMb_pro_banner_new!!.clearImageUrl()
            val size = mOneList.size
            (0 until size)
                    .map { mOneList[it] }
                    .forEach {
                        // A pic containing "http" is used as it is; any other pic is treated as a
                        // relative path and prefixed with the fixed upload location.
                        if (it.pic!!.contains("http")) {
                            mMb_pro_banner_new!!.addImageUrl(it.pic)
                        } else {
                            mMb_pro_banner_new!!.addImageUrl("http://v4.shop.example/upload@@/famous/" + it.pic)
                        }
                    }
            mMb_pro_banner_new!!.setBannerListener(object : MyBannerView_btb.MyBannerListener {
                override fun Item_Click(imageView: View, position: Int) {
                    // The URLs were added in mOneList order, so the banner position is also the
                    // list index. The bounds check ignores positions outside the list.
                    if (position >= 0 && position <= mOneList.size - 1) {
                        val mListBean = mOneList[position]
                        startWhere(mListBean.url, mListBean.pro_SeriesId)
                    }
                }

                override fun Item_Switch(view: View, position: Int) {

                }
            })

            // Redraws the banner after the URLs and the listener are in place.
            mMb_pro_banner_new!!.notifyDataSetChanged()
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The host must be MainActivity; any other activity makes this cast throw
        // ClassCastException.
        mActivityMain = activity as MainActivity
    }

    // 请求首页内容数据
    private fun requestDataByUrl() {
        // userId and signId stay null when no one is logged in. The device id and device info are
        // always sent.
        var userSignId: String? = null
        var userId: String? = null
        if (currContext != null && FastUtils.isLogin(currContext)) {
            val userLogin = FastUtils.getUserInfo(currContext)
            userId = userLogin.userId
            userSignId = userLogin.signId
        }
        val devicesInfoModel = FastUtils.getDevicesMessage(currContext)
        val uuid = FastUtils.getDeviceid(currContext)

        // Retrofit runs the call in the background and, on Android, delivers onResponse and
        // onFailure on the main thread, where the views are changed.
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .getHomeData(userId, userSignId, uuid,
                        devicesInfoModel.phoneVersion, devicesInfoModel.clientVersion,
                        devicesInfoModel.clientType).enqueue(object : Callback<HomeData> {
            override fun onResponse(call: Call<HomeData>, response: Response<HomeData>) {
                // Dismisses the loading dialog that the error retry may have shown.
                if (mLoading_view != null) {
                    mLoading_view?.dismiss()
                }
                // 刷新消失
                if (mSw_home_refresh != null && mSw_home_refresh!!.isRefreshing) {
                    mSw_home_refresh!!.isRefreshing = false
                }
                // Content is rebuilt only when the HTTP call succeeds, the body code is 30000 and
                // the data list is not empty. Each other case goes to handleError, and the views
                // keep what they last showed.
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null && body.code == 30000) {
                        val data = body.data
                        if (data != null && data.size > 0) {
                            val size = data.size
                            // 清楚所有数据
                            resetData()
                            (0 until size)
                                    .map { data.get(it) }
                                    .forEach {
                                        // Entries whose adv_BlockID is not listed here, such as 20
                                        // or 106, are dropped without notice. Within a list,
                                        // entries keep the response order until the sort below.
                                        when (it.adv_BlockID) {

                                            1 -> mOneList.add(it)
                                            2 -> mTwoBannerList.add(it)
                                            3 -> mThreeBannerList.add(it)
                                            4 -> mFourBannerList.add(it)
                                            5 -> mFiveBannerList.add(it)


                                            6 -> mSixBannerList.add(it)
                                            7 -> mSevenBannerList.add(it)
                                            8 -> mEightBannerList.add(it)
                                            9 -> mNinetyBannerList.add(it)
                                            10 -> mTenBannerList.add(it)
                                            11 -> mElevenBannerList.add(it)
                                            12 -> mTwelveBannerList.add(it)
                                            13 -> mThirteenBannerList.add(it)
                                            14 -> mFourteenBannerList.add(it)
                                            15 -> mFifteenBannerList.add(it)
                                            16 -> mSixteenBannerList.add(it)
                                            17 -> mSeventeenBannerList.add(it)
                                            18 -> mEighteenBannerList.add(it)
                                            19 -> mNineteenBannerList.add(it)


                                            101 -> m101BannerList.add(it)
                                            102 -> m102BannerList.add(it)
                                            103 -> m103BannerList.add(it)
                                            104 -> m104BannerList.add(it)
                                            105 -> m105BannerList.add(it)

                                        }
                                    }
                            // 一区内容排序
                            Collections.sort(mOneList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }
                            // Sorts ascending by adv_Sort. Collections.sort is stable, so equal
                            // values keep the response order. For example, sorts 3, 1, 3 become 1,
                            // 3, 3, and the two 3s stay in their original order.
                            Collections.sort(mTwoBannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }
                            Collections.sort(mThreeBannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }
                            Collections.sort(mFourBannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }
                            Collections.sort(mFiveBannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }

                            Collections.sort(mSixBannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }
                            Collections.sort(mSevenBannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }
                            Collections.sort(mEightBannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }
                            Collections.sort(mNinetyBannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }
                            Collections.sort(mTenBannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }

                            Collections.sort(mElevenBannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }
                            Collections.sort(mTwelveBannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }
                            Collections.sort(mThirteenBannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }
                            Collections.sort(mFourteenBannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }
                            Collections.sort(mFifteenBannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }

                            Collections.sort(mSixteenBannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }
                            Collections.sort(mSeventeenBannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }
                            Collections.sort(mEighteenBannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }

                            Collections.sort(m101BannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }
                            Collections.sort(m102BannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }
                            Collections.sort(m103BannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }
                            Collections.sort(m104BannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }
                            Collections.sort(m105BannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }
                            Collections.sort(mNineteenBannerList) { o1, o2 -> o1.adv_Sort - o2.adv_Sort }
                            // Only the first entry after sorting, the one with the lowest
                            // adv_Sort, is saved to preferences.
                            if (mNineteenBannerList.size > 0) {
                                SpUtil.saveString(currContext, "pro_desc", mNineteenBannerList[0].url)
                            }
                            // The safe call already guards against null; the list object itself is
                            // handed over, not a copy made here.
                            if (mActivityMain != null) {
                                mActivityMain?.redBagContent = mEighteenBannerList
                            }
                            // 页面显示
                            initBanner()
                            // new 最下面公告
                            initHotNews()
                            // new 中部分类
                            bindGride()
                            // 各个流量入口
                            initPic()
                            // 设置子fragment
                            mHome_child_fragment!!.bindData(mSixBannerList, mTwelveBannerList)
                            // Each fragment receives two lists: one from blocks 6 to 11 and one
                            // from blocks 12 to 17, in the same tab order.
                            mHome_white_fragment!!.bindData(mSevenBannerList, mThirteenBannerList)
                            mHome_grape_fragment!!.bindData(mEightBannerList, mFourteenBannerList)
                            mHome_sake_fragment!!.bindData(mNinetyBannerList, mFifteenBannerList)
                            mHome_beer_fragment!!.bindData(mTenBannerList, mSixteenBannerList)
                            mHome_rice_fragment!!.bindData(mElevenBannerList, mSeventeenBannerList)
                        } else {
                            // Data was present but empty; the previous content stays on screen
                            // under the error layout.
                            handleError()
                        }
                    } else {
                        handleError()
                    }

                } else {
                    handleError()
                }
            }

            // On a network failure, the error layout is shown and the spinner is turned off.
            // Content lists from an earlier success stay as they were.
            override fun onFailure(call: Call<HomeData>, t: Throwable) {
                handleError()
                // 刷新消失
                if (mSw_home_refresh != null && mSw_home_refresh!!.isRefreshing) {
                    mSw_home_refresh!!.isRefreshing = false
                }

            }
        })
    }

    /**
     * Dismisses any loading dialog and shows the error layout. A retry tap hides that layout,
     * shows a new Loading_view and reissues both requests. Only the home-content callbacks or
     * another handleError will dismiss that dialog.
     */
    private fun handleError() {
        if (mLoading_view != null) {
            mLoading_view?.dismiss()
        }
        showErrorLayout(object : BaseLoading.LayoutUIListener {
            override fun onClick() {
                hideErrorLayout()
                mLoading_view = Loading_view(currContext,
                        R.style.CustomDialog)
                mLoading_view!!.show()
                requestDataByUrl()
                getSkillProListData()

            }
        })
    }

    // 秒杀部分的内容
    private fun getSkillProListData() {
        // The userId is an empty string when logged out, while requestDataByUrl sends null for the
        // same case.
        var userId: String? = ""
        if (currContext != null && FastUtils.isLogin(currContext)) {
            val userLogin = FastUtils.getUserInfo(currContext)
            userId = userLogin.userId
        }
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .getSkillProList(userId).enqueue(object : Callback<SkillProList> {
            // Stops the refresh spinner even if the home-content request is still running.
            override fun onResponse(call: Call<SkillProList>, response: Response<SkillProList>) {
                // 刷新消失
                if (mSw_home_refresh != null && mSw_home_refresh!!.isRefreshing) {
                    mSw_home_refresh!!.isRefreshing = false
                }
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null && body.code == 30000) {
                        val data = body.data
                        if (data != null && data.size > 0) {
                            val size = data.size
                            // Starts empty so that the visibility check below hides the section
                            // when no type "A" entry exists.
                            var mAppseckillbean: List<AppSeckillProListBean> = ArrayList()
                            for (i in 0 until size) {
                                val dataBean = data.get(i)
                                // Only the first entry with type "A" is used. The loop breaks at
                                // it even if its appSeckill is null, so later "A" entries are
                                // never looked at. For example, types B, A, A pick index 1.
                                if ("A" != dataBean.type) {
                                    continue
                                }
                                val appSeckill = dataBean.appSeckill
                                if (appSeckill != null) {
                                    mAppseckillbean = appSeckill.appSeckillProList!!
                                }
                                break
                            }
                            // A non-empty list shows the section and builds the rows and
                            // countdown. An empty list hides it.
                            if (mAppseckillbean != null && mAppseckillbean.size > 0) {
                                mNew_hs_level!!.visibility = View.VISIBLE
                                mNew_ll_miaosha_land!!.visibility = View.VISIBLE
                                // 显示秒杀的View
                                generPurchase(mAppseckillbean)
                            } else {
                                mNew_hs_level!!.visibility = View.GONE
                                mNew_ll_miaosha_land!!.visibility = View.GONE
                            }
                        } else {
                            // The same hide step runs for empty data, a body code other than
                            // 30000, or an HTTP error.
                            mNew_hs_level!!.visibility = View.GONE
                            mNew_ll_miaosha_land!!.visibility = View.GONE
                        }
                    } else {
                        mNew_hs_level!!.visibility = View.GONE
                        mNew_ll_miaosha_land!!.visibility = View.GONE
                    }
                } else {
                    mNew_hs_level!!.visibility = View.GONE
                    mNew_ll_miaosha_land!!.visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<SkillProList>, t: Throwable) {
                // A network failure hides the sale section instead of leaving stale rows visible.
                mNew_hs_level!!.visibility = View.GONE
                mNew_ll_miaosha_land!!.visibility = View.GONE
                // 刷新消失
                if (mSw_home_refresh != null && mSw_home_refresh!!.isRefreshing) {
                    mSw_home_refresh!!.isRefreshing = false
                }
            }
        })
    }

    // 首页消息翻滚
    /**
     * 初始化消息
     */

    private fun initHotNews() {
        // Stops the flipping and removes the old notices, so that a refresh replaces them instead
        // of adding to them.
        if (mFilpper != null) {
            if (mFilpper!!.isFlipping()) {
                mFilpper!!.stopFlipping()
            }
            mFilpper!!.removeAllViews()
        }
        // Adds one single-line TextView, cut off with an ellipsis, for each block 2 entry that has
        // a non-empty name. Entries without a name are skipped.
        if (mTwoBannerList.size > 0) {
            val size = mTwoBannerList.size
            for (i in (0 until size)) {
                val dataBean = mTwoBannerList[i]
                if (!TextUtils.isEmpty(dataBean.name)) {
                    val tv = TextView(currContext)
                    tv.text = dataBean.name
                    tv.setTextColor(Color.parseColor("#333333"))
                    tv.maxLines = 1
                    tv.ellipsize = TextUtils.TruncateAt.END
                    mFilpper!!.addView(tv)
                    // Each listener captures its own dataBean, so each notice navigates with its
                    // own url and pro_SeriesId.
                    tv.setOnClickListener {
                        startWhere(
                                dataBean.url,
                                dataBean.pro_SeriesId
                        )
                    }
                }
            }
            // Flipping starts whenever block 2 had entries, even if every name was empty and no
            // view was added.
            mFilpper!!.startFlipping()
        }
    }

    /**
     * 品牌绑定
     */
    private fun bindGride() {
        // A new adapter is built on each home response and set on the grid. The grid items use
        // item_home_cate.
        val gridViewAdapter = V1Adapter<HomeData.DataBean>(currContext, R.layout.item_home_cate)
        gridViewAdapter.bindListener(object : V1Adapter.V1AdapterListener<HomeData.DataBean> {
            override fun Item_View(helper: ViewHolder, item: HomeData.DataBean, position: Int) {
                helper.get<TextView>(R.id.tv_home_cate_name).text = item.name
                // A pic containing "http" is used as it is; any other pic is joined to
                // Page.imgpro.
                if (item.pic != null && item.pic!!.contains("http")) {
                    showImage(item.pic, helper.get<ImageView>(R.id.iv_home_cate))
                } else {
                    showImage(Page.imgpro + item.pic, helper.get<ImageView>(R.id.iv_home_cate))
                }

                // The click is set on ll_cate inside the item, not through Item_Click, which is
                // left empty.
                helper.get<View>(R.id.ll_cate).setOnClickListener { startWhere(item.url, item.pro_SeriesId) }
            }

            override fun Item_Click(hodler: ViewHolder, item: HomeData.DataBean, position: Int) {

            }
        })
        // Hands mThreeBannerList to the adapter; resetData clears that list on the next response.
        gridViewAdapter.add(mThreeBannerList)
        if (mNew_mv_head != null) {
            mNew_mv_head!!.setAdapter(gridViewAdapter)
        }
    }

    /**
     * Each slot shows the first entry of its block: 4 to iv_one, 5 to iv_two, 101 to iv_three, 102
     * to iv_four, 103 to iv_five, 104 to iv_lance, 105 to iv_six. The click listener is set even
     * when pic is null, and it keeps the entry it was set with.
     */
    private fun initPic() {
        // If a later response has no block 4 entry, this slot keeps the image and listener from
        // the previous response, because nothing resets it. The same holds for the other six
        // slots.
        if (mFourBannerList.size > 0) {
            if (mFourBannerList[0].pic != null) {
                showImage(mFourBannerList[0].pic, mNew_iv_one)
            }
            val bean = mFourBannerList[0]
            mNew_iv_one!!.setOnClickListener { v ->
                startWhere(
                        bean.url,
                        bean.pro_SeriesId
                )
            }
        }
        if (mFiveBannerList.size > 0) {
            if (mFiveBannerList[0].pic != null) {
                showImage(mFiveBannerList[0].pic, mNew_iv_two)
            }
            val bean = mFiveBannerList[0]
            mNew_iv_two!!.setOnClickListener { v ->
                startWhere(
                        bean.url,
                        bean.pro_SeriesId
                )
            }
        }

        if (m101BannerList.size > 0) {
            if (m101BannerList[0].pic != null) {
                showImage(m101BannerList[0].pic, mNew_iv_three)
            }
            val bean = m101BannerList[0]
            mNew_iv_three!!.setOnClickListener { v ->
                startWhere(
                        bean.url,
                        bean.pro_SeriesId
                )
            }
        }
        if (m102BannerList.size > 0) {
            if (m102BannerList[0].pic != null) {
                showImage(m102BannerList[0].pic, mNew_iv_four)
            }
            val bean = m102BannerList[0]
            mNew_iv_four!!.setOnClickListener { v ->
                startWhere(
                        bean.url,
                        bean.pro_SeriesId
                )
            }
        }
        if (m103BannerList.size > 0) {
            if (m103BannerList[0].pic != null) {
                showImage(m103BannerList[0].pic, mNew_iv_five)
            }
            val bean = m103BannerList[0]
            mNew_iv_five!!.setOnClickListener { v ->
                startWhere(
                        bean.url,
                        bean.pro_SeriesId
                )
            }
        }
        if (m104BannerList.size > 0) {
            if (m104BannerList[0].pic != null) {
                showImage(m104BannerList[0].pic, mIv_lance)
            }
            val bean = m104BannerList[0]
            mIv_lance!!.setOnClickListener { v ->
                startWhere(
                        bean.url,
                        bean.pro_SeriesId
                )
            }
        }
        if (m105BannerList.size > 0) {
            if (m105BannerList[0].pic != null) {
                showImage(m105BannerList[0].pic, mNew_iv_six)
            }
            val bean = m105BannerList[0]
            mNew_iv_six!!.setOnClickListener { v ->
                startWhere(
                        bean.url,
                        bean.pro_SeriesId
                )
            }
        }


    }

    /**
     * The countdown is end time minus server current time, both read in the same pattern, so the
     * device clock plays no part. Both strings must be non-empty or nothing happens. A string that
     * fails to parse starts no countdown.
     */
    private fun initCustomCountdown(endTimeArg: String, currentTimeArg: String) {
        var endTime = endTimeArg
        var currentTime = currentTimeArg
        var countdownTime = 0L
        if (!TextUtils.isEmpty(endTime)) {
            if (!TextUtils.isEmpty(currentTime)) {
                // 将2017/12/14 11:04:22格式化成2017-12-14 11:04:22
                if (endTime.contains("/")) {
                    endTime = endTime.replace("/", "-")
                }
                if (currentTime.contains("/")) {
                    currentTime = currentTime.replace("/", "-")
                }
                // Both strings are parsed in the device's default time zone. Only their difference
                // is used, so the zone cancels out unless a daylight-saving change falls between
                // the two times.
                val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                var endLong: Long = 0
                var currentLong: Long = 0
                try {
                    val endTimeDate = df.parse(endTime)
                    endLong = endTimeDate.time
                    val currentTimeDate = df.parse(currentTime)
                    currentLong = currentTimeDate.time
                } catch (e: ParseException) {
                    e.printStackTrace()
                    return
                }

                // For example, an end time of 12:00:00 and a server time of 11:58:30 on the same
                // day give 90000 ms.
                countdownTime = endLong - currentLong
                // An end time already passed hides the sale section. A difference of exactly zero
                // still starts a timer.
                if (countdownTime < 0) {
                    mNew_hs_level!!.visibility = View.GONE
                    mNew_ll_miaosha_land!!.visibility = View.GONE
                    return
                }
                // An existing timer is kept with its original duration and only gets the new
                // listener. Refresh and OnComplete null it first, so they get a timer built for
                // the new end time.
                if (mTimerHelper == null) {
                    mTimerHelper = TimerHelper(10L, countdownTime)
                }
                mTimerHelper!!.setOnTimerListener(object : TimerHelper.OnTimerListener {
                    override fun OnTick(min: Long) {
                        // The tick value is formatted and split on ":". Three parts fill hour,
                        // minute and second, for example "01:02:03". Two parts fill minute and
                        // second, and the hour is set to "00". Any other count leaves the text
                        // unchanged.
                        val dayTime = DateTimeHelper.formatLongToHH_MM_SS(min)
                        val arr = dayTime.split(":".toRegex(), 0).toTypedArray()
                        if (arr.size == 3) {
                            mNew_tv_hour!!.text = arr[0]
                            mNew_tv_min!!.text = arr[1]
                            mNew_tv_sec!!.text = arr[2]
                        } else if (arr.size == 2) {
                            mNew_tv_hour!!.text = "00"
                            mNew_tv_min!!.text = arr[0]
                            mNew_tv_sec!!.text = arr[1]
                        }

                    }

                    // When the countdown ends, the timer is discarded and the sale data is fetched
                    // again. That new response can start a new countdown.
                    override fun OnComplete() {
                        if (mTimerHelper != null) {
                            mTimerHelper!!.stop()
                            mTimerHelper = null
                        }
                        // 获取秒杀商品信息
                        getSkillProListData()
                    }
                })
                mTimerHelper!!.start()
            }
        }

    }


    /**
     * Starts the countdown from the first item's endTime and currTime, only when both are
     * non-null. It then rebuilds one row per item.
     */
    private fun generPurchase(mSkillProList: List<AppSeckillProListBean>) {
        // 秒杀
        if (mSkillProList.size > 0) {
            val endTime = mSkillProList[0].endTime
            if (endTime != null) {
                val currTime = mSkillProList[0].currTime
                if (currTime != null) {
                    initCustomCountdown(endTime, currTime)
                }
            }
        }

        val size = mSkillProList.size
        if (mLl_recommend_level2 != null) {
            // Old rows are removed first, so each response replaces the row instead of adding to
            // it.
            mLl_recommend_level2!!.removeAllViews()
        }

        (0 until size)
                .forEach { i ->
                    val bean = mSkillProList[i]
                    // Each item gets its own inflated view; its price is shown as the number's
                    // string form.
                    val mView = View.inflate(currContext, R.layout.item_skill_pro, null)
                    val ivSkill = mView.findViewById<View>(R.id.iv_skill_pro) as ImageView
                    val skillName = mView.findViewById<View>(R.id.tv_skill_pro_name) as TextView
                    val skillPrice = mView.findViewById<View>(R.id.tv_skill_pro_price) as TextView
                    skillPrice.text = bean.price.toString() + ""
                    // Images load only when the context is an Activity. On API 17 and above, a
                    // destroyed activity is skipped, because Glide.with does not accept a
                    // destroyed activity.
                    if (currContext != null && currContext is Activity) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!(currContext as Activity).isDestroyed) {
                                // The image is cropped to centre and then passed through
                                // GlideRoundTransform with the argument 10, in that order.
                                Glide.with((currContext as Activity))
                                        .load("http://img0.shop.example/product/" + bean.imgUrl)
                                        .error(R.drawable.bg_image_home)
                                        .placeholder(R.drawable.bg_image_home)
                                        .transform(
                                                CenterCrop(Page.context),
                                                GlideRoundTransform(Page.context, 10))
                                        .into(ivSkill)
                            }
                        } else {
                            // Below API 17, Activity.isDestroyed does not exist, so the
                            // application context is used for loading.
                            Glide.with(currContext!!.applicationContext)
                                    .load("http://img0.shop.example/product/" + bean.imgUrl)
                                    .error(R.drawable.bg_image_home)
                                    .placeholder(R.drawable.bg_image_home)
                                    .transform(
                                            CenterCrop(Page.context),
                                            GlideRoundTransform(Page.context, 10))
                                    .into(ivSkill)
                        }
                    }
                    skillName.text = bean.productName

                    // Opens product detail with pid set to the product id as a string and with the
                    // product name.
                    mView.setOnClickListener {
                        val it = Intent(currContext, ProductDetailActivity::class.java)
                        it.putExtra("pid", bean.pro_ProductId.toString() + "")
                        it.putExtra("proName", bean.productName)
                        startActivity(it)
                    }
                    if (mLl_recommend_level2 != null) {
                        // A freshly inflated view has no parent. Rows are added in order, so index
                        // i always equals the current child count.
                        if (mView.parent == null) {
                            mLl_recommend_level2!!.addView(mView, i)
                        }
                    }
                }
    }

    private fun showScan2dCode() {
        // The scan result is read as JSON and matched by substring in this order: url,
        // proproductid, proclassificationid. The first match wins. For example, a result with both
        // "url" and "proproductid" opens WebActivity.
        val myDialog = MyCaptureQRCodeDialog(currContext)
        myDialog.show()
        myDialog.setCaptureQRCodeListener(object : MyCaptureQRCodeDialog.MyCaptureQRCodeListener {
            override fun onSuccess(activity: Activity?, msg: String, bitmap: Bitmap?): Boolean {
                try {
                    if (msg.contains("url")) {
                        val mScanUrl = JSONObject(msg)
                        val itC = Intent(currContext, WebActivity::class.java)
                        itC.putExtra("url", mScanUrl.getString("url"))
                        startActivity(itC)

                    } else if (msg.contains("proproductid")) {
                        val mScanProID = JSONObject(msg)
                        val mIt = Intent(currContext, ProductDetailActivity::class.java)
                        mIt.putExtra("pid", mScanProID.getString("proproductid"))
                        startActivity(mIt)

                    } else if (msg.contains("proclassificationid")) {
                        val mIt = Intent(currContext, ProductListActivity::class.java)
                        mIt.putExtra("parentId", "0")
                        mIt.putExtra("childId",
                                JSONObject(msg).getString("proclassificationid"))
                        startActivity(mIt)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                return true
            }
        })
    }


    /**
     * 设置banner的大小
     */
    private fun setBannerSize(mContext: Context?, ll_image: View?, h: Int, b: Int) {
        // Sets the width to the full screen width and the height to h * width / b using integer
        // math. A null view or a null context leaves the layout unchanged.
        if (ll_image == null) {
            return
        }
        if (null != mContext) {
            if (mWm == null) {
                mWm = mContext
                        .getSystemService(Context.WINDOW_SERVICE) as WindowManager
            }
            val mScreenWidth = mWm!!.defaultDisplay.width // 获取屏幕分辨率宽度

            val llp = ll_image.layoutParams
            llp.height = h * mScreenWidth / b
            llp.width = mScreenWidth
            ll_image.layoutParams = llp
        }
    }

    // 点击跳转
    fun startWhere(mType: String?, mState: Int) {
        // An empty or null mType does nothing. Otherwise mState picks the target: 3 opens
        // WebActivity with the url; 0 opens ProductDetailActivity with pid; 2 opens
        // ProductListActivity with parentId = mType and childId "0"; 1 does the same with the two
        // ids swapped. Any other mState does nothing.
        if (TextUtils.isEmpty(mType)) {
            return
        }
        if (mState == 3) { // 跳到网页
            val itC = Intent(currContext, WebActivity::class.java)
            itC.putExtra("url", mType)
            startActivity(itC)
        } else if (mState == 0) {
            val mIt = Intent(currContext, ProductDetailActivity::class.java)
            mIt.putExtra("pid", mType)
            startActivity(mIt)
        } else if (mState == 2) {
            val mIt = Intent(currContext, ProductListActivity::class.java)
            mIt.putExtra("parentId", mType)
            mIt.putExtra("childId", "0")
            startActivity(mIt)
        } else if (mState == 1) {
            if (mType == null) {
                return
            }
            val mIt = Intent(currContext, ProductListActivity::class.java)
            mIt.putExtra("parentId", "0")
            mIt.putExtra("childId", mType)
            startActivity(mIt)
        }
    }

    /**
     * Loads through Glide only when the context is an Activity, with the same destroyed-activity
     * and API 17 split as the sale rows. DiskCacheStrategy.SOURCE keeps the downloaded original in
     * the disk cache.
     */
    fun showImage(imageUrl: String?, iv: ImageView?) {
        if (currContext != null && currContext is Activity) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!(currContext as Activity).isDestroyed) {
                    Glide.with((currContext as Activity)).load(imageUrl)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .error(R.drawable.bg_image_home)
                            .placeholder(R.drawable.bg_image_home)
                            .into(iv)
                }
            } else {
                Glide.with(currContext!!.applicationContext).load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.drawable.bg_image_home)
                        .placeholder(R.drawable.bg_image_home)
                        .into(iv)
            }
        }
    }

    /**
     * Stops the countdown so that no tick reaches the views after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mTimerHelper != null) {
            mTimerHelper!!.stop()
        }
    }

    /**
     * Restarts a countdown that onStop paused. Nothing happens if no countdown exists.
     */
    override fun onResume() {
        super.onResume()
        if (mTimerHelper != null) {
            mTimerHelper!!.start()
        }
    }


    /**
     * Pauses the countdown while the fragment is not visible; onResume starts it again.
     */
    override fun onStop() {
        super.onStop()
        if (mTimerHelper != null) {
            mTimerHelper!!.stop()
        }
    }

    override fun onClick(v: View) {
        // Back-to-top jumps instantly to 0,0. Scan opens the QR dialog. The message icon opens
        // PushMessageActivity when logged in and LoginActivity otherwise.
        when (v.id) {
            R.id.fab_home_new//点击首页后，回到顶部
            -> {
                if (mSv_goods_info_home != null) {
                    mSv_goods_info_home!!.scrollTo(0, 0)
                }
            }


            R.id.iv_2dcode_new//点击扫码进行跳转
            -> showScan2dCode()
            R.id.iv_message_pro//点击消息中心进行跳转
            -> if (FastUtils.isLogin(currContext)) {
                startActivity(Intent(currContext, PushMessageActivity::class.java))
            } else {
                startActivity(Intent(currContext, LoginActivity::class.java))
            }
            else -> {
            }
        }
    }

    override fun _OnRefresh() {

    }

    companion object {
        var locationY = 0
    }
}
