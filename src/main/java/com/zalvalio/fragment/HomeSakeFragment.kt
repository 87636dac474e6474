/*
 * Builds a home tab whose scrolling list has a header of banner grids above a paged feed of hot
 * products loaded from the network. bindData stores two banner lists and records each banner url
 * as an already-shown id. _OnInit then inflates the header and splits the first list across three
 * grids, with the second list going to a brand grid. It then sets up the hot-product adapter and
 * requests the first page. Later pages come from the list's load-more callback, and hot items
 * whose product id matches a recorded banner url are dropped. Each row renders a price, an image
 * and up to three coloured promotion badges, and taps are routed by link type through startWhere.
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
 * The view and adapter fields below stay null until _OnInit fills them, and most methods
 * dereference them with !!, so they rely on _OnInit having run first.
 */
class HomeSakeFragment : BaseFragment() {

    /**
     * The outer list. Its header is mLl_center_new and its own rows come from hotAdapter. Its
     * pageIndex, isRefresh, nextPage and setDone calls drive paging in generateProList.
     */
    private var mMv_home_btb: AlphaListView? = null
    /**
     * Wrapper inside the header whose measured height sizes the brand images in bindBrandHot.
     */
    var mLl_grid_wrap: LinearLayout? = null
    /**
     * Header grid for the banner items picked by getRealList, bound in bindHot.
     */
    private var mMv_last_center: MyGridView? = null
    /**
     * Header grid for banner items from index 3 onward, bound in bindBottom.
     */
    private var mMv_bottom_pro: MyGridView? = null

    /**
     * Header grid for the single banner item chosen in bingBottomImage.
     */
    private var mMv_last_bottom: MyGridView? = null
    /**
     * Header grid for the second banner list, bound in bindBrandHot.
     */
    private var mMg_brand: MyGridView? = null

    /**
     * Adapter behind mMv_bottom_pro; each call to bindBottom builds a new one.
     */
    private var mHotBottomAdapter: V1Adapter<HomeData.DataBean>? = null
    /**
     * Adapter behind mMv_last_center.
     */
    private var mAdapter: V1Adapter<HomeData.DataBean>? = null
    /**
     * Adapter behind mMv_last_bottom; it always holds one item.
     */
    private var mBottomAdapter: V1Adapter<HomeData.DataBean>? = null
    /**
     * Adapter behind the brand grid.
     */
    private var mBrandAdapter: V1Adapter<HomeData.DataBean>? = null
    /**
     * Adapter for the outer list's own rows. generateProList appends each page to it and clears it
     * on refresh, so it must exist before the first response arrives.
     */
    private var hotAdapter: V1Adapter<HomeHotList.DataBean>? = null
    private var mLl_jingxuan: LinearLayout? = null

    private var mLl_last_hot: LinearLayout? = null

    /**
     * Maps a promotion name to the colour string passed to Color.parseColor for that badge's
     * background. It is filled in initView, and any name missing from it falls back to #ffa855 in
     * the binders.
     */
    val mColor = hashMapOf<String, String>()

    //已展示的商品
    private val mAlreadyProId = ArrayList<String>()
    /**
     * Set by bindData. If this list and mTwelveBannerList are both non-null when _OnInit runs, its
     * items are spread over three header grids.
     */
    private var mSixBannerList: ArrayList<HomeData.DataBean>? = null
    /**
     * Set by bindData and shown in the brand grid.
     */
    private var mTwelveBannerList: ArrayList<HomeData.DataBean>? = null
    /**
     * Header view inflated in _OnInit. initView looks up every header grid inside it, so it must
     * be inflated first.
     */
    private var mLl_center_new: LinearLayout? = null
    /**
     * Scroll threshold in pixels, computed in initView and compared with HomeTwoFragment.locationY
     * on each scroll.
     */
    private var mHight: Int = 0

    /**
     * _OnInit finds mv_home_new in this layout.
     */
    override fun _InLayoutId(): Int {
        return R.layout.home_child_fragment
    }

    /**
     * Order matters here. The header must exist before initView searches it. Banner grids are
     * bound only if bindData already ran with both lists non-null. bindView must create hotAdapter
     * before generateProList, whose callback dereferences it.
     */
    override fun _OnInit(view: View) {
        mMv_home_btb = view.findViewById<View>(R.id.mv_home_new) as AlphaListView
        // Inflated with no parent, so the layout params of its root are not applied until bindView
        // adds it as a list header.
        mLl_center_new = LayoutInflater.from(currContext).inflate(
                R.layout.center_view, null) as LinearLayout

        // initView also fills mColor, which every row binder reads when it colours badges.
        initView()

        // With either list null the header grids get no adapters and only the hot feed loads. With
        // six banners, items 0 and 1 go to the centre grid, item 2 to the single bottom grid, and
        // items 3 to 5 to mMv_bottom_pro.
        if (mSixBannerList != null && mTwelveBannerList != null) {
            bindHot(getRealList(mSixBannerList!!))
            bingBottomImage(mSixBannerList)
            bindBrandHot(mTwelveBannerList!!)
            bindBottom(getLastList(mSixBannerList!!))
        }

        // Creates hotAdapter and attaches the header; this must happen before generateProList.
        bindView()
        generateProList()
    }

    /**
     * Only stores the lists and the shown ids and binds no grid. Calling it after _OnInit changes
     * the header only if _OnInit runs again. The stored ids are banner urls, which generateProList
     * compares with hot product ids to skip repeats.
     */
    fun bindData(sixBannerList: ArrayList<HomeData.DataBean>?, twelveBannerList: ArrayList<HomeData.DataBean>?) {
        this.mSixBannerList = sixBannerList
        this.mTwelveBannerList = twelveBannerList

        // The clear runs only in this branch, so a null or empty list keeps any ids recorded by an
        // earlier call.
        if (sixBannerList != null && sixBannerList.size > 0) {
            mAlreadyProId.clear()

            val size = sixBannerList.size

            for (i in 0 until size) {
                val dataBean = sixBannerList[i]
                // Null entries and entries with an empty url add no id. A repeated url is added
                // twice, which does not change the contains check in generateProList.
                if (dataBean != null) {
                    if (!TextUtils.isEmpty(dataBean.url)) {
                        val pId = dataBean.url
                        pId?.let {
                            mAlreadyProId.add(it)
                        }
                    }
                }
            }
        }

    }

    /**
     * Must run after mLl_center_new is inflated. It resolves the header views, fills mColor and
     * installs the scroll listener that decides whether the activity's scroll view may take touch
     * events.
     */
    private fun initView() {

        // The new_ll_center section of the header is always hidden in this tab.
        mLl_center_new!!.findViewById<View>(R.id.new_ll_center).visibility = View.GONE
        mLl_grid_wrap = mLl_center_new!!.findViewById<View>(R.id.ll_grid_wrap) as LinearLayout
        mMv_last_bottom = mLl_center_new!!.findViewById<View>(R.id.mv_last_bottom) as MyGridView

        mLl_last_hot = mLl_center_new!!.findViewById<View>(R.id.ll_last_hot) as LinearLayout
        mMv_last_center = mLl_center_new!!.findViewById<View>(R.id.mv_last_center) as MyGridView
        mMg_brand = mLl_center_new!!.findViewById<View>(R.id.mg_brand) as MyGridView
        mMv_bottom_pro = mLl_center_new!!.findViewById<View>(R.id.mv_bottom_pro) as MyGridView
        // Keys are promotion names as they arrive in ativityname, and each value is parsed as that
        // badge's background colour.
        mColor.put("赠品促销", "#8888ff")
        mColor.put("加价购", "#87a1f1")
        mColor.put("满赠", "#5eaffe")
        mColor.put("满额立减", "#c58cff")
        mColor.put("秒杀商品", "#ff6266")
        mColor.put("套装促销", "#8888ff")
        mColor.put("限时抢购", "#ffa855")
        mColor.put("新会员价", "ffa855")
        mColor.put("会员价", "ffa855")

        // The threshold is 50dp converted to pixels plus the status-bar height returned by
        // FastUtils.
        mHight = Utils.dip2px(50f, currContext) + FastUtils.getStateBarHigh()

        // onScroll fires on every scroll step, so the threshold adjustment and the intercept
        // decision below are made again on each callback.
        mMv_home_btb!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

                try {
                    // If the threshold equals either listed value it is raised by 129 once. 228
                    // becomes 357 and 213 becomes 342, and neither result matches again, so later
                    // callbacks leave it unchanged.
                    if (mHight == 228) {
                        mHight += 129
                    }

                    if (mHight == 213) {
                        mHight += 129
                    }

                    // Above the threshold the activity's scroll view may intercept touches again.
                    // At or below it, the scroll view is told not to intercept, so this list keeps
                    // the gesture.
                    if (HomeTwoFragment.locationY > mHight) {
                        //允许响应
                        if (currContext != null) {
                            (currContext as MainActivity).scrollView?.requestDisallowInterceptTouchEvent(false)
                        }
                    } else {
                        // The cast throws if the context is not a MainActivity. The empty catch
                        // swallows that and any other exception, so the callback then makes no
                        // intercept change.
                        if (currContext != null) {
                            (currContext as MainActivity).scrollView?.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                } catch (e: Exception) {
                }

            }

            // Only the positions passed to onScroll matter; state changes are ignored.
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            }
        })
    }


    /**
     * Requests one page of ten hot products at mMv_home_btb.pageIndex. It sends device details,
     * plus the user id and sign id only when logged in; otherwise both are sent as null. The reply
     * is handled asynchronously, so isRefresh is read when it arrives, not when the request is
     * made.
     */
    private fun generateProList() {
        val devicesInfoModel = FastUtils.getDevicesMessage(currContext)
        val deviceId = FastUtils.getDeviceid(currContext)
        var userId: String? = null
        var signId: String? = null

        if (currContext != null && FastUtils.isLogin(currContext)) {
            val userInfo = FastUtils.getUserInfo(currContext)
            userId = userInfo.userId
            signId = userInfo.signId
        }

        // The fixed "4,1435" argument and the page size of 10 go with every request, and the 10
        // must match the full-page test in onResponse.
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .getHomeHotList(userId, signId, "4,1435", mMv_home_btb!!.pageIndex, 10, deviceId, devicesInfoModel.phoneVersion, devicesInfoModel.clientVersion, devicesInfoModel.clientType)
                .enqueue(object : Callback<HomeHotList> {
                    // Every reply path ends in setDone, which closes the list's loading state. A
                    // non-successful HTTP status calls neither nextPage(true) nor nextPage(false).
                    override fun onResponse(call: Call<HomeHotList>, response: Response<HomeHotList>) {
                        if (response.isSuccessful) {
                            val hotList = response.body()
                            // Only a body with code 30000 is treated as data. Any other code, or a
                            // null body, marks the last page.
                            if (hotList != null && hotList.code == 30000) {
                                val list = hotList.data
                                if (list != null) {
                                    // On a refresh the earlier rows are cleared before the new
                                    // page is appended.
                                    if (mMv_home_btb!!.isRefresh) {
                                        hotAdapter!!.clear()
                                    }
                                    // A page counts as full when the server returned at least 10
                                    // items before filtering. For example, 10 items of which 3
                                    // were already shown still allows another page, while 7 items
                                    // ends paging.
                                    mMv_home_btb!!.nextPage(list.size >= 10)
                                    // An empty page appends nothing. A null data list skips both
                                    // the clear and nextPage, leaving only setDone.
                                    if (list.size != 0) {
                                        val shownData = ArrayList<HomeHotList.DataBean>()
                                        for (bean in list) {
                                            // Items whose product id text equals a banner url
                                            // recorded by bindData are dropped, so a product
                                            // already in the header is not listed again.
                                            if (!mAlreadyProId.contains("" + bean.productId.toString())) {
                                                shownData.add(bean)
                                            }
                                        }
                                        // The filtered items are appended after the existing rows,
                                        // and notifyDataSetChanged makes the list redraw with
                                        // them.
                                        hotAdapter!!.add(shownData)
                                        hotAdapter!!.notifyDataSetChanged()
                                    }

                                }

                            } else {
                                mMv_home_btb!!.nextPage(false)
                            }

                        }
                        mMv_home_btb!!.setDone()

                    }

                    // A network or conversion failure ends loading and stops any further pages.
                    override fun onFailure(call: Call<HomeHotList>, t: Throwable) {
                        mMv_home_btb!!.setDone()
                        mMv_home_btb!!.nextPage(false)
                    }
                })
    }


    /**
     * Fills mMv_bottom_pro with the banner items from index 3 onward. Each row shows the name, a
     * two-decimal price passed to SubProductPrice's two getters, the banner picture and up to
     * three badges. A tap on the title area routes through startWhere.
     */
    private fun bindBottom(mList: ArrayList<HomeData.DataBean>) {

        // Each call builds a new adapter that replaces the previous one.
        mHotBottomAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        mHotBottomAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<HomeData.DataBean> {

            override fun Item_View(viewHolder: ViewHolder, listBean: HomeData.DataBean, i: Int) {

                val textView = viewHolder.get<TextView>(R.id.tv_name)
                val imageView = viewHolder.get<ImageView>(R.id.iv)
                val tv_nowprice = viewHolder.get<TextView>(R.id.tv_nowprice)
                val tv_nowprice_little = viewHolder.get<TextView>(R.id.tv_nowprice_little)
                try {
                    // BigDecimal throws on a null or non-numeric extField, and the catch then
                    // clears both price views. setScale turns "12.345" into "12.35" and
                    // "8" into "8.00". mProPrice is a scratch field shared by every adapter in
                    // this class.
                    mProPrice = BigDecimal(listBean.extField)
                    mProPrice = mProPrice!!.setScale(2, BigDecimal.ROUND_HALF_UP)
                    tv_nowprice.text = SubProductPrice.getSubProductPrice("" + mProPrice.toString())
                    tv_nowprice_little.text = SubProductPrice.getSubProductPriceOdd("" + mProPrice.toString())
                } catch (e: Exception) {
                    tv_nowprice.text = ""
                    tv_nowprice_little.text = ""
                }

                textView.text = listBean.name
                (currContext as? Activity)?.let {

                    // Activity.isDestroyed exists only from API 17. Newer devices therefore skip
                    // loading into a destroyed activity, and older ones load through the
                    // application instead. A context that is not an Activity loads no image at
                    // all.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!it.isDestroyed) {
                            Glide.with(it)
                                    .load(listBean.pic)
                                    .error(R.drawable.p3_01)
                                    .placeholder(R.drawable.p3_01)
                                    .into(imageView)
                        }
                    } else {
                        // Tying Glide to the application means this request is not cancelled when
                        // the activity stops.
                        Glide.with(it.application)
                                .load(listBean.pic)
                                .error(R.drawable.p3_01)
                                .placeholder(R.drawable.p3_01)
                                .into(imageView)
                    }

                }


                val tv_promotion1 = viewHolder.get<TextView>(R.id.tv_promotion1)
                val tv_promotion2 = viewHolder.get<TextView>(R.id.tv_promotion2)
                val tv_promotion3 = viewHolder.get<TextView>(R.id.tv_promotion3)

                // The casts require each badge's background in item_fragment_home_new to be a
                // GradientDrawable, which setColor below recolours in place.
                val drawable1 = tv_promotion1.background as GradientDrawable
                val drawable2 = tv_promotion2.background as GradientDrawable
                val drawable3 = tv_promotion3.background as GradientDrawable
                val list: List<HomeData.DataBean.ActivityNameBean>? = listBean.listAtivityName
                // With no promotions the container turns invisible but keeps its space, and all
                // three badges collapse to zero size.
                if (list == null || list.size == 0) {
                    val ll_promotion = viewHolder.get<View>(R.id.ll_promotion)
                    ll_promotion.visibility = View.INVISIBLE


                    setTextHide(tv_promotion1)
                    setTextHide(tv_promotion2)
                    setTextHide(tv_promotion3)
                } else {
                    val ll_promotion = viewHolder.get<View>(R.id.ll_promotion)
                    ll_promotion.visibility = View.VISIBLE

                    // Each branch sizes all three badges, so nothing left from an earlier binding
                    // of the row survives. One promotion shows badge 1, two show badges 1 and 2,
                    // and three or more show the first three and ignore the rest.
                    if (list.size == 1) {
                        tv_promotion1.text = list[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            // An unknown name gives null from mColor, which parseColor cannot
                            // read. The catch then applies #ffa855, and a value parseColor rejects
                            // takes the same path.
                            drawable1.setColor(Color.parseColor(mColor[list[0].ativityname]))
                        } catch (e: Exception) {
                            drawable1.setColor(Color.parseColor("#ffa855"))
                        }
                        setTextHide(tv_promotion2)
                        setTextHide(tv_promotion3)


                        setTextShow(tv_promotion1)
                    } else if (list.size == 2) {
                        tv_promotion1.text = list[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable1.setColor(Color.parseColor(mColor[list[0].ativityname]))
                        } catch (e: Exception) {
                            drawable1.setColor(Color.parseColor("#ffa855"))
                        }
                        tv_promotion2.text = list[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable2.setColor(Color.parseColor(mColor[list[1].ativityname]))
                        } catch (e: Exception) {
                            drawable2.setColor(Color.parseColor("#ffa855"))
                        }
                        setTextHide(tv_promotion3)

                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                    } else if (list.size >= 3) {
                        tv_promotion1.text = list[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable1.setColor(Color.parseColor(mColor[list[0].ativityname]))
                        } catch (e: Exception) {
                            drawable1.setColor(Color.parseColor("#ffa855"))
                        }
                        tv_promotion2.text = list[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable2.setColor(Color.parseColor(mColor[list[1].ativityname]))
                        } catch (e: Exception) {
                            drawable2.setColor(Color.parseColor("#ffa855"))
                        }
                        tv_promotion3.text = list[2].ativityname
                        tv_promotion3.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable3.setColor(Color.parseColor(mColor[list[2].ativityname]))
                        } catch (e: Exception) {
                            drawable3.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                        setTextShow(tv_promotion3)
                    }
                }

                val title_layout = viewHolder.get<View>(R.id.title_layout)
                // Taps are handled on title_layout because Item_Click is empty. url and
                // pro_SeriesId decide the target screen.
                title_layout.setOnClickListener { view -> startWhere(listBean.url, listBean.pro_SeriesId) }
            }

            override fun Item_Click(viewHolder: ViewHolder, listBean: HomeData.DataBean, i: Int) {

            }
        })

        // Items are added before the adapter is attached. If the grid is null, the adapter is
        // built but shown nowhere.
        mHotBottomAdapter!!.add(mList)
        if (mMv_bottom_pro != null)
            mMv_bottom_pro!!.setAdapter(mHotBottomAdapter)
    }

    /**
     * Each binder overwrites this scratch value just before formatting it, so between bindings it
     * holds the price of the last row bound.
     */
    var mProPrice: BigDecimal? = null

    /**
     * Builds the adapter for the outer list's own rows and wires load-more paging. Unlike the
     * banner binders, it reads productName, activityMoney and activityTitle. It also opens the
     * product page directly instead of going through startWhere.
     */
    private fun bindView() {
        hotAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        hotAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<HomeHotList.DataBean> {
            override fun Item_View(viewHolder: ViewHolder, listBean: HomeHotList.DataBean, i: Int) {
                val textView = viewHolder.get<TextView>(R.id.tv_name)

                val imageView = viewHolder.get<ImageView>(R.id.iv)
                val tv_nowprice = viewHolder.get<TextView>(R.id.tv_nowprice)
                val tv_nowprice_little = viewHolder.get<TextView>(R.id.tv_nowprice_little)

                textView.text = listBean.productName

                try {
                    // Same formatting as the banner rows: a null or non-numeric activityMoney
                    // clears both price views, and "5.5" would show as "5.50".
                    mProPrice = BigDecimal(listBean.activityMoney)
                    mProPrice = mProPrice!!.setScale(2, BigDecimal.ROUND_HALF_UP)
                    tv_nowprice.text = SubProductPrice.getSubProductPrice("" + mProPrice.toString())
                    tv_nowprice_little.text = SubProductPrice.getSubProductPriceOdd("" + mProPrice.toString())
                } catch (e: Exception) {
                    tv_nowprice.text = ""
                    tv_nowprice_little.text = ""
                }

                (currContext as? Activity)?.let {
                    // A null pic shows the placeholder. The path's last "." becomes "_4.", so
                    // "123.jpg" becomes "123_4.jpg", and a name containing more dots has only the
                    // last one replaced.
                    if (listBean.pic == null) {
                        // Glide.clear cancels any pending load into this view before the
                        // placeholder is set, so an earlier request for this view cannot replace
                        // it.
                        Glide.clear(imageView)
                        imageView.setImageResource(R.drawable.p3_01)
                    }
                    if (listBean.pic != null)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!it.isDestroyed) {
                                Glide.with(it)
                                        .load("http://img0.shop.example/product/" + listBean.pic!!.replace(Regex("\\.(?=[^.]*$)"), "_4."))
                                        .error(R.drawable.p3_01)
                                        .placeholder(R.drawable.p3_01)
                                        .into(imageView)
                            }
                        } else {
                            Glide.with(it.application)
                                    .load("http://img0.shop.example/product/" + listBean.pic!!.replace(".", "_4."))
                                    .error(R.drawable.p3_01)
                                    .placeholder(R.drawable.p3_01)
                                    .into(imageView)
                        }
                }


                val tv_promotion1 = viewHolder.get<TextView>(R.id.tv_promotion1)
                val tv_promotion2 = viewHolder.get<TextView>(R.id.tv_promotion2)
                val tv_promotion3 = viewHolder.get<TextView>(R.id.tv_promotion3)
                val drawable1 = tv_promotion1.background as GradientDrawable
                val drawable2 = tv_promotion2.background as GradientDrawable
                val drawable3 = tv_promotion3.background as GradientDrawable
                val list: List<HomeData.DataBean.ActivityNameBean>? = listBean.activityTitle
                // With no promotions all three badges collapse. This binder never changes
                // ll_promotion's visibility.
                if (list == null || list.size == 0) {

                    setTextHide(tv_promotion1)
                    setTextHide(tv_promotion2)
                    setTextHide(tv_promotion3)
                } else {

                    // Follows the same one, two, and three-or-more badge rules and colour fallback
                    // as the banner rows.
                    if (list.size == 1) {
                        tv_promotion1.text = list[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable1.setColor(Color.parseColor(mColor[list[0].ativityname]))
                        } catch (e: Exception) {
                            drawable1.setColor(Color.parseColor("#ffa855"))
                        }
                        setTextHide(tv_promotion2)
                        setTextHide(tv_promotion3)

                        setTextShow(tv_promotion1)
                    } else if (list.size == 2) {
                        tv_promotion1.text = list[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable1.setColor(Color.parseColor(mColor[list[0].ativityname]))
                        } catch (e: Exception) {
                            drawable1.setColor(Color.parseColor("#ffa855"))
                        }
                        tv_promotion2.text = list[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable2.setColor(Color.parseColor(mColor[list[1].ativityname]))
                        } catch (e: Exception) {
                            drawable2.setColor(Color.parseColor("#ffa855"))
                        }
                        setTextHide(tv_promotion3)

                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                    } else if (list.size >= 3) {
                        tv_promotion1.text = list[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable1.setColor(Color.parseColor(mColor[list[0].ativityname]))
                        } catch (e: Exception) {
                            drawable1.setColor(Color.parseColor("#ffa855"))
                        }
                        tv_promotion2.text = list[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable2.setColor(Color.parseColor(mColor[list[1].ativityname]))
                        } catch (e: Exception) {
                            drawable2.setColor(Color.parseColor("#ffa855"))
                        }
                        tv_promotion3.text = list[2].ativityname
                        tv_promotion3.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable3.setColor(Color.parseColor(mColor[list[2].ativityname]))
                        } catch (e: Exception) {
                            drawable3.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                        setTextShow(tv_promotion3)
                    }
                }

                val title_layout = viewHolder.get<View>(R.id.title_layout)
                // The product id is sent as text under pid, with the product name under proName.
                title_layout.setOnClickListener { view ->
                    val it = Intent(currContext,
                            ProductDetailActivity::class.java)
                    it.putExtra("pid", "" + listBean.productId.toString())
                    it.putExtra("proName", listBean.productName)
                    startActivity(it)
                }
            }

            override fun Item_Click(viewHolder: ViewHolder, listBean: HomeHotList.DataBean, i: Int) {
            }
        })

        // The header is added before the adapter is set. In load-more-only mode with loading at
        // the bottom, onLoadMore is the only trigger after the first request, and onRefresh does
        // nothing.
        if (mMv_home_btb != null) {
            mMv_home_btb!!.addHeaderView(mLl_center_new)
            mMv_home_btb!!.setDoLoadMoreWhenBottom(true)
            mMv_home_btb!!.setDoMode(MyRefreshLayout.Mode.OnlyLoadMore)
            mMv_home_btb!!.adapter = hotAdapter
            mMv_home_btb!!.setOnRefreshListener(object : MyRefreshLayout.OnRefreshListener {

                override fun onLoadMore() {
                    generateProList()
                }

                override fun onRefresh() {

                }
            })
        }
    }


    /**
     * Collapses a badge by setting its layout width and height to zero rather than changing its
     * visibility, so setTextShow can restore it by size alone. Reassigning layoutParams makes the
     * view request a new layout.
     */
    fun setTextHide(tv_promotion1: TextView) {
        val layoutParams = tv_promotion1.layoutParams
        layoutParams.width = 0
        layoutParams.height = 0
        tv_promotion1.layoutParams = layoutParams
    }

    /**
     * Fills mMv_last_center with the items chosen by getRealList. Rows render and route taps
     * exactly as in bindBottom.
     */
    private fun bindHot(mList: ArrayList<HomeData.DataBean>) {
        mAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        mAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<HomeData.DataBean> {

            override fun Item_View(viewHolder: ViewHolder, listBean: HomeData.DataBean, i: Int) {

                val textView = viewHolder.get<TextView>(R.id.tv_name)
                val imageView = viewHolder.get<ImageView>(R.id.iv)
                val tv_nowprice = viewHolder.get<TextView>(R.id.tv_nowprice)
                val tv_nowprice_little = viewHolder.get<TextView>(R.id.tv_nowprice_little)
                try {
                    mProPrice = BigDecimal(listBean.extField)
                    mProPrice = mProPrice!!.setScale(2, BigDecimal.ROUND_HALF_UP)
                    tv_nowprice.text = SubProductPrice.getSubProductPrice("" + mProPrice.toString())
                    tv_nowprice_little.text = SubProductPrice.getSubProductPriceOdd("" + mProPrice.toString())
                } catch (e: Exception) {
                    tv_nowprice.text = ""
                    tv_nowprice_little.text = ""
                }

                textView.text = listBean.name
                (currContext as? Activity)?.let {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!it.isDestroyed) {
                            Glide.with(it)
                                    .load(listBean.pic)
                                    .error(R.drawable.p3_01)
                                    .placeholder(R.drawable.p3_01)
                                    .into(imageView)
                        }
                    } else {
                        Glide.with(it.application)
                                .load(listBean.pic)
                                .error(R.drawable.p3_01)
                                .placeholder(R.drawable.p3_01)
                                .into(imageView)
                    }

                }


                val tv_promotion1 = viewHolder.get<TextView>(R.id.tv_promotion1)
                val tv_promotion2 = viewHolder.get<TextView>(R.id.tv_promotion2)
                val tv_promotion3 = viewHolder.get<TextView>(R.id.tv_promotion3)

                val drawable1 = tv_promotion1.background as GradientDrawable
                val drawable2 = tv_promotion2.background as GradientDrawable
                val drawable3 = tv_promotion3.background as GradientDrawable
                val list: List<HomeData.DataBean.ActivityNameBean>? = listBean.listAtivityName
                if (list == null || list.size == 0) {
                    val ll_promotion = viewHolder.get<View>(R.id.ll_promotion)
                    ll_promotion.visibility = View.INVISIBLE


                    setTextHide(tv_promotion1)
                    setTextHide(tv_promotion2)
                    setTextHide(tv_promotion3)
                } else {
                    val ll_promotion = viewHolder.get<View>(R.id.ll_promotion)
                    ll_promotion.visibility = View.VISIBLE

                    if (list.size == 1) {
                        tv_promotion1.text = list[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable1.setColor(Color.parseColor(mColor[list[0].ativityname]))
                        } catch (e: Exception) {
                            drawable1.setColor(Color.parseColor("#ffa855"))
                        }
                        setTextHide(tv_promotion2)
                        setTextHide(tv_promotion3)


                        setTextShow(tv_promotion1)
                    } else if (list.size == 2) {
                        tv_promotion1.text = list[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable1.setColor(Color.parseColor(mColor[list[0].ativityname]))
                        } catch (e: Exception) {
                            drawable1.setColor(Color.parseColor("#ffa855"))
                        }
                        tv_promotion2.text = list[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable2.setColor(Color.parseColor(mColor[list[1].ativityname]))
                        } catch (e: Exception) {
                            drawable2.setColor(Color.parseColor("#ffa855"))
                        }
                        setTextHide(tv_promotion3)

                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                    } else if (list.size >= 3) {
                        tv_promotion1.text = list[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable1.setColor(Color.parseColor(mColor[list[0].ativityname]))
                        } catch (e: Exception) {
                            drawable1.setColor(Color.parseColor("#ffa855"))
                        }
                        tv_promotion2.text = list[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable2.setColor(Color.parseColor(mColor[list[1].ativityname]))
                        } catch (e: Exception) {
                            drawable2.setColor(Color.parseColor("#ffa855"))
                        }
                        tv_promotion3.text = list[2].ativityname
                        tv_promotion3.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable3.setColor(Color.parseColor(mColor[list[2].ativityname]))
                        } catch (e: Exception) {
                            drawable3.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                        setTextShow(tv_promotion3)
                    }
                }

                val title_layout = viewHolder.get<View>(R.id.title_layout)
                title_layout.setOnClickListener { view -> startWhere(listBean.url, listBean.pro_SeriesId) }
            }

            override fun Item_Click(viewHolder: ViewHolder, listBean: HomeData.DataBean, i: Int) {

            }
        })
        // If mMv_last_center is null, the adapter is kept but never shown.
        mAdapter!!.add(mList)
        mMv_last_center?.adapter = mAdapter
    }

    /**
     * Undoes setTextHide by giving the badge wrap_content in both directions.
     */
    fun setTextShow(tv_promotion1: TextView) {
        val layoutParams = tv_promotion1.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        tv_promotion1.layoutParams = layoutParams
    }

    /**
     * Routes a banner tap by the value of state. 3 opens url in WebActivity, and 0 opens the
     * product page with url as pid. 2 opens the product list with url as parentId and childId "0",
     * while 1 opens it with parentId "0" and url as childId. Other values, and a null or empty
     * url, do nothing.
     */
    fun startWhere(url: String?, state: Int) {
        if (TextUtils.isEmpty(url)) return
        if (state == 3) {
            val it = Intent(currContext, WebActivity::class.java)
            it.putExtra("url", url)
            startActivity(it)
        } else if (state == 0) {
            val it = Intent(currContext, ProductDetailActivity::class.java)
            it.putExtra("pid", url)
            startActivity(it)
        } else if (state == 2) {
            val intent = Intent(currContext, ProductListActivity::class.java)
            intent.putExtra("parentId", url)
            intent.putExtra("childId", "0")
            startActivity(intent)
        } else if (state == 1) {
            url ?: return
            val intent = Intent(currContext, ProductListActivity::class.java)
            intent.putExtra("parentId", "0")
            intent.putExtra("childId", url)
            startActivity(intent)
        }
    }

    /**
     * Returns the first min(size, 3) - 1 items. Six items give indices 0 and 1, two give index 0,
     * and one gives an empty list.
     */
    private fun getRealList(list: List<HomeData.DataBean>?): ArrayList<HomeData.DataBean> {
        val result = ArrayList<HomeData.DataBean>()
        if (list != null && list.size > 0) {
            var size = list.size
            if (size > 3) {
                size = 3
            }
            // With size capped at 3 the range is 0..1. With size 1 it is 0..-1, which runs zero
            // times.
            for (i in 0..size - 2) {
                result.add(list[i])
            }
        }
        return result
    }

    /**
     * Returns the items from index 3 to the end, or an empty list when there are fewer than four.
     * Together with getRealList and bingBottomImage, each banner lands in exactly one grid: with
     * six, 0 and 1 go to the centre, 2 to the bottom, and 3 to 5 here.
     */
    private fun getLastList(list: List<HomeData.DataBean>?): ArrayList<HomeData.DataBean> {

        val result = ArrayList<HomeData.DataBean>()

        if (list != null && list.size > 0) {
            val size = list.size

            if (size >= 4) {

                for (i in 3 until size) {
                    result.add(list[i])
                }
            }

        }

        return result
    }

    /**
     * Binds exactly one banner item to mMv_last_bottom: index 2 when there are more than three
     * items, otherwise the last one. Six or three items give index 2, two give index 1 and one
     * gives index 0. A null or empty list leaves the grid untouched.
     */
    private fun bingBottomImage(mSixBannerList: ArrayList<HomeData.DataBean>?) {
        mSixBannerList ?: return

        val size = mSixBannerList.size
        if (size == 0) return

        val list = ArrayList<HomeData.DataBean>()
        list.add(if (size <= 3) mSixBannerList[size - 1] else mSixBannerList[2])

        // Rows render and route taps exactly as in bindBottom.
        mBottomAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        mBottomAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<HomeData.DataBean> {

            override fun Item_View(viewHolder: ViewHolder, listBean: HomeData.DataBean, i: Int) {

                val textView = viewHolder.get<TextView>(R.id.tv_name)
                val imageView = viewHolder.get<ImageView>(R.id.iv)
                val tv_nowprice = viewHolder.get<TextView>(R.id.tv_nowprice)
                val tv_nowprice_little = viewHolder.get<TextView>(R.id.tv_nowprice_little)
                try {
                    mProPrice = BigDecimal(listBean.extField)
                    mProPrice = mProPrice!!.setScale(2, BigDecimal.ROUND_HALF_UP)
                    tv_nowprice.text = SubProductPrice.getSubProductPrice("" + mProPrice.toString())
                    tv_nowprice_little.text = SubProductPrice.getSubProductPriceOdd("" + mProPrice.toString())
                } catch (e: Exception) {
                    tv_nowprice.text = ""
                    tv_nowprice_little.text = ""
                }

                textView.text = listBean.name
                (currContext as? Activity)?.let {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!it.isDestroyed) {
                            Glide.with(it)
                                    .load(listBean.pic)
                                    .error(R.drawable.p3_01)
                                    .placeholder(R.drawable.p3_01)
                                    .into(imageView)
                        }
                    } else {
                        Glide.with(it.application)
                                .load(listBean.pic)
                                .error(R.drawable.p3_01)
                                .placeholder(R.drawable.p3_01)
                                .into(imageView)
                    }

                }


                val tv_promotion1 = viewHolder.get<TextView>(R.id.tv_promotion1)
                val tv_promotion2 = viewHolder.get<TextView>(R.id.tv_promotion2)
                val tv_promotion3 = viewHolder.get<TextView>(R.id.tv_promotion3)

                val drawable1 = tv_promotion1.background as GradientDrawable
                val drawable2 = tv_promotion2.background as GradientDrawable
                val drawable3 = tv_promotion3.background as GradientDrawable
                val list: List<HomeData.DataBean.ActivityNameBean>? = listBean.listAtivityName
                if (list == null || list.size == 0) {
                    val ll_promotion = viewHolder.get<View>(R.id.ll_promotion)
                    ll_promotion.visibility = View.INVISIBLE


                    setTextHide(tv_promotion1)
                    setTextHide(tv_promotion2)
                    setTextHide(tv_promotion3)
                } else {
                    val ll_promotion = viewHolder.get<View>(R.id.ll_promotion)
                    ll_promotion.visibility = View.VISIBLE

                    if (list.size == 1) {
                        tv_promotion1.text = list[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable1.setColor(Color.parseColor(mColor[list[0].ativityname]))
                        } catch (e: Exception) {
                            drawable1.setColor(Color.parseColor("#ffa855"))
                        }
                        setTextHide(tv_promotion2)
                        setTextHide(tv_promotion3)


                        setTextShow(tv_promotion1)
                    } else if (list.size == 2) {
                        tv_promotion1.text = list[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable1.setColor(Color.parseColor(mColor[list[0].ativityname]))
                        } catch (e: Exception) {
                            drawable1.setColor(Color.parseColor("#ffa855"))
                        }
                        tv_promotion2.text = list[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable2.setColor(Color.parseColor(mColor[list[1].ativityname]))
                        } catch (e: Exception) {
                            drawable2.setColor(Color.parseColor("#ffa855"))
                        }
                        setTextHide(tv_promotion3)

                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                    } else if (list.size >= 3) {
                        tv_promotion1.text = list[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable1.setColor(Color.parseColor(mColor[list[0].ativityname]))
                        } catch (e: Exception) {
                            drawable1.setColor(Color.parseColor("#ffa855"))
                        }
                        tv_promotion2.text = list[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable2.setColor(Color.parseColor(mColor[list[1].ativityname]))
                        } catch (e: Exception) {
                            drawable2.setColor(Color.parseColor("#ffa855"))
                        }
                        tv_promotion3.text = list[2].ativityname
                        tv_promotion3.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            drawable3.setColor(Color.parseColor(mColor[list[2].ativityname]))
                        } catch (e: Exception) {
                            drawable3.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                        setTextShow(tv_promotion3)
                    }
                }

                val title_layout = viewHolder.get<View>(R.id.title_layout)
                title_layout.setOnClickListener { view -> startWhere(listBean.url, listBean.pro_SeriesId) }
            }

            override fun Item_Click(viewHolder: ViewHolder, listBean: HomeData.DataBean, i: Int) {

            }
        })
        mBottomAdapter!!.add(list)
        mMv_last_bottom?.adapter = mBottomAdapter
    }

    private fun bindBrandHot(twelveBannerList: ArrayList<HomeData.DataBean>) {
        // Each brand cell shows the name and picture, sized from the header wrapper, and routes
        // taps through startWhere.
        mBrandAdapter = V1Adapter(currContext, R.layout.item_grid_brand)
        mBrandAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<HomeData.DataBean> {

            override fun Item_View(viewHolder: ViewHolder, listBean: HomeData.DataBean, i: Int) {
                val iv_brand_pro = viewHolder.get<ImageView>(R.id.iv_brand_pro)
                val tv_brand_name = viewHolder.get<TextView>(R.id.tv_brand_name)
                // Appending "" makes a null name display as the text "null".
                tv_brand_name.text = listBean.name + ""
                val layoutParams = iv_brand_pro.layoutParams
                // The image height is a fifth of the wrapper's height minus 4 px and minus 7.76dp
                // in pixels, using integer division. For example, a 1000 px wrapper and a 23 px
                // margin give (1000 - 4 - 23) / 5 = 194. The wrapper's height is read at bind
                // time, so the result depends on the header having been laid out.
                layoutParams.height = (mLl_grid_wrap!!.height - 4 - Utils.dip2px(7.76f, currContext)) / 5
                iv_brand_pro.layoutParams = layoutParams
                // A null pic skips loading, so the image view keeps whatever it showed before.
                listBean.pic?.let { showImage(it, iv_brand_pro) }


                viewHolder.get<View>(R.id.ll_item_brand).setOnClickListener { startWhere(listBean.url, listBean.pro_SeriesId) }
            }

            override fun Item_Click(viewHolder: ViewHolder, listBean: HomeData.DataBean, i: Int) {
            }
        })

        mBrandAdapter!!.add(twelveBannerList)
        // Unlike the other grids, mMg_brand is dereferenced with !!, so initView must have found
        // it.
        mMg_brand!!.adapter = mBrandAdapter
    }

    /**
     * Loads a brand image with the same destroyed-activity guard as the rows, but uses
     * bg_image_home as the placeholder and error image. DiskCacheStrategy.SOURCE keeps the
     * downloaded original in the disk cache.
     */
    fun showImage(imageUrl: String, iv: ImageView) {
        (currContext as? Activity)?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!it.isDestroyed) {
                    Glide.with(it)
                            .load(imageUrl)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .error(R.drawable.bg_image_home)
                            .placeholder(R.drawable.bg_image_home)
                            .into(iv)
                }
            } else {
                // Before API 17, isDestroyed cannot be checked, so the request is tied to the
                // application context.
                Glide.with(it.applicationContext)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.drawable.bg_image_home)
                        .placeholder(R.drawable.bg_image_home)
                        .into(iv)
            }
        }

    }

    /**
     * The resume and refresh hooks do nothing; the hot list loads more only through the list's
     * load-more callback.
     */
    override fun _OnResume() {}

    override fun _OnRefresh() {}
}
