/*
 * Builds a home-page tab as a load-more list whose header holds grids filled from two banner lists
 * and whose rows are paged hot products fetched through a Retrofit call. bindData stores the
 * banner lists and records the six-banner url values, which generateProList later checks against
 * each hot item's productId so products already shown in the header are left out of the list.
 * _OnInit must run after bindData: it inflates the header, lets initView look up the grids and
 * fill the promotion color table, splits the six-banner list over three grids and puts the
 * twelve-banner list in the brand grid, then bindView attaches the header and row adapter before
 * the first page is requested. Every product cell shows a two-place price, a Glide image loaded
 * only while the host activity is alive, up to three colored promotion tags, and a tap target that
 * opens a product, list or web page. A scroll listener passes touch interception back and forth
 * with the host MainActivity's scroll view.
 */
package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import Fast.View.MyGridView
import Fast.View.MyRefreshLayout

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zalvalio.activity.MainActivity
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.activity.ProductListActivity
import com.zalvalio.activity.WebActivity
import com.zalvalio.beans.HomeData
import com.zalvalio.beans.HomeData.DataBean
import com.zalvalio.beans.HomeHotList
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils_btb.SubProductPrice
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.AlphaListView

import java.math.BigDecimal

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Uses currContext as the context for every adapter, Glide request and Intent. All views and
 * adapters are held in nullable fields that are set during _OnInit, so the bind helpers below
 * assume initView has already run.
 */
class HomeRiceFragment : BaseFragment() {
    /**
     * Center-grid adapter, fed by bindHot with the six-banner entries that getRealList picks.
     */
    private var mAdapter: V1Adapter<HomeData.DataBean>? = null
    /**
     * Brand-grid adapter, fed by bindBrandHot with the whole twelve-banner list and using the
     * item_grid_brand layout instead of the product layout.
     */
    private var mBrandAdapter: V1Adapter<HomeData.DataBean>? = null
    /**
     * Holds the one six-banner entry that bingBottomImage picks, shown in mMv_last_bottom.
     */
    private var mBottomAdapter: V1Adapter<HomeData.DataBean>? = null
    /**
     * Holds the six-banner entries from index 3 onward, shown in mMv_bottom_pro by bindBottom.
     */
    private var mHotBottomAdapter: V1Adapter<HomeData.DataBean>? = null

    private var mIv_hot_pro: ImageView? = null

    private var mTv_hot_desc: TextView? = null
    private var mLl_last_hotHeight: Int = 0

    /**
     * The outer list. Its header is mLl_center_new and its rows come from hotAdapter.
     * generateProList also reads its page index and refresh state and reports paging results back
     * to it.
     */
    private var mMv_home_btb: AlphaListView? = null
    private var mMv_bottom_pro: MyGridView? = null
    private var mMv_last_bottom: MyGridView? = null
    private var mMv_last_center: MyGridView? = null
    private var mMg_brand: MyGridView? = null
    /**
     * Header view inflated in _OnInit. initView looks up every grid inside it, so it must exist
     * before initView runs.
     */
    private var mLl_center_new: LinearLayout? = null
    /**
     * Its measured height sets the height of each brand image in bindBrandHot.
     */
    private var mLl_grid_wrap: LinearLayout? = null
    private var mLl_jingxuan: LinearLayout? = null
    private var mLl_last_hot: LinearLayout? = null

    /** 热门精选  */
    private var mSixBannerList: ArrayList<HomeData.DataBean>? = null

    /**
     * Source for the brand grid. bindData stores it, and _OnInit binds it only when both banner
     * lists are non-null.
     */
    private var mTwelveBannerList: ArrayList<HomeData.DataBean>? = null

    private var mBottomDataSix: ArrayList<HomeData.DataBean>? = null

    private var mBottomDataTwelve: ArrayList<HomeData.DataBean>? = null

    /**
     * Height threshold for the scroll listener. initView sets it, and onScroll may raise it.
     */
    private var mHight: Int = 0

    //已经展示过的商品ID
    private val mAlreadyProId = ArrayList<String>()
    /**
     * Scratch value shared by every cell binder. Each binder writes it and reads it back at once,
     * so no value carries over from one cell to the next.
     */
    internal var mProPrice: BigDecimal? = null
    /**
     * Maps a promotion name to a color string for its tag background. initView fills it, and each
     * lookup that parseColor cannot read falls back to #ffa855 in the binders.
     */
    internal val mColor = HashMap<String, String>()

    override fun _InLayoutId(): Int {
        return R.layout.home_child_fragment
    }

    /**
     * The order matters. initView needs mMv_home_btb and mLl_center_new. The bind helpers need the
     * grids that initView finds. generateProList's callback uses hotAdapter, which bindView
     * creates.
     */
    override fun _OnInit(view: View) {
        mMv_home_btb = view.findViewById<View>(R.id.mv_home_new) as AlphaListView
        // Inflated with no parent, so the header is not attached anywhere until bindView adds it
        // to the list.
        mLl_center_new = LayoutInflater.from(currContext).inflate(R.layout.center_view, null) as LinearLayout

        initView()

        // With six entries, for example, getRealList gives indexes 0 and 1 to the center grid,
        // bingBottomImage gives index 2 to the last-bottom grid, and getLastList gives indexes 3
        // to 5 to the bottom grid. If bindData was never called, these grids stay empty, but the
        // hot list still loads.
        if (mSixBannerList != null && mTwelveBannerList != null) {
            bindHot(getRealList(mSixBannerList!!))
            bingBottomImage(mSixBannerList)
            bindBrandHot(mTwelveBannerList!!)
            bindBottom(getLastList(mSixBannerList))
        }

        // Must run before generateProList, because the response handler dereferences hotAdapter
        // with !!.
        bindView()

        // Requests the first page, using whatever page index the list currently reports.
        generateProList()
    }

    /**
     * Call this before the fragment's view is initialized, because _OnInit reads the stored lists
     * only once. The lists are kept as references, not copied.
     */
    fun bindData(sixBannerList: ArrayList<HomeData.DataBean>?, twelveBannerList: ArrayList<HomeData.DataBean>?) {
        mSixBannerList = sixBannerList
        mTwelveBannerList = twelveBannerList

        // The ID list is cleared only when a non-empty list arrives. A null or empty list keeps
        // the IDs recorded by the previous call.
        if (sixBannerList != null && sixBannerList.size > 0) {
            mAlreadyProId.clear()
            val size = sixBannerList.size
            for (i in 0 until size) {
                val hotBean = sixBannerList[i]
                // Entries with a null or empty url add nothing, so they never filter anything out
                // of the hot list. The stored url values are later matched against productId
                // strings.
                if (hotBean != null && !TextUtils.isEmpty(hotBean.url)) {
                    val url = hotBean.url
                    if (url != null) {
                        mAlreadyProId.add(url)
                    }
                }
            }
        }
    }

    /**
     * Looks up the header's grids, fills mColor, and installs the scroll listener. It needs
     * mMv_home_btb and mLl_center_new, which _OnInit sets just before calling it.
     */
    private fun initView() {
        val newLlCenter = mLl_center_new!!.findViewById<View>(R.id.new_ll_center)
        // This section is always hidden here. Nothing else in this fragment shows it again.
        newLlCenter.visibility = View.GONE
        mLl_grid_wrap = mLl_center_new!!.findViewById<View>(R.id.ll_grid_wrap) as LinearLayout
        mMv_last_bottom = mLl_center_new!!.findViewById<View>(R.id.mv_last_bottom) as MyGridView
        mLl_last_hot = mLl_center_new!!.findViewById<View>(R.id.ll_last_hot) as LinearLayout
        mMv_last_center = mLl_center_new!!.findViewById<View>(R.id.mv_last_center) as MyGridView
        mMg_brand = mLl_center_new!!.findViewById<View>(R.id.mg_brand) as MyGridView
        mMv_bottom_pro = mLl_center_new!!.findViewById<View>(R.id.mv_bottom_pro) as MyGridView


        // The same name always maps to the same color because the keys are fixed. When a promotion
        // name has no key, the lookup returns null, parseColor throws, and the binder's catch
        // paints #ffa855. Any value that parseColor cannot read falls back the same way.
        mColor["赠品促销"] = "#8888ff"
        mColor["加价购"] = "#87a1f1"
        mColor["满赠"] = "#5eaffe"
        mColor["满额立减"] = "#c58cff"
        mColor["秒杀商品"] = "#ff6266"
        mColor["套装促销"] = "#8888ff"
        mColor["限时抢购"] = "#ffa855"
        mColor["新会员价"] = "ffa855"
        mColor["会员价"] = "ffa855"

        // The threshold is 50dp converted by Utils.dip2px plus the status bar height reported by
        // FastUtils, in pixels.
        mHight = Utils.dip2px(50f, currContext) + FastUtils.getStateBarHigh()
        // onScroll runs on every scroll callback. Each time, it re-reads HomeTwoFragment.locationY
        // and sets the parent's touch interception again.
        mMv_home_btb!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // The empty catch swallows every exception here, including a failed cast when
                // currContext is not a MainActivity. In that case the parent's interception is
                // left as it was.
                try {
                    // Only these two exact values are raised. For example, 228 becomes 357 and 213
                    // becomes 342. Neither result matches again, so each raise happens at most
                    // once, and any other value is used unchanged.
                    if (mHight == 228) {
                        mHight += 129
                    }
                    if (mHight == 213) {
                        mHight += 129
                    }
                    // This is a strict comparison: a locationY equal to mHight takes the else
                    // branch, which keeps touches with the child list.
                    if (HomeTwoFragment.locationY > mHight) {
                        //允许主ScrollView截断处理事件,不响应子View的事件
                        if (currContext != null) {
                            val scrollView = (currContext as MainActivity).scrollView
                            scrollView?.requestDisallowInterceptTouchEvent(false)
                        }
                    } else {
                        //不允许主ScrollView截断处理事件,响应子View的事件
                        if (currContext != null) {
                            val scrollView = (currContext as MainActivity).scrollView
                            scrollView?.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                } catch (e: Exception) {
                }

            }
        })
    }

    /**
     * Builds the bottom product grid from the entries getLastList returns. The cell binder shows a
     * price, name, image and promotion tags, and wires the tap to startWhere.
     */
    private fun bindBottom(mList: ArrayList<HomeData.DataBean>) {
        mHotBottomAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        mHotBottomAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<DataBean> {
            override fun Item_Click(arg0: ViewHolder, arg1: DataBean, position: Int) {}

            // Cells can be recycled. Every branch below therefore sets all three tags and the
            // promotion row again, so a cell never keeps state from the entry it showed before.
            override fun Item_View(holder: ViewHolder, hotBean: DataBean, position: Int) {
                val tvName = holder.get(R.id.tv_name) as TextView
                val img = holder.get(R.id.iv) as ImageView
                val tvNowPrice = holder.get(R.id.tv_nowprice) as TextView
                val tvNowPriceLittle = holder.get(R.id.tv_nowprice_little) as TextView
                try {
                    // extField is rounded half-up to two places, so "12.345" becomes 12.35 and "8"
                    // becomes 8.00. A value BigDecimal cannot parse throws, and the catch leaves
                    // both price texts empty.
                    mProPrice = BigDecimal(hotBean.extField)
                    mProPrice = mProPrice!!.setScale(2, BigDecimal.ROUND_HALF_UP)

                    // The same two-place string goes to both SubProductPrice methods, one for each
                    // price view.
                    tvNowPrice.text = SubProductPrice.getSubProductPrice(mProPrice!!.toString() + "")
                    tvNowPriceLittle.text = SubProductPrice.getSubProductPriceOdd(mProPrice!!.toString() + "")
                } catch (e: Exception) {
                    tvNowPrice.text = ""
                    tvNowPriceLittle.text = ""
                }

                tvName.text = hotBean.name

                // No image is requested when currContext is missing or is not an Activity, so img
                // keeps whatever it already showed.
                if (currContext != null && currContext is Activity) {
                    // Activity.isDestroyed exists only from API 17. On those versions, the load is
                    // skipped for a destroyed activity, because Glide refuses to start a request
                    // for one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        val activity = currContext as Activity
                        if (!activity.isDestroyed) {
                            Glide.with(activity).
                                    load(hotBean.pic).
                                    error(com.zalvalio.goujiuwang.R.drawable.p3_01).
                                    placeholder(com.zalvalio.goujiuwang.R.drawable.p3_01).
                                    into(img)
                        }
                    } else {
                        // Before API 17 there is no destroyed check. The application object is
                        // used instead, so this request is not tied to the activity's lifecycle.
                        Glide.with((currContext as Activity).application).
                                load(hotBean.pic).
                                error(com.zalvalio.goujiuwang.R.drawable.p3_01).
                                placeholder(com.zalvalio.goujiuwang.R.drawable.p3_01).
                                into(img)
                    }
                }


                var tv_promotion1 = holder.get(R.id.tv_promotion1) as TextView
                var tv_promotion2 = holder.get(R.id.tv_promotion2) as TextView
                var tv_promotion3 = holder.get(R.id.tv_promotion3) as TextView

                // These casts need each tag's background to be a GradientDrawable. The binder
                // recolors that drawable for every promotion.
                var gradientDrawable1: GradientDrawable = tv_promotion1.background as GradientDrawable
                var gradientDrawable2: GradientDrawable = tv_promotion2.background as GradientDrawable
                var gradientDrawable3: GradientDrawable = tv_promotion3.background as GradientDrawable

                val listAtivityName = hotBean.listAtivityName
                // A non-empty list shows the promotion row and fills one, two or three tags in
                // list order. A null or empty list takes the else branch, which makes the row
                // invisible.
                if (listAtivityName != null && listAtivityName.size != 0) {

                    var ll_promotion = holder.get<View>(R.id.ll_promotion)
                    ll_promotion.visibility = View.VISIBLE
                    if (listAtivityName.size == 1) {
                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            // mColor returns null for an unknown name, and parseColor then throws.
                            // The catch sets the fallback #ffa855, so a tag always gets a color.
                            gradientDrawable1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable1.setColor(Color.parseColor("#ffa855"))
                        }

                        // Unused tags are collapsed before the used tag is shown. This matters
                        // because a recycled cell may still have two or three tags sized from its
                        // previous entry.
                        setTextHide(tv_promotion2)
                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)

                    } else if (listAtivityName.size == 2) {

                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable1.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion2.text = listAtivityName[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable2.setColor(Color.parseColor(mColor[listAtivityName[1].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable2.setColor(Color.parseColor("#ffa855"))
                        }


                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)

                    } else if (listAtivityName.size >= 3) {

                        // Only the first three names are shown. Any fourth or later entry is
                        // ignored.
                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable1.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion2.text = listAtivityName[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable2.setColor(Color.parseColor(mColor[listAtivityName[1].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable2.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion3.text = listAtivityName[2].ativityname
                        tv_promotion3.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable3.setColor(Color.parseColor(mColor[listAtivityName[2].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable3.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                        setTextShow(tv_promotion3)
                    }
                } else {
                    var ll_promotion = holder.get<View>(R.id.ll_promotion)
                    // INVISIBLE keeps the row's space in the layout, so cells with and without
                    // promotions stay the same height.
                    ll_promotion.visibility = View.INVISIBLE

                    setTextHide(tv_promotion1)
                    setTextHide(tv_promotion2)
                    setTextHide(tv_promotion3)
                }

                // pro_SeriesId is read with !! when the tap happens, not when the cell is bound.
                // Its value picks the startWhere branch, and url is the target.
                holder.get<View>(R.id.title_layout)
                        .setOnClickListener { startWhere(hotBean.url, hotBean.pro_SeriesId!!) }
            }
        })

        // Rows are added before the adapter is attached. If the grid was never found, the adapter
        // is built but never shown.
        mHotBottomAdapter!!.add(mList)
        if (mMv_bottom_pro != null) {
            mMv_bottom_pro!!.adapter = mHotBottomAdapter
        }
    }

    /**
     * Fetches one page of up to 10 hot products and appends them to hotAdapter. The guest path
     * sends null user and sign IDs. Paging state goes back to mMv_home_btb through nextPage and
     * setDone.
     */
    private fun generateProList() {
        val params = FastUtils.getDevicesMessage(currContext)
        val deviceId = FastUtils.getDeviceid(currContext)
        var userId: String? = null
        var signId: String? = null
        // User and sign IDs are sent only for a logged-in user; otherwise both stay null.
        if (currContext != null && FastUtils.isLogin(currContext)) {
            val bean = FastUtils.getUserInfo(currContext)
            userId = bean.userId
            signId = bean.signId
        }
        // Builds a client for HttpEngineInterface from HttpEngine's network instance each time a
        // page is requested.
        val hei = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java!!)

        // 最热推荐
        hei.getHomeHotList(userId, signId, "7", mMv_home_btb!!.pageIndex, 10, deviceId, params.phoneVersion, params.clientVersion, params.clientType).enqueue(object : Callback<HomeHotList> {
            // Called back with the result of the request above. It updates hotAdapter and the
            // list's paging state.
            override fun onResponse(call: Call<HomeHotList>, response: Response<HomeHotList>) {
                if (response.isSuccessful) {
                    val resp = response.body()
                    // The list is used only when the body is present and its code equals 30000.
                    // Any other code ends paging through the else branch.
                    if (resp != null && resp.code == 30000) {
                        val hotList = resp.getData()
                        if (hotList != null) {
                            // On a refresh, the old rows are dropped before the new page is added,
                            // so the page replaces the list instead of extending it.
                            if (mMv_home_btb!!.isRefresh()) {
                                hotAdapter!!.clear()
                            }
                            // A full page of 10 or more means another page may exist. The raw
                            // count is used before filtering, so 10 returned items with 2 already
                            // shown still add 8 rows and keep paging on.
                            mMv_home_btb!!.nextPage(if (hotList.size >= 10) true else false)
                            if (hotList.size != 0) {
                                val shownData = ArrayList<HomeHotList.DataBean>()
                                for (dataBean in hotList) {
                                    if (dataBean != null) {
                                        // Drops items whose productId string matches a url
                                        // recorded by bindData, so products already shown in the
                                        // header do not appear twice. Null entries are skipped.
                                        if (!mAlreadyProId.contains(dataBean.productId.toString())) {
                                            shownData.add(dataBean)
                                        }
                                    }
                                }
                                hotAdapter!!.add(shownData)
                                hotAdapter!!.notifyDataSetChanged()
                            }
                        }
                    } else {
                        // The body is null, or its code is not 30000. No more pages will be
                        // requested.
                        mMv_home_btb!!.nextPage(false)
                    }
                }
                // Runs for every response, including unsuccessful HTTP status codes. After such a
                // status, nextPage is not called, so the previous paging flag stays as it was.
                mMv_home_btb!!.setDone()
            }

            // A network or parse failure ends the load and turns off further paging.
            override fun onFailure(call: Call<HomeHotList>, t: Throwable) {
                mMv_home_btb!!.setDone()
                mMv_home_btb!!.nextPage(false)
            }
        })
    }

    /**
     * Row adapter for the hot-product list. bindView creates it, and generateProList fills it.
     */
    private var hotAdapter: V1Adapter<HomeHotList.DataBean>? = null

    /**
     * Binds the hot-product rows, then installs the header, the load-more mode, the adapter and
     * the listener on mMv_home_btb, in that order.
     */
    private fun bindView() {
        hotAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        hotAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<HomeHotList.DataBean> {
            override fun Item_Click(viewHolder: ViewHolder, listBean: HomeHotList.DataBean, i: Int) {

            }

            // Fills a row like the banner grids do, but takes its fields from HomeHotList:
            // productName, activityMoney, pic and activityTitle.
            override fun Item_View(viewHolder: ViewHolder, listBean: HomeHotList.DataBean, i: Int) {
                val tv_name = viewHolder.get(R.id.tv_name) as TextView
                val img = viewHolder.get(R.id.iv) as ImageView
                val tvNowPrice = viewHolder.get(R.id.tv_nowprice) as TextView
                val tvNowPriceLittle = viewHolder.get(R.id.tv_nowprice_little) as TextView

                tv_name.text = listBean.productName
                try {
                    // activityMoney gets the same half-up rounding to two places as the banner
                    // prices. If it cannot be parsed, both price views are left empty.
                    mProPrice = BigDecimal(listBean.activityMoney)

                    mProPrice = mProPrice!!.setScale(2, BigDecimal.ROUND_HALF_UP)
                    tvNowPrice.text = SubProductPrice.getSubProductPrice(mProPrice!!.toString() + "")
                    tvNowPriceLittle.text = SubProductPrice.getSubProductPriceOdd(mProPrice!!.toString() + "")
                } catch (e: Exception) {
                    tvNowPrice.text = ""
                    tvNowPriceLittle.text = ""
                }

                // Cancels any pending Glide request on this recycled view, so an image from an
                // earlier row cannot arrive after the placeholder is set.
                if (listBean.pic == null) {
                    Glide.clear(img)
                    img.setImageResource(R.drawable.p3_01)
                }
                if (currContext != null) {
                    // A null pic shows the placeholder.
                    if (listBean.pic != null && currContext is Activity) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            val activity = currContext as Activity
                            if (!activity.isDestroyed) {
                                // The last "." in pic becomes "_4." before the base URL is added.
                                // For example, "a/b.jpg" becomes "a/b_4.jpg", while "a.b.jpg"
                                // becomes "a.b_4.jpg".
                                val replace = listBean.pic!!.replace(Regex("\\.(?=[^.]*$)"), "_4.")
                                // The edited path is appended to a fixed base URL. The load is
                                // skipped when the activity is destroyed.
                                Glide.with(currContext as Activity).
                                        load("http://img0.shop.example/product/" + replace).
                                        error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(img)
                            }
                        } else {
                            // This branch uses a literal replace of every '.', not just the last
                            // one. For example, "a/b.jpg" becomes "a/b_4.jpg", and "a.b.jpg"
                            // becomes "a_4.b_4.jpg".
                            val replace = listBean.pic!!.replace(".", "_4.")
                            Glide.with((currContext as Activity).application).
                                    load("http://img0.shop.example/product/" + replace).
                                    error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(img)
                        }
                    }
                }

                var tv_promotion1 = viewHolder.get(R.id.tv_promotion1) as TextView
                var tv_promotion2 = viewHolder.get(R.id.tv_promotion2) as TextView
                var tv_promotion3 = viewHolder.get(R.id.tv_promotion3) as TextView

                var gradientDrawable1: GradientDrawable = tv_promotion1.background as GradientDrawable
                var gradientDrawable2: GradientDrawable = tv_promotion2.background as GradientDrawable
                var gradientDrawable3: GradientDrawable = tv_promotion3.background as GradientDrawable

                // The promotion names come from activityTitle. Unlike the banner binders, this one
                // never changes the ll_promotion row's visibility.
                val listAtivityName = listBean.activityTitle
                if (listAtivityName != null) {
                    // An empty list hides all three tags, the same as the null case below.
                    if (listAtivityName!!.size == 0) {
                        setTextHide(tv_promotion1)
                        setTextHide(tv_promotion2)
                        setTextHide(tv_promotion3)

                    } else if (listAtivityName!!.size == 1) {

                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable1.setColor(Color.parseColor("#ffa855"))
                        }


                        setTextHide(tv_promotion2)
                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)

                    } else if (listAtivityName.size == 2) {

                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable1.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion2.text = listAtivityName[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable2.setColor(Color.parseColor(mColor[listAtivityName[1].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable2.setColor(Color.parseColor("#ffa855"))
                        }


                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)

                    } else if (listAtivityName.size >= 3) {

                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable1.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion2.text = listAtivityName[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable2.setColor(Color.parseColor(mColor[listAtivityName[1].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable2.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion3.text = listAtivityName[2].ativityname
                        tv_promotion3.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable3.setColor(Color.parseColor(mColor[listAtivityName[2].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable3.setColor(Color.parseColor("#ffa855"))
                        }


                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                        setTextShow(tv_promotion3)

                    }
                } else {
                    // A null list collapses all three tags, so a recycled row shows none.
                    setTextHide(tv_promotion1)
                    setTextHide(tv_promotion2)
                    setTextHide(tv_promotion3)
                }

                // Opens the product detail page, passing productId as a string under "pid" and the
                // name under "proName". This does not go through startWhere.
                viewHolder.get<View>(R.id.title_layout)
                        .setOnClickListener {
                            val i = Intent(currContext, com.zalvalio.activity.ProductDetailActivity::class.java!!)
                            i.putExtra("pid", "" + listBean.productId)
                            i.putExtra("proName", listBean.productName)
                            startActivity(i)
                        }
            }
        })
        // If the list view is null, nothing is attached, and hotAdapter is built but never shown.
        if (mMv_home_btb != null) {
            // The header is added before the adapter is set, so the header grids appear above the
            // first hot row.
            mMv_home_btb!!.addHeaderView(mLl_center_new)
            mMv_home_btb!!.setDoLoadMoreWhenBottom(true)
            // The list runs in load-more-only mode. Only onLoadMore below does any work.
            mMv_home_btb!!.setDoMode(MyRefreshLayout.Mode.OnlyLoadMore)
            mMv_home_btb!!.adapter = hotAdapter
            mMv_home_btb!!.setOnRefreshListener(object : MyRefreshLayout.OnRefreshListener {
                override fun onRefresh() {

                }

                // Each load-more request fetches the next page, using the page index the list
                // reports.
                override fun onLoadMore() {
                    generateProList()
                }
            })
        }
    }

    /**
     * Collapses a tag to zero width and height, so it takes no space in the row. Its text is left
     * unchanged.
     */
    fun setTextHide(tv_promotion1: TextView) {
        val layoutParams1 = tv_promotion1.layoutParams
        layoutParams1.height = 0
        layoutParams1.width = 0
        tv_promotion1.layoutParams = layoutParams1
    }

    /**
     * Restores wrap-content size. This undoes setTextHide for a tag that a recycled cell collapsed
     * earlier.
     */
    fun setTextShow(tv_promotion1: TextView) {
        val layoutParams = tv_promotion1.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        tv_promotion1.layoutParams = layoutParams
    }

    /**
     * Builds the center grid from getRealList's entries. Each cell is bound the same way as in
     * bindBottom: price, name, image, tags and tap.
     */
    private fun bindHot(mList: ArrayList<HomeData.DataBean>) {
        mAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        mAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<DataBean> {
            override fun Item_Click(arg0: ViewHolder, arg1: DataBean, position: Int) {}

            override fun Item_View(holder: ViewHolder, hotBean: DataBean, position: Int) {
                val tvName = holder.get(R.id.tv_name) as TextView
                val img = holder.get(R.id.iv) as ImageView
                val tvNowPrice = holder.get(R.id.tv_nowprice) as TextView
                val tvNowPriceLittle = holder.get(R.id.tv_nowprice_little) as TextView
                try {
                    mProPrice = BigDecimal(hotBean.extField)
                    mProPrice = mProPrice!!.setScale(2, BigDecimal.ROUND_HALF_UP)

                    tvNowPrice.text = SubProductPrice.getSubProductPrice(mProPrice!!.toString() + "")
                    tvNowPriceLittle.text = SubProductPrice.getSubProductPriceOdd(mProPrice!!.toString() + "")
                } catch (e: Exception) {
                    tvNowPrice.text = ""
                    tvNowPriceLittle.text = ""
                }

                tvName.text = hotBean.name

                if (currContext != null && currContext is Activity) {

                    // On API 17 and up, a destroyed activity gets no image request. Below that,
                    // the application object is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                        val activity = currContext as Activity
                        if (!activity.isDestroyed) {

                            Glide.with(activity).
                                    load(hotBean.pic).
                                    error(com.zalvalio.goujiuwang.R.drawable.p3_01).
                                    placeholder(com.zalvalio.goujiuwang.R.drawable.p3_01).
                                    into(img)
                        }

                    } else {
                        Glide.with((currContext as Activity).application).
                                load(hotBean.pic).
                                error(com.zalvalio.goujiuwang.R.drawable.p3_01).
                                placeholder(com.zalvalio.goujiuwang.R.drawable.p3_01).
                                into(img)
                    }
                }


                var tv_promotion1 = holder.get(R.id.tv_promotion1) as TextView
                var tv_promotion2 = holder.get(R.id.tv_promotion2) as TextView
                var tv_promotion3 = holder.get(R.id.tv_promotion3) as TextView

                var gradientDrawable1: GradientDrawable = tv_promotion1.background as GradientDrawable
                var gradientDrawable2: GradientDrawable = tv_promotion2.background as GradientDrawable
                var gradientDrawable3: GradientDrawable = tv_promotion3.background as GradientDrawable

                val listAtivityName = hotBean.listAtivityName
                if (listAtivityName != null && listAtivityName.size != 0) {

                    var ll_promotion = holder.get<View>(R.id.ll_promotion)
                    ll_promotion.visibility = View.VISIBLE
                    if (listAtivityName.size == 1) {
                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable1.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextHide(tv_promotion2)
                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)

                    } else if (listAtivityName.size == 2) {

                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable1.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion2.text = listAtivityName[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable2.setColor(Color.parseColor(mColor[listAtivityName[1].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable2.setColor(Color.parseColor("#ffa855"))
                        }


                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)

                    } else if (listAtivityName.size >= 3) {

                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable1.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion2.text = listAtivityName[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable2.setColor(Color.parseColor(mColor[listAtivityName[1].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable2.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion3.text = listAtivityName[2].ativityname
                        tv_promotion3.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable3.setColor(Color.parseColor(mColor[listAtivityName[2].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable3.setColor(Color.parseColor("#ffa855"))
                        }


                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                        setTextShow(tv_promotion3)
                    }
                } else {
                    var ll_promotion = holder.get<View>(R.id.ll_promotion)
                    ll_promotion.visibility = View.INVISIBLE

                    setTextHide(tv_promotion1)
                    setTextHide(tv_promotion2)
                    setTextHide(tv_promotion3)
                }

                // The tap target follows pro_SeriesId. A null or empty url makes startWhere return
                // without doing anything.
                holder.get<View>(R.id.title_layout)
                        .setOnClickListener { startWhere(hotBean.url, hotBean.pro_SeriesId!!) }
            }
        })

        // The entries are added first. The grid gets the adapter only if initView found it.
        mAdapter!!.add(mList)
        if (mMv_last_center != null) {
            mMv_last_center!!.adapter = mAdapter
        }

    }


    /**
     * Routes a banner tap by state: 3 opens url in WebActivity, 0 opens product detail with url as
     * "pid", 2 opens the list with url as the parent ID and child "0", and 1 swaps those two. Any
     * other state does nothing.
     */
    internal fun startWhere(url: String?, state: Int) {
        // A null or empty url stops here, whatever the state.
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (state == 3) {
            val intent = Intent(currContext, WebActivity::class.java)
            intent.putExtra("url", url)
            startActivity(intent)
        } else if (state == 0) {
            val intent = Intent(currContext, ProductDetailActivity::class.java)
            intent.putExtra("pid", url)
            startActivity(intent)
        } else if (state == 2) {
            val intentProList = Intent(currContext, ProductListActivity::class.java)
            intentProList.putExtra("parentId", url)
            intentProList.putExtra("childId", "0")
            startActivity(intentProList)
        } else if (state == 1) {
            if (url == null) return
            val intentProList = Intent(currContext, ProductListActivity::class.java)
            intentProList.putExtra("parentId", "0")
            intentProList.putExtra("childId", url)
            startActivity(intentProList)
        }
    }

    // Of the first three entries, all but the last; that one is shown by bingBottomImage
    private fun getRealList(list: List<DataBean>?): ArrayList<HomeData.DataBean> {
        // With a null list, an empty result is returned, so the center grid shows nothing.
        if (list == null)
            return ArrayList()

        val newList = ArrayList<HomeData.DataBean>()
        if (list.size > 0) {
            var toIndex = list.size
            if (list.size > 3) {
                toIndex = 3
            }
            // toIndex caps at 3, and the loop stops one short of it. Sizes 1, 2, 3 and 7 give 0,
            // 1, 2 and 2 entries.
            for (i in 0 until toIndex - 1) {
                newList.add(list[i])
            }
        }
        return newList
    }

    /**
     * Returns the entries from index 3 to the end. Lists of three or fewer entries give an empty
     * result.
     */
    private fun getLastList(list: List<DataBean>?): ArrayList<HomeData.DataBean> {
        if (list == null)
            return ArrayList()
        val newList = ArrayList<HomeData.DataBean>()
        if (list.size > 0) {
            val length = list.size
            // A size of 6 copies indexes 3, 4 and 5. A size of 3 copies nothing.
            if (length >= 4) {
                for (i in 3 until length) {
                    newList.add(list[i])
                }
            }
        }

        return newList
    }

    override fun _OnRefresh() {

    }

    override fun _OnResume() {

    }

    /**
     * Shows one six-banner entry in mMv_last_bottom. A null or empty list leaves that grid without
     * an adapter.
     */
    private fun bingBottomImage(gridList: ArrayList<HomeData.DataBean>?) {
        if (gridList == null) return
        val length = gridList.size
        if (length == 0) return

        val list = ArrayList<HomeData.DataBean>()
        // This picks index 2 when there are more than three entries, and the last entry otherwise.
        // Sizes 1, 2, 3 and 5 pick indexes 0, 1, 2 and 2, so the pick never overlaps getRealList's
        // or getLastList's.
        val index = if (length > 3) 2 else length - 1
        list.add(gridList[index])
        mBottomAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        mBottomAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<DataBean> {
            override fun Item_Click(arg0: ViewHolder, arg1: DataBean, position: Int) {}

            // The cell binding matches bindHot: a two-place price, the name, a Glide image with a
            // guard for a destroyed activity, up to three tags, and a tap routed through
            // startWhere.
            override fun Item_View(holder: ViewHolder, hotBean: DataBean, position: Int) {
                val tvName = holder.get(R.id.tv_name) as TextView
                val img = holder.get(R.id.iv) as ImageView
                val tvNowPrice = holder.get(R.id.tv_nowprice) as TextView
                val tvNowPriceLittle = holder.get(R.id.tv_nowprice_little) as TextView
                try {
                    mProPrice = BigDecimal(hotBean.extField)
                    mProPrice = mProPrice!!.setScale(2, BigDecimal.ROUND_HALF_UP)

                    tvNowPrice.text = SubProductPrice.getSubProductPrice(mProPrice!!.toString() + "")
                    tvNowPriceLittle.text = SubProductPrice.getSubProductPriceOdd(mProPrice!!.toString() + "")
                } catch (e: Exception) {
                    tvNowPrice.text = ""
                    tvNowPriceLittle.text = ""
                }

                tvName.text = hotBean.name

                if (currContext != null && currContext is Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        val activity = currContext as Activity
                        if (!activity.isDestroyed) {
                            Glide.with(activity).load(hotBean.pic).
                                    error(com.zalvalio.goujiuwang.R.drawable.p3_01).
                                    placeholder(com.zalvalio.goujiuwang.R.drawable.p3_01).
                                    into(img)
                        }
                    } else {
                        Glide.with((currContext as Activity).application).
                                load(hotBean.pic).
                                error(com.zalvalio.goujiuwang.R.drawable.p3_01).
                                placeholder(com.zalvalio.goujiuwang.R.drawable.p3_01).
                                into(img)
                    }
                }

                var tv_promotion1 = holder.get(R.id.tv_promotion1) as TextView
                var tv_promotion2 = holder.get(R.id.tv_promotion2) as TextView
                var tv_promotion3 = holder.get(R.id.tv_promotion3) as TextView

                var gradientDrawable1: GradientDrawable = tv_promotion1.background as GradientDrawable
                var gradientDrawable2: GradientDrawable = tv_promotion2.background as GradientDrawable
                var gradientDrawable3: GradientDrawable = tv_promotion3.background as GradientDrawable

                val listAtivityName = hotBean.listAtivityName
                if (listAtivityName != null && listAtivityName.size != 0) {

                    var ll_promotion = holder.get<View>(R.id.ll_promotion)
                    ll_promotion.visibility = View.VISIBLE
                    if (listAtivityName.size == 1) {
                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable1.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextHide(tv_promotion2)
                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)

                    } else if (listAtivityName.size == 2) {

                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable1.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion2.text = listAtivityName[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable2.setColor(Color.parseColor(mColor[listAtivityName[1].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable2.setColor(Color.parseColor("#ffa855"))
                        }


                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)

                    } else if (listAtivityName.size >= 3) {

                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable1.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion2.text = listAtivityName[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable2.setColor(Color.parseColor(mColor[listAtivityName[1].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable2.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion3.text = listAtivityName[2].ativityname
                        tv_promotion3.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            gradientDrawable3.setColor(Color.parseColor(mColor[listAtivityName[2].ativityname]))
                        } catch (e: Exception) {
                            gradientDrawable3.setColor(Color.parseColor("#ffa855"))
                        }


                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                        setTextShow(tv_promotion3)
                    }
                } else {
                    var ll_promotion = holder.get<View>(R.id.ll_promotion)
                    ll_promotion.visibility = View.INVISIBLE

                    setTextHide(tv_promotion1)
                    setTextHide(tv_promotion2)
                    setTextHide(tv_promotion3)
                }

                holder.get<View>(R.id.title_layout)
                        .setOnClickListener { startWhere(hotBean.url, hotBean.pro_SeriesId!!) }
            }
        })

        mBottomAdapter!!.add(list)
        if (mMv_last_bottom != null) {
            mMv_last_bottom!!.adapter = mBottomAdapter!!
        }
    }

    /**
     * Fills the brand grid with every twelve-banner entry. Each cell shows a name and an image
     * sized from the header wrapper's height, and a tap goes to startWhere.
     */
    private fun bindBrandHot(list: ArrayList<HomeData.DataBean>) {
        mBrandAdapter = V1Adapter(currContext, R.layout.item_grid_brand)
        mBrandAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<DataBean> {
            override fun Item_Click(arg0: ViewHolder, arg1: DataBean, position: Int) {}

            override fun Item_View(holder: ViewHolder, dataBean: DataBean, position: Int) {
                val imgBrand = holder.get(R.id.iv_brand_pro) as ImageView
                val tvBrandName = holder.get(R.id.tv_brand_name) as TextView
                tvBrandName.text = dataBean.name + ""

                var layoutParams = imgBrand.layoutParams
                // The wrapper's height is read when each cell binds, so the result depends on
                // whether layout has run yet. For example, a 520px wrapper with dip2px returning
                // 16 gives h = 500, and each image is then 100px tall.
                var h = mLl_grid_wrap!!.height - 4 - Utils.dip2px(7.76f, currContext)
                // Integer division truncates, so h = 503 gives an image 100px tall.
                layoutParams.height = (h) / 5
                imgBrand.layoutParams = layoutParams

                // A null pic skips showImage, so a recycled cell keeps its previous image.
                val pic = dataBean.pic
                if (pic != null) {
                    showImage(pic, imgBrand)
                }
                holder.get<View>(R.id.ll_item_brand)
                        .setOnClickListener { startWhere(dataBean.url, dataBean.pro_SeriesId!!) }
            }
        })

        mBrandAdapter!!.add(list)
        mMg_brand!!.adapter = mBrandAdapter!!
    }

    /**
     * Loads a brand image with bg_image_home as both placeholder and error drawable. Nothing is
     * loaded unless currContext is an Activity.
     */
    fun showImage(imageUrl: String, iv: ImageView) {
        if (currContext != null && currContext is Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                val activity = currContext as Activity
                if (!activity.isDestroyed) {
                    // DiskCacheStrategy.SOURCE makes Glide cache the original downloaded data
                    // instead of the resized result.
                    Glide.with(activity).
                            load(imageUrl).
                            diskCacheStrategy(DiskCacheStrategy.SOURCE).
                            error(R.drawable.bg_image_home).
                            placeholder(R.drawable.bg_image_home).
                            into(iv)
                }
            } else {
                // Before API 17 there is no destroyed check. The application context is used, so
                // the request is not tied to the activity.
                Glide.with(currContext.applicationContext).
                        load(imageUrl).
                        diskCacheStrategy(DiskCacheStrategy.SOURCE).
                        error(R.drawable.bg_image_home).
                        placeholder(R.drawable.bg_image_home).
                        into(iv)
            }
        }

    }
}
