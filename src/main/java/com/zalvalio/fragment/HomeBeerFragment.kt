/*
 * Fills a scrolling product list with a header of four grids and with rows of products fetched
 * from the server one page at a time. bindData stores two banner lists and the urls from the first
 * one. _OnInit then finds the views and splits the first list across the center, single-item and
 * bottom grids. It puts the second list in the brand grid, attaches the paged adapter and requests
 * the first page. Each of the four product-row binders rounds a price to two decimals, loads an
 * image with Glide, colors up to three promotion tags from mColor and routes taps. Load-more pages
 * skip items whose productId matches a stored url, and a scroll listener decides whether the
 * enclosing scroll view may intercept touches.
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

class HomeBeerFragment : BaseFragment() {

    /**
     * The outer list that carries ll_center as its header and the paged product rows below it;
     * generateProList reads its pageIndex and isRefresh, and reports back through nextPage and
     * setDone.
     */
    private var mv_home_new: AlphaListView? = null
    /**
     * Header view inflated from center_view in _OnInit; it holds every grid found in initView and
     * is attached to mv_home_new in bindView.
     */
    private var ll_center: LinearLayout? = null
    /**
     * Its measured height sets the brand image height in bindBrandHot, so it must be laid out
     * before brand rows bind to give a useful size.
     */
    internal var ll_grid_wrap: LinearLayout? = null
    /**
     * Grid holding the single item picked by bingBottomImage.
     */
    private var mv_last_bottom: MyGridView? = null
    private var ll_last_hot: LinearLayout? = null
    /**
     * Grid holding the leading items returned by getRealList.
     */
    private var mv_last_center: MyGridView? = null
    /**
     * Grid for the second banner list, bound in bindBrandHot.
     */
    private var mg_brand: MyGridView? = null
    /**
     * Grid for the items from index 3 onward returned by getLastList.
     */
    private var mv_bottom_pro: MyGridView? = null
    private var mLl_last_hotHeight: Int = 0
    private var iv_hot_pro: ImageView? = null
    private var tv_hot_desc: TextView? = null
    private var ll_jingxuan: LinearLayout? = null

    /**
     * Maps a promotion name, as received in ativityname, to a hex color string. initView fills it,
     * and every tag binder reads it; a name missing from the map gives null, which makes
     * Color.parseColor throw, and the catch paints the tag #ffa855.
     */
    private var mColor: HashMap<String, String> = hashMapOf()


    /**
     * Scratch value shared by every product-row binder; each bind overwrites it and reads it back
     * only within that same bind, so no value carries from one row to the next.
     */
    internal var mProPrice: BigDecimal? = null
    /**
     * Adapter for the server-paged rows, created in bindView; the network callback dereferences
     * it, so bindView has to run before generateProList.
     */
    private var hotAdapter: V1Adapter<HomeHotList.DataBean>? = null
    /**
     * Adapter for the center grid, created anew on each bindHot call.
     */
    private var mAdapter: V1Adapter<HomeData.DataBean>? = null
    /**
     * Adapter for the bottom product grid, created anew on each bindBottom call.
     */
    private var mHotBottomAdapter: V1Adapter<HomeData.DataBean>? = null
    /**
     * Adapter for the brand grid, created in bindBrandHot.
     */
    private var mBrandAdapter: V1Adapter<HomeData.DataBean>? = null
    /**
     * Adapter for the single-item grid, created in bingBottomImage.
     */
    private var mBottomAdapter: V1Adapter<HomeData.DataBean>? = null
    /**
     * Pixel threshold compared with HomeTwoFragment.locationY in the scroll listener; set in
     * initView and possibly raised once during scrolling.
     */
    private var mHight: Int = 0
    /**
     * Set by bindData and read in _OnInit; together with mTwelveBannerList it decides whether the
     * header grids get data.
     */
    private var mSixBannerList: ArrayList<HomeData.DataBean>? = null
    private var mBottomDataSix: ArrayList<HomeData.DataBean>? = null
    private var mBottomDataTwelve: ArrayList<HomeData.DataBean>? = null
    /**
     * Second banner list from bindData, shown in the brand grid.
     */
    private var mTwelveBannerList: ArrayList<HomeData.DataBean>? = null


    /**
     * Non-empty url values from the first banner list; a fetched row whose productId string equals
     * one of them is left out of the paged list.
     */
    private val mAlreadyProId = ArrayList<String>()


    /**
     * Runs in a fixed order: initView needs mv_home_new and ll_center, the grid binders need the
     * views and mColor that initView sets, and generateProList needs the hotAdapter that bindView
     * creates.
     */
    override fun _OnInit(view: View) {
        mv_home_new = view.findViewById<View>(R.id.mv_home_new) as AlphaListView
        // Inflated with no parent, so the root's layout params come only from the list once the
        // view is added as a header.
        ll_center = LayoutInflater.from(currContext).inflate(R.layout.center_view, null) as LinearLayout
        initView()

        // The header grids are filled only if bindData supplied both lists before this runs;
        // otherwise the grids stay empty and only the paged list appears.
        if (mSixBannerList != null && mTwelveBannerList != null) {
            // The first list is split by index: getRealList takes the first up to two items,
            // bingBottomImage takes the third (or the last when there are fewer), and getLastList
            // takes the rest from index 3. With six items the center grid gets indices 0 and 1,
            // the single grid gets 2, and the bottom grid gets 3 to 5.
            bindHot(getRealList(mSixBannerList!!))
            bingBottomImage(mSixBannerList)
            bindBrandHot(mTwelveBannerList!!)
            bindBottom(getLastList(mSixBannerList))
        }

        // Creates hotAdapter and attaches the header before the first page is requested.
        bindView()
        generateProList()
    }

    /**
     * Only stores the lists and records urls; no view is touched, so calling it before _OnInit is
     * how the header grids get their data.
     */
    fun bindData(sixBannerList: ArrayList<HomeData.DataBean>?, twelveBannerList: ArrayList<HomeData.DataBean>?) {
        mSixBannerList = sixBannerList
        mTwelveBannerList = twelveBannerList
        // The id set is cleared only when the new list is non-empty, so a null or empty list keeps
        // the ids from an earlier call.
        if (sixBannerList != null && sixBannerList.size > 0) {
            mAlreadyProId.clear()
            for (i in 0 until sixBannerList!!.size) {
                // Null entries and entries with a null or empty url add nothing to the set.
                if (sixBannerList[i] != null && !TextUtils.isEmpty(sixBannerList[i].url)) {
                    sixBannerList[i].url?.let { mAlreadyProId.add(it) }
                }
            }
        }
    }

    /**
     * Looks up the header grids, fills the color table and installs the scroll listener; it must
     * run before any binder that reads these fields.
     */
    private fun initView() {
        // This part of the shared header layout is hidden, so it takes no space here.
        ll_center!!.findViewById<View>(R.id.new_ll_center).visibility = View.GONE
        ll_grid_wrap = ll_center!!.findViewById<View>(R.id.ll_grid_wrap) as LinearLayout
        mv_last_bottom = ll_center!!.findViewById<View>(R.id.mv_last_bottom) as MyGridView
        ll_last_hot = ll_center!!.findViewById<View>(R.id.ll_last_hot) as LinearLayout
        mv_last_center = ll_center!!.findViewById<View>(R.id.mv_last_center) as MyGridView
        mg_brand = ll_center!!.findViewById<View>(R.id.mg_brand) as MyGridView
        mv_bottom_pro = ll_center!!.findViewById<View>(R.id.mv_bottom_pro) as MyGridView

        // Nine promotion names map to colors here; any other name gets the #ffa855 fallback when a
        // tag is bound.
        mColor.put("\u8d60\u54c1\u4fc3\u9500", "#8888ff")
        mColor.put("\u52a0\u4ef7\u8d2d", "#87a1f1")
        mColor.put("\u6ee1\u8d60", "#5eaffe")
        mColor.put("\u6ee1\u989d\u7acb\u51cf", "#c58cff")
        mColor.put("\u79d2\u6740\u5546\u54c1", "#ff6266")
        mColor.put("\u5957\u88c5\u4fc3\u9500", "#8888ff")
        mColor.put("\u9650\u65f6\u62a2\u8d2d", "#ffa855")
        mColor.put("\u65b0\u4f1a\u5458\u4ef7", "ffa855")
        mColor.put("\u4f1a\u5458\u4ef7", "ffa855")

        // 50 dp converted to pixels plus the status bar height, for example 150 + 63 = 213 if
        // dip2px returns 150 and the bar is 63 px.
        mHight = Utils.dip2px(50f, currContext) + FastUtils.getStateBarHigh()
        mv_home_new!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                try{
                    // When mHight is exactly 228 or 213 it is raised by 129, to 357 or 342.
                    // Neither result matches either test again, so the raise happens at most once.
                    if (mHight == 228) mHight += 129
                    if (mHight == 213) mHight += 129
                    // Above the threshold the parent scroll view may intercept touches again; at
                    // or below it the parent is told not to, so the gesture stays with this list.
                    if (HomeTwoFragment.locationY > mHight) {
                        if (currContext != null) {
                            ( currContext as MainActivity).scrollView?.requestDisallowInterceptTouchEvent(false)
                        }
                    } else {
                        if (currContext != null) {
                            ( currContext as MainActivity).scrollView?.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                }catch(e:Exception){

                }
            }

            // Only the scroll position matters; state changes are ignored.
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

            }
        })
    }


    /**
     * Requests one page of 10 rows for the list's current pageIndex and, on reply, appends the
     * rows to hotAdapter while keeping the list's paging state in step.
     */
    private fun generateProList() {
        // Device details and the device id are sent with every request, whether or not a user is
        // logged in.
        val devicesInfo = FastUtils.getDevicesMessage(currContext)
        var mId: String? = null
        var mSignId: String? = null
        val mDeviceId = FastUtils.getDeviceid(currContext)
        // Logged-out users send null for both user fields.
        if (currContext != null && FastUtils.isLogin(currContext)) {
            val userInfo = FastUtils.getUserInfo(currContext)
            mId = userInfo.userId
            mSignId = userInfo.signId
        }
        // The "5,6" argument is fixed and the page size is 10; pageIndex is read when the call is
        // made, so each load-more asks for whatever page the list reports at that moment.
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .getHomeHotList(mId, mSignId, "5,6",
                        mv_home_new!!.pageIndex, 10, mDeviceId, devicesInfo.phoneVersion, devicesInfo.clientVersion, devicesInfo.clientType)
                .enqueue(object : Callback<HomeHotList> {
                    override fun onResponse(call: Call<HomeHotList>, response: Response<HomeHotList>) {
                        // A non-2xx HTTP reply skips nextPage entirely and only reaches setDone
                        // below.
                        if (response.isSuccessful) {
                            val body = response.body()
                            // Only a body whose code is 30000 is used; any other code or a null
                            // body stops further paging.
                            if (body != null && body.code == 30000) {
                                val list = body.data
                                if (list != null) {
                                    // On a refresh the old rows are cleared before the new page is
                                    // added, so pages are not stacked.
                                    if (mv_home_new!!.isRefresh) {
                                        hotAdapter!!.clear()
                                    }
                                    // A full page tells the list more may follow: 10 rows allow
                                    // another load, while 7 rows mark the last page.
                                    mv_home_new!!.nextPage(if (list.size >= 10) true else false)
                                    // An empty page adds nothing, but the list still gets its
                                    // nextPage(false) call from the size check above.
                                    if (list.size != 0) {
                                        val shownData = ArrayList<HomeHotList.DataBean>()
                                        for (dataBean in list) {
                                            // Filtering happens after the size check, so a page of
                                            // 10 with 3 ids already stored still allows another
                                            // page while adding only 7 rows.
                                            if (!mAlreadyProId.contains(dataBean!!.productId.toString() + "")) {
                                                shownData.add(dataBean)
                                            }
                                        }
                                        hotAdapter!!.add(shownData)
                                        hotAdapter!!.notifyDataSetChanged()
                                    }
                                }
                            } else {
                                // Stops further load-more calls for this session.
                                mv_home_new!!.nextPage(false)
                            }
                        }
                        // Ends the list's loading state after any response, successful or not.
                        mv_home_new!!.setDone()

                    }

                    // Network or parsing failures end loading and stop paging.
                    override fun onFailure(call: Call<HomeHotList>, t: Throwable) {
                        mv_home_new!!.setDone()
                        mv_home_new!!.nextPage(false)
                    }
                })
    }

    /**
     * Builds hotAdapter with its row binder, then attaches the header, the adapter and the
     * load-more listener to mv_home_new.
     */
    private fun bindView() {

        hotAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        hotAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<HomeHotList.DataBean> {
            override fun Item_View(viewHolder: ViewHolder, listBean: HomeHotList.DataBean, i: Int) {
                val tv_name = viewHolder.get<TextView>(R.id.tv_name)
                val iv = viewHolder.get<ImageView>(R.id.iv)
                val mTv_nowprice = viewHolder.get<TextView>(R.id.tv_nowprice)
                val mTv_nowprice_little = viewHolder.get<TextView>(R.id.tv_nowprice_little)

                // Every field of a reused row view is set again on each bind, so no value from a
                // previous row shows through.
                tv_name.text = listBean.productName
                try {
                    // Rounds to two decimals half-up, for example "12.345" becomes 12.35, and the
                    // string "12.35" is handed to SubProductPrice. A null or non-numeric
                    // activityMoney throws and leaves both price views empty.
                    mProPrice = BigDecimal(listBean.activityMoney)
                    mProPrice = mProPrice!!.setScale(2, BigDecimal.ROUND_HALF_UP)//默认保留2为小数

                    mTv_nowprice.text = SubProductPrice.getSubProductPrice("" + mProPrice!!)
                    mTv_nowprice_little.text = SubProductPrice.getSubProductPriceOdd("" + mProPrice!!)
                }catch(e:Exception){
                    mTv_nowprice.text = ""
                    mTv_nowprice_little.text = ""
                }

                // With no picture any pending Glide load on the reused view is cancelled and the
                // default drawable is shown.
                if (listBean.pic == null) {
                    Glide.clear(iv)
                    iv.setImageResource(R.drawable.p3_01)
                }
                if (currContext != null) {
                    if (listBean.pic != null && currContext is Activity) {
                        // Activity.isDestroyed exists only from API 17, and Glide rejects loads
                        // for a destroyed Activity, so the load is skipped in that case.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!(currContext as Activity).isDestroyed) {
                                // The last dot in pic is replaced with "_4.", for example "abc.jpg"
                                // becomes "abc_4.jpg".
                                Glide.with(currContext as Activity).load("http://img0.shop.example/product/" + listBean.pic!!.replace(Regex("\\.(?=[^.]*$)"), "_4."))
                                        .error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(iv)
                            }
                        } else {
                            // Below API 17 the load is tied to the application instead of the
                            // Activity. Here String.replace swaps every dot, so "a.b.jpg" becomes
                            // "a_4.b_4.jpg", while the branch above makes "a.b_4.jpg".
                            Glide.with((currContext as Activity).application).load("http://img0.shop.example/product/" + listBean.pic!!.replace(".", "_4."))
                                    .error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(iv)
                        }
                    }
                }

                val tv_promotion1 = viewHolder.get<TextView>(R.id.tv_promotion1)
                val tv_promotion2 = viewHolder.get<TextView>(R.id.tv_promotion2)
                val tv_promotion3 = viewHolder.get<TextView>(R.id.tv_promotion3)

                // The tag backgrounds must be GradientDrawable shapes; any other drawable makes
                // this cast throw and the bind fails.
                val mPromotionBg1 = tv_promotion1.background as GradientDrawable
                val mPromotionBg2 = tv_promotion2.background as GradientDrawable
                val mPromotionBg3 = tv_promotion3.background as GradientDrawable

                // These rows read their tags from activityTitle, while the grid binders read
                // listAtivityName.
                val activityNameList = listBean.activityTitle
                // Hiding all three tags here keeps tags from a recycled row from showing on a row
                // that has none.
                if (activityNameList == null || activityNameList.size == 0) {
                    setTextHide(tv_promotion1)
                    setTextHide(tv_promotion2)
                    setTextHide(tv_promotion3)
                } else {
                    // Each branch sets every tag's size, shown or hidden, because the row view may
                    // come from a row with a different tag count.
                    if (activityNameList.size == 1) {
                        tv_promotion1.text = activityNameList[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            // Looks up the tag's color by its exact name; a missing name falls
                            // back to #ffa855 in the catch.
                            mPromotionBg1.setColor(Color.parseColor(mColor[activityNameList[0].ativityname]))
                        } catch (e: Exception) {
                            mPromotionBg1.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextHide(tv_promotion2)
                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                    } else if (activityNameList.size == 2) {
                        tv_promotion1.text = activityNameList[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            mPromotionBg1.setColor(Color.parseColor(mColor[activityNameList[0].ativityname]))
                        } catch (e: Exception) {
                            mPromotionBg1.setColor(Color.parseColor("#ffa855"))
                        }

                        tv_promotion2.text = activityNameList[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            mPromotionBg2.setColor(Color.parseColor(mColor[activityNameList[1].ativityname]))

                        } catch (e: Exception) {
                            mPromotionBg2.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                    } else if (activityNameList.size >= 3) {
                        tv_promotion1.text = activityNameList[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            mPromotionBg1.setColor(Color.parseColor(mColor[activityNameList[0].ativityname]))

                        } catch (e: Exception) {
                            mPromotionBg1.setColor(Color.parseColor("#ffa855"))
                        }

                        tv_promotion2.text = activityNameList[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            mPromotionBg2.setColor(Color.parseColor(mColor[activityNameList[1].ativityname]))
                        } catch (e: Exception) {
                            mPromotionBg2.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion3.text = activityNameList[2].ativityname
                        tv_promotion3.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mPromotionBg3.setColor(Color.parseColor(mColor[activityNameList[2].ativityname]))
                        } catch (e: Exception) {
                            mPromotionBg3.setColor(Color.parseColor("#ffa855"))
                        }


                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                        setTextShow(tv_promotion3)
                    }
                }

                // Tapping the title area opens the detail screen with the productId as a string
                // and the product name; the adapter's own Item_Click does nothing.
                viewHolder.get<View>(R.id.title_layout).setOnClickListener {


                    val intentx = Intent(currContext, ProductDetailActivity::class.java)
                    intentx.putExtra("pid", listBean.productId.toString() + "")
                    intentx.putExtra("proName", listBean.productName)
                    startActivity(intentx)
                }
            }

            override fun Item_Click(viewHolder: ViewHolder, listBean: HomeHotList.DataBean, i: Int) {
            }
        })
        // With the list missing, the adapter is built but never shown.
        if (mv_home_new != null) {
            mv_home_new!!.addHeaderView(ll_center)
            mv_home_new!!.setDoLoadMoreWhenBottom(true)
            // Pull-to-refresh is off, so onRefresh below is never used by this mode and paging
            // comes only from load-more.
            mv_home_new!!.setDoMode(MyRefreshLayout.Mode.OnlyLoadMore)
            mv_home_new!!.setAdapter(hotAdapter!!)


            mv_home_new!!.setOnRefreshListener(object : MyRefreshLayout.OnRefreshListener {
                override fun onRefresh() {

                }

                // Reaching the bottom fetches the next page with the same request used in _OnInit.
                override fun onLoadMore() {
                    generateProList()
                }
            })
        }
    }

    /**
     * Collapses the tag to zero by zero instead of changing visibility, so it takes no room in the
     * row; setTextShow reverses this.
     */
    internal fun setTextHide(tv_promotion1: TextView) {
        val layoutParamsTv1 = tv_promotion1.layoutParams
        layoutParamsTv1.height = 0
        layoutParamsTv1.width = 0
        tv_promotion1.layoutParams = layoutParamsTv1
    }

    /**
     * Binds the items from index 3 onward of the first banner list into mv_bottom_pro; the row
     * binder matches bindHot and bingBottomImage and differs from the hot rows in its source
     * fields.
     */
    private fun bindBottom(mList: ArrayList<HomeData.DataBean>) {
        mHotBottomAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        mHotBottomAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<HomeData.DataBean> {
            override fun Item_View(viewHolder: ViewHolder, listBean: HomeData.DataBean, position: Int) {
                val tv_name = viewHolder.get<TextView>(R.id.tv_name)
                val iv = viewHolder.get<ImageView>(R.id.iv)
                val mTv_nowprice = viewHolder.get<TextView>(R.id.tv_nowprice)
                val mTv_nowprice_little = viewHolder.get<TextView>(R.id.tv_nowprice_little)

                try {
                    // The price comes from extField here, rounded to two decimals half-up like the
                    // hot list. A parse failure clears the price views.
                    mProPrice = BigDecimal(listBean.extField)
                    mProPrice = mProPrice!!.setScale(2, BigDecimal.ROUND_HALF_UP)//默认保留2为小数

                    mTv_nowprice.text = SubProductPrice.getSubProductPrice("" + mProPrice!!)
                    mTv_nowprice_little.text = SubProductPrice.getSubProductPriceOdd("" + mProPrice!!)
                }catch(e:Exception){
                    mTv_nowprice.text = ""
                    mTv_nowprice_little.text = ""
                }

                // Rows here take their title from name, not productName.
                tv_name.text = listBean.name


                if (currContext != null) {
                    if (currContext is Activity) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!(currContext as Activity).isDestroyed) {
                                // The pic value is loaded as given, with no path prefix and no
                                // "_4." rewrite.
                                Glide.with(currContext as Activity).load(listBean.pic)
                                        .error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(iv)
                            }
                        } else {
                            Glide.with((currContext as Activity).application).load(listBean.pic)
                                    .error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(iv)
                        }
                    }
                }

                val tv_promotion1 = viewHolder.get<TextView>(R.id.tv_promotion1)
                val tv_promotion2 = viewHolder.get<TextView>(R.id.tv_promotion2)
                val tv_promotion3 = viewHolder.get<TextView>(R.id.tv_promotion3)

                val mPromotionBg1 = tv_promotion1.background as GradientDrawable
                val mPromotionBg2 = tv_promotion2.background as GradientDrawable
                val mPromotionBg3 = tv_promotion3.background as GradientDrawable

                // An empty tag list makes the whole tag strip INVISIBLE, which keeps its height so
                // rows in the grid stay aligned.
                val activityNameList = listBean.listAtivityName
                if (activityNameList == null || activityNameList.size == 0) {
                    viewHolder.get<View>(R.id.ll_promotion).setVisibility(View.INVISIBLE)


                    setTextHide(tv_promotion1)
                    setTextHide(tv_promotion2)
                    setTextHide(tv_promotion3)
                } else {
                    viewHolder.get<View>(R.id.ll_promotion).setVisibility(View.VISIBLE)


                    if (activityNameList.size == 1) {
                        tv_promotion1.text = activityNameList[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mPromotionBg1.setColor(Color.parseColor(mColor[activityNameList[0].ativityname]))
                        } catch (e: Exception) {
                            mPromotionBg1.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextHide(tv_promotion2)
                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                    } else if (activityNameList.size == 2) {
                        tv_promotion1.text = activityNameList[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mPromotionBg1.setColor(Color.parseColor(mColor[activityNameList[0].ativityname]))
                        } catch (e: Exception) {
                            mPromotionBg1.setColor(Color.parseColor("#ffa855"))
                        }

                        tv_promotion2.text = activityNameList[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mPromotionBg2.setColor(Color.parseColor(mColor[activityNameList[1].ativityname]))

                        } catch (e: Exception) {
                            mPromotionBg2.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                    } else if (activityNameList.size >= 3) {
                        tv_promotion1.text = activityNameList[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mPromotionBg1.setColor(Color.parseColor(mColor[activityNameList[0].ativityname]))

                        } catch (e: Exception) {
                            mPromotionBg1.setColor(Color.parseColor("#ffa855"))
                        }

                        tv_promotion2.text = activityNameList[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mPromotionBg2.setColor(Color.parseColor(mColor[activityNameList[1].ativityname]))
                        } catch (e: Exception) {
                            mPromotionBg2.setColor(Color.parseColor("#ffa855"))
                        }

                        tv_promotion3.text = activityNameList[2].ativityname
                        tv_promotion3.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mPromotionBg3.setColor(Color.parseColor(mColor[activityNameList[2].ativityname]))
                        } catch (e: Exception) {
                            mPromotionBg3.setColor(Color.parseColor("#ffa855"))
                        }


                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                        setTextShow(tv_promotion3)

                    }
                }



                // The tap target depends on pro_SeriesId, decoded in startWhere.
                viewHolder.get<View>(R.id.title_layout).setOnClickListener { startWhere(listBean.url, listBean.pro_SeriesId) }
            }

            // Row taps are handled by the title_layout listener, so the adapter-level click does
            // nothing.
            override fun Item_Click(arg0: ViewHolder, arg1: HomeData.DataBean, position: Int) {
            }
        })
        // The list is added before the adapter is set on the grid, and an absent grid leaves the
        // adapter unused.
        mHotBottomAdapter!!.add(mList)
        if (mv_bottom_pro != null) {
            mv_bottom_pro!!.adapter = mHotBottomAdapter
        }
    }

    /**
     * Binds the items from getRealList into mv_last_center with the same row layout and binder
     * steps as bindBottom.
     */
    private fun bindHot(mList: ArrayList<HomeData.DataBean>) {
        mAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        mAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<HomeData.DataBean> {
            override fun Item_View(viewHolder: ViewHolder, listBean: HomeData.DataBean, position: Int) {
                val tv_name = viewHolder.get<TextView>(R.id.tv_name)
                val iv = viewHolder.get<ImageView>(R.id.iv)

                val mTv_nowprice = viewHolder.get<TextView>(R.id.tv_nowprice)
                val mTv_nowprice_little = viewHolder.get<TextView>(R.id.tv_nowprice_little)

                try {
                    // Price text comes from extField; a null or non-numeric value leaves both
                    // price views empty.
                    mProPrice = BigDecimal(listBean.extField)
                    mProPrice = mProPrice!!.setScale(2, BigDecimal.ROUND_HALF_UP)//默认保留2为小数

                    mTv_nowprice.text = SubProductPrice.getSubProductPrice("" + mProPrice!!)
                    mTv_nowprice_little.text = SubProductPrice.getSubProductPriceOdd("" + mProPrice!!)
                }catch(e:Exception){
                    mTv_nowprice.text = ""
                    mTv_nowprice_little.text = ""
                }

                tv_name.text = listBean.name


                if (currContext != null) {
                    if (currContext is Activity) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!(currContext as Activity).isDestroyed) {
                                Glide.with(currContext as Activity).load(listBean.pic)
                                        .error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(iv)
                            }
                        } else {
                            Glide.with((currContext as Activity).application).load(listBean.pic)
                                    .error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(iv)
                        }
                    }
                }

                val tv_promotion1 = viewHolder.get<TextView>(R.id.tv_promotion1)
                val tv_promotion2 = viewHolder.get<TextView>(R.id.tv_promotion2)
                val tv_promotion3 = viewHolder.get<TextView>(R.id.tv_promotion3)

                val mPromotionBg1 = tv_promotion1.background as GradientDrawable
                val mPromotionBg2 = tv_promotion2.background as GradientDrawable
                val mPromotionBg3 = tv_promotion3.background as GradientDrawable

                val activityNameList = listBean.listAtivityName
                if (activityNameList == null || activityNameList.size == 0) {
                    // INVISIBLE rather than GONE keeps the strip's space, matching rows that do
                    // have tags.
                    viewHolder.get<View>(R.id.ll_promotion).setVisibility(View.INVISIBLE)

                    setTextHide(tv_promotion1)
                    setTextHide(tv_promotion2)
                    setTextHide(tv_promotion3)
                } else {
                    viewHolder.get<View>(R.id.ll_promotion).setVisibility(View.VISIBLE)

                    if (activityNameList.size == 1) {
                        tv_promotion1.text = activityNameList[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mPromotionBg1.setColor(Color.parseColor(mColor[activityNameList[0].ativityname]))
                        } catch (e: Exception) {
                            mPromotionBg1.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextHide(tv_promotion2)
                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                    } else if (activityNameList.size == 2) {
                        tv_promotion1.text = activityNameList[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mPromotionBg1.setColor(Color.parseColor(mColor[activityNameList[0].ativityname]))
                        } catch (e: Exception) {
                            mPromotionBg1.setColor(Color.parseColor("#ffa855"))
                        }

                        tv_promotion2.text = activityNameList[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mPromotionBg2.setColor(Color.parseColor(mColor[activityNameList[1].ativityname]))

                        } catch (e: Exception) {
                            mPromotionBg2.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                    } else if (activityNameList.size >= 3) {
                        tv_promotion1.text = activityNameList[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mPromotionBg1.setColor(Color.parseColor(mColor[activityNameList[0].ativityname]))

                        } catch (e: Exception) {
                            mPromotionBg1.setColor(Color.parseColor("#ffa855"))
                        }

                        tv_promotion2.text = activityNameList[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mPromotionBg2.setColor(Color.parseColor(mColor[activityNameList[1].ativityname]))
                        } catch (e: Exception) {
                            mPromotionBg2.setColor(Color.parseColor("#ffa855"))
                        }

                        tv_promotion3.text = activityNameList[2].ativityname
                        tv_promotion3.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mPromotionBg3.setColor(Color.parseColor(mColor[activityNameList[2].ativityname]))
                        } catch (e: Exception) {
                            mPromotionBg3.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                        setTextShow(tv_promotion3)

                    }
                }


                // Taps go through startWhere with the item's url and pro_SeriesId.
                viewHolder.get<View>(R.id.title_layout).setOnClickListener { startWhere(listBean.url, listBean.pro_SeriesId) }
            }

            override fun Item_Click(arg0: ViewHolder, arg1: HomeData.DataBean, position: Int) {
            }
        })
        // Adds all given items at once; an empty list leaves the grid with no rows.
        mAdapter!!.add(mList)
        if (mv_last_center != null) {
            mv_last_center!!.adapter = mAdapter
        }
    }

    /**
     * Restores the tag to wrap its text after setTextHide shrank it to zero.
     */
    internal fun setTextShow(tv_promotion1: TextView) {
        val layoutParamsTv1 = tv_promotion1.layoutParams
        layoutParamsTv1.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParamsTv1.height = ViewGroup.LayoutParams.WRAP_CONTENT
        tv_promotion1.layoutParams = layoutParamsTv1
    }

    /**
     * Chooses a screen from state and passes url as its key: 3 opens WebActivity with the url, 0
     * opens the product detail with pid = url, 2 opens the product list with parentId = url and
     * childId "0", and 1 opens it with parentId "0" and childId = url. Any other state, or a null
     * or empty url, does nothing.
     */
    internal fun startWhere(url: String?, state: Int) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (state == 3) {
            var intent = Intent(currContext, WebActivity::class.java)
            intent.putExtra("url", url)
            startActivity(intent)
        } else if (state == 0) {
            var intent = Intent(currContext, ProductDetailActivity::class.java)
            intent.putExtra("pid", url)
            startActivity(intent)
        } else if (state == 2) {
            var intent = Intent(currContext, ProductListActivity::class.java)
            intent.putExtra("parentId", url)
            intent.putExtra("childId", "0")
            startActivity(intent)
        } else if (state == 1) {
            if (url == null) return
            var intent = Intent(currContext, ProductListActivity::class.java)
            intent.putExtra("parentId", "0")
            intent.putExtra("childId", url)
            startActivity(intent)
        }
    }

    /**
     * Returns at most the first two items: the count is capped at 3 and then lowered by one. For 5
     * items it returns indices 0 and 1, for 2 items only index 0, and for 1 item nothing.
     */
    private fun getRealList(list: List<HomeData.DataBean>): ArrayList<HomeData.DataBean> {
        val listReady = ArrayList<HomeData.DataBean>()
        // An empty input returns an empty list before the count is lowered, so the loop bound
        // never drops below zero.
        if (list.isEmpty() || list.size <= 0) return listReady
        var listSize = list.size
        if (listSize > 3) {
            listSize = 3
        }
        // the last of the first three items is shown by the bottom image grid
        listSize--
        var i = 0
        while (i < listSize) {
            listReady.add(list[i])
            i++
        }
        return listReady
    }

    /**
     * Returns the items from index 3 to the end, so 6 items give indices 3, 4 and 5, while 3 or
     * fewer give an empty list; a null list also gives an empty list.
     */
    private fun getLastList(list: List<HomeData.DataBean>?): ArrayList<HomeData.DataBean> {
        val listReady = ArrayList<HomeData.DataBean>()
        if (list == null || list.isEmpty() || list.size <= 0) return listReady
        val listSize = list.size
        if (listSize >= 4) {
            var i = 3
            while (i < listSize) {
                listReady.add(list[i])
                i++
            }
        }
        return listReady
    }

    /**
     * Shows exactly one item in mv_last_bottom: the one getRealList leaves out of the leading
     * items.
     */
    private fun bingBottomImage(sixBannerList: ArrayList<HomeData.DataBean>?) {
        if (sixBannerList == null) return
        val sixSize = sixBannerList.size
        // An empty list returns before any adapter is built, so mBottomAdapter stays as it was.
        if (sixSize == 0) {
            return
        }
        val listResult = ArrayList<HomeData.DataBean>()
        // The index is the smaller of the size and 3, minus one: 6 items pick index 2, 2 items
        // pick index 1, and 1 item picks index 0.
        listResult.add(sixBannerList[if (sixSize <= 3) sixSize - 1 else 3 - 1])
        mBottomAdapter = V1Adapter(currContext, R.layout.item_fragment_home_new)
        mBottomAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<HomeData.DataBean> {
            override fun Item_View(viewHolder: ViewHolder, listBean: HomeData.DataBean, position: Int) {
                val tv_name = viewHolder.get<TextView>(R.id.tv_name)
                val iv = viewHolder.get<ImageView>(R.id.iv)

                val mTv_nowprice = viewHolder.get<TextView>(R.id.tv_nowprice)
                val mTv_nowprice_little = viewHolder.get<TextView>(R.id.tv_nowprice_little)
                try {
                    // The price again comes from extField, rounded to two decimals half-up.
                    mProPrice = BigDecimal(listBean.extField)
                    mProPrice = mProPrice!!.setScale(2, BigDecimal.ROUND_HALF_UP)//默认保留2为小数

                    mTv_nowprice.text = SubProductPrice.getSubProductPrice("" + mProPrice!!)
                    mTv_nowprice_little.text = SubProductPrice.getSubProductPriceOdd("" + mProPrice!!)
                }catch(e:Exception){
                    mTv_nowprice.text = ""
                    mTv_nowprice_little.text = ""
                }

                tv_name.text = listBean.name


                if (currContext != null) {
                    if (currContext is Activity) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!(currContext as Activity).isDestroyed) {
                                Glide.with(currContext as Activity).load(listBean.pic)
                                        .error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(iv)
                            }
                        } else {
                            Glide.with((currContext as Activity).application).load(listBean.pic)
                                    .error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(iv)
                        }
                    }
                }

                val tv_promotion1 = viewHolder.get<TextView>(R.id.tv_promotion1)
                val tv_promotion2 = viewHolder.get<TextView>(R.id.tv_promotion2)
                val tv_promotion3 = viewHolder.get<TextView>(R.id.tv_promotion3)

                val mPromotionBg1 = tv_promotion1.background as GradientDrawable
                val mPromotionBg2 = tv_promotion2.background as GradientDrawable
                val mPromotionBg3 = tv_promotion3.background as GradientDrawable

                val activityNameList = listBean.listAtivityName
                if (activityNameList == null || activityNameList.size == 0) {
                    // An empty tag list hides the strip but keeps its space, as in the other
                    // grids.
                    viewHolder.get<View>(R.id.ll_promotion).setVisibility(View.INVISIBLE)

                    setTextHide(tv_promotion1)
                    setTextHide(tv_promotion2)
                    setTextHide(tv_promotion3)
                } else {
                    viewHolder.get<View>(R.id.ll_promotion).setVisibility(View.VISIBLE)

                    if (activityNameList.size == 1) {

                        tv_promotion1.text = activityNameList[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            mPromotionBg1.setColor(Color.parseColor(mColor[activityNameList[0].ativityname]))
                        } catch (e: Exception) {
                            mPromotionBg1.setColor(Color.parseColor("#ffa855"))
                        }


                        setTextHide(tv_promotion2)
                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                    } else if (activityNameList.size == 2) {
                        tv_promotion1.text = activityNameList[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            mPromotionBg1.setColor(Color.parseColor(mColor[activityNameList[0].ativityname]))
                        } catch (e: Exception) {
                            mPromotionBg1.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion2.text = activityNameList[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mPromotionBg2.setColor(Color.parseColor(mColor[activityNameList[1].ativityname]))
                        } catch (e: Exception) {
                            mPromotionBg2.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                    } else if (activityNameList.size >= 3) {
                        tv_promotion1.text = activityNameList[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mPromotionBg1.setColor(Color.parseColor(mColor[activityNameList[0].ativityname]))
                        } catch (e: Exception) {
                            mPromotionBg1.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion2.text = activityNameList[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))

                        try {
                            mPromotionBg2.setColor(Color.parseColor(mColor[activityNameList[1].ativityname]))
                        } catch (e: Exception) {
                            mPromotionBg2.setColor(Color.parseColor("#ffa855"))
                        }


                        tv_promotion3.text = activityNameList[2].ativityname
                        tv_promotion3.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            mPromotionBg3.setColor(Color.parseColor(mColor[activityNameList[2].ativityname]))
                        } catch (e: Exception) {
                            mPromotionBg3.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                        setTextShow(tv_promotion3)

                    }
                }

                // The single item routes its tap through startWhere like the other grids.
                viewHolder.get<View>(R.id.title_layout).setOnClickListener { startWhere(listBean.url, listBean.pro_SeriesId) }
            }

            override fun Item_Click(arg0: ViewHolder, arg1: HomeData.DataBean, position: Int) {
            }
        })
        // The adapter holds one item, so the grid shows a single cell.
        mBottomAdapter!!.add(listResult)
        if (mv_last_bottom != null) {
            mv_last_bottom!!.adapter = mBottomAdapter
        }
    }

    /**
     * Binds the second banner list into mg_brand with a name and a sized image per cell; taps go
     * through startWhere.
     */
    private fun bindBrandHot(twelveBannerList: ArrayList<HomeData.DataBean>) {
        mBrandAdapter = V1Adapter(currContext, R.layout.item_grid_brand)
        mBrandAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<HomeData.DataBean> {
            override fun Item_View(viewHolder: ViewHolder, dataBean: HomeData.DataBean, i: Int) {
                val brandImage = viewHolder.get<ImageView>(R.id.iv_brand_pro)
                val brandName = viewHolder.get<TextView>(R.id.tv_brand_name)
                // Appending "" turns a null name into the text "null".
                brandName.text = dataBean.name + ""

                val layoutParamsImage = brandImage.layoutParams

                // Divides the wrapper height, less 4 px and 7.76 dp, into five parts. With a 1004
                // px wrapper and dip2px returning 20, each image is (1004 - 4 - 20) / 5 = 196 px
                // tall.
                layoutParamsImage.height = (ll_grid_wrap!!.height - 4 - Utils.dip2px(7.76f, currContext)) / 5

                brandImage.layoutParams = layoutParamsImage
                // A null pic skips the image load for this cell.
                if (dataBean.pic != null) showImage(dataBean.pic!!, brandImage)

                // The whole cell is the tap target, unlike the product rows, which use
                // title_layout.
                viewHolder.get<View>(R.id.ll_item_brand).setOnClickListener { startWhere(dataBean.url, dataBean.pro_SeriesId) }
            }

            override fun Item_Click(viewHolder: ViewHolder, dataBean: HomeData.DataBean, i: Int) {

            }
        })
        mBrandAdapter!!.add(twelveBannerList)
        // Unlike the other grids, this one is dereferenced without a null check, so a missing
        // mg_brand throws here.
        mg_brand!!.adapter = mBrandAdapter


    }

    /**
     * Loads imageUrl into iv with the home background as placeholder and error image.
     * DiskCacheStrategy.SOURCE keeps the downloaded source data in Glide's disk cache, and a
     * currContext that is null or not an Activity skips the load.
     */
    internal fun showImage(imageUrl: String, iv: ImageView) {
        if (currContext != null) {
            if (currContext is Activity) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // From API 17 the load is skipped once the Activity is destroyed, since Glide
                    // refuses such a request.
                    if (!(currContext as Activity).isDestroyed) {
                        Glide.with((currContext as Activity)).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .error(R.drawable.bg_image_home).placeholder(R.drawable.bg_image_home).into(iv)
                    }
                } else {
                    // Below API 17 no destroyed check exists, so the load is tied to the
                    // application context instead of the Activity.
                    Glide.with(currContext!!.applicationContext).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .error(R.drawable.bg_image_home).placeholder(R.drawable.bg_image_home).into(iv)

                }
            }
        }
    }


    /**
     * BaseFragment inflates this layout, and _OnInit looks up mv_home_new in it.
     */
    override fun _InLayoutId(): Int {
        return R.layout.home_child_fragment
    }

    /**
     * Nothing runs on the base class's refresh hook; paging is driven only by onLoadMore.
     */
    override fun _OnRefresh() {

    }

    /**
     * Nothing is reloaded on resume, so the lists keep what earlier calls bound.
     */
    override fun _OnResume() {

    }


}
