/*
 * Shows a paged product list for either a category (parentId, childId and brandName extras) or a
 * search keyword, loading 10 products per page over Retrofit. bindList builds the adapter that
 * draws each product and connects the list's refresh and load-more to getCategoryList or
 * getProductListWithSearch. Each response clears the adapter on refresh or appends on load-more,
 * then reports paging back to the list. The sort tabs (clickToScreen) and the filter popup
 * (onClick) change mSort and arr and then ask the list to refresh, and the request methods read
 * both values. init must run before setDate, because setDate uses the views that init finds.
 */
package com.zalvalio.activity

import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import Fast.View.MyGridViewV1
import Fast.View.MyListView
import Fast.View.MyRefreshLayout

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.animation.ValueAnimator
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zalvalio.beans.ProductList
import com.zalvalio.beans.UserModle
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils_btb.SubProductPrice
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.PopupWindow_shaixuan
import com.zalvalio.view.Popuwindow_money
import com.zalvalio.view.Popuwindow_zonghe

import java.math.BigDecimal
import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback

/**
 * 复杂商品列表
 */
class ProductListActivity : MyActivity(), View.OnClickListener {
    /**
     * The product grid that drives paging: bindList attaches its adapter and refresh listener, the
     * request methods read its pageIndex and isRefresh() and report back through nextPage and
     * setDone, and the column toggle changes its numColumns.
     */
    private var mv_3shoplist: MyGridViewV1? = null
    private var mv_list: MyListView? =null
    private var jiage: TextView? = null
    private var zonghe: TextView? = null
    private var ll_title_layout: LinearLayout? = null
    private var ll_shai_layout: LinearLayout? = null
    private var shaixuan_window: PopupWindow_shaixuan? = null
    /**
     * Filter ids chosen in the filter popup; empty until a filter is confirmed, and handed back to
     * the popup each time it opens.
     */
    private var arr = ""
    private var popuwindow_zonghe: Popuwindow_zonghe? = null
    private var popuwindow_money: Popuwindow_money? = null
    /**
     * Passed to the filter popup as its first argument; starts empty and is replaced by cno only
     * when ishome is true.
     */
    private var no: String? = ""
    private var cno: String? = null
    private var left_name: String? = null
    /**
     * Set from the isFromSearch extra; it picks which request both refresh and load-more run, and
     * hides the filter tab.
     */
    private var mIsFromSearch: Boolean = false
    private var ishome: Boolean = false
    private var mEt_search: EditText? = null
    private var mSearch_keyword: String? = null
    /**
     * Sort code sent with both requests. The handlers set 1 or 2 from the zonghe popup, 3 from the
     * xiaoliang tab and 4 or 5 from the jiage popup; starting at 3 means the first load uses the
     * same code as the xiaoliang tab.
     */
    private var mSort: Int = 3
    /**
     * Always empty; passed as the title argument of the filter popup.
     */
    private val title = ""
    private var mParentId: String? = ""
    private var mChildId: String? = ""
    /**
     * Sent with a category request while no filter is confirmed; after one, its ids (arr) are sent.
     */
    private val mStrWhere: String = "0,0,0,0,0"
    private var mBrandName: String? = ""
    var mFab_product_list: ImageView? = null

    /**
     * Replaced by each bindList call; the request callbacks write into whichever adapter is
     * current when the response arrives, so a response that lands after a column switch fills the
     * new adapter.
     */
    private lateinit var adapter: V1Adapter<ProductList.DataBean.ProlistBean>

    /**
     * Looks up the views that the rest of the activity keeps in fields. It must run before
     * setDate, which dereferences mEt_search and mFab_product_list with !!. zonghe and jiage hold
     * the t1 and t3 tab labels, the same views that clickToScreen and setcolor look up again by
     * id.
     */
    override fun init() {
        ll_title_layout = findViewById(R.id.ll_title_layout) as LinearLayout?
        ll_shai_layout = findViewById(R.id.ll_shai_layout) as LinearLayout?
        mv_3shoplist = findViewById(R.id.mv_3shoplist) as MyGridViewV1?
        zonghe = findViewById(R.id.t1) as TextView?
        jiage = findViewById(R.id.t3) as TextView?
        mEt_search = findViewById(R.id.et_search) as EditText
        mFab_product_list = findViewById(R.id.fab_product_list) as ImageView
    }

    /**
     * Reads the launch extras, chooses category or search mode, builds the list and wires the
     * back, toggle, search-box and filter clicks. The promotion color map is filled here, before
     * bindList, because row binding looks colors up in it.
     */
    override fun setDate() {
        val intent = intent

        // Keys must match the promotion names exactly as they arrive in ativityname; a name with
        // no entry, or a value parseColor cannot read, falls to the catch branch in row binding.
        mColor.put("赠品促销", "#8888ff")
        mColor.put("加价购", "#87a1f1")
        mColor.put("满赠", "#5eaffe")
        mColor.put("满额立减", "#c58cff")
        mColor.put("秒杀商品", "#ff6266")
        mColor.put("套装促销", "#8888ff")
        mColor.put("限时抢购", "#ffa855")
        mColor.put("新会员价", "ffa855")
        mColor.put("会员价", "ffa855")

        // Log intent extras
        val extras = intent.extras
        // Writes every extra to the error log, read as a string.
        for(key in extras.keySet()) {
            Log.e("3213123213","Key=$key, content=${extras.getString(key)}")
        }
        // get intent extras
        mSearch_keyword = intent.getStringExtra("search_keyword")
        // Each id, name and keyword may be null when its extra is absent, since getStringExtra
        // returns null for a missing key; the request methods pass these values on unchanged.
        mIsFromSearch = intent.getBooleanExtra("isFromSearch", false)
        mParentId = intent.getStringExtra("parentId")
        mChildId = intent.getStringExtra("childId")
        mBrandName = intent.getStringExtra("brandName")
        // the filter popup asks for the rows of the list's category and is told the name the list was opened by
        cno = mParentId
        left_name = mBrandName ?: ""

        // Search mode puts the keyword in the box and removes the filter tab. Category mode puts
        // the brand name in the box instead.
        if(mIsFromSearch) {
            val shaixuan = findViewById(R.id.shaixuan) as LinearLayout
            if(!TextUtils.isEmpty(mSearch_keyword)) {
                mEt_search!!.setText(mSearch_keyword)
            }
            shaixuan.visibility = View.GONE
        } else {
            mEt_search!!.setText(mBrandName)
        }

        findViewById<View>(R.id.ll_3listback).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })

        // Starts with the layout for type 2; the column toggle later rebuilds with the grid's
        // current column count, and any count other than 2 selects item_activity_search_result2.
        bindList(2)

        // Jumps the grid back to its first row.
        mFab_product_list!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if(mv_3shoplist != null) {
                    mv_3shoplist!!.setSelection(0)
                }
            }
        })

        initScrollEvent()

        // Flips between one and two columns: any count other than 1 becomes 1, and 1 becomes 2.
        // One column gets 3dp spacing and the show_grid icon; two columns get no spacing and the
        // show_list icon.
        findViewById<View>(R.id.ll_changetype).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                NumColumns = if (mv_3shoplist!!.numColumns == 1) 2 else 1
                mv_3shoplist!!.numColumns = NumColumns

                val iv = findViewById(R.id.imag_checx) as ImageView

                if (mv_3shoplist!!.numColumns == 1) {
                    iv.setImageResource(R.drawable.show_grid)

                    mv_3shoplist!!.horizontalSpacing = Utils.dip2px(3.0f, this@ProductListActivity)
                    mv_3shoplist!!.verticalSpacing = Utils.dip2px(3.0f, this@ProductListActivity)
                } else {
                    iv.setImageResource(R.drawable.show_list)

                    mv_3shoplist!!.horizontalSpacing = Utils.dip2px(0.0f, this@ProductListActivity)
                    mv_3shoplist!!.verticalSpacing = Utils.dip2px(0.0f, this@ProductListActivity)
                }
                // Detaches the old adapter before bindList builds a new one with the row layout
                // for the new column count and asks the list to refresh.
                mv_3shoplist!!.adapter=null
                bindList(mv_3shoplist!!.numColumns)
            }
        })

        // Tapping the search box opens SearchActivity rather than searching here; this activity's
        // keyword comes only from the launch extras.
        findViewById<View>(R.id.et_search).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                var intent= Intent(currContext, SearchActivity::class.java)
                startActivity(intent)
            }
        })
        // The filter tab is handled by this activity's onClick.
        findViewById<View>(R.id.shaixuan).setOnClickListener(this)
    }

    /**
     * Maps a promotion name to its color text; filled in setDate and read for every row's
     * promotion tags.
     */
    val mColor=HashMap<String,String>()
    /**
     * Grows the scroll-to-top button once the grid has scrolled past its first four rows, and
     * shrinks it again near the top. isShow records the last state, so each animation starts once
     * per crossing instead of on every scroll callback.
     */
    private fun initScrollEvent() {
        mv_3shoplist!!.setOnScrollListener(object : AbsListView.OnScrollListener{
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // Rows 0 to 3 count as the top zone: firstVisibleItem 3 hides the button, and 4
                // shows it.
                if (firstVisibleItem < 4) {
                    if (!isShow) return
                    // On older platforms no animation runs, but isShow still flips, so the state
                    // stays in step with scrolling.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        val animator = ValueAnimator.ofInt(Utils.dip2px(40.0f, currContext), 0)
                        animator.setDuration(500)
                        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                            @SuppressLint("NewApi")
                            override fun onAnimationUpdate(animation: ValueAnimator) {
                                // Each frame sets width and height to the same animated pixel
                                // value, shrinking from 40dp to 0.
                                val size = animation.animatedValue as Int
                                val margin = mFab_product_list!!.layoutParams
                                margin.height = size
                                margin.width = size

                                mFab_product_list!!.setLayoutParams(margin)
                            }
                        })
                        animator.start()
                    }
                    isShow = false
                } else {
                    if (isShow) return
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        val animator = ValueAnimator.ofInt(0, Utils.dip2px(40.0f, currContext))
                        animator.setDuration(500)
                        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                            @SuppressLint("NewApi")
                            override fun onAnimationUpdate(animation: ValueAnimator) {
                                val size = animation.animatedValue as Int
                                val margin = mFab_product_list!!.layoutParams
                                margin.height = size
                                margin.width = size
                                mFab_product_list!!.setLayoutParams(margin)
                                // Alpha follows the animated size against the full 40dp in pixels,
                                // reaching 1 at the end. The shrink animation does not change alpha.
                                mFab_product_list!!.setAlpha(1 * (size + 1.0f) / (Utils.dip2px(40.0f, currContext) + 1f))
                            }
                        })
                        animator.start()
                    }
                    isShow = true
                }
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            }
        })
    }

    /**
     * Builds a fresh adapter for the given column count and attaches it together with the refresh
     * and load-more listener. type 2 picks item_activity_search_result and any other value picks
     * item_activity_search_result2; both layouts must contain every id bound in Item_View, or the
     * casts fail.
     */
    private fun bindList(type: Int) {

        val ll_empty = findViewById<View>(R.id.ll_empty)
        // Hidden at the start of each rebind; the request callbacks show it again only when a
        // response leaves the adapter with no rows.
        ll_empty.visibility = View.GONE
        adapter = V1Adapter<ProductList.DataBean.ProlistBean>(currContext, if(type == 2) R.layout.item_activity_search_result else R.layout.item_activity_search_result2)
        adapter!!.bindListener(object : V1Adapter.V1AdapterListener<ProductList.DataBean.ProlistBean> {
            // Row taps are handled by the listener that Item_View sets on ll_layout_item, so this
            // stays empty.
            override fun Item_Click(holder: ViewHolder, bean: ProductList.DataBean.ProlistBean, position: Int) {
            }

            // Fills one row from a bean: picture, name, video mark, price, comment count,
            // good-comment percent, up to three promotion tags, and the tap that opens the product
            // detail.
            override fun Item_View(holder: ViewHolder, bean: ProductList.DataBean.ProlistBean, position: Int) {
                val iv = holder.get(R.id.iv) as ImageView
                // A null picture skips the load, leaving iv with whatever it showed before.
                if(bean.getPic() != null) {
                    // isDestroyed exists only from JELLY_BEAN_MR1. Newer platforms load through
                    // the activity and skip the load once it is destroyed, while older ones load
                    // through the application context, which is not tied to the activity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if(!isDestroyed) {
                            // The regex matches only the last dot, so _4 goes before the
                            // extension: a.jpg becomes a_4.jpg and x.y.png becomes x.y_4.png.
                            Glide.with(this@ProductListActivity)
                                    .load("http://img0.shop.example/product/" + bean.getPic()!!.replace(Regex("\\.(?=[^.]*$)"), "_4."))
                                    .placeholder(R.drawable.p3_01)
                                    .error(R.drawable.p3_01)
                                    .into(iv)
                        }
                    } else {
                        // String.replace changes every dot; for a name with one dot this gives the
                        // same a_4.jpg as the branch above.
                        Glide.with(this@ProductListActivity.getApplicationContext())
                                .load("http://img0.shop.example/product/" + bean.getPic()!!.replace(".", "_4."))
                                .placeholder(R.drawable.p3_01)
                                .error(R.drawable.p3_01)
                                .into(iv)
                    }
                }

                val tv_name = holder.get(R.id.tv_name) as TextView
                val tv_nowprice = holder.get(R.id.tv_nowprice) as TextView
                val tv_nowprice_little = holder.get(R.id.tv_nowprice_little) as TextView
                val tv_commend_num = holder.get(R.id.tv_commend_num) as TextView
                val tv_commend_percent = holder.get(R.id.tv_commend_percent) as TextView
                val iv_hor = holder.get(R.id.iv_hor) as ImageView

                tv_name.setText(bean.getProductName())

                // An empty URL hides the video mark; any other value shows it.
                if(bean.getVideoUrl() == "") {
                    iv_hor.setVisibility(View.GONE)
                } else {
                    iv_hor.setVisibility(View.VISIBLE)
                }

                // Rounded to two places with HALF_UP, so 12.345 becomes 12.35 and 8 becomes 8.00,
                // and the same two-decimal text goes to both SubProductPrice calls, one for each
                // price view. mProPrice is a field reused by every row, so it holds only the last
                // bound row's price.
                mProPrice = BigDecimal.valueOf(bean.getAPPPrice())
                mProPrice = mProPrice!!.setScale(2, BigDecimal.ROUND_HALF_UP)
                tv_nowprice.setText(SubProductPrice.getSubProductPrice(mProPrice.toString() + ""))
                tv_nowprice_little.setText(SubProductPrice.getSubProductPriceOdd(mProPrice.toString() + ""))
                // Comment count followed by the 条评论 suffix.
                tv_commend_num.setText(bean.getSumComment().toString() + "条评论")

                var mGoodComment = bean.getGoodCommment()
                // The percent uses integer math: 7 good comments out of 9 gives 700 / 9 = 77,
                // shown as 77%好评. Values over 100 are capped, and a non-numeric good count lands
                // in the catch. An empty good count or a total of 0 skips the division. Each of
                // these fallback cases shows 100%好评.
                if (!TextUtils.isEmpty(mGoodComment) && bean.getSumComment() > 0) {
                    try {
                        var mPercent: Int = mGoodComment!!.toInt() * 100 / bean.getSumComment()
                        if (mPercent > 100) mPercent = 100

                        tv_commend_percent.setText(mPercent.toString() + "%好评")
                    } catch (e: Exception) {
                        tv_commend_percent.setText("100%好评")
                    }

                } else {
                    tv_commend_percent.setText("100%好评")
                }

                val tv_promotion1 = holder.get(R.id.tv_promotion1) as TextView
                val tv_promotion2 = holder.get(R.id.tv_promotion2) as TextView
                val tv_promotion3 = holder.get(R.id.tv_promotion3) as TextView

                // The three tag backgrounds must be GradientDrawable in both row layouts, or these
                // casts throw; setColor below recolors them per tag.
                var bg1: GradientDrawable = tv_promotion1.background as GradientDrawable
                var bg2: GradientDrawable = tv_promotion2.background as GradientDrawable
                var bg3: GradientDrawable = tv_promotion3.background as GradientDrawable

                // Each branch sets all three slots and hides unused ones by zero size, so a row
                // reusing these views never keeps tags from an earlier bean. Only the first three
                // names are shown.
                if (bean.getActivityName() == null || bean.getActivityName()!!.size == 0) {
                    setTextHide(tv_promotion1)
                    setTextHide(tv_promotion2)
                    setTextHide(tv_promotion3)
                } else {
                    if (bean.getActivityName()!!.size == 1) {
                        tv_promotion1.setText(bean.getActivityName()!!.get(0).ativityname)
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            // mColor.get returns null for an unknown name and parseColor then
                            // throws, as it does for a value it cannot read; either way the catch
                            // paints the default color.
                            bg1.setColor(Color.parseColor(mColor.get(bean.getActivityName()!!.get(0).ativityname)))
                        } catch (e: Exception) {
                            bg1.setColor(Color.parseColor("#ffa855"))
                        }
                        setTextHide(tv_promotion2)
                        setTextHide(tv_promotion3)

                        setTextShow(tv_promotion1)
                    } else if (bean.getActivityName()!!.size == 2) {
                        tv_promotion1.setText(bean.getActivityName()!!.get(0).ativityname)
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            bg1.setColor(Color.parseColor(mColor.get(bean.getActivityName()!!.get(0).ativityname)))
                        } catch (e: Exception) {
                            bg1.setColor(Color.parseColor("#ffa855"))
                        }

                        tv_promotion2.setText(bean.getActivityName()!!.get(1).ativityname)
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            bg2.setColor(Color.parseColor(mColor.get(bean.getActivityName()!!.get(1).ativityname)))
                        } catch (e: Exception) {
                            bg2.setColor(Color.parseColor("#ffa855"))
                        }
                        setTextHide(tv_promotion3)

                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                    } else if (bean.getActivityName()!!.size == 3) {
                        tv_promotion1.setText(bean.getActivityName()!!.get(0).ativityname)
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            bg1.setColor(Color.parseColor(mColor.get(bean.getActivityName()!!.get(0).ativityname)))
                        } catch (e: Exception) {
                            bg1.setColor(Color.parseColor("#ffa855"))
                        }
                        tv_promotion2.setText(bean.getActivityName()!!.get(1).ativityname)
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            bg2.setColor(Color.parseColor(mColor.get(bean.getActivityName()!!.get(1).ativityname)))
                        } catch (e: Exception) {
                            bg2.setColor(Color.parseColor("#ffa855"))
                        }
                        tv_promotion3.setText(bean.getActivityName()!!.get(2).ativityname)
                        tv_promotion3.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            bg3.setColor(Color.parseColor(mColor.get(bean.getActivityName()!!.get(2).ativityname)))
                        } catch (e: Exception) {
                            bg3.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                        setTextShow(tv_promotion3)
                    } else if (bean.getActivityName()!!.size > 3) {
                        tv_promotion1.setText(bean.getActivityName()!!.get(0).ativityname)
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            bg1.setColor(Color.parseColor(mColor.get(bean.getActivityName()!!.get(0).ativityname)))
                        } catch (e: Exception) {
                            bg1.setColor(Color.parseColor("#ffa855"))
                        }

                        tv_promotion2.setText(bean.getActivityName()!!.get(1).ativityname)
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            bg2.setColor(Color.parseColor(mColor.get(bean.getActivityName()!!.get(1).ativityname)))
                        } catch (e: Exception) {
                            bg2.setColor(Color.parseColor("#ffa855"))
                        }

                        tv_promotion3.setText(bean.getActivityName()!!.get(2).ativityname)
                        tv_promotion3.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            bg3.setColor(Color.parseColor(mColor.get(bean.getActivityName()!!.get(2).ativityname)))
                        } catch (e: Exception) {
                            bg3.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                        setTextShow(tv_promotion3)
                    }
                }

                // Opens ProductDetailActivity with proName and proDesc, plus pid and proPrice
                // turned into strings by concatenation. The listener is set again on every bind,
                // so it always carries the current bean.
                holder.get<View>(R.id.ll_layout_item).setOnClickListener(object: View.OnClickListener{
                    override fun onClick(view: View?) {
                        val intent = Intent(this@ProductListActivity, ProductDetailActivity::class.java)   //启动意图
                        intent.putExtra("pid", "" + bean.getID())
                        intent.putExtra("proName", bean.getProductName())
                        intent.putExtra("proPrice", "" + bean.getAPPPrice())
                        intent.putExtra("proDesc", bean.getBagExplain())
                        startActivity(intent)
                    }
                })
            }
        })

        // Both pull-to-refresh and load-at-bottom are enabled. Both callbacks run the same
        // request, and the response uses isRefresh() to decide whether to clear the adapter first.
        mv_3shoplist!!.setDoMode(MyRefreshLayout.Mode.Both)
        mv_3shoplist!!.setDoLoadMoreWhenBottom(true)

        mv_3shoplist!!.adapter = adapter
        mv_3shoplist!!.setOnRefreshListener(object : MyRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Category mode always sends a request; search mode without a keyword only ends
                // the loading state with setDone.
                if(!mIsFromSearch) {
                    getCategoryList()
                } else {
                    if(!TextUtils.isEmpty(mSearch_keyword)) {
                        getProductListWithSearch()
                    } else {
                        mv_3shoplist!!.setDone()
                    }
                }
            }

            override fun onLoadMore() {
                if(!mIsFromSearch) {
                    getCategoryList()
                } else {
                    if(!TextUtils.isEmpty((mSearch_keyword))) {
                        getProductListWithSearch()
                    } else {
                        mv_3shoplist!!.setDone()
                    }
                }
            }
        })
        // Called after the adapter and listener are attached; the sort and filter handlers also
        // call it to reload after mSort or arr changes.
        mv_3shoplist!!.setDoRefreshing()
    }

    private var NumColumns: Int = 0
    /**
     * Whether the scroll-to-top button is currently grown; starts false, so the first scroll past
     * row 3 grows it.
     */
    var isShow = false//是否展示
    var mProPrice: BigDecimal? = null
    /**
     * Requests one page of 10 search results for mSearch_keyword, using the current sort and the
     * list's page index. A user who is not logged in is sent as user id 0.
     */
    private fun getProductListWithSearch() {
        var userModle: UserModle = FastUtils.getUserInfo(this)
        if(!FastUtils.isLogin(this)) {
            userModle.userId = "0"
        }

        val hei = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        hei.getProductListBySearch(
                mSearch_keyword,
                mSort,
                userModle.userId,
                mv_3shoplist!!.pageIndex,
                10).enqueue(object : Callback<ProductList> {
            override fun onResponse(call: Call<ProductList>, response: retrofit2.Response<ProductList>) {
                // setDone below runs for every response, successful or not, so the list always
                // leaves its loading state; an unsuccessful HTTP status changes nothing else.
                if(response.isSuccessful) {
                    var productList: ProductList? = response.body()
                    // Only a body whose code is 30000 is read as a product list; any other code, a
                    // null body or null data ends paging with nextPage(false).
                    if(productList != null && productList.code == 30000) {
                        if(productList.data != null) {
                            var data: ProductList.DataBean? = productList.data
                            var beans: List<ProductList.DataBean.ProlistBean>? = data!!.prolist
                            // On a refresh the old rows are cleared before the new page is added;
                            // on load-more the page is appended.
                            if(mv_3shoplist!!.isRefresh()) {
                                adapter.clear()
                            }
                            if (beans != null) {
                                // A full page of 10 allows another load-more: 10 results keep
                                // paging on, and 7 results stop it.
                                mv_3shoplist!!.nextPage(beans.size >= 10)

                                if (beans!!.size > 0) {
                                    adapter!!.add(beans)
                                    adapter!!.notifyDataSetChanged()
                                }

                                // Checked after adding, so the empty view appears only when the
                                // whole list, not just this page, has no rows.
                                if (adapter!!.list.size <= 0) {
                                    val ll_empty = findViewById<View>(R.id.ll_empty)
                                    ll_empty.setVisibility(View.VISIBLE)
                                }

                            } else {
                                mv_3shoplist!!.nextPage(false)
                            }
                        } else {
                            mv_3shoplist!!.nextPage(false)
                        }
                    } else {
                        mv_3shoplist!!.nextPage(false)
                    }
                }
                mv_3shoplist!!.setDone()
            }

            // A failed request ends loading and stops further load-more.
            override fun onFailure(call: Call<ProductList>, t: Throwable) {
                mv_3shoplist!!.setDone()
                mv_3shoplist!!.nextPage(false)
            }
        })
    }

    /**
     * Same flow as the search request but by category, sending parentId, childId, the user id, the
     * filter string, the sort, the page index and a page size of 10.
     */
    private fun getCategoryList() {
        var userModle: UserModle = FastUtils.getUserInfo(this)
        if(!FastUtils.isLogin(this)) {
            userModle.userId = "0"
        }

        val hei = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        hei.getProductList(
                mParentId,
                mChildId,
                userModle.userId,
                if (arr.isEmpty()) mStrWhere else arr,
                mSort,
                mv_3shoplist!!.pageIndex,
                10).enqueue(object : Callback<ProductList> {
            override fun onResponse(call: Call<ProductList>, response: retrofit2.Response<ProductList>) {
                if(response.isSuccessful) {
                    var productList: ProductList? = response.body()
                    if(productList != null && productList.code == 30000) {
                        if(productList.data != null) {
                            var data: ProductList.DataBean? = productList.data
                            var beans: List<ProductList.DataBean.ProlistBean>? = data!!.prolist
                            if (mv_3shoplist!!.isRefresh()) {
                                adapter!!.clear()
                            }
                            if (beans != null) {
                                mv_3shoplist!!.nextPage(beans!!.size >= 10)
                                if (beans!!.size > 0) {
                                    adapter!!.add(beans)
                                    adapter!!.notifyDataSetChanged()
                                }
                                if (adapter!!.list.size <= 0) {
                                    val ll_empty = findViewById<View>(R.id.ll_empty)
                                    ll_empty.setVisibility(View.VISIBLE)
                                }
                            } else {
                                mv_3shoplist!!.nextPage(false)
                            }
                        } else {
                            mv_3shoplist!!.nextPage(false)
                        }
                    } else {
                        mv_3shoplist!!.nextPage(false)
                    }
                }
                mv_3shoplist!!.setDone()
            }

            // Unlike the search request, a failure here only ends the loading state and leaves the
            // paging flag as it was.
            override fun onFailure(call: Call<ProductList>, t: Throwable) {
                mv_3shoplist!!.setDone()
            }
        })
    }

    /**
     * Collapses a promotion tag to zero width and height instead of changing its visibility;
     * setTextShow undoes this with WRAP_CONTENT.
     */
    fun setTextHide(tv_promotion1: TextView) {
        var layoutParams: ViewGroup.LayoutParams = tv_promotion1.layoutParams
        layoutParams.height = 0
        layoutParams.width = 0

        tv_promotion1.layoutParams = layoutParams
    }

    fun setTextShow(tv_promotion1: TextView) {
        var layoutParams: ViewGroup.LayoutParams = tv_promotion1.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        tv_promotion1.layoutParams = layoutParams
    }

    /**
     * A child activity that finishes with result code 2 makes this one return 2 and close as well,
     * passing the code up the chain.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == 2) {
            setResult(2)
            finish()
        }
    }

    /**
     * Handles the three sort tabs by view id. Each tab reads or resets the t1 and t3 tags, which
     * carry the current label including any arrow, and a popup selection stores its code in mSort
     * and refreshes the list.
     */
    fun clickToScreen(view: View) {
        val screen_str: String

        when (view.id) {
            R.id.zonghe // 综合
                -> {
                // The tag must already be a String, or the cast fails. After a filter or xiaoliang
                // choice it is 综合, so the popup opens on 综合.
                screen_str = zonghe!!.tag as String
                if (screen_str.contains("评论")) {
                    // The popup is built once, with the label current at the first tap; later taps
                    // only call initView with the current label.
                    if (popuwindow_zonghe == null) {
                        popuwindow_zonghe = Popuwindow_zonghe(currContext, "评论")
                    }
                    popuwindow_zonghe!!.initView("评论")
                } else if (screen_str.contains("新品")) {
                    if (popuwindow_zonghe == null) {
                        popuwindow_zonghe = Popuwindow_zonghe(currContext, "新品")
                    }
                    popuwindow_zonghe!!.initView("新品")
                } else {
                    if (popuwindow_zonghe == null) {
                        popuwindow_zonghe = Popuwindow_zonghe(currContext, "综合")
                    }
                    popuwindow_zonghe!!.initView("综合")
                }
                // Opening this popup closes the price popup and resets its selection to 0.
                if(popuwindow_money != null) {
                    popuwindow_money!!.hide()
                    popuwindow_money!!.initView(0)
                }
                if (popuwindow_zonghe!!.isShowing()) {
                    popuwindow_zonghe!!.hide()
                } else {
                    popuwindow_zonghe!!.show(findViewById(R.id.lin), Gravity.TOP, 0, 1)
                }

                // The selection listener is set again on each tap, replacing the previous one.
                popuwindow_zonghe?.setMenu_zonghe(object : Popuwindow_zonghe.Menu_zonghe {
                    override fun onSel(arr: Int) {
                        val t1 = findViewById(R.id.t1) as TextView
                        mSort = arr

                        jiage!!.tag = "价格"
                        jiage!!.text = "价格"

                        setcolor(1, 0, 0, 0)
                        val t1a = findViewById(R.id.t1) as TextView
                        val t3a = findViewById(R.id.t3) as TextView

                        // Only codes 1 and 2 relabel t1; any other code leaves the previous label
                        // and tag in place but still becomes mSort. The price label goes back to
                        // plain 价格 in every case.
                        if (arr == 1) {
                            t1a.text = "评论 ▾"
                            t1.tag = "评论 ▾"
                        } else if (arr == 2) {
                            t1a.text = "新品 ▾"
                            t1.tag = "新品 ▾"
                        }
                        t3a.text = "价格"
                        mv_3shoplist!!.setDoRefreshing()
                    }
                })
            }

            // Resets both other tabs to their plain labels, closes both popups, highlights tab 2
            // and sets mSort back to 3, the starting sort.
            R.id.xiaoliang // 销量
                -> {
                zonghe!!.tag="综合"
                jiage!!.tag = "价格"
                zonghe!!.text = "综合"
                jiage!!.text = "价格"

                if(popuwindow_money != null)     popuwindow_money!!.hide()
                if(popuwindow_zonghe != null)     popuwindow_zonghe!!.hide()
                setcolor(0, 1, 0, 0)
                val t2 = findViewById(R.id.t2) as TextView
                t2.setTextColor(resources.getColor(R.color.new_app_color_main))
                (findViewById(R.id.v2) as ImageView).setImageResource(R.drawable.sy_yjt)
                mSort = 3
                mv_3shoplist!!.setDoRefreshing()
            }

            R.id.jiage // 价格
                -> {
                // 是否升序--
                screen_str = jiage!!.tag as String
                if (popuwindow_money == null) {
                    popuwindow_money = Popuwindow_money(currContext)
                }
                // The popup's initial state comes from the arrow in the tag: ▴ gives -1, ▾ gives
                // 1, anything else 0. After a filter the tag is 价格由低到高, which has neither arrow,
                // so the popup opens at 0.
                if (screen_str.contains("价格 ▴")) {
                    popuwindow_money!!.initView(-1)
                } else if (screen_str.contains("价格 ▾")) {
                    popuwindow_money!!.initView(1)
                } else {
                    popuwindow_money!!.initView(0)
                }
                if(popuwindow_zonghe != null)     popuwindow_zonghe!!.hide()

                if (popuwindow_money!!.isShowing()) {
                    popuwindow_money!!.hide()
                } else {
                    popuwindow_money!!.show(findViewById(R.id.lin), Gravity.TOP, 0, 1)
                }
                popuwindow_money!!.setMenu_shaixuan(object : Popuwindow_money.Menu_money {
                    override fun onSel(arr: Int) {
                        zonghe!!.tag = "综合"
                        zonghe!!.text = "综合"

                        setcolor(0, 0, 1, 0)
                        val t3 = findViewById(R.id.t3) as TextView
                        // Code 5 shows the ▴ label and code 4 the ▾ label; whatever code comes
                        // back is stored in mSort.
                        if (arr == 5) {
                            t3.text = "价格 ▴"
                            jiage!!.tag = "价格 ▴"
                        } else if (arr == 4) {
                            t3.text = "价格 ▾"
                            jiage!!.tag = "价格 ▾"
                        }

                        mSort = arr
                        mv_3shoplist!!.setDoRefreshing()
                    }
                })
            }
        }// 每次重新绑定点击事件
    }

    override fun setContentView(): Int {
        return R.layout.activity_3shoplist
    }

    /**
     * Handles the filter tab: highlights tab 4, builds a new filter popup on each tap, and on a
     * selection stores the chosen ids in arr and refreshes, which makes getCategoryList send arr.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.shaixuan // 筛选
                -> {
                setcolor(0, 0, 0, 1)
                if (ishome) {
                    no = cno
                }

                // The popup is built only when no, left_name and cno are all non-null. cno comes
                // from the parentId extra, so without that extra the tap highlights the tab but
                // shows nothing.
                shaixuan_window = if (no != null && left_name != null && cno != null)
                    PopupWindow_shaixuan(this@ProductListActivity, this, no!!, title, left_name!!, cno!!, arr)
                else null

                shaixuan_window?.setMenu_shaixuan(object : PopupWindow_shaixuan.Menu_shaixuan {
                    override fun onSel(arr: String, type: Int, con: String) {
                        zonghe!!.tag = "综合"
                        jiage!!.tag = "价格由低到高"
                        // The price tag set above becomes 价格由低到高, which the price tab treats as
                        // having no direction.
                        this@ProductListActivity.arr = arr
                        mv_3shoplist!!.setDoRefreshing()
                    }
                })
                shaixuan_window?.showAtLocation(findViewById<View>(R.id.shaixuan), Gravity.RIGHT, 0, 0)
            }
        }
    }

    /**
     * Highlights the sort tabs. Each argument of 0 gives its label defcolor1 and the sp_xjt icon,
     * and any other value gives new_app_color_main and sy_yjt. The arguments map in order to
     * t1/v1, t2/v2, t3/v3 and t4/v4, so setcolor(0, 0, 1, 0) highlights only the price tab.
     */
    private fun setcolor(i: Int, w: Int, q: Int, t: Int) {
        val v1 = findViewById(R.id.v1) as ImageView
        val v2 = findViewById(R.id.v2) as ImageView
        val v3 = findViewById(R.id.v3) as ImageView
        val v4 = findViewById(R.id.v4) as ImageView
        if (i == 0) {
            (findViewById(R.id.t1) as TextView).setTextColor(this@ProductListActivity.resources
                    .getColor(R.color.defcolor1))
            v1.setImageResource(R.drawable.sp_xjt)

        } else {
            (findViewById(R.id.t1) as TextView).setTextColor(this@ProductListActivity.resources
                    .getColor(R.color.new_app_color_main))
            v1.setImageResource(R.drawable.sy_yjt)
        }
        if (w == 0) {
            (findViewById(R.id.t2) as TextView).setTextColor(this@ProductListActivity.resources
                    .getColor(R.color.defcolor1))
            v2.setImageResource(R.drawable.sp_xjt)
        } else {
            (findViewById(R.id.t2) as TextView).setTextColor(this@ProductListActivity.resources
                    .getColor(R.color.new_app_color_main))
            v2.setImageResource(R.drawable.sy_yjt)
        }
        if (q == 0) {
            (findViewById(R.id.t3) as TextView).setTextColor(this@ProductListActivity.resources
                    .getColor(R.color.defcolor1))
            v3.setImageResource(R.drawable.sp_xjt)

        } else {
            (findViewById(R.id.t3) as TextView).setTextColor(this@ProductListActivity.resources
                    .getColor(R.color.new_app_color_main))
            v3.setImageResource(R.drawable.sy_yjt)
        }
        if (t == 0) {
            (findViewById(R.id.t4) as TextView).setTextColor(this@ProductListActivity.resources
                    .getColor(R.color.defcolor1))
            v4.setImageResource(R.drawable.sp_xjt)

        } else {
            (findViewById(R.id.t4) as TextView).setTextColor(this@ProductListActivity.resources
                    .getColor(R.color.new_app_color_main))
            v4.setImageResource(R.drawable.sy_yjt)
        }
    }
}
