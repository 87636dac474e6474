/*
 * Builds a shop home screen as one scrolling AlphaListView: a banner, an inflated header layout
 * (fragment_new_home) and an inflated category bar (center_view) are added as list headers above a
 * paged product list. _OnInit wires views first, then fires three independent Retrofit calls. The
 * home-data call sorts blocks into seventeen lists by adv_BlockID. The flash-sale call builds a
 * countdown and a horizontal item row. The paged product call fills hotAdapter using mSeriesid and
 * the list's pageIndex. The six category tabs exist twice, in the header bar and in the fragment's
 * own layout; onClick keeps both copies highlighted alike, swaps the category grids from the
 * sorted lists and resets paging, while flg records which tab is active.
 */
package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import Fast.Activity.BaseLoading
import Fast.Adapter.V1Adapter
import Fast.Dialog.MyCaptureQRCodeDialog
import Fast.Helper.DateTimeHelper
import Fast.Helper.TimerHelper
import Fast.View.MyGridView
import Fast.View.MyRefreshLayout

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.bumptech.glide.Glide
import com.zalvalio.activity.LoginActivity
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.activity.ProductListActivity
import com.zalvalio.activity.PushMessageActivity
import com.zalvalio.activity.SearchActivity
import com.zalvalio.activity.WebActivity
import com.zalvalio.bean_btb.JiuXianProListBean
import com.zalvalio.beans.DevicesInfoModel
import com.zalvalio.beans.HomeData
import com.zalvalio.beans.HomeHotList
import com.zalvalio.beans.SkillProList
import com.zalvalio.beans.UserModle
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.view.AlphaListView
import com.zalvalio.view.Loading_view
import com.zalvalio.view_btb.MyBannerView_btb

import java.math.BigDecimal
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements View.OnClickListener so a single onClick can dispatch, by view id, every click
 * registered in initEvent: both copies of the six tabs, the floating button, the scan icon and the
 * message icon.
 */
class HomeFragment : BaseFragment(), View.OnClickListener {
    /**
     * Number of the active category tab, from 1 for the jingxuan pair to 6 for the laojiu pair.
     * onClick compares it with the tapped tab, so tapping the already active tab only
     * re-highlights it and reloads nothing; the default 1 matches the initial highlight set in
     * initView.
     */
    private var flg = 1
    private var mLl_progress: LinearLayout? = null
    private var mFilpper: ViewFlipper? = null
    private var mTv_hot_desc: TextView? = null
    private var mIv_banner_home: MyBannerView_btb? = null
    private val mList = ArrayList<JiuXianProListBean.ResultBean.ListBean>()
    private var mIv_message_pro: ImageView? = null
    private var mLast_Center_View: LinearLayout? = null
    private var mLl_last_hot: LinearLayout? = null
    /**
     * Height of mLl_last_hot, set once by the global layout listener in initEvent; it is public,
     * and it stays 0 until that first layout pass has run.
     */
    var mLl_last_hotHeight = 0
    private var mJingxuan: View? = null
    private var mBaijiu: View? = null
    private var mPutaojiu: View? = null
    private var mQingyang: View? = null
    private var mHuangpi1: View? = null
    private var mLao: View? = null
    private var mJingxuan_main: View? = null
    private var mBaijiu_main: View? = null
    private var mPutaojiu_main: View? = null
    private var mQingyang_main: View? = null
    private var mHuangpi1_main: View? = null
    private var mLao_mian: View? = null
    private var mLl_jingxuan: LinearLayout? = null
    private var mLl_baijiu: LinearLayout? = null
    private var mLl_putaojiu: LinearLayout? = null
    private var mQingyang1: LinearLayout? = null
    private var mHuangpi2: LinearLayout? = null
    private var mLaojiu: LinearLayout? = null
    private var mLl_jingxuan_main: LinearLayout? = null
    private var mLl_baijiu_main: LinearLayout? = null
    private var mLl_putaojiu_main: LinearLayout? = null
    private var mQingyang1_mian: LinearLayout? = null
    private var mHuangpi2_main: LinearLayout? = null
    private var mLaojiu_mian: LinearLayout? = null
    /**
     * previousChecked and previousChecked_ hold the label and indicator currently highlighted in
     * the header category bar, so the two-argument setCheckedTextColor can reset them when another
     * tab is chosen.
     */
    private var previousChecked: TextView? = null
    private var previousChecked_: View? = null
    /**
     * previousChecked_main and previousChecked_main_ play the same role for the tab bar in the
     * fragment's own layout and are only touched by the three-argument setCheckedTextColor.
     */
    private var previousChecked_main: TextView? = null
    private var previousChecked_main_: View? = null
    private var mTv_jingxuan: TextView? = null
    private var mTv_baijiu: TextView? = null
    private var mTv_putaojiu: TextView? = null
    private var mTv_qingyang: TextView? = null
    private var mHuangpi: TextView? = null
    private var mTv_laojiu: TextView? = null
    private var mTv_jingxuan_main: TextView? = null
    private var mTv_baijiu_main: TextView? = null
    private var mTv_putaojiu_main: TextView? = null
    private var mTv_qingyang_mian: TextView? = null
    private var mHuangpi_main: TextView? = null
    private var mTv_laojiu_main: TextView? = null
    private var mNew_head: View? = null
    private var mNew_mv_head: MyGridView? = null
    private var mNew_tv_hour: TextView? = null
    private var mNew_tv_min: TextView? = null
    private var mNew_tv_sec: TextView? = null
    private var mNew_hs_level: HorizontalScrollView? = null
    private var mNew_ll_miaosha_land: LinearLayout? = null
    private var mMv_last_bottom: MyGridView? = null
    private var mMv_last_center: MyGridView? = null
    private var mLl_center_new: LinearLayout? = null
    private var mMg_brand: MyGridView? = null
    var mLl_center_head: LinearLayout? = null
    private var mLl_place: LinearLayout? = null
    var mFab_home_new: ImageView? = null
    private var mIv_2dcode_new: ImageView? = null
    private var mNew_iv_one: ImageView? = null
    private var mNew_iv_two: ImageView? = null
    private var mNew_iv_three: ImageView? = null
    private var mNew_iv_four: ImageView? = null
    private var mNew_iv_five: ImageView? = null
    private var mNew_iv_six: ImageView? = null
    private var mIv_lance: ImageView? = null
    /**
     * Cached on the first setBannerSize call that has a non-null context and reused for later
     * calls.
     */
    private var mWm: WindowManager? = null
    var mProPrice: BigDecimal? = null
    private var mLoading_view: Loading_view? = null
    private var mIv_hot_pro: ImageView? = null
    var mMv_home_btb: AlphaListView? = null
    private var mMv_home_btb_baijiu: AlphaListView? = null
    /**
     * hotAdapter backs the main list rows and is created in bindView; generateProList dereferences
     * it with !!, so bindView must run before any product-list response arrives.
     */
    private var hotAdapter: V1Adapter<HomeHotList.DataBean>? = null
    /**
     * mAdapter feeds the center grid (every block item but the last), mBottomAdapter feeds the
     * bottom grid (only the last item); both are rebuilt or refilled per category tab.
     */
    private var mAdapter: V1Adapter<HomeData.DataBean>? = null
    private var mBottomAdapter: V1Adapter<HomeData.DataBean>? = null

    /**
     * Lists indexed by adv_BlockID 1 to 17 in requestDataByUrl. Entries are only ever appended
     * there, and onRefresh clears them before requesting again. Items with any other block id are
     * dropped.
     */
    private val mOneList = ArrayList<HomeData.DataBean>() //banner
    private val mTwoBannerList = ArrayList<HomeData.DataBean>() //header
    private val mThreeBannerList = ArrayList<HomeData.DataBean>() //cate
    private val mFourBannerList = ArrayList<HomeData.DataBean>() // 推荐
    private val mFiveBannerList = ArrayList<HomeData.DataBean>() // 倒计时
    /**
     * Lists six through eleven are the per-tab content blocks for tabs 1 to 6 (flg 1 to 6), and
     * lists twelve through seventeen are the matching brand blocks that onClick loads into
     * mBrandAdapter.
     */
    private val mSixBannerList = ArrayList<HomeData.DataBean>() //精选
    private val mSevenBannerList = ArrayList<HomeData.DataBean>() //白酒
    private val mEightBannerList = ArrayList<HomeData.DataBean>() //葡萄酒
    private val mNinetyBannerList = ArrayList<HomeData.DataBean>() //清洋
    private val mTenBannerList = ArrayList<HomeData.DataBean>() //黄酒
    private val mElevenBannerList = ArrayList<HomeData.DataBean>() //老酒
    private val mTwelveBannerList = ArrayList<HomeData.DataBean>() //精选品牌
    private val mThirteenBannerList = ArrayList<HomeData.DataBean>() //白酒品牌
    private val mFourteenBannerList = ArrayList<HomeData.DataBean>() //葡萄酒品牌
    private val mFifteenBannerList = ArrayList<HomeData.DataBean>() //清洋
    private val mSixteenBannerList = ArrayList<HomeData.DataBean>() //黄酒
    private val mSeventeenBannerList = ArrayList<HomeData.DataBean>() // 老酒
    /**
     * Series filter passed to getHomeHotList; each tab branch in onClick sets its own string, and
     * "0" is the value for tab 1, which is selected at start.
     */
    private var mSeriesid = "0"
    private var mBrandAdapter: V1Adapter<HomeData.DataBean>? = null
    /**
     * Created by initCustomCountdown only when flash-sale data has a valid end time; stays null
     * otherwise, which is why the lifecycle methods null-check it.
     */
    private var mTimerHelper: TimerHelper? = null
    private var mLl_recommend_level2: LinearLayout? = null
    var isShow = false

    //促销类型名称与其标签颜色的对应表
    val mColor = HashMap<String, String>()

    /**
     * Order matters: initView finds the views, and initEvent then builds hotAdapter and the list
     * headers through bindView. Only after that can the three requests run, since their callbacks
     * use the adapters, the list view and its pageIndex.
     */
    override fun _OnInit(view: View) {
        initView(view)
        initEvent()
        requestDataByUrl()
        getSkillProListData()
        generateProList()
    }

    /**
     * 获取首页秒杀的商品数据
     */
    private fun getSkillProListData() {
        // Without a logged-in user an empty userId is sent, unlike requestDataByUrl and
        // generateProList, which send null in that case.
        var userId = ""
        if (currContext != null && FastUtils.isLogin(currContext)) {
            userId = FastUtils.getUserInfo(currContext).userId
        }
        val skillProListBeanCall = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
            .getSkillProList(userId)
        skillProListBeanCall.enqueue(object : Callback<SkillProList> {
            override fun onResponse(call: Call<SkillProList>, response: Response<SkillProList>) {
                // setDone is called before any check, so the list's done signal fires for
                // successful, empty and rejected responses alike; onFailure calls it as well.
                mMv_home_btb?.setDone()
                if (response.isSuccessful) {
                    val skillProListBean = response.body()
                    // Only a non-null body whose code equals 30000 is used; any other code, an
                    // unsuccessful HTTP status or a network failure hides both the scroller and
                    // the flash-sale header row.
                    if (skillProListBean != null && skillProListBean.code == 30000) {
                        //该秒杀商品的数据源集合
                        val data: List<SkillProList.DataBean>? = skillProListBean.data
                        // An empty or missing data list hides the section and returns early, so
                        // generPurchase and the countdown are never started.
                        if (data == null || data.size <= 0) {
                            mNew_hs_level!!.visibility = View.GONE
                            mNew_ll_miaosha_land!!.visibility = View.GONE
                            return
                        }
                        val size = data.size //集合的长度
                        var appSeckillProListBeans: List<SkillProList.DataBean.AppSeckillBean.AppSeckillProListBean> =
                            ArrayList()
                        // Every entry is scanned and each one of type "A" overwrites
                        // appSeckillProListBeans, so when several type "A" entries arrive the last
                        // one wins; entries of other types are ignored.
                        for (i in 0 until size) {
                            val dataBean = data[i]
                            val type = dataBean.type
                            if ("A" == type) {
                                appSeckillProListBeans = dataBean.appSeckill?.appSeckillProList!!
                            }
                        }
                        // The section is shown only when the chosen "A" entry has at least one
                        // product; generPurchase then takes its countdown from the first product
                        // and builds one row item per product.
                        if (appSeckillProListBeans.size > 0) {
                            mNew_hs_level!!.visibility = View.VISIBLE
                            mNew_ll_miaosha_land!!.visibility = View.VISIBLE
                            generPurchase(appSeckillProListBeans)
                        } else {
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

            // A network failure hides the flash-sale section and still signals done to the list,
            // so a pull-to-refresh spinner does not wait on this call.
            override fun onFailure(call: Call<SkillProList>, t: Throwable) {
                mNew_hs_level!!.visibility = View.GONE
                mNew_ll_miaosha_land!!.visibility = View.GONE
                mMv_home_btb?.setDone()
            }
        })
    }

    /**
     * Called once from _OnInit after initView. It fills mColor, builds the list headers and
     * adapter through bindView, sizes the header images, and registers click and scroll listeners.
     * Every view it touches is dereferenced with !!, so initView must have found them all.
     */
    private fun initEvent() {
        //初始化促销类型对应的颜色
        mColor.put("赠品促销", "#8888ff")
        mColor.put("加价购", "#87a1f1")
        mColor.put("满赠", "#5eaffe")
        mColor.put("满额立减", "#c58cff")
        mColor.put("秒杀商品", "#ff6266")
        mColor.put("套装促销", "#8888ff")
        // bindView runs before the sizing below so the header views are already attached to the
        // list when their layout params are replaced.
        bindView()
        val currContext: Context? = currContext
        // setBannerSize keeps a height-to-width ratio against the display width; with a 1080 px
        // wide display, 308 and 750 give a height of 1080 * 308 / 750 = 443 px after integer
        // division.
        setBannerSize(currContext, mNew_head!!.findViewById<View>(R.id.ll_image_1), 308, 750)
        setBannerSize(currContext, mNew_head!!.findViewById<View>(R.id.ll_image_2), 24, 75)
        setBannerSize(currContext, mNew_head!!.findViewById<View>(R.id.new_iv_six), 21, 150)
        setBannerSize(currContext, mNew_head!!.findViewById<View>(R.id.iv_lance), 9, 25)

        // The height of mLl_last_hot is only known after layout, so it is read in the first global
        // layout callback and the brand grid is then notified to rebind.
        mLl_last_hot!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mLl_last_hotHeight = mLl_last_hot!!.height
                println(mLl_last_hotHeight)
                if (mBrandAdapter != null) {
                    mBrandAdapter!!.notifyDataSetChanged()
                }
                // The listener removes itself after its first run, so the height is captured once
                // and later layout passes do not keep rebinding the brand grid.
                mLl_last_hot!!.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        })
        // Both tab bars register this fragment as click listener; onClick treats each header tab
        // and its main-layout twin as the same selection.
        mLl_jingxuan!!.setOnClickListener(this)
        mLl_baijiu!!.setOnClickListener(this)
        mLl_putaojiu!!.setOnClickListener(this)
        mQingyang1!!.setOnClickListener(this)
        mHuangpi2!!.setOnClickListener(this)
        mLaojiu!!.setOnClickListener(this)
        mLl_jingxuan_main!!.setOnClickListener(this)
        mLl_baijiu_main!!.setOnClickListener(this)
        mLl_putaojiu_main!!.setOnClickListener(this)
        mQingyang1_mian!!.setOnClickListener(this)
        mHuangpi2_main!!.setOnClickListener(this)
        mLaojiu_mian!!.setOnClickListener(this)
        mFab_home_new!!.setOnClickListener(this)
        mIv_2dcode_new!!.setOnClickListener(this)
        mIv_message_pro!!.setOnClickListener(this)
        // The search box lives in the host activity, not in this fragment's layout, so it is found
        // through activity and opens SearchActivity directly.
        activity!!.findViewById<View>(R.id.edittext_layout_btb).setOnClickListener { startActivity(Intent(currContext, SearchActivity::class.java)) }
        // HomeScrollListener receives this fragment, so it can reach the fragment's public members
        // such as mLl_center_head and mFab_home_new.
        mMv_home_btb!!.setOnScrollListener(HomeScrollListener(this))
    }

    /**
     * Rebuilds the headline ticker from mTwoBannerList. Old entries are removed first, so calling
     * it again after a refresh does not stack duplicates; a list with no named items leaves the
     * flipper empty.
     */
    private fun initHotNews() {
        // 将头条数据加入ViewFlipper轮播显示
        mFilpper!!.removeAllViews()
        // Items whose name is empty are skipped, so the ticker can hold fewer views than
        // mTwoBannerList has entries.
        if (mTwoBannerList.size > 0) {
            val size = mTwoBannerList.size
            for (i in 0 until size) {
                val dataBean = mTwoBannerList[i]
                if (!TextUtils.isEmpty(dataBean.name)) {
                    val textView = TextView(currContext)
                    textView.text = dataBean.name
                    textView.setTextColor(Color.parseColor("#222222"))
                    textView.setMaxLines(1)
                    textView.setEllipsize(TextUtils.TruncateAt.END)
                    mFilpper!!.addView(textView)
                    // The item's pro_SeriesId is passed as the type argument of startWhere, which
                    // picks the target screen from it.
                    textView.setOnClickListener { startWhere(dataBean.url, dataBean.pro_SeriesId) }
                    // startFlipping is called once per added headline; the flipper starts as soon
                    // as the first named headline has been added.
                    mFilpper!!.startFlipping()
                }
            }
        }
    }

    /**
     * Replaces mAdapter with a fresh adapter on every call; the list passed in is the tab-1 block
     * without its last item, which bingBottomImage shows separately.
     */
    private fun bindHot(mList: ArrayList<HomeData.DataBean>) {
        mAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        mAdapter!!.bindListener(HotListener(this))
        mAdapter!!.add(mList)
        if (mMv_last_center != null) {
            mMv_last_center!!.adapter = mAdapter
        }
    }

    /**
     * Looks up every view this fragment uses. It comes from three places: the fragment's own
     * layout, the host activity (the floating button, the center header, the progress row and the
     * banner) and two layouts inflated here.
     */
    private fun initView(view: View) {
        mIv_message_pro = view.findViewById<View>(R.id.iv_message_pro) as ImageView
        mIv_2dcode_new = view.findViewById<View>(R.id.iv_2dcode_new) as ImageView
        mLl_place = view.findViewById<View>(R.id.ll_place) as LinearLayout
        mMv_home_btb = view.findViewById<View>(R.id.mv_home_btb_new) as AlphaListView
        // These four views belong to the host activity's layout, so this lookup only finds them
        // when the activity has set that layout before _OnInit runs.
        mFab_home_new = activity!!.findViewById(R.id.fab_home_new)
        mLl_center_head = activity!!.findViewById(R.id.new_ll_center)
        mLl_progress = activity!!.findViewById(R.id.ll_progress)
        mIv_banner_home = activity!!.findViewById(R.id.iv_banner_home)
        val from = LayoutInflater.from(currContext)
        // Inflated with a null parent because bindView adds it to mMv_home_btb as a list header
        // rather than to a container.
        mNew_head = from.inflate(R.layout.fragment_new_home, null)
        mNew_mv_head = mNew_head?.findViewById<View>(R.id.new_mv_head) as MyGridView
        mNew_tv_hour = mNew_head?.findViewById<View>(R.id.new_tv_hour) as TextView
        mNew_tv_min = mNew_head?.findViewById<View>(R.id.new_tv_min) as TextView
        mNew_tv_sec = mNew_head?.findViewById<View>(R.id.new_tv_sec) as TextView
        val ivIcon = mNew_head?.findViewById<View>(R.id.iv_icon) as ImageView
        mNew_iv_one = mNew_head?.findViewById<View>(R.id.new_iv_one) as ImageView
        mNew_iv_two = mNew_head?.findViewById<View>(R.id.new_iv_two) as ImageView
        mNew_iv_three = mNew_head?.findViewById<View>(R.id.new_iv_three) as ImageView
        mNew_iv_four = mNew_head?.findViewById<View>(R.id.new_iv_four) as ImageView
        mNew_iv_five = mNew_head?.findViewById<View>(R.id.new_iv_five) as ImageView
        mIv_lance = mNew_head?.findViewById<View>(R.id.iv_lance) as ImageView
        mNew_iv_six = mNew_head?.findViewById<View>(R.id.new_iv_six) as ImageView
        // ivIcon is sized to 2/5 of the display width in height; with a 1080 px display that is
        // 1080 * 2 / 5 = 432 px.
        setBannerSize(currContext, ivIcon, 2, 5)
        //中间分类栏布局
        val inflate = LayoutInflater.from(currContext).inflate(R.layout.center_view, null)
        // The center_view root is cast to LinearLayout; the header copy of the six tabs, the
        // center grid, the bottom grid and the brand grid are all looked up inside it.
        mLl_center_new = inflate as LinearLayout
        mMv_last_bottom = mLl_center_new!!.findViewById<View>(R.id.mv_last_bottom) as MyGridView
        mNew_hs_level = mNew_head?.findViewById<View>(R.id.new_hs_level) as HorizontalScrollView
        mNew_ll_miaosha_land = mNew_head?.findViewById<View>(R.id.new_ll_miaosha_land) as LinearLayout
        mLl_last_hot = mLl_center_new!!.findViewById<View>(R.id.ll_last_hot) as LinearLayout
        mFilpper = mNew_head?.findViewById<View>(R.id.new_filpper) as ViewFlipper
        //所有分类的TextView
        mTv_jingxuan = mLl_center_new!!.findViewById<View>(R.id.tv_jingxuan) as TextView
        mTv_baijiu = mLl_center_new!!.findViewById<View>(R.id.tv_baijiu) as TextView
        mTv_putaojiu = mLl_center_new!!.findViewById<View>(R.id.tv_putaojiu) as TextView
        mTv_qingyang = mLl_center_new!!.findViewById<View>(R.id.tv_qingyang) as TextView
        mHuangpi = mLl_center_new!!.findViewById<View>(R.id.tv_huangpi) as TextView
        mTv_laojiu = mLl_center_new!!.findViewById<View>(R.id.tv_laojiu) as TextView
        //所有分类的view
        mJingxuan = mLl_center_new!!.findViewById(R.id.view_jingxuan)
        mBaijiu = mLl_center_new!!.findViewById(R.id.view_baijiu)
        mPutaojiu = mLl_center_new!!.findViewById(R.id.view_putaojiu)
        mQingyang = mLl_center_new!!.findViewById(R.id.view_qingyang)
        mHuangpi1 = mLl_center_new!!.findViewById(R.id.view_huangpi)
        mLao = mLl_center_new!!.findViewById(R.id.view_lao)
        mLl_jingxuan = mLl_center_new!!.findViewById<View>(R.id.ll_jingxuan) as LinearLayout
        mLl_baijiu = mLl_center_new!!.findViewById<View>(R.id.ll_baijiu) as LinearLayout
        mLl_putaojiu = mLl_center_new!!.findViewById<View>(R.id.ll_putaojiu) as LinearLayout
        mQingyang1 = mLl_center_new!!.findViewById<View>(R.id.ll_qingyang) as LinearLayout
        mHuangpi2 = mLl_center_new!!.findViewById<View>(R.id.ll_huangpi) as LinearLayout
        mLaojiu = mLl_center_new!!.findViewById<View>(R.id.ll_laojiu) as LinearLayout
        mMv_last_center = mLl_center_new!!.findViewById<View>(R.id.mv_last_center) as MyGridView
        mMg_brand = mLl_center_new!!.findViewById<View>(R.id.mg_brand) as MyGridView
        //主布局上的分类栏
        mTv_jingxuan_main = view.findViewById<View>(R.id.tv_jingxuan_main) as TextView
        mTv_baijiu_main = view.findViewById<View>(R.id.tv_baijiu_main) as TextView
        mTv_putaojiu_main = view.findViewById<View>(R.id.tv_putaojiu_main) as TextView
        mTv_qingyang_mian = view.findViewById<View>(R.id.tv_qingyang_main) as TextView
        mHuangpi_main = view.findViewById<View>(R.id.tv_huangpi_main) as TextView
        mTv_laojiu_main = view.findViewById<View>(R.id.tv_laojiu_main) as TextView
        //所有分类的view
        mJingxuan_main = view.findViewById(R.id.view_jingxuan_main)
        mBaijiu_main = view.findViewById(R.id.view_baijiu_main)
        mPutaojiu_main = view.findViewById(R.id.view_putaojiu_main)
        mQingyang_main = view.findViewById(R.id.view_qingyang_main)
        mHuangpi1_main = view.findViewById(R.id.view_huangpi_main)
        mLao_mian = view.findViewById(R.id.view_lao_main)
        mLl_jingxuan_main = view.findViewById<View>(R.id.ll_jingxuan_main) as LinearLayout
        mLl_baijiu_main = view.findViewById<View>(R.id.ll_baijiu_main) as LinearLayout
        mLl_putaojiu_main = view.findViewById<View>(R.id.ll_putaojiu_main) as LinearLayout
        mQingyang1_mian = view.findViewById<View>(R.id.ll_qingyang_main) as LinearLayout
        mHuangpi2_main = view.findViewById<View>(R.id.ll_huangpi_main) as LinearLayout
        mLaojiu_mian = view.findViewById<View>(R.id.ll_laojiu_main) as LinearLayout
        //默认选中精选
        previousChecked = mTv_jingxuan
        // Tab 1 starts highlighted in both bars, consistent with flg = 1 and mSeriesid = "0", so
        // the first tap on another tab resets tab 1's label color and hides its indicator.
        previousChecked_ = mJingxuan
        previousChecked_main = mTv_jingxuan_main
        previousChecked_main_ = mJingxuan_main
    }

    /**
     * 获取首页数据
     */
    private fun requestDataByUrl() {
        // Logged-in users send userId and signId; otherwise both stay null. Device id and version
        // fields are sent in either case.
        var userId: String? = null
        var signId: String? = null
        if (currContext != null && FastUtils.isLogin(currContext)) {
            val userModle: UserModle = FastUtils.getUserInfo(currContext)
            userId = userModle.userId
            signId = userModle.signId
        }
        // Device data is read through FastUtils even when currContext is null, since only the
        // login check above is guarded.
        val devicesModel: DevicesInfoModel = FastUtils.getDevicesMessage(currContext)
        val deviceId: String = FastUtils.getDeviceid(currContext)
        val dataCall: Call<HomeData> = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
            .getHomeData(userId, signId, deviceId, devicesModel.phoneVersion, devicesModel.clientVersion, devicesModel.clientType)
        dataCall.enqueue(object : Callback<HomeData> {
            override fun onResponse(call: Call<HomeData>, response: Response<HomeData>) {
                // The list's done signal and the loading dialog are cleared before the response is
                // checked, so both end whether the data is usable or not.
                mMv_home_btb?.setDone()
                if (mLoading_view != null) {
                    mLoading_view!!.dismiss()
                }
                if (response.isSuccessful) {
                    val data = response.body()
                    if (data != null && data.code == 30000) {
                        val dataBeans: List<HomeData.DataBean>? = data.data
                        // A successful response with an empty or missing data list is treated like
                        // a failure and shows the error layout through handleError.
                        if (dataBeans != null && dataBeans.size > 0) {
                            //1.遍历所有请求到的数据，并赋值给它们对应的list
                            val size = dataBeans.size
                            for (i in 0 until size) {
                                val dataBean = dataBeans[i]
                                // Blocks are sorted into the seventeen lists purely by
                                // adv_BlockID, keeping the server's order until the sort step
                                // below.
                                when (dataBean.adv_BlockID) {
                                    1 -> mOneList.add(dataBean)
                                    2 -> mTwoBannerList.add(dataBean)
                                    3 -> mThreeBannerList.add(dataBean)
                                    4 -> mFourBannerList.add(dataBean)
                                    5 -> mFiveBannerList.add(dataBean)
                                    6 -> mSixBannerList.add(dataBean)
                                    7 -> mSevenBannerList.add(dataBean)
                                    8 -> mEightBannerList.add(dataBean)
                                    9 -> mNinetyBannerList.add(dataBean)
                                    10 -> mTenBannerList.add(dataBean)
                                    11 -> mElevenBannerList.add(dataBean)
                                    12 -> mTwelveBannerList.add(dataBean)
                                    13 -> mThirteenBannerList.add(dataBean)
                                    14 -> mFourteenBannerList.add(dataBean)
                                    15 -> mFifteenBannerList.add(dataBean)
                                    16 -> mSixteenBannerList.add(dataBean)
                                    17 -> mSeventeenBannerList.add(dataBean)
                                }
                            }

                            //2.对各组数据进行排序
                            Collections.sort(mOneList, OneBannerComparator)
                            // Each list is sorted with its own comparator before any view reads
                            // it, so banner, grid and image positions follow the comparator order
                            // rather than the arrival order.
                            Collections.sort(mTwoBannerList, TwoBannerComparator)
                            Collections.sort(mThreeBannerList, ThreeBannerComparator)
                            Collections.sort(mFourBannerList, FourBannerComparator)
                            Collections.sort(mFiveBannerList, FiveBannerComparator)
                            Collections.sort(mSixBannerList, SixBannerComparator)
                            Collections.sort(mSevenBannerList, SevenBannerComparator)
                            Collections.sort(mEightBannerList, EightBannerComparator)
                            Collections.sort(mNinetyBannerList, NinetyBannerComparator)
                            Collections.sort(mTenBannerList, TenBannerComparator)
                            Collections.sort(mElevenBannerList, ElevenBannerComparator)
                            Collections.sort(mTwelveBannerList, TwelveBannerComparator)
                            Collections.sort(mThirteenBannerList, ThirteenBannerComparator)
                            Collections.sort(mFourteenBannerList, FourteenBannerComparator)
                            Collections.sort(mFifteenBannerList, FifteenBannerComparator)
                            Collections.sort(mSixteenBannerList, SixteenBannerComparator)
                            Collections.sort(mSeventeenBannerList, SeventeenBannerComparator)

                            //3.初始化首页所有数据
                            initBanner()
                            initHotNews()
                            bindGride()
                            initPic()
                            initHorBanner()
                            // The tab-1 block is split so that its last item fills the bottom grid
                            // through bingBottomImage and every other item fills the center grid;
                            // with 5 items, indexes 0 to 3 go to the center grid and index 4 to
                            // the bottom.
                            bindHot(getRealList(mSixBannerList))
                            bingBottomImage(mSixBannerList)
                            bindBrandHot(mTwelveBannerList)
                        } else {
                            // Reached for an empty data list; the two else branches below cover a
                            // non-30000 code, a null body and an unsuccessful HTTP status.
                            handleError()
                        }
                    } else {
                        handleError()
                    }
                } else {
                    handleError()
                }
            }

            // A network failure clears the list's done state and shows the retryable error layout;
            // the seventeen lists keep whatever they already held.
            override fun onFailure(call: Call<HomeData>, t: Throwable) {
                mMv_home_btb?.setDone()
                handleError()
            }
        })
    }

    /**
     * Shows only the last element of the given block in mMv_last_bottom under a new adapter; a
     * null or empty list returns early and leaves the previous bottom grid in place.
     */
    private fun bingBottomImage(bannerBean: ArrayList<HomeData.DataBean>?) {
        if (bannerBean == null) {
            return
        }
        val size = bannerBean.size
        if (size == 0) {
            return
        }
        val list = ArrayList<HomeData.DataBean>()
        // size - 1 is the last index after sorting, the same item that getRealList leaves out of
        // the center grid.
        list.add(bannerBean[size - 1])
        mBottomAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        mBottomAdapter!!.bindListener(BottomImageListener(this))
        mBottomAdapter!!.add(list)
        if (mMv_last_bottom != null) {
            mMv_last_bottom!!.adapter = mBottomAdapter
        }
    }

    /**
     * 品牌热卖
     */
    private fun bindBrandHot(mTwelveBannerList: ArrayList<HomeData.DataBean>) {
        // Replaces mBrandAdapter on each call; the height-capture listener in initEvent and
        // onClick both reuse whichever instance was set last.
        mBrandAdapter = V1Adapter(currContext, R.layout.item_grid_brand)
        mBrandAdapter!!.bindListener(BrandHotListener(this))
        mBrandAdapter!!.add(mTwelveBannerList)
        mMg_brand!!.adapter = mBrandAdapter
    }

    /**
     * 绑定倒计时底下的广告
     */
    private fun initHorBanner() {
        // Only the first two items of mFiveBannerList are shown, the first in mIv_lance and the
        // second in mNew_iv_six; a list with one item leaves mNew_iv_six untouched, and extra
        // items are ignored.
        val mHorList = mFiveBannerList
        val size = mHorList.size
        for (i in 0 until size) {
            // Image file names are appended to a fixed upload path, and the click handler reads
            // mFiveBannerList at tap time, not at bind time.
            if (i == 0) {
                showImage("http://v4.shop.example/upload@@/famous/" + mFiveBannerList[0].pic, mIv_lance)
                mIv_lance!!.setOnClickListener {
                    startWhere(mFiveBannerList[0].url, mFiveBannerList[0].pro_SeriesId)
                }
            } else if (i == 1) {
                showImage("http://v4.shop.example/upload@@/famous/" + mFiveBannerList[1].pic, mNew_iv_six)
                mNew_iv_six!!.setOnClickListener {
                    startWhere(mFiveBannerList[1].url, mFiveBannerList[1].pro_SeriesId)
                }
            }
        }
    }

    /**
     * 推荐中的五张广告
     */
    private fun initPic() {
        // mList is a copy, so the click handlers below keep pointing at the items present when
        // they were bound, even after onRefresh clears mFourBannerList.
        val mList = ArrayList(mFourBannerList)
        val size = mList.size
        // At most five images are bound in index order to mNew_iv_one through mNew_iv_five; with
        // three items only the first three get an image and a click handler.
        for (i in 0 until size) {
            when {
                i == 0 -> {
                    showImage("http://v4.shop.example/upload@@/famous/" + mFourBannerList[0].pic, mNew_iv_one)
                    mNew_iv_one!!.setOnClickListener {
                        startWhere(mList[0].url, mList[0].pro_SeriesId)
                    }
                }
                i == 1 -> {
                    showImage("http://v4.shop.example/upload@@/famous/" + mFourBannerList[1].pic, mNew_iv_two)
                    mNew_iv_two!!.setOnClickListener {
                        startWhere(mList[1].url, mList[1].pro_SeriesId)
                    }
                }
                i == 2 -> {
                    showImage("http://v4.shop.example/upload@@/famous/" + mFourBannerList[2].pic, mNew_iv_three)
                    mNew_iv_three!!.setOnClickListener {
                        startWhere(mList[2].url, mList[2].pro_SeriesId)
                    }
                }
                i == 3 -> {
                    showImage("http://v4.shop.example/upload@@/famous/" + mFourBannerList[3].pic, mNew_iv_four)
                    mNew_iv_four!!.setOnClickListener {
                        startWhere(mList[3].url, mList[3].pro_SeriesId)
                    }
                }
                i == 4 -> {
                    showImage("http://v4.shop.example/upload@@/famous/" + mFourBannerList[4].pic, mNew_iv_five)
                    mNew_iv_five!!.setOnClickListener {
                        startWhere(mList[4].url, mList[4].pro_SeriesId)
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the activity has no iv_banner_home view. Otherwise it sizes the banner,
     * reloads its image list from mOneList and binds clicks to startWhere.
     */
    private fun initBanner() {
        if (mIv_banner_home != null) {
            mIv_banner_home!!.setFrom(true)
            mIv_banner_home!!.setCircleActiveColor("#FFFFFF")
            mIv_banner_home!!.setCircleInActiveColor("#AAFFFFFF")
            mIv_banner_home!!.setCircleSizeDp(3)
            mIv_banner_home!!.setScaleType(ImageView.ScaleType.FIT_XY)
            // The banner height is half the screen width, so a 1080 px screen gives 540 px; the
            // same height is passed to the list through iv_banner_height.
            val screenWitdh: Float = _screenWitdh.toFloat()
            val pic = 1 * (screenWitdh / 2)
            val linearParams: ViewGroup.LayoutParams = mIv_banner_home!!.getLayoutParams()
            linearParams.height = pic.toInt()
            mMv_home_btb!!.iv_banner_height(linearParams.height)
            mIv_banner_home!!.setLayoutParams(linearParams)
            mIv_banner_home!!.clearImageUrl()
            val size = mOneList.size
            for (i in 0 until size) {
                val dataBean = mOneList[i]
                // A pic that already contains "http" is used as given; any other value is prefixed
                // with the fixed upload path. A null pic throws here because of the !!.
                if (dataBean.pic!!.contains("http")) {
                    mIv_banner_home!!.addImageUrl(dataBean.pic)
                } else {
                    mIv_banner_home!!.addImageUrl("http://v4.shop.example/upload@@/famous/" + dataBean.pic)
                }
            }
            mIv_banner_home!!.setBannerListener(object : MyBannerView_btb.MyBannerListener {
                override fun Item_Click(view: View, position: Int) {
                    // Guards the index against the current size of mOneList, so a tap arriving
                    // after onRefresh has cleared the list starts nothing.
                    if (position >= 0 && position <= mOneList.size - 1) {
                        val dataBean = mOneList[position]
                        startWhere(dataBean.url, dataBean.pro_SeriesId)
                    }
                }

                override fun Item_Switch(view: View, position: Int) {}
            })
            // clearImageUrl above empties the banner before the new URLs are added, so a refresh
            // replaces the images rather than appending to them.
            mIv_banner_home!!.notifyDataSetChanged()
        }
    }

    /**
     * Shows the shared error layout. Its retry hides the layout, shows a new Loading_view and
     * repeats all three requests; only requestDataByUrl dismisses that dialog, when its response
     * or error arrives.
     */
    private fun handleError() {
        if (mLoading_view != null) {
            mLoading_view!!.dismiss()
        }
        showErrorLayout(object : BaseLoading.LayoutUIListener {
            override fun onClick() {
                hideErrorLayout()
                // A fresh dialog is created on each retry, so mLoading_view always refers to the
                // one shown most recently.
                mLoading_view = Loading_view(currContext, R.style.CustomDialog)
                mLoading_view!!.show()
                requestDataByUrl()
                getSkillProListData()
                generateProList()
            }
        })
    }

    /**
     * 获取当前分类的商品列表
     */
    private fun generateProList() {
        // Requests one page of products for mSeriesid, using the list's current pageIndex and a
        // page size of 10. On success it appends the page to hotAdapter, clearing it first when
        // the list is refreshing.
        var userId: String? = null
        var signId: String? = null
        if (currContext != null && FastUtils.isLogin(currContext)) {
            val userInfo = FastUtils.getUserInfo(currContext)
            userId = userInfo.userId
            signId = userInfo.signId
        }
        val devicesMessage = FastUtils.getDevicesMessage(currContext)
        val deviceId = FastUtils.getDeviceid(currContext)
        // The page size 10 sent here is the same threshold used below to decide whether another
        // page may exist.
        val hotListCall = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
            .getHomeHotList(userId, signId, mSeriesid, mMv_home_btb!!.pageIndex, 10, deviceId, devicesMessage.phoneVersion, devicesMessage.clientVersion, devicesMessage.clientType)
        hotListCall.enqueue(object : Callback<HomeHotList> {
            override fun onResponse(call: Call<HomeHotList>, response: Response<HomeHotList>) {
                if (response.isSuccessful) {
                    val homeHotList = response.body()
                    if (homeHotList != null && homeHotList.code == 30000) {
                        val dataBeans = homeHotList.data
                        if (dataBeans != null) {
                            // During a pull-to-refresh the old rows are dropped before the first
                            // page is added, so a refresh does not duplicate rows.
                            if (mMv_home_btb!!.isRefresh()) {
                                hotAdapter!!.clear()
                            }
                            // A full page suggests more data: 10 items call nextPage(true), while
                            // 7 items call nextPage(false).
                            if (dataBeans.size >= 10) {
                                mMv_home_btb!!.nextPage(true)
                            } else {
                                mMv_home_btb!!.nextPage(false)
                            }
                            // An empty page adds nothing but has still reported nextPage(false)
                            // above, so the adapter keeps its current rows.
                            if (dataBeans.size != 0) {
                                hotAdapter!!.add(dataBeans as MutableList<HomeHotList.DataBean>)
                                hotAdapter!!.notifyDataSetChanged()
                            }
                        }
                    } else {
                        // A body with any other code also calls nextPage(false); a null body on a
                        // successful HTTP status and an unsuccessful status reach setDone without
                        // any nextPage call.
                        mMv_home_btb!!.nextPage(false)
                    }
                }
                // setDone runs after every onResponse path, successful or not, so the refresh and
                // load-more indicators end even when no rows were added.
                mMv_home_btb!!.setDone()
            }

            // On a network failure the list is told no next page exists.
            override fun onFailure(call: Call<HomeHotList>, t: Throwable) {
                mMv_home_btb!!.setDone()
                mMv_home_btb!!.nextPage(false)
            }
        })
    }

    //初始化列表的头部、适配器和监听
    private fun bindView() {
        // Creates hotAdapter and configures the list. Header order matters: banner first, then
        // mNew_head, then the category bar. The setSelection calls in onClick count positions past
        // these headers.
        hotAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        hotAdapter!!.bindListener(BindViewListener(this))
        // Everything below is skipped when the list view was not found, which would leave the list
        // without headers, adapter and refresh listener.
        if (mMv_home_btb != null) {
            //首页轮播图
            mMv_home_btb!!.addHeaderView(mIv_banner_home)
            //第一个头部布局
            mMv_home_btb!!.addHeaderView(mNew_head)
            //分类栏头部布局
            mMv_home_btb!!.addHeaderView(mLl_center_new)
            // Both pull-to-refresh and load-more are enabled, and load-more fires when the list
            // reaches its bottom, which routes into onLoadMore below.
            mMv_home_btb!!.setDoLoadMoreWhenBottom(true)
            mMv_home_btb!!.setDoMode(MyRefreshLayout.Mode.Both)
            mMv_home_btb!!.adapter = hotAdapter
            mMv_home_btb!!.setonAlphaChangeListener(object : AlphaListView.onAlphaChangeListener {
                override fun onAlphaChange(visiableHeight: Int, height: Int) {
                    // alpha is the visible share of the reference height; 300 visible of 600 gives
                    // 0.5, so the bar background alpha becomes (1 - 0.5) * 255 = 127 after
                    // truncation.
                    val alpha = visiableHeight.toFloat() / height.toFloat()
                    var drawable: Drawable
                    // Below 0.2 the bar is fully opaque at 255; the search box background stays at
                    // 180 in both branches.
                    if (alpha < 0.2f) {
                        drawable = activity!!.findViewById<View>(R.id.ll_alpha_btb).background
                        drawable.alpha = 255
                        drawable = activity!!.findViewById<View>(R.id.edittext_layout_btb).background
                        drawable.alpha = 180
                    } else {
                        drawable = activity!!.findViewById<View>(R.id.ll_alpha_btb).background
                        drawable.alpha = ((1 - alpha) * 255).toInt()
                        drawable = activity!!.findViewById<View>(R.id.edittext_layout_btb).background
                        drawable.alpha = 180
                    }
                }
            })
            mMv_home_btb!!.setOnRefreshListener(object : MyRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // A refresh clears all seventeen block lists before requesting again, because
                    // requestDataByUrl only appends to them.
                    mOneList.clear()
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
                    // All three requests are reissued. The product rows are cleared first so the
                    // refreshed first page does not append to old rows.
                    requestDataByUrl()
                    getSkillProListData()
                    if (hotAdapter != null) {
                        hotAdapter!!.clear()
                        hotAdapter!!.notifyDataSetChanged()
                    }
                    generateProList()
                }

                // Load-more requests the next page with the current mSeriesid; the page number
                // comes from the list's pageIndex.
                override fun onLoadMore() {
                    generateProList()
                }
            })
        }
    }

    /**
     * 将TextView的宽高设置为equals:0
     *
     * @param tv_promotion1
     */
    fun setTextHide(tv_promotion1: TextView) {
        // Zero width and height hide the TextView while it keeps its place in the view hierarchy;
        // setTextShow reverses this.
        val layoutParams = tv_promotion1.layoutParams
        layoutParams.height = 0
        layoutParams.width = 0
        tv_promotion1.layoutParams = layoutParams
    }

    /**
     * 将TextView的宽高设置为equals:WRAP_CONTENT
     *
     * @param tv_promotion1
     */
    fun setTextShow(tv_promotion1: TextView) {
        // WindowManager.LayoutParams.WRAP_CONTENT has the same value as ViewGroup's constant, so
        // the view's own layout params accept it.
        val layoutParams = tv_promotion1.layoutParams
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        tv_promotion1.layoutParams = layoutParams
    }

    /**
     * 设置点击后选中的TextView的颜色
     *
     * @param TextView_attr
     * @param TextView_num
     */
    private fun setCheckedTextColor(TextView_attr: TextView?, TextView_num: View?) {
        // Highlights a tab in the header category bar: the new label takes the app color and its
        // indicator is shown. The previously chosen label is set to gray and its indicator hidden,
        // unless it is the same view, so tapping the active tab keeps it highlighted.
        val color: Int = resources.getColor(R.color.new_app_color_main)
        TextView_attr!!.setTextColor(color)
        TextView_num!!.visibility = View.VISIBLE
        // The identity check keeps a repeated tap on the active tab from immediately graying the
        // label it has just colored.
        if (previousChecked != null && previousChecked != TextView_attr) {
            previousChecked!!.setTextColor(Color.parseColor("#6a6a6a"))
        }
        if (previousChecked_ != null && previousChecked_ != TextView_num) {
            previousChecked_!!.visibility = View.GONE
        }
        // The tapped pair becomes the previous pair for the next call.
        previousChecked = TextView_attr
        previousChecked_ = TextView_num
    }

    /**
     * 设置点击后选中的TextView的颜色
     *
     * @param TextView_attr
     * @param TextView_num
     */
    private fun setCheckedTextColor(
        TextView_attr: TextView?,
        TextView_num: View?, t: Boolean
    ) {
        // Same steps as the two-argument overload, but it tracks the copy of the tab bar in the
        // fragment's main layout through previousChecked_main and previousChecked_main_.
        val color: Int = resources.getColor(R.color.new_app_color_main)
        TextView_attr!!.setTextColor(color)
        TextView_num!!.visibility = View.VISIBLE
        if (previousChecked_main != null && previousChecked_main != TextView_attr) {
            previousChecked_main!!.setTextColor(Color.parseColor("#6a6a6a"))
        }
        if (previousChecked_main_ != null && previousChecked_main_ != TextView_num) {
            previousChecked_main_!!.visibility = View.GONE
        }
        // Keeping separate previous fields lets both bars be updated in one click without one
        // overload resetting the other bar's highlight.
        previousChecked_main = TextView_attr
        previousChecked_main_ = TextView_num
    }

    /**
     * The six tab pairs share one pattern. Both bars are highlighted, and when the tapped tab
     * differs from flg the product rows are cleared, the center, bottom and brand grids are
     * refilled from that tab's lists, pageIndex returns to 1, mSeriesid is replaced and flg is
     * set.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Scrolls the list back to its first position, which is the banner header.
            R.id.fab_home_new -> if (mMv_home_btb != null) mMv_home_btb!!.setSelection(0)
            R.id.iv_2dcode_new -> showScan2dCode()
            R.id.iv_message_pro -> {
                //点击进入消息界面的时候需要进行判断是否登录
                if (FastUtils.isLogin(currContext)) {
                    startActivity(Intent(currContext, PushMessageActivity::class.java))
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            // Tab 1 restores lists six and twelve, the same data bound at load time, and sets
            // mSeriesid back to "0".
            R.id.ll_jingxuan -> {
                setCheckedTextColor(mTv_jingxuan, mJingxuan)
                setCheckedTextColor(mTv_jingxuan_main, mJingxuan_main, true)
                // When tab 1 is already active only the highlight runs, so the rows, grids and
                // page index stay as they are.
                if (flg != 1) {
                    if (hotAdapter != null) {
                        hotAdapter!!.clear()
                        hotAdapter!!.notifyDataSetChanged()
                    }
                    if (mAdapter != null) {
                        mAdapter!!.clear()
                        mAdapter!!.add(getRealList(mSixBannerList))
                        mAdapter!!.notifyDataSetChanged()
                    }
                    // bingBottomImage builds a new bottom adapter for the tab's block, whereas
                    // mAdapter and mBrandAdapter are reused and refilled.
                    bingBottomImage(mSixBannerList)
                    if (mBrandAdapter != null) {
                        mBrandAdapter!!.clear()
                        mBrandAdapter!!.add(mTwelveBannerList)
                        mBrandAdapter!!.notifyDataSetChanged()
                    }
                    if (mMv_home_btb != null) {
                        mMv_home_btb!!.pageIndex = 1
                    }
                    // The new mSeriesid is only sent on the next generateProList call; this branch
                    // does not call it itself.
                    mSeriesid = "0"
                }
                flg = 1
            }
            // The main-layout copy of tab 1 does the same work as the header copy and also scrolls
            // the list to headerViewCount + 2.
            R.id.ll_jingxuan_main -> {
                setCheckedTextColor(mTv_jingxuan, mJingxuan)
                setCheckedTextColor(mTv_jingxuan_main, mJingxuan_main, true)
                if (flg != 1) {
                    if (hotAdapter != null) {
                        hotAdapter!!.clear()
                        hotAdapter!!.notifyDataSetChanged()
                    }
                    if (mMv_home_btb != null) {
                        mMv_home_btb!!.pageIndex = 1
                        // The scroll happens only in the main-layout branches, since those are
                        // tapped from outside the list.
                        mMv_home_btb!!.setSelection(mMv_home_btb!!.headerViewCount + 2)
                    }
                    bingBottomImage(mSixBannerList)
                    if (mBrandAdapter != null) {
                        mBrandAdapter!!.clear()
                        mBrandAdapter!!.add(mTwelveBannerList)
                        mBrandAdapter!!.notifyDataSetChanged()
                    }
                    if (mAdapter != null) {
                        mAdapter!!.clear()
                        mAdapter!!.add(getRealList(mSixBannerList))
                        mAdapter!!.notifyDataSetChanged()
                    }
                    mSeriesid = "0"
                }
                flg = 1
            }
            // Tab 2 uses lists seven and thirteen and sets mSeriesid to "1".
            R.id.ll_baijiu -> {
                setCheckedTextColor(mTv_baijiu, mBaijiu)
                setCheckedTextColor(mTv_baijiu_main, mBaijiu_main, true)
                if (flg != 2) {
                    if (hotAdapter != null) {
                        hotAdapter!!.clear()
                        hotAdapter!!.notifyDataSetChanged()
                    }
                    if (mAdapter != null) {
                        mAdapter!!.clear()
                        mAdapter!!.add(getRealList(mSevenBannerList))
                        mAdapter!!.notifyDataSetChanged()
                    }
                    bingBottomImage(mSevenBannerList)
                    if (mBrandAdapter != null) {
                        mBrandAdapter!!.clear()
                        mBrandAdapter!!.add(mThirteenBannerList)
                        mBrandAdapter!!.notifyDataSetChanged()
                    }
                    if (mMv_home_btb != null) {
                        mMv_home_btb!!.pageIndex = 1
                    }
                    mSeriesid = "1"
                }
                flg = 2
            }
            // Main-layout twin of tab 2; same data as the header branch, plus the scroll to
            // headerViewCount + 2.
            R.id.ll_baijiu_main -> {
                setCheckedTextColor(mTv_baijiu, mBaijiu)
                setCheckedTextColor(mTv_baijiu_main, mBaijiu_main, true)
                if (flg != 2) {
                    if (hotAdapter != null) {
                        hotAdapter!!.clear()
                        hotAdapter!!.notifyDataSetChanged()
                    }
                    if (mAdapter != null) {
                        mAdapter!!.clear()
                        mAdapter!!.add(getRealList(mSevenBannerList))
                        mAdapter!!.notifyDataSetChanged()
                    }
                    bingBottomImage(mSevenBannerList)
                    if (mBrandAdapter != null) {
                        mBrandAdapter!!.clear()
                        mBrandAdapter!!.add(mThirteenBannerList)
                        mBrandAdapter!!.notifyDataSetChanged()
                    }
                    if (mMv_home_btb != null) {
                        mMv_home_btb!!.pageIndex = 1
                        mMv_home_btb!!.setSelection(mMv_home_btb!!.headerViewCount + 2)
                    }
                    mSeriesid = "1"
                }
                flg = 2
            }
            // Tab 3 uses lists eight and fourteen and sets mSeriesid to "2".
            R.id.ll_putaojiu -> {
                setCheckedTextColor(mTv_putaojiu, mPutaojiu)
                setCheckedTextColor(mTv_putaojiu_main, mPutaojiu_main, true)
                if (flg != 3) {
                    if (hotAdapter != null) {
                        hotAdapter!!.clear()
                        hotAdapter!!.notifyDataSetChanged()
                    }
                    if (mAdapter != null) {
                        mAdapter!!.clear()
                        mAdapter!!.add(getRealList(mEightBannerList))
                        mAdapter!!.notifyDataSetChanged()
                    }
                    bingBottomImage(mEightBannerList)
                    if (mBrandAdapter != null) {
                        mBrandAdapter!!.clear()
                        mBrandAdapter!!.add(mFourteenBannerList)
                        mBrandAdapter!!.notifyDataSetChanged()
                    }
                    if (mMv_home_btb != null) {
                        mMv_home_btb!!.pageIndex = 1
                    }
                    mSeriesid = "2"
                }
                flg = 3
            }
            // Main-layout twin of tab 3, adding the same scroll as the other main-layout branches.
            R.id.ll_putaojiu_main -> {
                setCheckedTextColor(mTv_putaojiu, mPutaojiu)
                setCheckedTextColor(mTv_putaojiu_main, mPutaojiu_main, true)
                if (flg != 3) {
                    if (hotAdapter != null) {
                        hotAdapter!!.clear()
                        hotAdapter!!.notifyDataSetChanged()
                    }
                    if (mAdapter != null) {
                        mAdapter!!.clear()
                        mAdapter!!.add(getRealList(mEightBannerList))
                        mAdapter!!.notifyDataSetChanged()
                    }
                    bingBottomImage(mEightBannerList)
                    if (mBrandAdapter != null) {
                        mBrandAdapter!!.clear()
                        mBrandAdapter!!.add(mFourteenBannerList)
                        mBrandAdapter!!.notifyDataSetChanged()
                    }
                    if (mMv_home_btb != null) {
                        mMv_home_btb!!.pageIndex = 1
                        mMv_home_btb!!.setSelection(mMv_home_btb!!.headerViewCount + 2)
                    }
                    mSeriesid = "2"
                }
                flg = 3
            }
            // Tab 4 uses lists nine and fifteen; its mSeriesid holds two comma-separated values
            // and is sent unchanged as one string.
            R.id.ll_qingyang -> {
                setCheckedTextColor(mTv_qingyang, mQingyang)
                setCheckedTextColor(mTv_qingyang_mian, mQingyang_main, true)
                if (flg != 4) {
                    if (hotAdapter != null) {
                        hotAdapter!!.clear()
                        hotAdapter!!.notifyDataSetChanged()
                    }
                    if (mAdapter != null) {
                        mAdapter!!.clear()
                        mAdapter!!.add(getRealList(mNinetyBannerList))
                        mAdapter!!.notifyDataSetChanged()
                    }
                    bingBottomImage(mNinetyBannerList)
                    if (mBrandAdapter != null) {
                        mBrandAdapter!!.clear()
                        mBrandAdapter!!.add(mFifteenBannerList)
                        mBrandAdapter!!.notifyDataSetChanged()
                    }
                    if (mMv_home_btb != null) {
                        mMv_home_btb!!.pageIndex = 1
                    }
                    mSeriesid = "4,1435"
                }
                flg = 4
            }
            // Main-layout twin of tab 4, with the scroll to headerViewCount + 2.
            R.id.ll_qingyang_main -> {
                setCheckedTextColor(mTv_qingyang, mQingyang)
                setCheckedTextColor(mTv_qingyang_mian, mQingyang_main, true)
                if (flg != 4) {
                    if (hotAdapter != null) {
                        hotAdapter!!.clear()
                        hotAdapter!!.notifyDataSetChanged()
                    }
                    if (mAdapter != null) {
                        mAdapter!!.clear()
                        mAdapter!!.add(getRealList(mNinetyBannerList))
                        mAdapter!!.notifyDataSetChanged()
                    }
                    bingBottomImage(mNinetyBannerList)
                    if (mBrandAdapter != null) {
                        mBrandAdapter!!.clear()
                        mBrandAdapter!!.add(mFifteenBannerList)
                        mBrandAdapter!!.notifyDataSetChanged()
                    }
                    if (mMv_home_btb != null) {
                        mMv_home_btb!!.pageIndex = 1
                        mMv_home_btb!!.setSelection(mMv_home_btb!!.headerViewCount + 2)
                    }
                    mSeriesid = "4,1435"
                }
                flg = 4
            }
            // Tab 5 uses lists ten and sixteen and sets mSeriesid to a two-value comma-separated
            // string.
            R.id.ll_huangpi -> {
                setCheckedTextColor(mHuangpi, mHuangpi1)
                setCheckedTextColor(mHuangpi_main, mHuangpi1_main, true)
                if (flg != 5) {
                    if (hotAdapter != null) {
                        hotAdapter!!.clear()
                        hotAdapter!!.notifyDataSetChanged()
                    }
                    if (mAdapter != null) {
                        mAdapter!!.clear()
                        mAdapter!!.add(getRealList(mTenBannerList))
                        mAdapter!!.notifyDataSetChanged()
                    }
                    bingBottomImage(mTenBannerList)
                    if (mBrandAdapter != null) {
                        mBrandAdapter!!.clear()
                        mBrandAdapter!!.add(mSixteenBannerList)
                        mBrandAdapter!!.notifyDataSetChanged()
                    }
                    if (mMv_home_btb != null) {
                        mMv_home_btb!!.pageIndex = 1
                    }
                    mSeriesid = "5,6"
                }
                flg = 5
            }
            // Main-layout twin of tab 5, with the same scroll.
            R.id.ll_huangpi_main -> {
                setCheckedTextColor(mHuangpi, mHuangpi1)
                setCheckedTextColor(mHuangpi_main, mHuangpi1_main, true)
                if (flg != 5) {
                    if (hotAdapter != null) {
                        hotAdapter!!.clear()
                        hotAdapter!!.notifyDataSetChanged()
                    }
                    if (mAdapter != null) {
                        mAdapter!!.clear()
                        mAdapter!!.add(getRealList(mTenBannerList))
                        mAdapter!!.notifyDataSetChanged()
                    }
                    bingBottomImage(mTenBannerList)
                    if (mBrandAdapter != null) {
                        mBrandAdapter!!.clear()
                        mBrandAdapter!!.add(mSixteenBannerList)
                        mBrandAdapter!!.notifyDataSetChanged()
                    }
                    if (mMv_home_btb != null) {
                        mMv_home_btb!!.pageIndex = 1
                        mMv_home_btb!!.setSelection(mMv_home_btb!!.headerViewCount + 2)
                    }
                    mSeriesid = "5,6"
                }
                flg = 5
            }
            // Tab 6 uses lists eleven and seventeen and sets mSeriesid to "7".
            R.id.ll_laojiu -> {
                setCheckedTextColor(mTv_laojiu, mLao)
                setCheckedTextColor(mTv_laojiu_main, mLao_mian, true)
                if (flg != 6) {
                    if (hotAdapter != null) {
                        hotAdapter!!.clear()
                        hotAdapter!!.notifyDataSetChanged()
                    }
                    if (mAdapter != null) {
                        mAdapter!!.clear()
                        mAdapter!!.add(getRealList(mElevenBannerList))
                        mAdapter!!.notifyDataSetChanged()
                    }
                    bingBottomImage(mElevenBannerList)
                    if (mBrandAdapter != null) {
                        mBrandAdapter!!.clear()
                        mBrandAdapter!!.add(mSeventeenBannerList)
                        mBrandAdapter!!.notifyDataSetChanged()
                    }
                    if (mMv_home_btb != null) {
                        mMv_home_btb!!.pageIndex = 1
                    }
                    mSeriesid = "7"
                    // Unlike tabs 1 to 5, both tab 6 branches request the first page right away,
                    // with pageIndex already reset to 1 and the new mSeriesid.
                    generateProList()
                }
                flg = 6
            }
            R.id.ll_laojiu_main -> {
                setCheckedTextColor(mTv_laojiu, mLao)
                setCheckedTextColor(mTv_laojiu_main, mLao_mian, true)
                if (flg != 6) {
                    // This branch refills the center grid before clearing the rows, and requests
                    // products before refilling the bottom and brand grids; the views end up the
                    // same as in the header branch.
                    if (mAdapter != null) {
                        mAdapter!!.clear()
                        mAdapter!!.add(getRealList(mElevenBannerList))
                        mAdapter!!.notifyDataSetChanged()
                    }
                    if (hotAdapter != null) {
                        hotAdapter!!.clear()
                        hotAdapter!!.notifyDataSetChanged()
                    }
                    if (mMv_home_btb != null) {
                        mMv_home_btb!!.pageIndex = 1
                    }
                    mSeriesid = "7"
                    generateProList()
                    bingBottomImage(mElevenBannerList)
                    if (mBrandAdapter != null) {
                        mBrandAdapter!!.clear()
                        mBrandAdapter!!.add(mSeventeenBannerList)
                        mBrandAdapter!!.notifyDataSetChanged()
                    }
                    if (mMv_home_btb != null) {
                        mMv_home_btb!!.setSelection(mMv_home_btb!!.headerViewCount + 2)
                    }
                }
                flg = 6
            }
        }
    }

    /**
     * 获取除最后一项以外的数据（最后一项用于底部大图）
     */
    private fun getRealList(mSixBannerList: List<HomeData.DataBean>?): ArrayList<HomeData.DataBean> {
        // Copies every item but the last into a new list. A null or empty input returns an empty
        // list, and a single item also yields an empty list.
        val realList: ArrayList<HomeData.DataBean> = ArrayList<HomeData.DataBean>()
        if (mSixBannerList != null && mSixBannerList.size > 0) {
            // With 4 items, size is 3, so indexes 0, 1 and 2 are copied and index 3 is left for
            // bingBottomImage.
            val size = mSixBannerList.size - 1
            for (i in 0 until size) {
                realList.add(mSixBannerList[i])
            }
        }
        return realList
    }

    /**
     * 显示扫描二维码的对话框
     */
    private fun showScan2dCode() {
        // The dialog is shown before its listener is attached; ScanResultListener receives this
        // fragment to act on a scan result.
        val myCaptureQRCodeDialog = MyCaptureQRCodeDialog(currContext)
        myCaptureQRCodeDialog.show()
        myCaptureQRCodeDialog.setCaptureQRCodeListener(ScanResultListener(this))
    }

    /**
     * Sets the view to full display width and height = h * width / w, using integer math. A null
     * view returns at once, and a null context leaves the view unchanged.
     */
    private fun setBannerSize(context: Context?, view: View?, h: Int, w: Int) {
        if (view == null) {
            return
        }
        if (context != null) {
            if (mWm == null) {
                mWm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            }
            val display = mWm!!.defaultDisplay
            val width = display.width
            val layoutParams = view.layoutParams
            // h * width is computed before the division, so with a 1080 px display, 9 and 25 give
            // 9720 / 25 = 388 px.
            layoutParams.height = h * width / w
            layoutParams.width = width
            view.layoutParams = layoutParams
        }
    }

    /**
     * Stops the countdown so its ticks do not keep touching the header views once the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mTimerHelper != null) {
            mTimerHelper!!.stop()
        }
    }

    /**
     * Restarts an existing countdown when the fragment returns; before any flash-sale data has
     * arrived mTimerHelper is null and nothing starts.
     */
    override fun onResume() {
        super.onResume()
        if (mTimerHelper != null) {
            mTimerHelper!!.start()
        }
    }

    /**
     * Pairs with onResume, so the countdown only runs while the fragment is visible.
     */
    override fun onStop() {
        super.onStop()
        if (mTimerHelper != null) {
            mTimerHelper!!.stop()
        }
    }

    /**
     * 初始化倒计时
     *
     * @param endTime
     * @param currTime
     */
    private fun initCustomCountdown(endTime: String, currTime: String) {
        // Either string being empty skips the whole countdown and leaves the current one running.
        if (!TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(currTime)) {
            var endTime = endTime
            var currTime = currTime
            // Slashes become dashes so that a value shaped yyyy/MM/dd HH:mm:ss also matches the
            // pattern below.
            if (endTime.contains("/")) {
                endTime = endTime.replace("/", "-")
            }
            if (currTime.contains("/")) {
                currTime = currTime.replace("/", "-")
            }
            val myFmt1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            var date1: Long = 0
            var date2: Long = 0
            // A parse failure is printed and leaves that timestamp at 0, and that 0 is used in the
            // difference below.
            try {
                date1 = myFmt1.parse(endTime).time //结束时间
                date2 = myFmt1.parse(currTime).time //当前时间
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // The countdown length is the end time minus the server's current time; an end 90
            // minutes later gives 5400000 ms. A negative result means the sale has ended, so the
            // section is hidden and no timer is created.
            val duration = date1 - date2
            if (duration < 0) {
                mNew_hs_level!!.visibility = View.GONE
                mNew_ll_miaosha_land!!.visibility = View.GONE
                return
            }
            // Any running timer is stopped before it is replaced, so a refresh does not leave two
            // timers updating the same labels.
            mTimerHelper?.stop()
            mTimerHelper = TimerHelper(10L, duration)
            mTimerHelper!!.setOnTimerListener(object : TimerHelper.OnTimerListener {
                override fun OnTick(arg0: Long) {
                    val time = DateTimeHelper.formatLongToHH_MM_SS(arg0)
                    // DateTimeHelper output is split on colons; "01:02:03" fills hour, minute and
                    // second, while any other part count leaves the labels as they are except the
                    // two-part case below.
                    val split = time.split(":")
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

                // When the countdown ends, the flash-sale scroller and header row are hidden,
                // matching what a past end time does up front.
                override fun OnComplete() {
                    mNew_hs_level!!.visibility = View.GONE
                    mNew_ll_miaosha_land!!.visibility = View.GONE
                }
            })
            mTimerHelper!!.start()
        }
    }

    /**
     * 生成秒杀商品的View
     *
     * @param data
     */
    private fun generPurchase(data: List<SkillProList.DataBean.AppSeckillBean.AppSeckillProListBean>?) {
        //1.设置倒计时
        if (data != null && data.size > 0) {
            // The countdown uses only the first product's endTime and currTime; later products'
            // times are not read.
            val endTime = data[0].endTime
            if (endTime != null) {
                val currTime = data[0].currTime
                if (currTime != null)
                    initCustomCountdown(endTime, currTime)
            }
        }
        //2.动态的加载秒杀商品View
        mLl_recommend_level2 = mNew_head!!.findViewById<View>(R.id.new_ll_recommend_level) as LinearLayout
        // Old item views are removed first, so calling this again after a refresh replaces the row
        // rather than appending to it.
        mLl_recommend_level2?.removeAllViews()
        val size = data?.size
        // size is taken with the !!, so a null data list throws here even though the countdown
        // step above tolerates null.
        for (i in 0 until size!!) {
            val appSeckillProListBean = data[i]
            val itemView = View.inflate(currContext, R.layout.item_skill_pro, null)
            val iv_pro = itemView.findViewById<View>(R.id.iv_skill_pro) as ImageView
            val tv_pro_name = itemView.findViewById<View>(R.id.tv_skill_pro_name) as TextView
            val tv_pro_price = itemView.findViewById<View>(R.id.tv_skill_pro_price) as TextView
            val placeView = itemView.findViewById<View>(R.id.place_skill)
            // Only the last item shows its place_skill view; in a row of 3, index 2 shows it and
            // indexes 0 and 1 hide it.
            if (i == size - 1) {
                placeView.visibility = View.VISIBLE
            } else {
                placeView.visibility = View.GONE
            }
            // The price is turned into text by string concatenation, so it is shown as its plain
            // string form with no formatting.
            tv_pro_price.text = "" + appSeckillProListBean.price
            val pic = "http://img0.shop.example/product/" + appSeckillProListBean.imgUrl
            showImage(pic, iv_pro)
            tv_pro_name.text = appSeckillProListBean.productName
            // Each click handler captures its own appSeckillProListBean, so a tap opens the detail
            // screen for that product.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    //点击某项秒杀商品View进入商品详情界面
                    val intent = Intent(currContext, ProductDetailActivity::class.java)
                    intent.putExtra("pid", "" + appSeckillProListBean.pro_ProductId)
                    intent.putExtra("proName", appSeckillProListBean.productName)
                    startActivity(intent)
                }

            })
            if (mLl_recommend_level2 != null) {
                // Freshly inflated item views have no parent, so each one is inserted at its loop
                // index.
                if (itemView.getParent() == null) {
                    mLl_recommend_level2!!.addView(itemView, i)
                }
            }
        }
    }

    /**
     * 绑定首页上半部分Grid
     */
    private fun bindGride() {
        // Binds the category grid in mNew_head to mThreeBannerList with a new adapter on each
        // call; GrideListener receives this fragment, so it can reach the fragment's public
        // members.
        val adapter: V1Adapter<HomeData.DataBean>
        adapter = V1Adapter(currContext, R.layout.item_home_cate)
        adapter.bindListener(GrideListener(this))
        adapter.add(mThreeBannerList)
        if (mNew_mv_head != null) {
            mNew_mv_head!!.adapter = adapter
        }
    }

    /**
     * 跳转到需要的界面的方法
     *
     * @param url
     * @param type 0是商品详情，1是分类(父分类,子分类)，2是分类列表，3是外链接
     */
    fun startWhere(url: String?, type: Int) {
        // An empty url returns before type is checked, so no screen opens for an item without a
        // target.
        if (TextUtils.isEmpty(url)) {
            return
        }
        // Any type other than 0, 1, 2 or 3 falls through all branches and starts nothing.
        if (type == 3) {
            //进入webView
            val intent = Intent(currContext, WebActivity::class.java)
            intent.putExtra("url", url)
            startActivity(intent)
        } else if (type == 0) {
            //进入商品详情
            val intent = Intent(currContext, ProductDetailActivity::class.java)
            intent.putExtra("pid", url)
            startActivity(intent)
        } else if (type == 2) {

            // Type 2 passes the whole url as the parent id and "0" as the child id.
            val intent = Intent(currContext, ProductListActivity::class.java)
            intent.putExtra("parentId", url)
            intent.putExtra("childId", "0")
            startActivity(intent)
        } else if (type == 1) {
            //url格式为 父分类id,子分类id
            val split = url?.split(",".toRegex())?.toTypedArray() ?: return
            // For type 1 a url of "12,34" opens the list with parentId "12" and childId "34"; a
            // url without exactly one comma opens nothing.
            if (split.size == 2) {
                // 加载分类界面
                val intent = Intent(currContext, ProductListActivity::class.java)
                intent.putExtra("parentId", split[0])
                intent.putExtra("childId", split[1])
                startActivity(intent)
            }
        }
    }

    /**
     * 加载图片页面
     *
     * @param url
     * @param view
     */
    fun showImage(url: String?, view: ImageView?) {
        // Nothing loads when currContext is null or not an Activity, so the view keeps whatever it
        // showed before.
        if (currContext != null && currContext is Activity) {
            // On API 17 and later the load is skipped for a destroyed Activity, because Glide.with
            // throws for a destroyed Activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // API 17 起可以判断Activity是否已销毁，已销毁时不再加载图片
                val activity = currContext as Activity
                if (!activity.isDestroyed) {
                    Glide.with(activity).load(url).error(R.drawable.bg_image_home).placeholder(R.drawable.bg_image_home).into(view!!)
                }
            } else {
                // Below API 17 isDestroyed is unavailable, so the load goes through the
                // application context and is not tied to the Activity's lifecycle.
                Glide.with(currContext!!.applicationContext)
                    .load(url)
                    .error(R.drawable.bg_image_home)
                    .placeholder(R.drawable.bg_image_home)
                    .into(view!!)
            }
        }
    }


    /**
     * Layout the base fragment inflates; it holds mMv_home_btb and the main-layout copy of the
     * category tabs that initView looks up.
     */
    override fun _InLayoutId(): Int {
        return R.layout.fragment_home_new
    }

    /**
     * Left empty: refreshing runs through the list's OnRefreshListener set in bindView, not
     * through this base-class hook.
     */
    override fun _OnRefresh() {
    }

    /**
     * Left empty; timer restarts are handled in the standard onResume override above.
     */
    override fun _OnResume() {}
}
