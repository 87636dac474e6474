/*
 * Builds the first home screen: a banner carousel, a flipping news line, a category grid, fixed
 * picture slots, a daily-deal strip with a countdown, and a tabbed pager of six child fragments.
 * On init it binds and sizes the views, wires the pager and listeners, then starts two
 * asynchronous Retrofit requests that finish independently. The home-data reply is split by
 * adv_BlockID into eighteen lists, each sorted by sortNo, then handed to the render methods and,
 * in pairs, to the child fragments. The deal reply feeds generPurchase, which starts a TimerHelper
 * countdown that onResume, onStop and onDestroy start and stop. Taps on banners, news lines and
 * picture slots all go through startWhere, which picks the target screen from a numeric state.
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
import android.graphics.Bitmap
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.bumptech.glide.Glide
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
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.DimenUtil
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.view.Loading_view
import com.zalvalio.view.MyFixViewPager
import com.zalvalio.view.SlideDetailsLayoutChange
import com.zalvalio.view.SlidingTabView
import com.zalvalio.view_btb.MyBannerView_btb

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 首页的第一个fragment
 */

class HomeFirstFragment : BaseFragment(), View.OnClickListener, SlideDetailsLayoutChange.OnSlideDetailsListener {
    /**
     * Pager that holds the six child fragments; initEvent gives it an adapter and then hands it to
     * mSlid so the tab strip follows it.
     */
    private var mView_pager_home: MyFixViewPager? = null
    private var mSlid: SlidingTabView? = null
    /**
     * Slide layout around the scroll area; its status callback and touch-move callback both
     * control whether mLl_place is visible.
     */
    private var mSv_switch_pro_home: SlideDetailsLayoutChange? = null
    /**
     * Scroll view whose vertical offset decides whether mFab_home_new is shown, and which the fab
     * click scrolls back to the top.
     */
    private var mSv_goods_info_home: NestedScrollView? = null
    /**
     * Placeholder layout that is visible while the slide layout is in any status other than CLOSE,
     * and is hidden as soon as a touch move is reported.
     */
    private var mLl_place: LinearLayout? = null
    /**
     * Loading dialog that is created only by the retry action in handleError; on the first load it
     * stays null, so the dismiss calls in the callbacks skip it.
     */
    private var mLoading_view: Loading_view? = null
    /**
     * Host activity captured in onAttach; the home-data callback writes the block 18 list into it.
     */
    private var mActivityMain: MainActivity? = null
    private var mMb_pro_banner_new: MyBannerView_btb? = null
    private var mIv_message_pro: ImageView? = null
    private var mIv_2dcode_new: ImageView? = null
    private var mNew_mv_head: MyGridView? = null
    /**
     * The hour, minute and second text views are rewritten on every countdown tick in
     * initCustomCountdown.
     */
    private var mNew_tv_hour: TextView? = null
    private var mNew_tv_min: TextView? = null
    private var mNew_tv_sec: TextView? = null
    /**
     * Picture slots: one to five are filled by initPic from block 4, and six plus mIv_lance are
     * filled by initHorBanner from block 5.
     */
    private var mNew_iv_one: ImageView? = null
    private var mNew_iv_two: ImageView? = null
    private var mNew_iv_three: ImageView? = null
    private var mNew_iv_four: ImageView? = null
    private var mNew_iv_five: ImageView? = null
    private var mNew_iv_six: ImageView? = null
    private var mIv_lance: ImageView? = null

    /**
     * Flipper that receives one TextView for each block 2 item that has a non-empty name.
     */
    private var mFilpper: ViewFlipper? = null
    /**
     * Deal strip; it is hidden together with mNew_ll_miaosha_land when the deal request fails,
     * returns no usable items, or the countdown ends or has already passed.
     */
    private var mNew_hs_level: HorizontalScrollView? = null

    /**
     * Current countdown; null until initCustomCountdown runs with a future end time, so the
     * lifecycle overrides skip it until then.
     */
    private var mTimerHelper: TimerHelper? = null
    /**
     * Number of deal views that generPurchase inserted at the front of mLl_recommend_level2, so
     * the next call removes exactly those views and no others.
     */
    private var mSkillViewCount = 0
    private var mNew_ll_miaosha_land: LinearLayout? = null

    /**
     * Container in which deal item views are inserted at indexes 0 to n-1, ahead of whatever
     * children it already has.
     */
    private var mLl_recommend_level2: LinearLayout? = null
    /**
     * The six child fragments are created in initEvent and each receives two block lists through
     * bindData once the home data arrives.
     */
    private var mHome_child_fragment: HomeChildFragment? = null
    private var mHome_white_fragment: HomeWhiteFragment? = null
    private var mHome_grape_fragment: HomeGrapeFragment? = null
    private var mHome_sake_fragment: HomeSakeFragment? = null
    private var mHome_beer_fragment: HomeBeerFragment? = null
    private var mHome_rice_fragment: HomeRiceFragment? = null//各个fragment
    /**
     * Block lists, filled by adv_BlockID in requestDataByUrl and sorted in ascending sortNo order
     * before any rendering; they are never replaced, only appended to.
     */
    private val mOneList: ArrayList<HomeData.DataBean> = ArrayList()//banner
    private val mTwoBannerList: ArrayList<HomeData.DataBean> = ArrayList()//新闻
    private val mThreeBannerList: ArrayList<HomeData.DataBean> = ArrayList()//图标数据
    private val mFourBannerList: ArrayList<HomeData.DataBean> = ArrayList()//图标下方的图片
    private val mFiveBannerList: ArrayList<HomeData.DataBean> = ArrayList()//横幅的两个图片
    private val mSixBannerList: ArrayList<HomeData.DataBean> = ArrayList()//精选推荐商品集合
    private val mSevenBannerList: ArrayList<HomeData.DataBean> = ArrayList()//白酒推荐商品集合
    private val mEightBannerList: ArrayList<HomeData.DataBean> = ArrayList()//葡萄酒推荐商品集合
    private val mNinetyBannerList: ArrayList<HomeData.DataBean> = ArrayList()//清酒推荐商品集合
    private val mTenBannerList: ArrayList<HomeData.DataBean> = ArrayList()//黄酒推荐商品集合

    private val mElevenBannerList: ArrayList<HomeData.DataBean> = ArrayList()//年份老酒推荐商品集合
    private val mTwelveBannerList: ArrayList<HomeData.DataBean> = ArrayList()//精选的第二组数据
    private val mThirteenBannerList: ArrayList<HomeData.DataBean> = ArrayList()//白酒的第二组数据
    private val mFourteenBannerList: ArrayList<HomeData.DataBean> = ArrayList()//葡萄酒的第二组数据
    private val mFifteenBannerList: ArrayList<HomeData.DataBean> = ArrayList()//清酒洋酒的第二组数据

    private val mSixteenBannerList: ArrayList<HomeData.DataBean> = ArrayList()//黄酒啤酒的第二组数据
    private val mSeventeenBannerList: ArrayList<HomeData.DataBean> = ArrayList()//年份老酒的第二组数据
    /**
     * Block 18 list; requestDataByUrl hands this same list object to MainActivity.
     */
    private val mEighteenBannerList: ArrayList<HomeData.DataBean> = ArrayList()//红包数据

    /**
     * WindowManager cached by the first setBannerSize call that has a context, and reused for
     * every later sizing call.
     */
    private var mWm: WindowManager? = null
    /**
     * Whether the fab is currently shown; the scroll listener checks it so that visibility is
     * changed only when the threshold is crossed, not on every scroll event.
     */
    var isShow: Boolean = false
    /**
     * The fab is looked up in the activity layout, not in this fragment's view, so it is shared
     * with the host screen.
     */
    var mFab_home_new: ImageView? = null

    /**
     * Scroll threshold for the fab, set to half the screen width; on a 1080 px wide screen it is
     * 540.
     */
    var mHight: Int = 0

    /**
     * initView has to run first, because initEvent dereferences the bound view fields with !! and
     * would throw on null.
     */
    override fun _OnInit(view: View) {//初始化view
        initView(view)

        initEvent()//初始化事件
    }

    /**
     * Builds the tabs, sets the initial header transparency, attaches every listener, and finally
     * starts both network requests.
     */
    private fun initEvent() {
        // mTitles and mFragments are parallel lists, so the title at index i labels the fragment
        // at index i and the two add orders have to match.
        val mFragments: ArrayList<BaseFragment> = ArrayList()
        val mTitles: ArrayList<String> = ArrayList()
        mTitles.add("精选")
        mTitles.add("白酒")
        mTitles.add("葡萄酒")
        mTitles.add("清酒洋酒")
        mTitles.add("黄酒啤酒")
        mTitles.add("年份老酒")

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

        //透明度默认设置为0
        val ll_alpha_btb = activity.findViewById<View>(R.id.ll_alpha_btb)
        // Drawable alpha runs from 0 to 255: 0 makes the header background fully transparent, and
        // 180 on the search box below leaves it partly see-through.
        ll_alpha_btb.background.alpha = 0

        val tv_login_cat_head_btb = activity.findViewById<View>(R.id.edittext_layout_btb)
        tv_login_cat_head_btb.background.alpha = 180

        // The adapter is attached before setViewPager, so the tab strip receives a pager that
        // already has its pages and titles.
        mView_pager_home!!.adapter = MyFragmentAdapter(childFragmentManager, mFragments, mTitles)
        // All three page-change callbacks are empty, so switching tabs has no effect here beyond
        // the pager's own behaviour.
        mView_pager_home!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        mSlid!!.setViewPager(mView_pager_home!!)

        //点击搜索框
        activity.findViewById<View>(R.id.edittext_layout_btb).setOnClickListener {
            startActivity(Intent(currContext, SearchActivity::class.java))

        }
        //二维码
        mIv_2dcode_new!!.setOnClickListener(this)
        //查看详情订单
        mIv_message_pro!!.setOnClickListener(this)
        //返回顶部
        mFab_home_new!!.setOnClickListener(this)

        mHight = DimenUtil.getScreenWidth(currContext) / 2

        // Example with mHight 540: scrolling to 600 shows the fab once, further scrolling past 540
        // changes nothing, and scrolling back to 500 hides it again.
        mSv_goods_info_home!!.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                if (scrollY > mHight) {
                    if (!isShow) {
                        isShow = true
                        mFab_home_new!!.visibility = View.VISIBLE
                    }
                } else {//小于设计的Y的高度，fab消失
                    if (isShow) {
                        isShow = false
                        mFab_home_new!!.visibility = View.GONE
                    }
                }
            }
        })
        mSv_switch_pro_home!!.setOnSlideDetailsListener(this)
        // Any touch move on the slide layout hides the placeholder right away; the status callback
        // shows it again when the status is not CLOSE.
        mSv_switch_pro_home!!.setOnTouchMoveListener(object : SlideDetailsLayoutChange.OnTouchMoveListener {
            override fun onTouchMove() {
                if (mLl_place != null && mLl_place!!.visibility == View.VISIBLE) {
                    mLl_place!!.visibility = View.GONE
                }
            }
        })
        // The two requests run in parallel and each callback updates only its own sections, so
        // either can finish first.
        requestDataByUrl()
        getSkillProListData()
    }


    /**
     * Each lookup is cast to its concrete type, so a missing or differently typed id in the layout
     * throws here. The fab comes from the activity layout.
     */
    private fun initView(view: View) {
        mSlid = view.findViewById<View>(R.id.slid) as SlidingTabView
        mLl_place = view.findViewById<View>(R.id.ll_place) as LinearLayout
        mFab_home_new = activity.findViewById<ImageView>(R.id.fab_home_new)

        mSv_switch_pro_home = view.findViewById<View>(R.id.sv_switch_pro_home) as SlideDetailsLayoutChange
        mSv_goods_info_home = view.findViewById<View>(R.id.sv_goods_info_home) as NestedScrollView
        mView_pager_home = view.findViewById<View>(R.id.myViewPager_home) as MyFixViewPager

        mMb_pro_banner_new = view.findViewById<View>(R.id.mb_pro_banner_new) as MyBannerView_btb
        mIv_message_pro = view.findViewById<View>(R.id.iv_message_pro) as ImageView
        mIv_2dcode_new = view.findViewById<View>(R.id.iv_2dcode_new) as ImageView

        mNew_mv_head = view.findViewById<View>(R.id.new_mv_head) as MyGridView
        mNew_tv_hour = view.findViewById<View>(R.id.new_tv_hour) as TextView
        mNew_tv_min = view.findViewById<View>(R.id.new_tv_min) as TextView
        mNew_tv_sec = view.findViewById<View>(R.id.new_tv_sec) as TextView

        val iv_icon = view.findViewById<View>(R.id.iv_icon) as ImageView
        mNew_iv_one = view.findViewById<View>(R.id.new_iv_one) as ImageView
        mNew_iv_two = view.findViewById<View>(R.id.new_iv_two) as ImageView
        mNew_iv_three = view.findViewById<View>(R.id.new_iv_three) as ImageView
        mNew_iv_four = view.findViewById<View>(R.id.new_iv_four) as ImageView
        mNew_iv_five = view.findViewById<View>(R.id.new_iv_five) as ImageView
        mIv_lance = view.findViewById<View>(R.id.iv_lance) as ImageView
        mNew_iv_six = view.findViewById<View>(R.id.new_iv_six) as ImageView

        mFilpper = view.findViewById<View>(R.id.new_filpper) as ViewFlipper
        mNew_hs_level = view.findViewById<View>(R.id.new_hs_level) as HorizontalScrollView
        mNew_ll_miaosha_land = view.findViewById<View>(R.id.new_ll_miaosha_land) as LinearLayout

        mLl_recommend_level2 = view.findViewById<View>(R.id.new_ll_recommend_level) as LinearLayout

        // setBannerSize takes height and then width as a ratio against the screen width; at 1080
        // px the icon becomes 1080*2/5 = 432 px high and ll_image_1 becomes 1080*308/750 = 443 px
        // high.
        setBannerSize(currContext, iv_icon, 2, 5)

        setBannerSize(currContext, view.findViewById<View>(R.id.ll_image_1), 308, 750)
        setBannerSize(currContext, view.findViewById<View>(R.id.ll_image_2), 24, 75)
        // new_iv_six and iv_lance are sized here as well; at 1080 px their heights come to 151 and
        // 388 px.
        setBannerSize(currContext, view.findViewById<View>(R.id.new_iv_six), 21, 150)
        setBannerSize(currContext, view.findViewById<View>(R.id.iv_lance), 9, 25)
    }

    /**
     * 初始化Banner
     */
    private fun initBanner() {
        // Returns quietly when the banner view was not bound.
        if (mMb_pro_banner_new == null) {
            return
        }
        mMb_pro_banner_new!!.setFrom(true)
        mMb_pro_banner_new!!.setCircleActiveColor("#FFFFFF")
        mMb_pro_banner_new!!.setCircleInActiveColor("#AAFFFFFF")
        mMb_pro_banner_new!!.setCircleSizeDp(3)
        mMb_pro_banner_new!!.setScaleType(ImageView.ScaleType.FIT_XY)
        // The banner height is half the screen width, which makes a 2:1 frame; 1080 gives 540.
        val screenW = _screenWitdh.toFloat() / 2
        val layoutParams = mMb_pro_banner_new!!.layoutParams
        layoutParams.height = (1 * screenW).toInt()
        mMb_pro_banner_new!!.layoutParams = layoutParams
        // Any previously added URLs are cleared, so the banner shows only the current contents of
        // mOneList.
        mMb_pro_banner_new!!.clearImageUrl()
        val oneListSize = mOneList!!.size
        for (j in 0..oneListSize - 1) {
            val dataBean = mOneList.get(j)
            val pic = dataBean.pic!!
            // A pic value that already contains "http" is used as it is; any other value is
            // treated as a file name and appended to the fixed upload base path.
            if (pic.contains("http")) {
                mMb_pro_banner_new!!.addImageUrl(pic)
            } else {
                mMb_pro_banner_new!!.addImageUrl("http://v4.shop.example/upload@@/famous/" + pic)
            }
        }
        mMb_pro_banner_new!!.setBannerListener(object : MyBannerView_btb.MyBannerListener {
            override fun Item_Switch(arg0: View, arg1: Int) {

            }

            override fun Item_Click(v: View, arg1: Int) {
                // Ignores click positions outside mOneList, so a banner index that has no matching
                // item does nothing.
                if (arg1 < 0 || arg1 > mOneList.size - 1) {
                    return
                }
                val dataBean = mOneList.get(arg1)
                startWhere(dataBean.url, dataBean.pro_SeriesId)
            }
        })
        // Notifies the banner only after every URL has been added, so it redraws once.
        mMb_pro_banner_new!!.notifyDataSetChanged()
    }

    override fun _OnResume() {

    }

    /**
     * The host is cast to MainActivity; a host of any other type makes this cast throw
     * ClassCastException.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mActivityMain = activity as MainActivity?
    }

    override fun _OnRefresh() {

    }

    /**
     * 请求首页数据
     */
    private fun requestDataByUrl() {
        // A fresh service proxy is created from the shared network instance on every call.
        val m_httpEngine = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        val homeDataCall = m_httpEngine.homeData
        homeDataCall!!.enqueue(object : Callback<HomeData> {
            override fun onResponse(call: Call<HomeData>, response: Response<HomeData>) {
                // The loading dialog is dismissed first, whatever the outcome.
                if (mLoading_view != null) {
                    mLoading_view!!.dismiss()
                }
                if (response.isSuccessful) {
                    val homeData = response.body()
                    // A missing body, or any code other than 30000, goes to the error layout and
                    // renders nothing.
                    if (homeData == null || homeData.code != 30000) {
                        handleError()
                        return
                    }
                    val list = homeData.data
                    // An empty or missing data list is also treated as an error.
                    if (list == null || list.size <= 0) {
                        handleError()
                        return
                    }
                    val size = list.size
                    for (i in 0..size - 1) {
                        val bean = list.get(i)
                        val blockId = bean.adv_BlockID
                        // Block ids outside 1 to 18 match no branch and are dropped.
                        when (blockId) {
                            1//首页第一个banner
                            -> mOneList.add(bean)

                            2//首页新闻集合
                            -> mTwoBannerList.add(bean)

                            3//图标数据
                            -> mThreeBannerList.add(bean)

                            4//图标下方的图片
                            -> mFourBannerList.add(bean)

                            5//横幅的两个图片
                            -> mFiveBannerList.add(bean)

                            6//精选推荐商品集合
                            -> mSixBannerList.add(bean)

                            7//白酒推荐商品集合
                            -> mSevenBannerList.add(bean)

                            8//葡萄酒推荐商品集合
                            -> mEightBannerList.add(bean)

                            9//清酒推荐商品集合
                            -> mNinetyBannerList.add(bean)

                            10//黄酒推荐商品集合
                            -> mTenBannerList.add(bean)
                            11//年份老酒推荐商品集合
                            -> mElevenBannerList.add(bean)

                            12//精选的第二组数据
                            -> mTwelveBannerList.add(bean)

                            13//白酒的第二组数据
                            -> mThirteenBannerList.add(bean)
                            14//葡萄酒的第二组数据
                            -> mFourteenBannerList.add(bean)
                            15//清酒洋酒的第二组数据
                            -> mFifteenBannerList.add(bean)
                            16//黄酒啤酒的第二组数据
                            -> mSixteenBannerList.add(bean)
                            17//年份老酒的第二组数据
                            -> mSeventeenBannerList.add(bean)
                            18//红包数据
                            -> mEighteenBannerList.add(bean)
                        }
                    }

                    // Each comparator subtracts sortNo values, which gives ascending order; items
                    // with sortNo 3, 1, 2 come out as 1, 2, 3, and because the sort is stable,
                    // equal sortNo values keep the order they arrived in.
                    Collections.sort(mOneList) { o1, o2 -> o1.sortNo - o2.sortNo }
                    Collections.sort(mTwoBannerList) { o1, o2 -> o1.sortNo - o2.sortNo }
                    Collections.sort(mThreeBannerList) { o1, o2 -> o1.sortNo - o2.sortNo }
                    Collections.sort(mFourBannerList) { o1, o2 -> o1.sortNo - o2.sortNo }
                    Collections.sort(mFiveBannerList) { o1, o2 -> o1.sortNo - o2.sortNo }
                    Collections.sort(mSixBannerList) { o1, o2 -> o1.sortNo - o2.sortNo }
                    Collections.sort(mSevenBannerList) { o1, o2 -> o1.sortNo - o2.sortNo }
                    Collections.sort(mEightBannerList) { o1, o2 -> o1.sortNo - o2.sortNo }
                    Collections.sort(mNinetyBannerList) { o1, o2 -> o1.sortNo - o2.sortNo }
                    Collections.sort(mTenBannerList) { o1, o2 -> o1.sortNo - o2.sortNo }
                    Collections.sort(mElevenBannerList) { o1, o2 -> o1.sortNo - o2.sortNo }
                    Collections.sort(mTwelveBannerList) { o1, o2 -> o1.sortNo - o2.sortNo }
                    Collections.sort(mThirteenBannerList) { o1, o2 -> o1.sortNo - o2.sortNo }
                    Collections.sort(mFourteenBannerList) { o1, o2 -> o1.sortNo - o2.sortNo }
                    Collections.sort(mFifteenBannerList) { o1, o2 -> o1.sortNo - o2.sortNo }
                    Collections.sort(mSixteenBannerList) { o1, o2 -> o1.sortNo - o2.sortNo }
                    Collections.sort(mSeventeenBannerList) { o1, o2 -> o1.sortNo - o2.sortNo }
                    Collections.sort(mEighteenBannerList) { o1, o2 -> o1.sortNo - o2.sortNo }

                    //把第18块数据传给MainActivity，设置红包内容
                    if (mActivityMain != null) {
                        // MainActivity receives this same list object, not a copy made here.
                        mActivityMain!!.redBagContent = mEighteenBannerList
                    }

                    //---------banner数据---------
                    initBanner()
                    //-------新闻----------------
                    initHotNews()

                    //---------分类的数据------------
                    bindGride()

                    //-------图片----------------
                    initPic()

                    //------横幅----------------
                    initHorBanner()

                    //设置给各个fragment 集合展示的数据
                    mHome_child_fragment!!.bindData(mSixBannerList, mTwelveBannerList)

                    // Each category fragment gets its first block (6 to 11) together with its
                    // second block (12 to 17), in the same tab order as mTitles.
                    mHome_white_fragment!!.bindData(mSevenBannerList, mThirteenBannerList)

                    mHome_grape_fragment!!.bindData(mEightBannerList, mFourteenBannerList)

                    mHome_sake_fragment!!.bindData(mNinetyBannerList, mFifteenBannerList)

                    mHome_beer_fragment!!.bindData(mTenBannerList, mSixteenBannerList)

                    mHome_rice_fragment!!.bindData(mElevenBannerList, mSeventeenBannerList)
                } else {
                    handleError()
                }
            }

            // A network or conversion failure shows the same error layout as a bad reply.
            override fun onFailure(call: Call<HomeData>, t: Throwable) {
                handleError()
            }
        })
    }

    /**
     * UI显示异常
     */
    private fun handleError() {
        // Shows the error layout; tapping it hides the layout, shows a new loading dialog and runs
        // both requests again, and the next home-data reply dismisses that dialog.
        if (mLoading_view != null) {
            mLoading_view!!.dismiss()
        }
        showErrorLayout(object : BaseLoading.LayoutUIListener {
            override fun onClick() {
                hideErrorLayout()
                //重新获取数据
                mLoading_view = Loading_view(currContext, R.style.CustomDialog)
                mLoading_view!!.show()
                requestDataByUrl()
                getSkillProListData()
            }
        })
    }

    /**
     * 每日特价的接口
     */
    private fun getSkillProListData() {
        // The user id stays an empty string when there is no context or no logged-in user, and it
        // is sent like that.
        var userId = ""
        if (currContext != null && FastUtils.isLogin(currContext)) {
            val userInfo = FastUtils.getUserInfo(currContext)
            userId = userInfo.userId
        }
        val m_httpEngine = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        val call = m_httpEngine.getSkillProList(userId)
        call!!.enqueue(object : Callback<SkillProList> {
            override fun onResponse(call: Call<SkillProList>, response: Response<SkillProList>) {
                if (response.isSuccessful) {
                    val skillProList = response.body()
                    // Every failure branch hides both deal containers, so no stale or empty deal
                    // strip is ever left showing.
                    if (skillProList == null || skillProList.code != 30000) {
                        mNew_hs_level!!.visibility = View.GONE
                        mNew_ll_miaosha_land!!.visibility = View.GONE
                        return
                    }
                    val list = skillProList.data
                    if (list == null || list.size <= 0) {
                        mNew_hs_level!!.visibility = View.GONE
                        mNew_ll_miaosha_land!!.visibility = View.GONE
                        return
                    }
                    // Starts as an empty list; the loop overwrites it with the product list of
                    // each type "A" item that has an appSeckill, so the last such item wins, and a
                    // null product list falls through to the empty check below.
                    var goodBean: List<SkillProList.DataBean.AppSeckillBean.AppSeckillProListBean>? = ArrayList()
                    val size = list.size
                    for (i in 0..size - 1) {
                        val dataBean = list.get(i)
                        val type = dataBean.type
                        if ("A" == type) {
                            val appSeckillBean = dataBean.appSeckill
                            if (appSeckillBean != null) {
                                goodBean = appSeckillBean.appSeckillProList
                            }
                        }

                    }
                    if (goodBean == null || goodBean.size <= 0) {
                        mNew_hs_level!!.visibility = View.GONE
                        mNew_ll_miaosha_land!!.visibility = View.GONE
                        return
                    }
                    // Both containers become visible before generPurchase, which may hide them
                    // again if the countdown has already expired.
                    mNew_hs_level!!.visibility = View.VISIBLE
                    mNew_ll_miaosha_land!!.visibility = View.VISIBLE
                    //产品要呈现的逻辑
                    generPurchase(goodBean)
                } else {
                    mNew_hs_level!!.visibility = View.GONE
                    mNew_ll_miaosha_land!!.visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<SkillProList>, t: Throwable) {
                mNew_hs_level!!.visibility = View.GONE
                mNew_ll_miaosha_land!!.visibility = View.GONE
            }
        })
    }

    /**
     * 初始化新闻，轮播的属性
     */
    private fun initHotNews() {
        // Items with an empty name are skipped without using up an index, so the flipper's
        // children follow sortNo order with no gaps.
        if (mTwoBannerList.size > 0) {
            val size = mTwoBannerList.size
            var index = 0
            for (i in 0..size - 1) {
                val dataBean = mTwoBannerList.get(i)
                if (!TextUtils.isEmpty(dataBean.name)) {
                    val view = TextView(currContext)
                    view.text = dataBean.name
                    view.setTextColor(Color.parseColor("#333333"))
                    view.maxLines = 1
                    view.ellipsize = TextUtils.TruncateAt.END
                    mFilpper!!.addView(view, index++)
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Each listener captures its own dataBean, so a tap opens the target
                            // of the line that was tapped.
                            startWhere(dataBean.url, dataBean.pro_SeriesId)
                        }
                    })
                    mFilpper!!.startFlipping()
                }
            }
        }
    }

    /**
     * 绑定GridView
     */
    private fun bindGride() {
        // One grid cell per block 3 item, inflated from item_home_cate; Item_View fills the image,
        // label and gradient for each cell.
        val adapter: V1Adapter<HomeData.DataBean> = V1Adapter(currContext,R.layout.item_home_cate)
        adapter.bindListener(object : V1Adapter.V1AdapterListener<HomeData.DataBean> {
            override fun Item_View(v: ViewHolder, bean: HomeData.DataBean, pos: Int) {
                val imgUrl = bean.pic
                val homeCateImage = v.get<View>(R.id.home_cate_image) as ImageView
                // Images load only when the context is an Activity. On API 17 and later, where
                // isDestroyed exists, a destroyed activity skips the load; on older versions the
                // application context is used instead.
                if (currContext != null && currContext is Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!(currContext as Activity).isDestroyed) {
                            Glide.with((currContext as Activity))//绑定到activity
                                    .load("http://v4.shop.example/upload@@/famous/" + imgUrl)//加载地址
                                    .placeholder(R.drawable.bg_image_home)//加载前的图
                                    .error(R.drawable.bg_image_home)//加载失败的图
                                    .transform(CenterCrop(Page.context), GlideRoundTransform(Page.context, 10))//自定义圆角角度
                                    .into(homeCateImage)
                        }
                    } else {
                        Glide.with(currContext!!.applicationContext)
                                .load("http://v4.shop.example/upload@@/famous/" + imgUrl)
                                .placeholder(R.drawable.bg_image_home)
                                .error(R.drawable.bg_image_home)
                                .transform(CenterCrop(Page.context), GlideRoundTransform(Page.context, 10))
                                .into(homeCateImage)
                    }
                }
                //描述
                val homeCateTv = v.get<View>(R.id.home_cate_tv) as TextView
                homeCateTv.text = bean.name

                //渐变色
                val startColor: String
                val endColor: String
                // The background colours cycle through five pairs by pos % 5; pos 7 gives 2, the
                // third pair, and pos 5 gives 0, the first pair again.
                if (pos % 5 == 0) {
                    startColor = "#fa6603"
                    endColor = "#f94b02"
                } else if (pos % 5 == 1) {
                    startColor = "#fb9f13"
                    endColor = "#ef5c13"
                } else if (pos % 5 == 2) {
                    startColor = "#eb375d"
                    endColor = "#f7422d"
                } else if (pos % 5 == 3) {
                    startColor = "#fe6806"
                    endColor = "#fe7411"
                } else {
                    startColor = "#fd5c21"
                    endColor = "#fb7939"
                }

                val mLLCateBg = v.get<View>(R.id.home_cate_bg_ll) as LinearLayout
                // A left-to-right rectangular gradient from the start colour to the end colour,
                // built new for each cell.
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.parseColor(startColor), Color.parseColor(endColor)))
                gradientDrawable.shape = GradientDrawable.RECTANGLE
                mLLCateBg.background = gradientDrawable//设置给背景色
            }

            // Grid taps are not handled.
            override fun Item_Click(hodler: ViewHolder, item: HomeData.DataBean, position: Int) {
            }
        })
        // Data goes in before the adapter is attached, and the attach is skipped if the grid was
        // not bound.
        adapter.add(mThreeBannerList)
        if (mNew_mv_head != null) {
            mNew_mv_head!!.adapter = adapter
        }
    }

    /**
     * 初始化图片
     */
    private fun initPic() {
        // Indexes 0 to 4 map to slots one to five; items past index 4 are ignored, and with fewer
        // items the remaining slots keep what they had.
        val size = mFourBannerList.size
        for (m in 0..size - 1) {
            when (m) {
                0 -> {
                    val imgUrl_1 = mFourBannerList.get(0).pic
                    showImage("http://v4.shop.example/upload@@/famous/" + imgUrl_1, mNew_iv_one)
                    mNew_iv_one!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // In a Kotlin for loop m is a fresh value on every pass, so each
                            // listener reads the item at its own index when it is tapped.
                            startWhere(mFourBannerList.get(m).url, mFourBannerList.get(m).pro_SeriesId)
                        }
                    })
                }

                1 -> {
                    val imgUrl_2 = mFourBannerList.get(1).pic
                    showImage("http://v4.shop.example/upload@@/famous/" + imgUrl_2, mNew_iv_two)
                    mNew_iv_two!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            startWhere(mFourBannerList.get(m).url, mFourBannerList.get(m).pro_SeriesId)
                        }
                    })

                }

                2 -> {
                    val imgUrl_3 = mFourBannerList.get(2).pic
                    showImage("http://v4.shop.example/upload@@/famous/" + imgUrl_3, mNew_iv_three)
                    mNew_iv_three!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            startWhere(mFourBannerList.get(m).url, mFourBannerList.get(m).pro_SeriesId)
                        }
                    })
                }
                3 -> {
                    val imgUrl_4 = mFourBannerList.get(3).pic
                    showImage("http://v4.shop.example/upload@@/famous/" + imgUrl_4, mNew_iv_four)
                    mNew_iv_four!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            startWhere(mFourBannerList.get(m).url, mFourBannerList.get(m).pro_SeriesId)
                        }
                    })
                }
                4 -> {
                    val imgUrl_5 = mFourBannerList.get(4).pic
                    showImage("http://v4.shop.example/upload@@/famous/" + imgUrl_5, mNew_iv_five)
                    mNew_iv_five!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            startWhere(mFourBannerList.get(m).url, mFourBannerList.get(m).pro_SeriesId)
                        }
                    })
                }
            }
        }
    }

    /**
     * 初始化横幅
     */
    private fun initHorBanner() {
        // Index 0 goes to mIv_lance and index 1 goes to mNew_iv_six; any further items are
        // ignored.
        val size = mFiveBannerList.size
        for (m in 0..size - 1) {
            when (m) {
                0 -> {
                    val imgUrl_1 = mFiveBannerList.get(0).pic
                    showImage("http://v4.shop.example/upload@@/famous/" + imgUrl_1, mIv_lance)
                    mIv_lance!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            startWhere(mFiveBannerList.get(m).url, mFiveBannerList.get(m).pro_SeriesId)
                        }
                    })
                }

                1 -> {
                    val imgUrl_2 = mFiveBannerList.get(1).pic
                    showImage("http://v4.shop.example/upload@@/famous/" + imgUrl_2, mNew_iv_six)
                    mNew_iv_six!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            startWhere(mFiveBannerList.get(m).url, mFiveBannerList.get(m).pro_SeriesId)
                        }
                    })
                }
            }
        }
    }

    /**
     * 自定义倒计时
     *
     * @param arg_endTime
     * @param arg_currTime
     */
    private fun initCustomCountdown(arg_endTime: String, arg_currTime: String) {
        // Parses both times, computes the remaining milliseconds and runs a TimerHelper that
        // writes hours, minutes and seconds to the three text views on every tick.
        var endTime = arg_endTime
        var currentTime = arg_currTime

        // If either string is empty, the method returns without touching the timer or the deal
        // containers.
        if (android.text.TextUtils.isEmpty(endTime) || android.text.TextUtils.isEmpty(currentTime)) {
            return
        }
        // Slashes are turned into dashes so that both forms match the single yyyy-MM-dd HH:mm:ss
        // pattern below.
        if (endTime.contains("/")) {//统一日期分隔符
            endTime = endTime.replace("/", "-")
        }
        if (currentTime.contains("/")) {//统一日期分隔符
            currentTime = currentTime.replace("/", "-")
        }

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var endTime_Long: Long = 0
        var currentTime_Long: Long = 0
        try {
            endTime_Long = sdf.parse(endTime).time
            currentTime_Long = sdf.parse(currentTime).time
        } catch (e: ParseException) {
            e.printStackTrace()
            return
        }

        // Example: an end at 12:00:00 and a current time of 11:58:30 on the same day give 90000
        // ms.
        val diffTime = endTime_Long - currentTime_Long

        // Only a negative difference hides the strip; a difference of exactly zero still starts a
        // timer.
        if (diffTime < 0) {
            /**已经过了结束时间**/
            mNew_hs_level!!.visibility = View.GONE
            mNew_ll_miaosha_land!!.visibility = View.GONE
            return
        }

        // The old timer is stopped before it is replaced, so two timers never write to the same
        // text views.
        if (mTimerHelper != null) {
            mTimerHelper!!.stop()
        }
        mTimerHelper = TimerHelper(10, diffTime)
        mTimerHelper!!.setOnTimerListener(object : TimerHelper.OnTimerListener {
            override fun OnTick(millisUntilFinished: Long) {
                val formatLongToHH_MM_SS = DateTimeHelper.formatLongToHH_MM_SS(millisUntilFinished)
                // With three parts they fill hour, minute and second; with two parts the hour is
                // shown as "00"; any other count leaves the text unchanged.
                val split = formatLongToHH_MM_SS.split(":".toRegex()).toTypedArray()
                if (split.size == 3) {
                    mNew_tv_hour!!.text = split[0]
                    mNew_tv_min!!.text = split[1]
                    mNew_tv_sec!!.text = split[2]
                } else if (split.size == 2) {
                    mNew_tv_hour!!.text = "00"
                    mNew_tv_min!!.text = split[0]
                    mNew_tv_sec!!.text = split[1]
                }
            }

            // When the countdown ends, the deal strip is hidden.
            override fun OnComplete() {
                mNew_hs_level!!.visibility = View.GONE
                mNew_ll_miaosha_land!!.visibility = View.GONE
            }
        })
        mTimerHelper!!.start()
    }

    /**
     * 每日特价
     *
     * @param dataBeanList
     */
    private fun generPurchase(dataBeanList: List<SkillProList.DataBean.AppSeckillBean.AppSeckillProListBean>?) {
        // The countdown comes only from the first item's endTime and currTime, and is skipped if
        // either is null.
        if (dataBeanList != null && dataBeanList.size > 0) {
            val bean = dataBeanList.get(0)
            val endTime = bean.endTime//结束时间
            if (endTime != null) {
                val currTime = bean.currTime//当前时间
                if (currTime != null) {
                    initCustomCountdown(endTime, currTime)
                }
            }
        }
        // Removes only the views inserted by the previous call from the front of the container and
        // keeps its other children.
        if (mLl_recommend_level2 != null && mSkillViewCount > 0) {
            mLl_recommend_level2!!.removeViews(0, mSkillViewCount)
        }
        mSkillViewCount = 0
        val size = dataBeanList!!.size
        // Each deal item is inflated from item_skill_pro and inserted at index i, so deals appear
        // in list order ahead of the existing children.
        for (i in 0..size - 1) {
            val bean = dataBeanList.get(i)
            val view = View.inflate(currContext, R.layout.item_skill_pro, null)
            val iv_skill_pro = view.findViewById<View>(R.id.iv_skill_pro) as ImageView
            val tv_skill_pro_name = view.findViewById<View>(R.id.tv_skill_pro_name) as TextView
            val tv_skill_pro_price = view.findViewById<View>(R.id.tv_skill_pro_price) as TextView
            val price = bean.price
            // The price is shown as its plain string form, with no formatting.
            tv_skill_pro_price.text = price.toString() + ""

            // Uses the same Activity and isDestroyed guard as the grid, but loads from the product
            // image base path.
            if (currContext != null && currContext is Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!(currContext as Activity).isDestroyed) {
                        Glide.with((currContext as Activity))//绑定到activity
                                .load("http://img0.shop.example/product/" + bean.imgUrl)//加载地址
                                .placeholder(R.drawable.bg_image_home)//加载前的图
                                .error(R.drawable.bg_image_home)//加载失败的图
                                .transform(CenterCrop(Page.context), GlideRoundTransform(Page.context, 10))//自定义圆角角度
                                .into(iv_skill_pro)
                    }
                } else {
                    Glide.with(currContext!!.applicationContext).load("http://img0.shop.example/product/" + bean.imgUrl).error(R.drawable.bg_image_home).placeholder(R.drawable.bg_image_home).transform(CenterCrop(Page.context), GlideRoundTransform(Page.context, 10)).into(iv_skill_pro)
                }
            }

            tv_skill_pro_name.text = bean.productName

            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent(currContext, ProductDetailActivity::class.java)
                    // The product id is sent as a string extra, together with the product name.
                    intent.putExtra("pid", bean.pro_ProductId.toString() + "")
                    intent.putExtra("proName",bean.productName)
                    startActivity(intent)
                }
            })
            if (mLl_recommend_level2 != null) {
                // The view was just inflated, so it has no parent; the counter goes up only when a
                // view is actually added, which keeps the next removal count exact.
                if (view.parent == null) {
                    mLl_recommend_level2!!.addView(view, i)
                    mSkillViewCount++
                }
            }

        }
    }


    /**
     * 显示二维码扫描
     */
    private fun showScan2dCode() {
        // The dialog is shown before its listener is set; onSuccess ignores the scanned text and
        // bitmap and returns true.
        val dialog = MyCaptureQRCodeDialog(currContext)
        dialog.show()
        dialog.setCaptureQRCodeListener(object : MyCaptureQRCodeDialog.MyCaptureQRCodeListener {
            override fun onSuccess(activity: Activity?, resultString: String?, bitmap: Bitmap?): Boolean {
                //扫描的结果
                return true
            }
        })


    }

    /**
     * 参数一，高，参数二：宽
     * <p>
     * 适应类型：根据宽获取高
     *
     * @param numerator   高
     * @param denominator 宽
     */
    private fun setBannerSize(context: Context?, view: View?, numerator: Int, denominator: Int) {
        // Does nothing when either the view or the context is null.
        if (view == null) {
            return
        }
        if (context != null) {
            if (mWm == null) {
                mWm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            }

            val display = mWm!!.defaultDisplay

            val mScreenWidth = display.width
            val layoutParams = view.layoutParams
            // The multiplication comes before the integer division, so truncation happens only
            // once: 1080*9/25 = 9720/25 = 388.
            layoutParams.height = mScreenWidth * numerator / denominator
            layoutParams.width = mScreenWidth
            view.layoutParams = layoutParams
        }
    }

    /**
     * 根据不同的逻辑处理跳转
     *
     * @param url
     * @param state
     */
    internal fun startWhere(url: String?, state: Int) {
        // Picks the target screen from state: 3 opens the url in WebActivity, 0 opens product
        // details with the url as pid, 2 opens the product list with the url as parentId and
        // childId "0", and 1 expects "parent,child". Any other state, or an empty url, does
        // nothing.
        if (android.text.TextUtils.isEmpty(url)) {
            return
        }

        if (state == 3) {//进入网页
            val intent = Intent(currContext, WebActivity::class.java)
            intent.putExtra("url", url)
            startActivity(intent)
            return
        } else if (state == 0) {//进入商品列表的详情
            val intent = Intent(currContext, ProductDetailActivity::class.java)
            intent.putExtra("pid", url)
            startActivity(intent)
        } else if (state == 2) {//进入商品列表的product列表
            val intent = Intent(currContext, ProductListActivity::class.java)
            intent.putExtra("parentId", url)
            intent.putExtra("childId", "0")
            startActivity(intent)
        } else if (state == 1) {//进入商品列表的product列表
            if (url == null) {
                return
            }
            // Example: "12,34" opens the list with parentId 12 and childId 34, while "12" or
            // "1,2,3" do not split into exactly two parts and open nothing.
            val split = url.split(",".toRegex()).toTypedArray()
            if (split.size == 2) {
                val intent = Intent(currContext, ProductListActivity::class.java)
                intent.putExtra("parentId", split[0])
                intent.putExtra("childId", split[1])
                startActivity(intent)
            }
        }
    }

    /**
     * 加载图片
     *
     * @param imageUrl
     * @param iv
     */
    internal fun showImage(imageUrl: String, iv: ImageView?) {
        // Same context and API-level guard as the grid, but without the crop or rounded transform,
        // so the image keeps its own shape.
        if (currContext != null && currContext is Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!(currContext as Activity).isDestroyed) {
                    Glide.with((currContext as Activity))//绑定到activity
                            .load(imageUrl)//加载地址
                            .placeholder(R.drawable.bg_image_home)//加载前的图
                            .error(R.drawable.bg_image_home)//加载失败的图
                            .into(iv)
                }
            } else {
                Glide.with(currContext!!.applicationContext).load(imageUrl).placeholder(R.drawable.bg_image_home).error(R.drawable.bg_image_home).into(iv)
            }
        }

    }


    /**
     * Stops the countdown so that it no longer ticks into views after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mTimerHelper != null) {
            mTimerHelper!!.stop()
        }
    }

    /**
     * Restarts an existing countdown when the fragment returns; nothing happens if none was
     * created yet.
     */
    override fun onResume() {
        super.onResume()
        if (mTimerHelper != null) {
            mTimerHelper!!.start()
        }
    }

    /**
     * Stops the countdown while the fragment is not visible; onResume starts it again.
     */
    override fun onStop() {
        super.onStop()
        if (mTimerHelper != null) {
            mTimerHelper!!.stop()
        }
    }

    /**
     * Layout inflated for this fragment.
     */
    override fun _InLayoutId(): Int = R.layout.fragment_home_first

    /**
     * Dispatches by view id: the fab closes the slide layout smoothly and scrolls the content back
     * to the top, the message icon needs a logged-in user and otherwise opens LoginActivity, and
     * the code icon opens the scan dialog.
     */
    override fun onClick(v: View) {
        val i = v.id
        if (i == R.id.fab_home_new) {
            if (mSv_goods_info_home != null) {
                if (mSv_switch_pro_home != null) {
                    mSv_switch_pro_home!!.smoothClose(true)
                }
                mSv_goods_info_home!!.scrollTo(0, 0)
            }
        } else if (i == R.id.iv_message_pro) {
            if (FastUtils.isLogin(currContext)) {
                //已登录
                startActivity(Intent(currContext, PushMessageActivity::class.java))
            } else {
                startActivity(Intent(currContext, LoginActivity::class.java))
            }
        } else if (i == R.id.iv_2dcode_new) {
            showScan2dCode()
        }

    }

    /**
     * 从上面往下滑
     *
     * @param status
     */
    override fun onStatucChanged(status: SlideDetailsLayoutChange.Status) {
        // CLOSE hides the placeholder, and every other status shows it.
        if (status === SlideDetailsLayoutChange.Status.CLOSE) {
            mLl_place!!.visibility = View.GONE
        } else {
            mLl_place!!.visibility = View.VISIBLE
        }
    }

}
