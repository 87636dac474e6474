/*
 * Shows a paged list of hot products whose header holds four grids filled from two banner lists,
 * and opens a product, list or web screen when an entry is tapped. _OnInit finds the list and
 * inflates the header, then initView finds the grids inside it, bindView builds the paged adapter,
 * and generateProList fetches the first page; each later page comes from onLoadMore. bindData
 * splits sixBannerList across three grids by index and sends twelveBannerList to the brand grid.
 * It also records the banner urls in mAlreadyProId, which the paging callback uses to drop hot
 * products already shown. All item binders share mColor for tag colours, mProPrice as scratch
 * space, and startWhere for navigation.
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
import com.zalvalio.beans.UserModle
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
 * Overrides BaseFragment's hooks, with currContext as the context that every binder null-checks or
 * casts before inflating views, creating adapters or loading images.
 */
class HomeChildFragment : BaseFragment() {
    /**
     * Adapter of the paged hot list. bindView creates it, and it must exist before
     * generateProList's callback runs, because that callback dereferences it with !!.
     */
    private var hotAdapter: V1Adapter<HomeHotList.DataBean>? = null
    /**
     * Feeds mMv_last_center with the items that getRealList picks from sixBannerList. bindData
     * replaces it with a new adapter on every call.
     */
    private var mAdapter: V1Adapter<HomeData.DataBean>? = null
    /**
     * Holds exactly one sixBannerList item, chosen by bingBottomImage and shown in
     * mMv_last_bottom.
     */
    private var mBottomAdapter: V1Adapter<HomeData.DataBean>? = null

    /**
     * Feeds the brand grid mMg_brand with twelveBannerList, one cell per entry.
     */
    private var mBrandAdapter: V1Adapter<HomeData.DataBean>? = null


    /**
     * Header view inflated from center_view. initView looks up the grids inside it, and bindView
     * adds it above the paged list.
     */
    private var mLl_center_new: LinearLayout? = null

    /**
     * Container whose measured height bindBrandHot divides into five rows to size each brand cell.
     */
    private var mLl_grid_wrap: LinearLayout? = null


    private var mIv_hot_pro: ImageView? = null

    private var mTv_hot_desc: TextView? = null

    private var mLl_jingxuan: LinearLayout? = null

    private var mLl_last_hot: LinearLayout? = null
    private var mMv_last_center: MyGridView? = null
    private var mMg_brand: MyGridView? = null

    private var mMv_last_bottom: MyGridView? = null

    /**
     * Feeds mMv_bottom_pro with the sixBannerList entries from index 3 onward, as picked by
     * getLastList.
     */
    private var mHotBottomAdapter: V1Adapter<HomeData.DataBean>? = null
    private var mMv_bottom_pro: MyGridView? = null

    /**
     * The paged list. Its pageIndex, isRefresh, nextPage and setDone carry the paging state that
     * generateProList reads and updates.
     */
    private var mMv_home_btb: AlphaListView? = null


    /**
     * Pixel threshold compared with HomeTwoFragment.locationY in the scroll listener. initView
     * sets it once, and onScroll may raise it once.
     */
    private var mHeight: Int = 0

    /**
     * Scratch price shared by all four item binders. Each bind overwrites it before reading it, so
     * afterwards it holds only the last bound item's price.
     */
    var mProPrice: BigDecimal? = null

    /**
     * 促销活动名称对应的标签颜色
     */

    val mColor = HashMap<String, String>()

    /**
     * Banner urls recorded by bindData. generateProList skips every hot product whose id, as a
     * string, equals one of them.
     */
    private val mAlreadyProId = ArrayList<String>()

    /**
     * The order matters: initView dereferences mMv_home_btb and mLl_center_new with !!, bindView
     * needs the header to attach it, and generateProList's callback needs hotAdapter from
     * bindView.
     */
    override fun _OnInit(view: View) {
        mMv_home_btb = view.findViewById<View>(R.id.mv_home_new) as AlphaListView
        mLl_center_new = LayoutInflater.from(currContext).inflate(R.layout.center_view, null) as LinearLayout
        initView()
        bindView()
        generateProList()
    }


    /**
     * 绑定中间区域各列表的数据，并记录已展示的 url
     */
    fun bindData(sixBannerList: ArrayList<HomeData.DataBean>?, twelveBannerList: ArrayList<HomeData.DataBean>) {
        // Without a context no inflater or adapter can be built, so a call made while detached
        // binds nothing and leaves mAlreadyProId as it was.
        if (currContext == null) {
            return
        }


        mLl_center_new = LayoutInflater.from(currContext).inflate(R.layout.center_view, null) as LinearLayout
        // The three index-based pickers split sixBannerList with no overlap. With six items,
        // getRealList takes 0 and 1, bingBottomImage takes 2 and getLastList takes 3 to 5. With
        // three items the last grid stays empty.
        bindHot(getRealList(sixBannerList))
        bingBottomImage(sixBannerList)
        bindBrandHot(twelveBannerList)
        bindBottom(getLastList(sixBannerList))

        // The old ids are cleared only when new banners arrive, so a null or empty list leaves the
        // previous filter in force for later pages.
        if (sixBannerList != null && sixBannerList.size > 0) {
            mAlreadyProId.clear()
            for (position in 0 until sixBannerList.size) {
                val dataBean = sixBannerList[position]
                // Entries that are null or have an empty url are not recorded, so they never block
                // a hot product.
                if (dataBean != null && !TextUtils.isEmpty(dataBean.url)) {
                    dataBean.url?.let {
                        mAlreadyProId.add(it)
                    }
                }
            }
        }


    }


    private fun initView() {
        // The !! throws unless _OnInit has already inflated the header, so initView must not run
        // before that inflate.
        mLl_center_new!!.apply {
            // This section of center_view is hidden; only the grids looked up below are used.
            findViewById<View>(R.id.new_ll_center).visibility = View.GONE

            mLl_grid_wrap = findViewById<View>(R.id.ll_grid_wrap) as LinearLayout
            mMv_last_bottom = findViewById<View>(R.id.mv_last_bottom) as MyGridView

            mLl_last_hot = findViewById<View>(R.id.ll_last_hot) as LinearLayout
            mMv_last_center = findViewById<View>(R.id.mv_last_center) as MyGridView

            mMg_brand = findViewById<View>(R.id.mg_brand) as MyGridView

            mMv_bottom_pro = findViewById<View>(R.id.mv_bottom_pro) as MyGridView
        }

        // Keys must match ativityname exactly, because the item binders look tags up by that name.
        // A name missing here yields null, parseColor throws, and the binder's catch falls back to
        // #ffa855.
        mColor["\u8d60\u54c1\u4fc3\u9500"] = "#8888ff"
        mColor["\u52a0\u4ef7\u8d2d"] = "#87a1f1"
        mColor["\u6ee1\u8d60"] = "#5eaffe"
        mColor["\u6ee1\u989d\u7acb\u51cf"] = "#c58cff"
        mColor["\u79d2\u6740\u5546\u54c1"] = "#ff6266"
        mColor["\u5957\u88c5\u4fc3\u9500"] = "#8888ff"
        mColor["\u9650\u65f6\u62a2\u8d2d"] = "#ffa855"
        mColor["\u65b0\u4f1a\u5458\u4ef7"] = "ffa855"
        mColor["\u4f1a\u5458\u4ef7"] = "ffa855"

        // 50 dp converted to pixels plus the status bar height. At a density of 3, that is 150 px
        // plus the status bar.
        mHeight = Utils.dip2px(50f, currContext) + FastUtils.getStateBarHigh()

        //ListView 滑动监听，不让上下ListView滑动冲突
        mMv_home_btb!!.setOnScrollListener(object : AbsListView.OnScrollListener {

            // Runs on every scroll event and decides whether MainActivity's scrollView may take
            // over the touch stream.
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // The cast to MainActivity throws if another activity hosts this fragment. The
                // empty catch swallows that and any other error, leaving the intercept flag as it
                // was.
                try{
                    // The value moves only from exactly 228 to 357, or from 213 to 327. Neither
                    // result matches the other check, so each bump happens at most once.
                    if (mHeight == 228) {
                        mHeight += 129
                    }
                    if (mHeight == 213) {
                        mHeight += 114
                    }
                    // Past the threshold, the parent may intercept again (false). Otherwise
                    // interception is blocked (true), so the list keeps the gesture.
                    if (HomeTwoFragment.locationY > mHeight) {
                        if (currContext != null) {
                            val mainActivity = currContext as MainActivity
                            mainActivity.scrollView?.requestDisallowInterceptTouchEvent(false)
                        }
                    } else {
                        if (currContext != null) {
                            val mainActivity = currContext as MainActivity
                            mainActivity.scrollView?.requestDisallowInterceptTouchEvent(true)
                        }

                    }
                }catch (e:Exception){

                }
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

            }


        })
    }


    /**
     * 分页加载首页热门商品，追加到列表中
     */
    private fun generateProList() {
        // Device and client fields are read even when logged out and are sent with every page
        // request.
        val deviceData = FastUtils.getDevicesMessage(currContext)
        val deviceId = FastUtils.getDeviceid(currContext)
        var userId: String? = null
        var signId: String? = null
        // userId and signId stay null for anonymous users and are passed to the request that way.
        if (currContext != null && FastUtils.isLogin(currContext)) {
            val userInfo: UserModle = FastUtils.getUserInfo(currContext)
            userId = userInfo.userId
            signId = userInfo.signId
        }

        // Asks for 10 items at the list's current pageIndex. The callback below depends on that
        // size 10 when it decides whether another page exists.
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .getHomeHotList(userId, signId, "0", mMv_home_btb?.pageIndex!!,
                        10, deviceId,
                        deviceData.phoneVersion,
                        deviceData.clientVersion, deviceData.clientType)
                .enqueue(object : Callback<HomeHotList> {
                    override fun onResponse(call: Call<HomeHotList>, response: Response<HomeHotList>) {
                        // For a non-2xx response, nextPage is never called; only setDone at the
                        // end runs.
                        if (response.isSuccessful) {
                            val homeHotList = response.body()

                            // Only a parsed body with code 30000 counts as success. Any other
                            // code, or a null body, goes to the else branch.
                            if (homeHotList != null && homeHotList.code == 30000) {
                                val list = homeHotList.data

                                if (list!=null){

                                    // On a refresh the old rows are cleared before the new page is
                                    // appended, so a refresh never doubles the list.
                                    if (mMv_home_btb!!.isRefresh) {
                                        hotAdapter!!.clear()
                                    }

                                    // The decision uses the raw page size, before filtering. If 10
                                    // items arrive and 2 match banner urls, 8 rows are shown but
                                    // more pages are still requested; 7 items end paging.
                                    mMv_home_btb!!.nextPage(
                                            list.size >= 10)
                                    if (list.size != 0) {
                                        // Rows go into a separate list first, so a product already
                                        // in mAlreadyProId is never added, and null entries are
                                        // dropped.
                                        val shownData = ArrayList<HomeHotList.DataBean>()
                                        list.forEach {
                                            if (it != null) {

                                                val productId = it.productId
                                                val string = "" + productId
                                                if (!mAlreadyProId.contains(string)) {
                                                    shownData.add(it)
                                                }

                                            }
                                        }
                                        // Appends rather than replaces, which is how successive
                                        // pages accumulate.
                                        hotAdapter!!.add(shownData)
                                        //刷新适配器
                                        hotAdapter!!.notifyDataSetChanged()

                                    }

                                }

                            } else {
                                // An unexpected code or a missing body stops further paging until
                                // the list's own state is reset.
                                mMv_home_btb!!.nextPage(false)

                            }
                        }
                        // Runs after every response, including failures that never reached the
                        // parse step, so the loading indicator always ends.
                        mMv_home_btb!!.setDone()

                    }

                    // A network or parse failure ends the load and disables more pages.
                    override fun onFailure(call: Call<HomeHotList>, t: Throwable) {
                        mMv_home_btb!!.setDone()
                        mMv_home_btb!!.nextPage(false)

                    }
                })

    }

    private fun bindView() {
        // Every grid and the paged list share the item_fragment_home_new row layout, so the same
        // view ids are read in each binder.
        hotAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        hotAdapter?.bindListener(object : V1Adapter.V1AdapterListener<HomeHotList.DataBean> {
            /**
             * ItemView相关数据
             */
            override fun Item_View(holder: ViewHolder, obj: HomeHotList.DataBean, position: Int) {
                // holder.get looks up views by id inside the recycled row, so every field set
                // below must be set on each bind, or stale values from another row remain.
                val tv_nowprice_little = holder!!.get<TextView>(R.id.tv_nowprice_little)
                val tv_nowprice = holder!!.get<TextView>(R.id.tv_nowprice)
                val tv_name = holder!!.get<TextView>(R.id.tv_name)
                val iv = holder!!.get<ImageView>(R.id.iv)
                tv_name.text = obj?.productName

                try {
                    mProPrice = BigDecimal(obj?.activityMoney)
                    // Mode 4 is BigDecimal.ROUND_HALF_UP, so "12.345" becomes 12.35 and "12"
                    // becomes 12.00. A null or non-numeric activityMoney throws inside BigDecimal,
                    // and the catch clears both price views.
                    mProPrice = mProPrice!!.setScale(2, 4)
                    tv_nowprice.text = SubProductPrice.getSubProductPrice("" + mProPrice)
                    tv_nowprice_little.text = SubProductPrice.getSubProductPriceOdd("" + mProPrice)
                } catch (e: Exception) {
                    tv_nowprice.text = ""
                    tv_nowprice_little.text = ""
                }

                // A recycled row may still have a load pending for its previous product. Clearing
                // it and showing the placeholder keeps the old image from arriving later.
                if (obj?.pic == null) {
                    Glide.clear(iv)
                    iv.setImageResource(R.drawable.p3_01)
                }
                // Glide.with on a destroyed activity throws. The API 17 branch checks isDestroyed,
                // which exists only from that level; older devices fall back to the application
                // context.
                if (currContext != null && obj!!.pic != null) {
                    if (currContext is Activity) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!(currContext as Activity).isDestroyed) {
                                // replace swaps the last dot in pic for "_4.", so "a.jpg" becomes
                                // "a_4.jpg". A name with two dots gets the suffix only once.
                                Glide.with(currContext as Activity)
                                        .load("http://img0.shop.example/product/" + obj.pic!!.replace(Regex("\\.(?=[^.]*$)"), "_4."))
                                        .error(R.drawable.p3_01)
                                        .placeholder(R.drawable.p3_01)
                                        .into(iv)
                            }
                        } else {
                            // On this path, replace with a plain string changes every dot. "a.jpg"
                            // becomes "a_4.jpg", while "a.b.jpg" becomes "a_4.b_4.jpg".
                            Glide.with((currContext as Activity).application)
                                    .load("http://img0.shop.example/product/" + obj!!.pic!!.replace(".", "_4."))
                                    .error(R.drawable.p3_01)
                                    .placeholder(R.drawable.p3_01)
                                    .into(iv)
                        }
                    }
                }

                // Three fixed tag slots show at most the first three activity titles. Any further
                // titles are ignored.
                val tv_promotion1 = holder!!.get<TextView>(R.id.tv_promotion1)
                val tv_promotion2 = holder!!.get<TextView>(R.id.tv_promotion2)
                val tv_promotion3 = holder!!.get<TextView>(R.id.tv_promotion3)

                // The cast requires each tag's background in the layout to be a GradientDrawable;
                // any other drawable throws here and breaks the bind.
                val mGrad1 = tv_promotion1.background as GradientDrawable
                val mGrad2 = tv_promotion2.background as GradientDrawable
                val mGrad3 = tv_promotion3.background as GradientDrawable

                val activityTitle = obj!!.activityTitle
                // Each branch sets every slot, either showing or hiding it, because recycled rows
                // may carry tags from a previous item.
                if (activityTitle != null && activityTitle!!.size != 0) {

                    if (activityTitle!!.size == 1) {


                        tv_promotion1.text = activityTitle!![0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            // An unknown name makes mColor return null, and parseColor then
                            // throws; the catch paints the default #ffa855.
                            mGrad1.setColor(Color.parseColor(mColor[activityTitle!![0].ativityname]))

                        } catch (e: Exception) {
                            mGrad1.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextHide(tv_promotion2)
                        setTextHide(tv_promotion3)

                        setTextShow(tv_promotion1)
                    } else if (activityTitle!!.size == 2) {

                        tv_promotion1.text = activityTitle!![0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mGrad1.setColor(Color.parseColor(mColor[activityTitle!![0].ativityname]))
                        } catch (e: Exception) {
                            mGrad1.setColor(Color.parseColor("#ffa855"))
                        }
                        tv_promotion2.text = activityTitle!![1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))


                        try {

                            mGrad2.setColor(Color.parseColor(mColor[activityTitle!![1].ativityname]))
                        } catch (e: Exception) {
                            mGrad2.setColor(Color.parseColor("#ffa855"))
                        }
                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)

                    } else if (activityTitle!!.size >= 3) {


                        tv_promotion1.text = activityTitle!![0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            mGrad1.setColor(Color.parseColor(mColor[activityTitle!![0].ativityname]))
                        } catch (e: Exception) {
                            mGrad1.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion2.text = activityTitle!![1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            mGrad2.setColor(Color.parseColor(mColor[activityTitle!![1].ativityname]))
                        } catch (e: Exception) {
                            mGrad2.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion3.text = activityTitle!![2].ativityname
                        tv_promotion3.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            mGrad3.setColor(Color.parseColor(mColor[activityTitle!![2].ativityname]))
                        } catch (e: Exception) {
                            mGrad3.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                        setTextShow(tv_promotion3)

                    }
                } else {
                    // With no titles, all three slots collapse. This adapter never changes
                    // ll_promotion and only resizes the tags.
                    setTextHide(tv_promotion1)
                    setTextHide(tv_promotion2)
                    setTextHide(tv_promotion3)
                }

                // The listener is set on title_layout during binding, which is why Item_Click is
                // left empty. The product id is sent as a string extra named pid.
                holder.get<View>(R.id.title_layout).setOnClickListener {
                    val intent = Intent(currContext, ProductDetailActivity::class.java)
                    intent.putExtra("pid", "" + obj.productId)
                    intent.putExtra("proName", obj.productName)
                    startActivity(intent)
                }

            }

            override fun Item_Click(holder: ViewHolder, obj: HomeHotList.DataBean, position: Int) {
            }
        })
        // The header carries all four banner grids, so they scroll together with the paged rows
        // above them.
        mMv_home_btb?.addHeaderView(mLl_center_new)

        // Only bottom-reached loading is enabled; pull-to-refresh is off, so onRefresh is never
        // needed.
        mMv_home_btb?.setDoLoadMoreWhenBottom(true)//支持滑到最下自动加载更多
        mMv_home_btb?.setDoMode(MyRefreshLayout.Mode.OnlyLoadMore)
        mMv_home_btb?.setAdapter(hotAdapter)

        mMv_home_btb?.setOnRefreshListener(object : MyRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
            }

            // Each load-more call reuses the list's current pageIndex, which the list itself
            // advances through nextPage.
            override fun onLoadMore() {
                generateProList()
            }
        })

    }

    /**
     * Zeroing the width and height hides the tag without changing visibility, and setTextShow
     * undoes this by restoring WRAP_CONTENT.
     */
    fun setTextHide(tv_promotion1: TextView) {
        val layoutParams = tv_promotion1.layoutParams
        layoutParams.height = 0
        layoutParams.width = 0
        tv_promotion1.layoutParams = layoutParams
    }


    private fun bindBottom(mList: ArrayList<HomeData.DataBean>?) {
        // Binds the entries from index 3 onward. Price comes from extField and the image url from
        // pic unchanged, unlike the paged list.
        mHotBottomAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        mHotBottomAdapter?.bindListener(object : V1Adapter.V1AdapterListener<HomeData.DataBean> {
            /**
             * ItemView相关数据
             */
            override fun Item_View(holder: ViewHolder, obj: HomeData.DataBean, position: Int) {
                val tv_nowprice_little = holder!!.get<TextView>(R.id.tv_nowprice_little)
                val tv_nowprice = holder!!.get<TextView>(R.id.tv_nowprice)
                val tv_name = holder!!.get<TextView>(R.id.tv_name)
                val iv = holder!!.get<ImageView>(R.id.iv)

                // A null or non-numeric extField makes the BigDecimal constructor throw, and both
                // price views are then cleared.
                try {
                    mProPrice = BigDecimal(obj?.extField)
                    mProPrice = mProPrice!!.setScale(2, 4)
                    tv_nowprice.text = SubProductPrice.getSubProductPrice("" + mProPrice)
                    tv_nowprice_little.text = SubProductPrice.getSubProductPriceOdd("" + mProPrice)
                } catch (e: Exception) {
                    tv_nowprice.text = ""
                    tv_nowprice_little.text = ""
                }

                tv_name.text = obj?.name

                // pic is passed to Glide as-is, with no host prefix or size suffix added.
                if (currContext != null) {
                    if (currContext is Activity) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!(currContext as Activity).isDestroyed) {
                                Glide.with(currContext as Activity)
                                        .load(obj!!.pic)
                                        .error(R.drawable.p3_01)
                                        .placeholder(R.drawable.p3_01)
                                        .into(iv)
                            }
                        } else {
                            Glide.with((currContext as Activity).application)
                                    .load(obj!!.pic)
                                    .error(R.drawable.p3_01)
                                    .placeholder(R.drawable.p3_01)
                                    .into(iv)
                        }
                    }
                }

                val tv_promotion1 = holder!!.get<TextView>(R.id.tv_promotion1)
                val tv_promotion2 = holder!!.get<TextView>(R.id.tv_promotion2)
                val tv_promotion3 = holder!!.get<TextView>(R.id.tv_promotion3)

                val mGrad1 = tv_promotion1.background as GradientDrawable
                val mGrad2 = tv_promotion2.background as GradientDrawable
                val mGrad3 = tv_promotion3.background as GradientDrawable

                // Unlike the paged list, this toggles the whole ll_promotion row: VISIBLE when
                // tags exist, INVISIBLE when not.
                var ativityNameList = obj!!.listAtivityName
                if (ativityNameList != null && ativityNameList.size != 0) {
                    holder!!.get<View>(R.id.ll_promotion).visibility = View.VISIBLE

                    if (ativityNameList!!.size == 1) {


                        tv_promotion1.text = ativityNameList[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mGrad1.setColor(Color.parseColor(mColor[ativityNameList!![0].ativityname]))

                        } catch (e: Exception) {
                            mGrad1.setColor(Color.parseColor("#ffa855"))
                        }


                        setTextHide(tv_promotion2)
                        setTextHide(tv_promotion3)

                        setTextShow(tv_promotion1)

                    } else if (ativityNameList!!.size == 2) {

                        tv_promotion1.text = ativityNameList!![0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mGrad1.setColor(Color.parseColor(mColor[ativityNameList!![0].ativityname]))
                        } catch (e: Exception) {
                            mGrad1.setColor(Color.parseColor("#ffa855"))
                        }
                        tv_promotion2.text = ativityNameList!![1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))


                        try {

                            mGrad2.setColor(Color.parseColor(mColor[ativityNameList!![1].ativityname]))
                        } catch (e: Exception) {
                            mGrad2.setColor(Color.parseColor("#ffa855"))
                        }
                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)


                    } else if (ativityNameList!!.size >= 3) {


                        tv_promotion1.text = ativityNameList!![0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            mGrad1.setColor(Color.parseColor(mColor[ativityNameList!![0].ativityname]))
                        } catch (e: Exception) {
                            mGrad1.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion2.text = ativityNameList!![1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            mGrad2.setColor(Color.parseColor(mColor[ativityNameList!![1].ativityname]))
                        } catch (e: Exception) {
                            mGrad2.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion3.text = ativityNameList!![2].ativityname
                        tv_promotion3.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            mGrad3.setColor(Color.parseColor(mColor[ativityNameList!![2].ativityname]))
                        } catch (e: Exception) {
                            mGrad3.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                        setTextShow(tv_promotion3)

                    }
                } else {
                    // INVISIBLE keeps the row's space, so items with and without tags stay the
                    // same height in the grid.
                    holder!!.get<View>(R.id.ll_promotion).visibility = View.INVISIBLE
                    setTextHide(tv_promotion1)
                    setTextHide(tv_promotion2)
                    setTextHide(tv_promotion3)
                }

                // The destination depends on pro_SeriesId; see startWhere for each value.
                holder.get<View>(R.id.title_layout).setOnClickListener {
                    startWhere(obj.url, obj.pro_SeriesId)


                }

            }

            override fun Item_Click(arg0: ViewHolder, arg1: HomeData.DataBean, position: Int) {
            }
        })
        // Items are added before the adapter is attached to its grid.
        mHotBottomAdapter?.add(mList)
        mMv_bottom_pro?.adapter = mHotBottomAdapter
    }

    @Suppress("UNCHECKED_CAST")
    private fun bindHot(mList: ArrayList<HomeData.DataBean>?) {
        // Same binding as bindBottom, but for the first items picked by getRealList, shown in
        // mMv_last_center.
        mAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        mAdapter?.bindListener(object : V1Adapter.V1AdapterListener<HomeData.DataBean> {
            /**
             * ItemView相关数据
             */
            override fun Item_View(holder: ViewHolder, obj: HomeData.DataBean, position: Int) {
                val tv_nowprice_little = holder!!.get<TextView>(R.id.tv_nowprice_little)
                val tv_nowprice = holder!!.get<TextView>(R.id.tv_nowprice)
                val tv_name = holder!!.get<TextView>(R.id.tv_name)
                val iv = holder!!.get<ImageView>(R.id.iv)


                try {
                    // Same price rule as elsewhere: two decimals rounded half-up, so "9.995" shows
                    // as 10.00.
                    mProPrice = BigDecimal(obj?.extField)
                    mProPrice = mProPrice!!.setScale(2, 4)
                    tv_nowprice.text = SubProductPrice.getSubProductPrice("" + mProPrice)
                    tv_nowprice_little.text = SubProductPrice.getSubProductPriceOdd("" + mProPrice)
                } catch (e: Exception) {
                    tv_nowprice.text = ""
                    tv_nowprice_little.text = ""
                }


                tv_name.text = obj?.name

                if (currContext != null) {
                    if (currContext is Activity) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!(currContext as Activity).isDestroyed) {
                                Glide.with(currContext as Activity)
                                        .load(obj!!.pic)
                                        .error(R.drawable.p3_01)
                                        .placeholder(R.drawable.p3_01)
                                        .into(iv)
                            }
                        } else {
                            Glide.with((currContext as Activity).application)
                                    .load(obj!!.pic)
                                    .error(R.drawable.p3_01)
                                    .placeholder(R.drawable.p3_01)
                                    .into(iv)
                        }
                    }

                }
                val tv_promotion1 = holder!!.get<TextView>(R.id.tv_promotion1)
                val tv_promotion2 = holder!!.get<TextView>(R.id.tv_promotion2)
                val tv_promotion3 = holder!!.get<TextView>(R.id.tv_promotion3)

                val mGrad1 = tv_promotion1.background as GradientDrawable
                val mGrad2 = tv_promotion2.background as GradientDrawable
                val mGrad3 = tv_promotion3.background as GradientDrawable

                var ativityNameList = obj!!.listAtivityName
                if (ativityNameList != null && ativityNameList.size != 0) {
                    // The row becomes visible only for items with at least one tag name.
                    holder!!.get<View>(R.id.ll_promotion).visibility = View.VISIBLE

                    if (ativityNameList!!.size == 1) {


                        tv_promotion1.text = ativityNameList[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mGrad1.setColor(Color.parseColor(mColor[ativityNameList!![0].ativityname]))

                        } catch (e: Exception) {
                            mGrad1.setColor(Color.parseColor("#ffa855"))
                        }


                        setTextHide(tv_promotion2)
                        setTextHide(tv_promotion3)

                        setTextShow(tv_promotion1)

                    } else if (ativityNameList!!.size == 2) {

                        tv_promotion1.text = ativityNameList!![0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mGrad1.setColor(Color.parseColor(mColor[ativityNameList!![0].ativityname]))
                        } catch (e: Exception) {
                            mGrad1.setColor(Color.parseColor("#ffa855"))
                        }
                        tv_promotion2.text = ativityNameList!![1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))


                        try {

                            mGrad2.setColor(Color.parseColor(mColor[ativityNameList!![1].ativityname]))
                        } catch (e: Exception) {
                            mGrad2.setColor(Color.parseColor("#ffa855"))
                        }
                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)


                    } else if (ativityNameList!!.size >= 3) {


                        tv_promotion1.text = ativityNameList!![0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            mGrad1.setColor(Color.parseColor(mColor[ativityNameList!![0].ativityname]))
                        } catch (e: Exception) {
                            mGrad1.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion2.text = ativityNameList!![1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            mGrad2.setColor(Color.parseColor(mColor[ativityNameList!![1].ativityname]))
                        } catch (e: Exception) {
                            mGrad2.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion3.text = ativityNameList!![2].ativityname
                        tv_promotion3.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            mGrad3.setColor(Color.parseColor(mColor[ativityNameList!![2].ativityname]))
                        } catch (e: Exception) {
                            mGrad3.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                        setTextShow(tv_promotion3)

                    }
                } else {
                    holder!!.get<View>(R.id.ll_promotion).visibility = View.INVISIBLE
                    setTextHide(tv_promotion1)
                    setTextHide(tv_promotion2)
                    setTextHide(tv_promotion3)
                }

                holder.get<View>(R.id.title_layout).setOnClickListener {
                    startWhere(obj.url, obj.pro_SeriesId)

                }

            }

            override fun Item_Click(arg0: ViewHolder, arg1: HomeData.DataBean, position: Int) {
            }
        })
        // The new adapter replaces the grid's previous one, so repeated bindData calls do not
        // stack items.
        mAdapter?.add(mList)
        mMv_last_center?.adapter = mAdapter
    }


    /**
     * Restores a tag collapsed by setTextHide. Both calls reuse the view's existing LayoutParams
     * object.
     */
    fun setTextShow(tv_promotion1: TextView) {
        val layoutParams = tv_promotion1.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        tv_promotion1.layoutParams = layoutParams
    }

    /**
     * Maps state to a screen: 3 opens WebActivity with url, 0 opens the product detail with url as
     * pid, 2 opens a list with url as parentId, and 1 opens a list with url as childId. Any other
     * value does nothing.
     */
    fun startWhere(url: String?, state: Int) {
        // TextUtils.isEmpty is true for both null and "", so neither starts an activity.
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
            // The child id "0" is paired with the parent id taken from url.
            val intent = Intent(currContext, ProductListActivity::class.java)
            intent.putExtra("parentId", url)
            intent.putExtra("childId", "0")
            startActivity(intent)
        } else if (state == 1) {
            url ?: return

            val intent = Intent(currContext, ProductListActivity::class.java)
            // The parent id "0" is paired with the child id taken from url.
            intent.putExtra("parentId", "0")
            intent.putExtra("childId", url)
            startActivity(intent)
        }
    }

    /**
     * Returns at most two items, indices 0 up to realSize-2. With 5 items realSize is 3, giving 0
     * and 1; with 2 items, only 0; with 1 item, an empty list.
     */
    private fun getRealList(list: List<HomeData.DataBean>?): ArrayList<HomeData.DataBean> {

        val result = ArrayList<HomeData.DataBean>()
        list ?: return result
        if (list.isEmpty() || list.size <= 0) {
            return result
        }
        // Capping at 3 and then stopping one short leaves index 2 for bingBottomImage.
        val realSize = if (list.size > 3) 3 else list.size
        (0 until realSize - 1).forEach { index ->
            result.add(list[index])
        }
        return result
    }

    /**
     * Returns indices 3 to the end, so a list of 6 yields 3, 4 and 5. Shorter lists yield nothing.
     */
    private fun getLastList(list: List<HomeData.DataBean>?): ArrayList<HomeData.DataBean> {

        val result = ArrayList<HomeData.DataBean>()
        list ?: return result
        if (list.isEmpty() || list.size <= 0) {
            return result
        }
        val realSize = list.size
        if (realSize >= 4) {
            (3 until realSize).forEach { index ->
                result.add(list[index])
            }
        }
        return result
    }

    /**
     * Picks one item: index 2 when there are more than three, otherwise the last item. For 5 items
     * that is index 2; for 3, index 2; for 2, index 1; for 1, index 0.
     */
    private fun bingBottomImage(sixBannerList: ArrayList<HomeData.DataBean>?) {
        sixBannerList ?: return
        val totalSize = sixBannerList.size
        if (totalSize == 0) {
            return
        }
        val mList = ArrayList<HomeData.DataBean>()
        // Together with getRealList, this always takes the item right after the ones that method
        // kept, so no banner appears twice.
        val index = if (totalSize > 3) 2 else totalSize - 1
        mList.add(sixBannerList[index])
        mBottomAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        mBottomAdapter?.bindListener(object : V1Adapter.V1AdapterListener<HomeData.DataBean> {
            /**
             * ItemView相关数据
             */
            override fun Item_View(holder: ViewHolder, obj: HomeData.DataBean, position: Int) {
                val tv_nowprice_little = holder!!.get<TextView>(R.id.tv_nowprice_little)
                val tv_nowprice = holder!!.get<TextView>(R.id.tv_nowprice)
                val tv_name = holder!!.get<TextView>(R.id.tv_name)
                val iv = holder!!.get<ImageView>(R.id.iv)
                // Price parsing fails quietly: on any exception both price views are left empty.
                try {
                    mProPrice = BigDecimal(obj?.extField)
                    mProPrice = mProPrice!!.setScale(2, 4)
                    tv_nowprice.text = SubProductPrice.getSubProductPrice("" + mProPrice)
                    tv_nowprice_little.text = SubProductPrice.getSubProductPriceOdd("" + mProPrice)
                } catch (e: Exception) {
                    tv_nowprice.text = ""
                    tv_nowprice_little.text = ""
                }

                tv_name.text = obj?.name

                if (currContext != null) {
                    if (currContext is Activity) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!(currContext as Activity).isDestroyed) {
                                Glide.with(currContext as Activity)
                                        .load(obj!!.pic)
                                        .error(R.drawable.p3_01)
                                        .placeholder(R.drawable.p3_01)
                                        .into(iv)
                            }
                        } else {
                            Glide.with((currContext as Activity).application)
                                    .load(obj!!.pic)
                                    .error(R.drawable.p3_01)
                                    .placeholder(R.drawable.p3_01)
                                    .into(iv)
                        }
                    }

                }


                val tv_promotion1 = holder!!.get<TextView>(R.id.tv_promotion1)
                val tv_promotion2 = holder!!.get<TextView>(R.id.tv_promotion2)
                val tv_promotion3 = holder!!.get<TextView>(R.id.tv_promotion3)

                val mGrad1 = tv_promotion1.background as GradientDrawable
                val mGrad2 = tv_promotion2.background as GradientDrawable
                val mGrad3 = tv_promotion3.background as GradientDrawable

                var ativityNameList = obj!!.listAtivityName
                if (ativityNameList != null && ativityNameList.size != 0) {
                    holder!!.get<View>(R.id.ll_promotion).visibility = View.VISIBLE

                    if (ativityNameList!!.size == 1) {


                        tv_promotion1.text = ativityNameList[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mGrad1.setColor(Color.parseColor(mColor[ativityNameList!![0].ativityname]))

                        } catch (e: Exception) {
                            mGrad1.setColor(Color.parseColor("#ffa855"))
                        }


                        setTextHide(tv_promotion2)
                        setTextHide(tv_promotion3)

                        setTextShow(tv_promotion1)

                    } else if (ativityNameList!!.size == 2) {

                        tv_promotion1.text = ativityNameList!![0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mGrad1.setColor(Color.parseColor(mColor[ativityNameList!![0].ativityname]))
                        } catch (e: Exception) {
                            mGrad1.setColor(Color.parseColor("#ffa855"))
                        }
                        tv_promotion2.text = ativityNameList!![1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))


                        try {

                            mGrad2.setColor(Color.parseColor(mColor[ativityNameList!![1].ativityname]))
                        } catch (e: Exception) {
                            mGrad2.setColor(Color.parseColor("#ffa855"))
                        }
                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)


                    } else if (ativityNameList!!.size >= 3) {


                        tv_promotion1.text = ativityNameList!![0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            mGrad1.setColor(Color.parseColor(mColor[ativityNameList!![0].ativityname]))
                        } catch (e: Exception) {
                            mGrad1.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion2.text = ativityNameList!![1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            mGrad2.setColor(Color.parseColor(mColor[ativityNameList!![1].ativityname]))
                        } catch (e: Exception) {
                            mGrad2.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion3.text = ativityNameList!![2].ativityname
                        tv_promotion3.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            mGrad3.setColor(Color.parseColor(mColor[ativityNameList!![2].ativityname]))
                        } catch (e: Exception) {
                            mGrad3.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                        setTextShow(tv_promotion3)

                    }
                } else {
                    holder!!.get<View>(R.id.ll_promotion).visibility = View.INVISIBLE
                    setTextHide(tv_promotion1)
                    setTextHide(tv_promotion2)
                    setTextHide(tv_promotion3)
                }

                holder.get<View>(R.id.title_layout).setOnClickListener {
                    startWhere(obj.url, obj.pro_SeriesId)
                }
            }

            override fun Item_Click(arg0: ViewHolder, arg1: HomeData.DataBean, position: Int) {
            }
        })
        // The list always holds exactly one item, because a null or empty input returned earlier.
        mBottomAdapter?.add(mList)
        mMv_last_bottom?.adapter = mBottomAdapter
    }


    /**
     * Builds the brand grid. Each cell's height is taken from mLl_grid_wrap at bind time, so the
     * result depends on that container having been laid out.
     */
    private fun bindBrandHot(twelveBannerList: ArrayList<HomeData.DataBean>?) {


        mBrandAdapter = V1Adapter(currContext, R.layout.item_grid_brand)
        mBrandAdapter?.bindListener(object : V1Adapter.V1AdapterListener<HomeData.DataBean> {
            override fun Item_View(holder: ViewHolder, dataBean: HomeData.DataBean, i: Int) {
                val ll_item_brand = holder.get<View>(R.id.ll_item_brand)
                // 每个品牌格子的高度按容器高度分成五行
                val dimension = (mLl_grid_wrap!!.height - 4 - Utils.dip2px(7.76f, currContext)) / 5
                // Worked case: if the wrap is 600 px and the 7.76 dp term is 16 px, each cell gets
                // (600 - 4 - 16) / 5 = 116 px, using integer division.
                val lp = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dimension)
                ll_item_brand.layoutParams = lp
                val iv_brand_pro = holder.get<ImageView>(R.id.iv_brand_pro)
                val tv_brand_name = holder.get<TextView>(R.id.tv_brand_name)


                tv_brand_name.setText(dataBean?.name + "")
                val layoutParams = iv_brand_pro?.layoutParams
                // The image gets the same height as its cell, recalculated on each bind.
                layoutParams?.height = (mLl_grid_wrap!!.height - 4 - Utils.dip2px(7.76f, currContext)) / 5
                iv_brand_pro?.layoutParams = layoutParams

                // Keeps the last non-zero wrap height in the shared companion field. A bind before
                // layout, when the height is 0, leaves the stored value unchanged.
                mLl_last_hotHeight = if (mLl_grid_wrap!!.height != 0) mLl_grid_wrap!!.height else mLl_last_hotHeight

                val pic = dataBean?.pic
                if (pic != null) {
                    // Entries without a pic skip the load entirely, so a recycled cell may keep
                    // its previous image.
                    showImage(pic, iv_brand_pro)
                }
                // The whole cell is clickable and routes through startWhere like the other grids.
                holder.get<View>(R.id.ll_item_brand).setOnClickListener {
                    startWhere(dataBean.url, dataBean.pro_SeriesId)
                }

            }

            override fun Item_Click(holder: ViewHolder, dataBean: HomeData.DataBean, i: Int) {
            }
        })

        mBrandAdapter?.add(twelveBannerList)
        // The !! fails unless initView has already found mg_brand in the header.
        mMg_brand!!.adapter = mBrandAdapter
    }


    /**
     * Shared image loader for the brand cells. DiskCacheStrategy.SOURCE keeps the original
     * downloaded data on disk, and bg_image_home covers both loading and error.
     */
    fun showImage(imageUrl: String, iv: ImageView?) {
        if (currContext != null) {
            if (currContext is Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!(currContext as Activity).isDestroyed) {
                        Glide.with(currContext as Activity)
                                .load(imageUrl)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .error(R.drawable.bg_image_home)
                                .placeholder(R.drawable.bg_image_home)
                                .into(iv)
                    }
                } else {
                    // Before API 17 isDestroyed cannot be checked, so the application context is
                    // used, which ties the load to the app's lifetime rather than the activity's.
                    Glide.with(currContext!!.applicationContext)
                            .load(imageUrl)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .error(R.drawable.bg_image_home)
                            .placeholder(R.drawable.bg_image_home)

                            .into(iv)
                }
            }
        }
    }


    /**
     * Refresh and resume do nothing here; all loading happens in _OnInit, bindData and onLoadMore.
     */
    override fun _OnRefresh() {
    }

    override fun _OnResume() {
    }

    /**
     * The layout must contain mv_home_new, which _OnInit casts to AlphaListView.
     */
    override fun _InLayoutId(): Int {
        return R.layout.home_child_fragment
    }

    companion object {
        /**
         * Lives in the companion object, so every instance of this fragment shares the value, and
         * it is readable without an instance.
         */
        var mLl_last_hotHeight: Int = 0
    }

}
