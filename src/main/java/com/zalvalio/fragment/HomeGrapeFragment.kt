/*
 * Renders a home-page tab made of a paged hot-product list with a header view that holds
 * banner-driven grids. bindData stores two banner lists and records the url of each item in the
 * six-item list. _OnInit then inflates the header and splits the six-list by index across three
 * grids, fills the brand grid from the twelve-list, attaches the header and hot adapter to the
 * list, and requests the first page. Later pages arrive through the list's load-more callback, and
 * any hot item whose productId matches a recorded url is dropped. Banner and brand rows navigate
 * through startWhere, while hot rows open product detail directly; all row binders share the chip
 * colour map and the scratch field mProPrice.
 */
package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import Fast.Adapter.V1Adapter
import Fast.Adapter.V1Adapter.V1AdapterListener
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

class HomeGrapeFragment : BaseFragment() {

     /**
      * Feeds the brand grid. It is assigned only by bindData and read only in _OnInit, so calling
      * bindData after _OnInit has run does not rebuild the grid.
      */
     private var mTwelveBannerList: ArrayList<HomeData.DataBean>? = null
     /**
      * Split by position across three grids: indices 0 and 1 go to mv_last_center, index 2 goes to
      * mv_last_bottom, and index 3 onward goes to mv_bottom_pro. With fewer than three items, the
      * last item takes the mv_last_bottom slot.
      */
     private var mSixBannerList: ArrayList<HomeData.DataBean>? = null
     /**
      * Header view inflated from center_view in _OnInit. initView looks up every grid below inside
      * it, so it must exist before initView runs.
      */
     private var mLl_center_new: LinearLayout? = null
    private var mLl_last_hot: LinearLayout? = null
    private var mLl_jingxuan: LinearLayout? = null
     private var mTv_hot_desc: TextView? = null
     private var mIv_hot_pro: ImageView? = null
     /**
      * Dereferenced with !! in bindBrandHot, so initView must have found mg_brand in the header.
      */
     private var mMg_brand: MyGridView? = null
     private var mMv_bottom_pro: MyGridView? = null
     private var mMv_last_bottom: MyGridView? = null
    private var mAdapter: V1Adapter<HomeData.DataBean>? = null
    private var mBottomDataSix: ArrayList<HomeData.DataBean>? = null
    private var mBottomDataTwelve: ArrayList<HomeData.DataBean>? = null
    private var mBottomAdapter: V1Adapter<HomeData.DataBean>? = null
    private var mHotBottomAdapter: V1Adapter<HomeData.DataBean>? = null
    private var mLl_last_hotHeight: Int = 0
    private var mBrandAdapter: V1Adapter<HomeData.DataBean>? = null
     /**
      * Its measured height sets the height of each brand image in bindBrandHot.
      */
     var mLl_grid_wrap: LinearLayout? = null
     private var mMv_last_center: MyGridView? = null
    /**
     * Scratch value shared by all four row binders. Each bind overwrites it before reading it, so
     * nothing carries over from one row to the next.
     */
    var mProPrice: BigDecimal? = null
    /**
     * Maps a promotion name to its chip fill colour and is filled in initView. When a lookup
     * misses, or Color.parseColor rejects the stored value, each binder's catch uses #ffa855
     * instead.
     */
    val mColor: HashMap<String, String> = HashMap()
    /**
     * Pixel threshold that the scroll listener compares with HomeTwoFragment.locationY. initView
     * sets it to 50dp plus the status bar height, and the first scroll callback may raise it once.
     */
    private var mHight: Int = 0
    /**
     * Holds the url strings of six-list items, collected by bindData. generateProList leaves out
     * any hot item whose productId, turned into a string, appears here.
     */
    private val mAlreadyProId = ArrayList<String>()
    /**
     * The paged hot list. Its page index, isRefresh flag, nextPage and setDone drive paging in
     * generateProList.
     */
    private var mMv_home_btb: AlphaListView? = null
    /**
     * Created in bindView. generateProList's response callback dereferences it with !!, so
     * bindView must run before the first response arrives.
     */
    private var hotAdapter: V1Adapter<HomeHotList.DataBean>? = null

    /**
     * Order matters here. The header must be inflated before initView looks views up in it, and
     * initView must run before the bind helpers use the grids. bindView must create hotAdapter
     * before generateProList sends the request whose callback fills it. Banner grids are built
     * only when bindData has already supplied both lists; otherwise they stay empty.
     */
    override fun _OnInit(view: View) {
        mMv_home_btb = view.findViewById(R.id.mv_home_new) as AlphaListView
        mLl_center_new = LayoutInflater.from(currContext).inflate(R.layout.center_view, null) as LinearLayout
        initView()
        if (mSixBannerList != null && mTwelveBannerList != null) {
            // Example: for a six-list a, b, c, d, e, f, getRealList gives [a, b], bingBottomImage
            // shows c, and getLastList gives [d, e, f]. Every index lands in exactly one grid.
            val sixRealList = getRealList(mSixBannerList)
            bindHot(sixRealList)
            bingBottomImage(mSixBannerList)
            bindBrandHot(mTwelveBannerList!!)
            val lastList = getLastList(mSixBannerList)
            bindBottom(lastList)
        }
        bindView()
        generateProList()
    }

    /**
     * Fills mv_bottom_pro with six-list items from index 3 onward, using the shared product row
     * layout. A click on a row's title area routes through startWhere with the item's url and
     * pro_SeriesId; Item_Click is left empty.
     */
    private fun bindBottom(mList: ArrayList<HomeData.DataBean>) {
        mHotBottomAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        mHotBottomAdapter!!.bindListener(
                object : V1AdapterListener<HomeData.DataBean> {
                    override fun Item_View(viewHolder: ViewHolder, listBean: HomeData.DataBean, position: Int) {
                        val tv_name = viewHolder.get<View>(R.id.tv_name) as TextView
                        val iv = viewHolder.get<View>(R.id.iv) as ImageView
                        val tv_nowprice = viewHolder.get<View>(R.id.tv_nowprice) as TextView
                        val tv_nowprice_little = viewHolder.get<View>(R.id.tv_nowprice_little) as TextView
                        // extField is parsed and rounded half-up to two places, so "12.345"
                        // becomes 12.35 and is split across the two price views. Any value
                        // BigDecimal cannot parse lands in the catch and leaves both price
                        // views empty.
                        try {
                            mProPrice = BigDecimal(listBean.extField)
                            mProPrice = mProPrice!!.setScale(2, BigDecimal.ROUND_HALF_UP)
                            tv_nowprice.text = SubProductPrice.getSubProductPrice("" + mProPrice!!)
                            tv_nowprice_little.text = SubProductPrice.getSubProductPriceOdd("" + mProPrice!!)
                        } catch (e: Exception) {
                            tv_nowprice.text = ""
                            tv_nowprice_little.text = ""
                        }

                        tv_name.text = listBean.name
                        // Images load only when currContext is an Activity. On API 17 and above, a
                        // destroyed activity is skipped because Glide refuses to start a load for
                        // one. isDestroyed does not exist below API 17, so older devices load
                        // through the application context instead. p3_01 shows while loading and
                        // on error.
                        if (null != currContext) {
                            if (currContext is Activity) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    if (!(currContext as Activity).isDestroyed) {
                                        Glide.with(currContext as Activity)
                                                .load(listBean.pic)
                                                .error(R.drawable.p3_01)
                                                .placeholder(R.drawable.p3_01)
                                                .into(iv)
                                    }
                                } else {
                                    Glide.with((currContext as Activity).application)
                                            .load(listBean.pic)
                                            .error(R.drawable.p3_01)
                                            .placeholder(R.drawable.p3_01)
                                            .into(iv)
                                }
                            }
                        }
                        val tv_promotion1 = viewHolder.get<View>(R.id.tv_promotion1) as TextView
                        val tv_promotion2 = viewHolder.get<View>(R.id.tv_promotion2) as TextView
                        val tv_promotion3 = viewHolder.get<View>(R.id.tv_promotion3) as TextView
                        // The chip backgrounds are cast to GradientDrawable so their fill can be
                        // recoloured. The row layout must give each chip a shape background, or
                        // these casts throw.
                        val myGrad1 = tv_promotion1.background as GradientDrawable
                        val myGrad2 = tv_promotion2.background as GradientDrawable
                        val myGrad3 = tv_promotion3.background as GradientDrawable
                        // Drives up to three promotion chips. Zero names hides the ll_promotion
                        // strip, one name shows chip 1, two names show chips 1 and 2, and three or
                        // more show all three, ignoring any extra names. Each branch sets the size
                        // of all three chips, so no chip keeps a size from an earlier bind of the
                        // same views.
                        val listAtivityName = listBean.listAtivityName
                        if (listAtivityName == null || listAtivityName.size == 0) {
                            val listAtivityName_hide = viewHolder.get<View>(R.id.ll_promotion)
                            // INVISIBLE keeps the strip's space in the layout while hiding it. The
                            // chips are also collapsed so a later bind starts from a known size.
                            listAtivityName_hide.visibility = View.INVISIBLE
                            setTextHide(tv_promotion1)
                            setTextHide(tv_promotion2)
                            setTextHide(tv_promotion3)

                        } else {
                            val listAtivityName_hide = viewHolder.get<View>(R.id.ll_promotion)
                            listAtivityName_hide.visibility = View.VISIBLE
                            if (listAtivityName.size == 1) {
                                val promotionName1 = listAtivityName[0].ativityname
                                tv_promotion1.text = promotionName1
                                tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                                try {
                                    // The colour is looked up by the same text shown on the chip.
                                    // For example, a name absent from mColor gives null,
                                    // parseColor throws, and chip 1 is filled with #ffa855.
                                    val color = mColor[listAtivityName[0].ativityname]
                                    myGrad1.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad1.setColor(Color.parseColor("#ffa855"))
                                }

                                setTextHide(tv_promotion2)
                                setTextHide(tv_promotion3)
                                setTextShow(tv_promotion1)
                            } else if (listAtivityName.size == 2) {
                                val promotionName1 = listAtivityName[0].ativityname
                                tv_promotion1.text = promotionName1
                                tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                                try {
                                    val color = mColor[listAtivityName[0].ativityname]
                                    myGrad1.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad1.setColor(Color.parseColor("#ffa855"))
                                }

                                val promotionName2 = listAtivityName[1].ativityname
                                tv_promotion2.text = promotionName2
                                tv_promotion2.setTextColor(Color.parseColor("#ffffff"))

                                try {
                                    val color = mColor[listAtivityName[1].ativityname]
                                    myGrad2.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad2.setColor(Color.parseColor("#ffa855"))
                                }

                                setTextHide(tv_promotion3)
                                setTextShow(tv_promotion1)
                                setTextShow(tv_promotion2)
                            } else if (listAtivityName.size >= 3) {
                                val promotionName1 = listAtivityName[0].ativityname
                                tv_promotion1.text = promotionName1
                                tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                                try {
                                    val color = mColor[listAtivityName[0].ativityname]
                                    myGrad1.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad1.setColor(Color.parseColor("#ffa855"))
                                }

                                val promotionName2 = listAtivityName[1].ativityname
                                tv_promotion2.text = promotionName2
                                tv_promotion2.setTextColor(Color.parseColor("#ffffff"))

                                try {
                                    val color = mColor[listAtivityName[1].ativityname]
                                    myGrad2.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad2.setColor(Color.parseColor("#ffa855"))
                                }

                                val promotionName3 = listAtivityName[2].ativityname
                                tv_promotion3.text = promotionName3
                                tv_promotion3.setTextColor(Color.parseColor("#ffffff"))

                                try {
                                    val color = mColor[listAtivityName[2].ativityname]
                                    myGrad3.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad3.setColor(Color.parseColor("#ffa855"))
                                }

                                setTextShow(tv_promotion1)
                                setTextShow(tv_promotion2)
                                setTextShow(tv_promotion3)
                            }
                        }
                        // startWhere picks the target screen from pro_SeriesId, and url carries
                        // the id or address it opens.
                        viewHolder.get<View>(R.id.title_layout).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                startWhere(listBean.url, listBean.pro_SeriesId)
                            }
                        })

                    }

                    override fun Item_Click(viewHolder: ViewHolder, listBean: HomeData.DataBean, position: Int) {
                    }
                })
        // Items are added before the adapter is attached. The safe call leaves the grid without an
        // adapter if initView did not find mv_bottom_pro.
        mHotBottomAdapter!!.add(mList)
        mMv_bottom_pro?.setAdapter(mHotBottomAdapter)
    }

    /**
     * Stores both banner lists and rebuilds mAlreadyProId from the six-list's urls. It does no
     * view work, so it must be called before _OnInit for the banner grids to be built. A null or
     * empty six-list leaves the previous ids in place, because the clear runs only inside the
     * non-empty check.
     */
    fun bindData(sixBannerList: ArrayList<HomeData.DataBean>?, twelveBannerList: ArrayList<HomeData.DataBean>?) {
        mSixBannerList = sixBannerList
        mTwelveBannerList = twelveBannerList
        if (sixBannerList != null && sixBannerList.size > 0) {
            mAlreadyProId.clear()
            for (i in 0..sixBannerList.size - 1) {

                // Null entries and items with an empty or null url add nothing, so they can never
                // filter a hot item.
                val dataBean = sixBannerList.get(i)
                if (dataBean != null) {
                    //这里判断是否为空
                    if (!TextUtils.isEmpty(dataBean.url)) {
                        val proId = dataBean.url
                        if (proId != null) {
                            mAlreadyProId.add(proId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the header's grids, hides the new_ll_center section, fills the chip colour map,
     * computes the scroll threshold and installs the scroll listener. It needs mLl_center_new
     * already inflated and mMv_home_btb already found.
     */
    private fun initView() {
        val new_ll_center = mLl_center_new!!.findViewById<View>(R.id.new_ll_center)
        new_ll_center.visibility = View.GONE
        mLl_grid_wrap = mLl_center_new!!.findViewById(R.id.ll_grid_wrap) as LinearLayout
        mMv_last_bottom = mLl_center_new!!.findViewById(R.id.mv_last_bottom) as MyGridView
        mLl_last_hot = mLl_center_new!!.findViewById(R.id.ll_last_hot) as LinearLayout
        mMv_last_center = mLl_center_new!!.findViewById(R.id.mv_last_center) as MyGridView
        mMg_brand = mLl_center_new!!.findViewById(R.id.mg_brand) as MyGridView
        mMv_bottom_pro = mLl_center_new!!.findViewById(R.id.mv_bottom_pro) as MyGridView
        // Keys must match the ativityname text exactly as it arrives. A name with no entry here
        // gets the #ffa855 fallback in every binder.
        mColor.put("赠品促销", "#8888ff")
        mColor.put("加价购", "#87a1f1")
        mColor.put("满赠", "#5eaffe")
        mColor.put("满额立减", "#c58cff")
        mColor.put("秒杀商品", "#ff6266")
        mColor.put("套装促销", "#8888ff")
        mColor.put("限时抢购", "#ffa855")
        mColor.put("新会员价", "ffa855")
        mColor.put("会员价", "ffa855")
        // Threshold in pixels: 50dp converted by Utils.dip2px plus FastUtils.getStateBarHigh().
        // For example, at density 2 with a 50 px status bar it is 100 + 50 = 150.
        mHight = Utils.dip2px(50f, currContext) + FastUtils.getStateBarHigh()
        mMv_home_btb!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                try {
                    // When mHight is exactly 228 or 213, it grows by 129. The results, 357 and
                    // 342, match neither test, so the bump happens at most once, on the first
                    // scroll callback. The second test cannot fire after the first, since 357 is
                    // not 213.
                    if (mHight == 228) {
                        mHight += 129
                    }
                    if (mHight == 213) {
                        mHight += 129
                    }
                    // When HomeTwoFragment.locationY is above mHight, passing false lets
                    // MainActivity's scrollView intercept touches again. Otherwise, passing true
                    // stops that view and its ancestors from intercepting, so touch events reach
                    // their children.
                    if (HomeTwoFragment.locationY > mHight) {
                        if (currContext != null) {
                            val frag = (currContext as MainActivity).scrollView
                            frag?.requestDisallowInterceptTouchEvent(false)
                        }
                    } else {
                        if (currContext != null) {
                            val frag = (currContext as MainActivity).scrollView
                            frag?.requestDisallowInterceptTouchEvent(true)
                        }
                    }

                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Requests one page of hot products for the list's current page index, with device data
     * attached. The user and sign ids are sent only when logged in and are null otherwise. It runs
     * once from _OnInit and again on each onLoadMore.
     */
    private fun generateProList() {
        val deviceInfo = FastUtils.getDevicesMessage(currContext)
        val deviceid = FastUtils.getDeviceid(currContext)
        var userId: String? = null
        var signId: String? = null
        if (currContext != null) {
            if (FastUtils.isLogin(currContext)) {
                val userInfo = FastUtils.getUserInfo(currContext)
                userId = userInfo.userId
                signId = userInfo.signId
            }
        }
        val engineInterface = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        // The page size of 10 sent here must match the data.size >= 10 test in onResponse, or
        // paging stops early or overruns.
        val call = engineInterface.getHomeHotList(userId, signId, "2", mMv_home_btb!!.getPageIndex(), 10, deviceid, deviceInfo.phoneVersion, deviceInfo.clientVersion, deviceInfo.clientType)
        call.enqueue(object : Callback<HomeHotList> {

            override fun onResponse(call: Call<HomeHotList>, response: Response<HomeHotList>) {
                // An HTTP success with code 30000 appends a page. A null body or any other code
                // turns off paging through nextPage(false). An HTTP error status skips nextPage
                // and only ends the load. setDone runs on every onResponse path.
                if (response.isSuccessful()) {
                    val datas = response.body()
                    if (datas != null && datas.code == 30000){
                        val data = datas.data
                        if (null != data) {
                            // On a refresh pass, the old rows are cleared before the new page is
                            // added, so pages do not pile up on top of stale data.
                            if (mMv_home_btb!!.isRefresh){
                                hotAdapter!!.clear()
                            }
                            // Another page is assumed only when the server returns a full page: 10
                            // items keeps load-more on, and 7 turns it off. The test uses the
                            // count before filtering, so a page of 10 with 3 matches in
                            // mAlreadyProId shows 7 rows but still allows another request.
                            mMv_home_btb!!.nextPage(data.size >= 10)
                            if (data.size != 0) {
                                val shownData = ArrayList<HomeHotList.DataBean>()
                                for (itemData in data) {
                                    // Null entries in the page are skipped rather than passed to
                                    // the row binder.
                                    if (itemData == null) {
                                        continue
                                    }
                                    // productId is turned into a string and compared with the urls
                                    // bindData stored. For example, productId 1024 is dropped when
                                    // a six-list item's url is exactly "1024".
                                    if (mAlreadyProId.contains("" + itemData.productId)) {
                                        continue
                                    }
                                    shownData.add(itemData)
                                }

                                // Rows are appended, so pages accumulate in request order, and
                                // notifyDataSetChanged redraws the list.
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

            // On a network or conversion failure, the load ends and load-more is turned off, so no
            // further pages are requested from the bottom of the list.
            override fun onFailure(call: Call<HomeHotList>, t: Throwable) {
                mMv_home_btb!!.setDone()
                mMv_home_btb!!.nextPage(false)
            }
        })
    }


    /**
     * Builds hotAdapter and wires the list. Hot rows take their name and price from productName
     * and activityMoney, rewrite the image path to a sized variant, and read promotions from
     * activityTitle. A click on the title opens ProductDetailActivity directly instead of going
     * through startWhere.
     */
    private fun bindView() {
        hotAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        hotAdapter!!.bindListener(
                object : V1AdapterListener<HomeHotList.DataBean> {
                    override fun Item_View(viewHolder: ViewHolder, listBean: HomeHotList.DataBean, position: Int) {
                        val tv_name = viewHolder.get<View>(R.id.tv_name) as TextView
                        val iv = viewHolder.get<View>(R.id.iv) as ImageView
                        val tv_nowprice = viewHolder.get<View>(R.id.tv_nowprice) as TextView
                        val tv_nowprice_little = viewHolder.get<View>(R.id.tv_nowprice_little) as TextView
                        tv_name.text = listBean.productName
                        try {
                            // Same rounding as the banner rows: an activityMoney of "99.5" becomes
                            // 99.50 before it is split across the two price views.
                            mProPrice = BigDecimal(listBean.activityMoney)
                            mProPrice = mProPrice!!.setScale(2, BigDecimal.ROUND_HALF_UP)
                            tv_nowprice.text = SubProductPrice.getSubProductPrice("" + mProPrice!!)
                            tv_nowprice_little.text = SubProductPrice.getSubProductPriceOdd("" + mProPrice!!)
                        } catch (e: Exception) {
                            tv_nowprice.text = ""
                            tv_nowprice_little.text = ""
                        }

                        // For a null pic, Glide.clear cancels any request still targeting this
                        // ImageView, so an earlier load cannot land in it, and the placeholder
                        // drawable is set by hand.
                        if (listBean.pic == null) {
                            Glide.clear(iv)
                            iv.setImageResource(R.drawable.p3_01)
                        }

                        // The image name gets "_4" inserted before its last dot, so "a.jpg" loads
                        // "a_4.jpg". replace changes only the last dot, so "a.b.jpg" becomes
                        // "a.b_4.jpg".
                        if (null != currContext && null != listBean.pic) {
                            if (currContext is Activity) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    if (!(currContext as Activity).isDestroyed) {
                                        Glide.with(currContext as Activity)
                                                .load("http://img0.store.example/product/" + listBean.pic!!.replace(Regex("\\.(?=[^.]*$)"), "_4."))
                                                .error(R.drawable.p3_01)
                                                .placeholder(R.drawable.p3_01)
                                                .into(iv)
                                    }
                                } else {
                                    Glide.with((currContext as Activity).application)
                                            .load("http://img0.store.example/product/" + listBean.pic!!.replace(".", "_4."))
                                            .error(R.drawable.p3_01)
                                            .placeholder(R.drawable.p3_01)
                                            .into(iv)
                                }
                            }

                        }
                        val tv_promotion1 = viewHolder.get<View>(R.id.tv_promotion1) as TextView
                        val tv_promotion2 = viewHolder.get<View>(R.id.tv_promotion2) as TextView
                        val tv_promotion3 = viewHolder.get<View>(R.id.tv_promotion3) as TextView
                        val myGrad1 = tv_promotion1.background as GradientDrawable
                        val myGrad2 = tv_promotion2.background as GradientDrawable
                        val myGrad3 = tv_promotion3.background as GradientDrawable
                        // Unlike the banner binders, this one never changes ll_promotion's
                        // visibility. An empty or null activityTitle only collapses the three
                        // chips.
                        val listAtivityName = listBean.activityTitle
                        if (listAtivityName == null || listAtivityName.size == 0) {
                            setTextHide(tv_promotion1)
                            setTextHide(tv_promotion2)
                            setTextHide(tv_promotion3)
                        } else {
                            if (listAtivityName.size == 1) {
                                val promotionName1 = listAtivityName[0].ativityname
                                tv_promotion1.text = promotionName1
                                tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                                try {
                                    // Chip colours use the same name-to-colour lookup and #ffa855
                                    // fallback as the banner rows, so a new promotion name needs
                                    // an mColor entry to get its own colour.
                                    val color = mColor[listAtivityName[0].ativityname]
                                    myGrad1.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad1.setColor(Color.parseColor("#ffa855"))
                                }

                                setTextHide(tv_promotion2)
                                setTextHide(tv_promotion3)
                                setTextShow(tv_promotion1)
                            } else if (listAtivityName.size == 2) {
                                val promotionName1 = listAtivityName[0].ativityname
                                tv_promotion1.text = promotionName1
                                tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                                try {
                                    val color = mColor[listAtivityName[0].ativityname]
                                    myGrad1.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad1.setColor(Color.parseColor("#ffa855"))
                                }

                                val promotionName2 = listAtivityName[1].ativityname
                                tv_promotion2.text = promotionName2
                                tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                                try {
                                    val color = mColor[listAtivityName[1].ativityname]
                                    myGrad2.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad2.setColor(Color.parseColor("#ffa855"))
                                }

                                setTextHide(tv_promotion3)
                                setTextShow(tv_promotion1)
                                setTextShow(tv_promotion2)
                            } else if (listAtivityName.size >= 3) {
                                val promotionName1 = listAtivityName[0].ativityname
                                tv_promotion1.text = promotionName1
                                tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                                try {
                                    val color = mColor[listAtivityName[0].ativityname]
                                    myGrad1.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad1.setColor(Color.parseColor("#ffa855"))
                                }

                                val promotionName2 = listAtivityName[1].ativityname
                                tv_promotion2.text = promotionName2
                                tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                                try {
                                    val color = mColor[listAtivityName[1].ativityname]
                                    myGrad2.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad2.setColor(Color.parseColor("#ffa855"))
                                }

                                val promotionName3 = listAtivityName[2].ativityname
                                tv_promotion3.text = promotionName3
                                tv_promotion3.setTextColor(Color.parseColor("#ffffff"))
                                try {
                                    val color = mColor[listAtivityName[2].ativityname]
                                    myGrad3.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad3.setColor(Color.parseColor("#ffa855"))
                                }

                                setTextShow(tv_promotion1)
                                setTextShow(tv_promotion2)
                                setTextShow(tv_promotion3)
                            }
                        }
                        viewHolder.get<View>(R.id.title_layout).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                // The productId goes as a string extra named pid and the name as
                                // proName. The row itself has no other click handling, since
                                // Item_Click is empty.
                                startActivity(Intent(currContext, ProductDetailActivity::class.java).putExtra("pid", "" + listBean.productId).putExtra("proName", listBean.productName))
                            }
                        })
                    }

                    override fun Item_Click(viewHolder: ViewHolder, listBean: HomeHotList.DataBean, position: Int) {
                    }
                })

        // The header is attached before the adapter is set. OnlyLoadMore mode with
        // bottom-triggered loading means data comes only through onLoadMore, and onRefresh does
        // nothing.
        mMv_home_btb?.let {
            it.addHeaderView(mLl_center_new)
            it.setDoLoadMoreWhenBottom(true)
            it.setDoMode(MyRefreshLayout.Mode.OnlyLoadMore)
            it.setAdapter(hotAdapter)
            it.setOnRefreshListener(object : MyRefreshLayout.OnRefreshListener {
                override fun onLoadMore() {
                    generateProList()
                }

                override fun onRefresh() {
                }

            })
        }


    }

     /**
      * Collapses a chip to 0 by 0 through its layout params instead of its visibility, so it takes
      * no space in the strip. Its text and background colour are left as they were, and
      * setTextShow restores WRAP_CONTENT.
      */
     fun setTextHide(tv_promotion1: TextView) {
        val params = tv_promotion1.layoutParams
        params.height = 0
        params.width = 0
        tv_promotion1.layoutParams = params
    }

    /**
     * Fills mv_last_center with the items from getRealList, at most indices 0 and 1 of the
     * six-list, using the same row, price, chip and click rules as the other banner grids.
     */
    private fun bindHot(mList: ArrayList<HomeData.DataBean>) {
        mAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        mAdapter!!.bindListener(
                object : V1AdapterListener<HomeData.DataBean> {
                    override fun Item_View(viewHolder: ViewHolder, listBean: HomeData.DataBean, position: Int) {
                        val tv_name = viewHolder.get<View>(R.id.tv_name) as TextView
                        val iv = viewHolder.get<View>(R.id.iv) as ImageView
                        val tv_nowprice = viewHolder.get<View>(R.id.tv_nowprice) as TextView
                        val tv_nowprice_little = viewHolder.get<View>(R.id.tv_nowprice_little) as TextView
                        try {
                            mProPrice = BigDecimal(listBean.extField)
                            // For example, an extField of "5" becomes 5.00 here. A null or
                            // non-numeric extField throws, and both price views are left blank.
                            mProPrice = mProPrice!!.setScale(2, BigDecimal.ROUND_HALF_UP)
                            tv_nowprice.text = SubProductPrice.getSubProductPrice("" + mProPrice!!)
                            tv_nowprice_little.text = SubProductPrice.getSubProductPriceOdd("" + mProPrice!!)
                        } catch (e: Exception) {
                            tv_nowprice.text = ""
                            tv_nowprice_little.text = ""
                        }

                        tv_name.text = listBean.name
                        if (null != currContext) {
                            if (currContext is Activity) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    if (!(currContext as Activity).isDestroyed) {
                                        Glide.with(currContext as Activity)
                                                .load(listBean.pic)
                                                .error(R.drawable.p3_01)
                                                .placeholder(R.drawable.p3_01)
                                                .into(iv)
                                    }
                                } else {
                                    Glide.with((currContext as Activity).application)
                                            .load(listBean.pic)
                                            .error(R.drawable.p3_01)
                                            .placeholder(R.drawable.p3_01)
                                            .into(iv)
                                }
                            }
                        }
                        val tv_promotion1 = viewHolder.get<View>(R.id.tv_promotion1) as TextView
                        val tv_promotion2 = viewHolder.get<View>(R.id.tv_promotion2) as TextView
                        val tv_promotion3 = viewHolder.get<View>(R.id.tv_promotion3) as TextView
                        val myGrad1 = tv_promotion1.background as GradientDrawable
                        val myGrad2 = tv_promotion2.background as GradientDrawable
                        val myGrad3 = tv_promotion3.background as GradientDrawable
                        val listAtivityName = listBean.listAtivityName
                        if (listAtivityName == null || listAtivityName.size == 0) {
                            val listAtivityName_hide = viewHolder.get<View>(R.id.ll_promotion)
                            listAtivityName_hide.visibility = View.INVISIBLE
                            setTextHide(tv_promotion1)
                            setTextHide(tv_promotion2)
                            setTextHide(tv_promotion3)

                        } else {
                            val listAtivityName_hide = viewHolder.get<View>(R.id.ll_promotion)
                            listAtivityName_hide.visibility = View.VISIBLE
                            if (listAtivityName.size == 1) {
                                val promotionName1 = listAtivityName[0].ativityname
                                tv_promotion1.text = promotionName1
                                tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                                try {
                                    val color = mColor[listAtivityName[0].ativityname]
                                    myGrad1.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad1.setColor(Color.parseColor("#ffa855"))
                                }

                                setTextHide(tv_promotion2)
                                setTextHide(tv_promotion3)
                                setTextShow(tv_promotion1)
                            } else if (listAtivityName.size == 2) {
                                val promotionName1 = listAtivityName[0].ativityname
                                tv_promotion1.text = promotionName1
                                tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                                try {
                                    val color = mColor[listAtivityName[0].ativityname]
                                    myGrad1.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad1.setColor(Color.parseColor("#ffa855"))
                                }

                                val promotionName2 = listAtivityName[1].ativityname
                                tv_promotion2.text = promotionName2
                                tv_promotion2.setTextColor(Color.parseColor("#ffffff"))

                                try {
                                    val color = mColor[listAtivityName[1].ativityname]
                                    myGrad2.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad2.setColor(Color.parseColor("#ffa855"))
                                }

                                setTextHide(tv_promotion3)
                                setTextShow(tv_promotion1)
                                setTextShow(tv_promotion2)
                            } else if (listAtivityName.size >= 3) {
                                val promotionName1 = listAtivityName[0].ativityname
                                tv_promotion1.text = promotionName1
                                tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                                try {
                                    val color = mColor[listAtivityName[0].ativityname]
                                    myGrad1.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad1.setColor(Color.parseColor("#ffa855"))
                                }

                                val promotionName2 = listAtivityName[1].ativityname
                                tv_promotion2.text = promotionName2
                                tv_promotion2.setTextColor(Color.parseColor("#ffffff"))

                                try {
                                    val color = mColor[listAtivityName[1].ativityname]
                                    myGrad2.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad2.setColor(Color.parseColor("#ffa855"))
                                }

                                val promotionName3 = listAtivityName[2].ativityname
                                tv_promotion3.text = promotionName3
                                tv_promotion3.setTextColor(Color.parseColor("#ffffff"))

                                try {
                                    val color = mColor[listAtivityName[2].ativityname]
                                    myGrad3.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad3.setColor(Color.parseColor("#ffa855"))
                                }

                                setTextShow(tv_promotion1)
                                setTextShow(tv_promotion2)
                                setTextShow(tv_promotion3)
                            }
                        }

                        viewHolder.get<View>(R.id.title_layout).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                startWhere(listBean.url, listBean.pro_SeriesId)
                            }

                        })

                    }

                    override fun Item_Click(viewHolder: ViewHolder, listBean: HomeData.DataBean, position: Int) {

                    }
                })
        mAdapter!!.add(mList)
        mMv_last_center?.setAdapter(mAdapter)
    }

     /**
      * Restores a chip collapsed by setTextHide to its natural text size. Each visible chip is
      * passed through here on every bind, because an earlier bind of the same views may have
      * collapsed it.
      */
     fun setTextShow(tv_promotion1: TextView){
        val params = tv_promotion1.layoutParams
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        tv_promotion1.layoutParams = params
    }

     /**
      * state chooses the screen. 3 opens WebActivity with url as "url", and 0 opens product detail
      * with url as "pid". 2 opens the product list with url as parentId and childId "0", and 1
      * opens it with parentId "0" and url as childId. Any other state, or a null or empty url,
      * does nothing. For example, startWhere("17", 1) opens ProductListActivity with parentId "0"
      * and childId "17".
      */
     fun startWhere(url: String?, state: Int) {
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
            val intent = Intent(currContext, ProductListActivity::class.java)
            intent.putExtra("parentId", url)
            intent.putExtra("childId", "0")
            startActivity(intent)
        } else if (state == 1) {
            if (url == null) {
                return
            }
            val intent = Intent(currContext, ProductListActivity::class.java)
            intent.putExtra("parentId", "0")
            intent.putExtra("childId", url)
            startActivity(intent)
        }

    }

    /**
     * Returns the first min(size, 3) - 1 items. Five items give indices 0 and 1, three items give
     * 0 and 1, two give index 0, and one gives an empty list because 0 until 0 is empty. Null or
     * empty input also gives an empty list. The item that is left out goes to bingBottomImage.
     */
    private fun getRealList(list: List<HomeData.DataBean>?): ArrayList<HomeData.DataBean> {
        val result = ArrayList<HomeData.DataBean>()
        if (list != null && list.size > 0) {
            val size: Int
            if (list.size > 3) {
                size = 3
            } else {
                size = list.size
            }
            for (i in 0 until size - 1) {
                result.add(list[i])
            }
        }
        return result
    }

    /**
     * Returns the items from index 3 to the end, for example indices 3, 4 and 5 of a six-item
     * list. With fewer than four items, or null or empty input, the result is empty, so
     * mv_bottom_pro gets an adapter with no rows.
     */
    private fun getLastList(list: List<HomeData.DataBean>?): ArrayList<HomeData.DataBean> {
        val result = ArrayList<HomeData.DataBean>()
        if (list != null && list.size > 0) {
            if (list.size < 4) {
                return result
            } else {
                for (i in 3 until list.size) {
                    result.add(list[i])
                }
            }
        }
        return result
    }

    /**
     * Shows exactly one item in mv_last_bottom: index 2 when there are three or more items,
     * otherwise the last item, so two items give index 1 and one item gives index 0. A null or
     * empty list returns before mBottomAdapter is created, leaving the grid without an adapter.
     */
    private fun bingBottomImage(list: ArrayList<HomeData.DataBean>?) {
        if (null == list) {
            return
        }
        val number = list.size
        if (number == 0) {
            return
        }
        val mList = ArrayList<HomeData.DataBean>()
        var positon = 0
        if (number <= 3) {
            positon = number - 1
        } else {
            positon = 2
        }
        mList.add(list[positon])

        mBottomAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        mBottomAdapter!!.bindListener(
                object : V1AdapterListener<HomeData.DataBean> {
                    override fun Item_View(viewHolder: ViewHolder, listBean: HomeData.DataBean, position: Int) {
                        val tv_name = viewHolder.get<View>(R.id.tv_name) as TextView
                        val iv = viewHolder.get<View>(R.id.iv) as ImageView
                        val tv_nowprice = viewHolder.get<View>(R.id.tv_nowprice) as TextView
                        val tv_nowprice_little = viewHolder.get<View>(R.id.tv_nowprice_little) as TextView
                        // Same price handling as the other banner rows: the value is rounded
                        // half-up to two places, and an unparsable extField blanks both price
                        // views.
                        try {
                            mProPrice = BigDecimal(listBean.extField)
                            mProPrice = mProPrice!!.setScale(2, BigDecimal.ROUND_HALF_UP)
                            tv_nowprice.text = SubProductPrice.getSubProductPrice("" + mProPrice!!)
                            tv_nowprice_little.text = SubProductPrice.getSubProductPriceOdd("" + mProPrice!!)
                        } catch (e: Exception) {
                            tv_nowprice.text = ""
                            tv_nowprice_little.text = ""
                        }

                        tv_name.text = listBean.name

                        if (null != currContext) {
                            if (currContext is Activity) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    if (!(currContext as Activity).isDestroyed) {
                                        Glide.with(currContext as Activity)
                                                .load(listBean.pic)
                                                .error(R.drawable.p3_01)
                                                .placeholder(R.drawable.p3_01)
                                                .into(iv)
                                    }
                                } else {
                                    Glide.with((currContext as Activity).application)
                                            .load(listBean.pic)
                                            .error(R.drawable.p3_01)
                                            .placeholder(R.drawable.p3_01)
                                            .into(iv)
                                }
                            }
                        }
                        val tv_promotion1 = viewHolder.get<View>(R.id.tv_promotion1) as TextView
                        val tv_promotion2 = viewHolder.get<View>(R.id.tv_promotion2) as TextView
                        val tv_promotion3 = viewHolder.get<View>(R.id.tv_promotion3) as TextView

                        val myGrad1 = tv_promotion1.background as GradientDrawable
                        val myGrad2 = tv_promotion2.background as GradientDrawable
                        val myGrad3 = tv_promotion3.background as GradientDrawable
                        val listAtivityName = listBean.listAtivityName
                        // With no promotions, the whole strip is hidden and all three chips are
                        // collapsed, as in the other banner binders.
                        if (listAtivityName == null || listAtivityName.size == 0) {
                            val listAtivityName_hide = viewHolder.get<View>(R.id.ll_promotion)
                            listAtivityName_hide.visibility = View.INVISIBLE
                            setTextHide(tv_promotion1)
                            setTextHide(tv_promotion2)
                            setTextHide(tv_promotion3)

                        } else {
                            val listAtivityName_hide = viewHolder.get<View>(R.id.ll_promotion)
                            listAtivityName_hide.visibility = View.VISIBLE
                            if (listAtivityName.size == 1) {
                                val promotionName1 = listAtivityName[0].ativityname
                                tv_promotion1.text = promotionName1
                                tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                                try {
                                    val color = mColor[listAtivityName[0].ativityname]
                                    myGrad1.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad1.setColor(Color.parseColor("#ffa855"))
                                }

                                setTextHide(tv_promotion2)
                                setTextHide(tv_promotion3)
                                setTextShow(tv_promotion1)
                            } else if (listAtivityName.size == 2) {
                                val promotionName1 = listAtivityName[0].ativityname
                                tv_promotion1.text = promotionName1
                                tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                                try {
                                    val color = mColor[listAtivityName[0].ativityname]
                                    myGrad1.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad1.setColor(Color.parseColor("#ffa855"))
                                }


                                val promotionName2 = listAtivityName[1].ativityname
                                tv_promotion2.text = promotionName2
                                tv_promotion2.setTextColor(Color.parseColor("#ffffff"))

                                try {
                                    val color = mColor[listAtivityName[1].ativityname]
                                    myGrad2.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad2.setColor(Color.parseColor("#ffa855"))
                                }


                                setTextHide(tv_promotion3)
                                setTextShow(tv_promotion1)
                                setTextShow(tv_promotion2)
                            } else if (listAtivityName.size >= 3) {
                                val promotionName1 = listAtivityName[0].ativityname
                                tv_promotion1.text = promotionName1
                                tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                                try {
                                    val color = mColor[listAtivityName[0].ativityname]
                                    myGrad1.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad1.setColor(Color.parseColor("#ffa855"))
                                }

                                val promotionName2 = listAtivityName[1].ativityname
                                tv_promotion2.text = promotionName2
                                tv_promotion2.setTextColor(Color.parseColor("#ffffff"))

                                try {
                                    val color = mColor[listAtivityName[1].ativityname]
                                    myGrad2.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad2.setColor(Color.parseColor("#ffa855"))
                                }

                                val promotionName3 = listAtivityName[2].ativityname
                                tv_promotion3.text = promotionName3
                                tv_promotion3.setTextColor(Color.parseColor("#ffffff"))

                                try {
                                    val color = mColor[listAtivityName[2].ativityname]
                                    myGrad3.setColor(Color.parseColor(color))
                                } catch (e: Exception) {
                                    myGrad3.setColor(Color.parseColor("#ffa855"))
                                }


                                setTextShow(tv_promotion1)
                                setTextShow(tv_promotion2)
                                setTextShow(tv_promotion3)
                            }
                        }

                        // Routes through startWhere, so a pro_SeriesId outside 0 to 3, or an empty
                        // url, makes the tap do nothing.
                        viewHolder.get<View>(R.id.title_layout).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                startWhere(listBean.url, listBean.pro_SeriesId)
                            }

                        })
                    }

                    override fun Item_Click(viewHolder: ViewHolder, listBean: HomeData.DataBean, position: Int) {

                    }
                })
        mBottomAdapter!!.add(mList)
        mMv_last_bottom?.setAdapter(mBottomAdapter)
    }

    /**
     * Layout for the fragment's root, in which _OnInit finds mv_home_new.
     */
    override fun _InLayoutId(): Int {
        return R.layout.home_child_fragment
    }

    /**
     * Fills the brand grid from the twelve-list using item_grid_brand rows. The name is shown as
     * "" + name, so a null name displays as the text "null". A tap on ll_item_brand routes through
     * startWhere.
     */
    private fun bindBrandHot(mList: ArrayList<HomeData.DataBean>) {
        mBrandAdapter = V1Adapter(currContext, R.layout.item_grid_brand)
        mBrandAdapter!!.bindListener(
                object : V1AdapterListener<HomeData.DataBean> {
                    override fun Item_View(viewHolder: ViewHolder, dataBean: HomeData.DataBean, position: Int) {
                        val iv_brand_pro = viewHolder.get<View>(R.id.iv_brand_pro) as ImageView
                        val tv_brand_name = viewHolder.get<View>(R.id.tv_brand_name) as TextView
                        tv_brand_name.setText("" + dataBean.name)
                        val params = iv_brand_pro.getLayoutParams()
                        // Each image takes a fifth of the wrap's height after subtracting 4 px and
                        // 7.76dp. For example, a 500 px wrap at density 3, where 7.76dp becomes
                        // about 23 px, gives (500 - 4 - 23) / 5 = 94 px after integer division.
                        // The result depends on mLl_grid_wrap having been measured when the row
                        // binds, since its height reads 0 before layout.
                        val height = mLl_grid_wrap!!.height - 4 - Utils.dip2px(7.76f, currContext)
                        params.height = height / 5
                        iv_brand_pro.setLayoutParams(params)
                        val pic = dataBean.pic
                        // A null pic leaves the ImageView unchanged, with no placeholder set.
                        if (null != pic) {
                            // 显示图片
                            showImage(pic, iv_brand_pro)
                        }

                        viewHolder.get<View>(R.id.ll_item_brand).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                startWhere(dataBean.url, dataBean.pro_SeriesId)
                            }
                        })
                    }

                    override fun Item_Click(viewHolder: ViewHolder, dataBean: HomeData.DataBean, position: Int) {

                    }

                })
        mBrandAdapter!!.add(mList)
        // The !! throws if initView did not find mg_brand. The other grids use safe calls instead.
        mMg_brand!!.setAdapter(mBrandAdapter)
    }

     /**
      * Loads a brand image with DiskCacheStrategy.SOURCE, so Glide caches the original download,
      * and shows bg_image_home while loading and on error. It uses the same destroyed-activity
      * guard as the rows, and nothing loads when currContext is null or not an Activity.
      */
     fun showImage(imageUrl: String, iv: ImageView) {
        val imageView = iv
        if (this.currContext == null) {
            return
        }
        if (this.currContext is Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!(this.currContext as Activity).isDestroyed) {
                    Glide.with(this.currContext as Activity).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.bg_image_home).placeholder(R.drawable.bg_image_home).into(imageView)
                }
            } else {
                Glide.with(this.currContext.applicationContext).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.bg_image_home).placeholder(R.drawable.bg_image_home).into(imageView)
            }
        }

    }

    /**
     * Refresh and resume reload nothing; data arrives only through _OnInit and the list's
     * load-more callback.
     */
    override fun _OnRefresh() {
    }

    override fun _OnResume() {
    }
}
