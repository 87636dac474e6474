/*
 * Builds one page of a home screen: a load-more list of hot products, plus a header view holding
 * several banner grids filled from data passed in from outside. _OnInit inflates the header, wires
 * the list adapter, then starts the first page request; initView must run before bindView because
 * bindView attaches the header it creates. bindData can arrive before or after the view exists. It
 * splits the six-banner list into the header grids and records banner urls so hot products with
 * the same id are skipped. Each row renders a price, an image and up to three promotion tags, and
 * startWhere turns a tapped banner into an activity launch.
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
 * The lifecycle hooks (_InLayoutId, _OnInit, _OnRefresh, _OnResume) are BaseFragment callbacks.
 * Every adapter field is rebuilt each time bindData runs, not reused.
 */
class HomeWhiteFragment : BaseFragment() {
    private var mAdapter: V1Adapter<HomeData.DataBean>? = null
    private var mBrandAdapter: V1Adapter<HomeData.DataBean>? = null
    private var mMv_home_btb: AlphaListView? = null
    private var mMg_brand: MyGridView? = null
    private var mMv_last_center: MyGridView? = null
    private var mMv_last_bottom: MyGridView? = null
    /**
     * Last banner lists handed to bindData, kept so _OnInit can bind them once the views exist.
     */
    private var mSixBannerList: ArrayList<HomeData.DataBean>? = null
    private var mTwelveBannerList: ArrayList<HomeData.DataBean>? = null
    private var mBottomDataSix: ArrayList<HomeData.DataBean>? = null
    private var mBottomDataTwelve: ArrayList<HomeData.DataBean>? = null
    private var mLl_center_new: LinearLayout? = null
    private var mBottomAdapter: V1Adapter<HomeData.DataBean>? = null
    private var mLl_grid_wrap: LinearLayout? = null
    private var mMv_bottom_pro: MyGridView? = null
    private var mHotBottomAdapter: V1Adapter<HomeData.DataBean>? = null
    /**
     * Scratch value shared by every row renderer below; each one overwrites it before reading it,
     * so it holds no state between rows.
     */
    private var mProPrice: BigDecimal? = null
    private var mLl_last_hot: LinearLayout? = null
    private var hotAdapter: V1Adapter<HomeHotList.DataBean>? = null
    /**
     * Height threshold compared against HomeTwoFragment.locationY in the scroll listener; set in
     * initView and possibly bumped once in onScroll.
     */
    private var mHight: Int = 0
    private var mLl_jingxuan: LinearLayout? = null

    private var mTv_hot_desc: TextView? = null

    private var mIv_hot_pro: ImageView? = null
    private var mLl_last_hotHeight: Int = 0

    override fun _InLayoutId(): Int {
        return R.layout.home_child_fragment
    }

    override fun _OnInit(view: View) {

        // The hot-product list; every later step dereferences it with !!, so the layout must
        // contain this id.
        mMv_home_btb = view.findViewById<View>(R.id.mv_home_new) as AlphaListView
        // initView inflates center_view again and replaces this instance, so the header actually
        // used is the one initView creates.
        mLl_center_new = LayoutInflater.from(currContext).inflate(R.layout.center_view, null) as LinearLayout
        // Order matters. initView creates the header grids and mLl_center_new, and bindView adds
        // that header and creates hotAdapter. generateProList's callback uses hotAdapter with !!,
        // so the request must start only after bindView.
        initView()
        bindView()
        generateProList()
        // Replays data that bindData stored while the view did not exist yet; the early return in
        // bindData leaves the lists set but unbound.
        if (mSixBannerList != null) bindData(mSixBannerList, mTwelveBannerList)
    }

    override fun _OnRefresh() {
    }

    override fun _OnResume() {
    }

    /**
     * Storing the lists comes before the null check so a call made too early is not lost. Each
     * call replaces all four header adapters.
     */
    fun bindData(sixBannerList: ArrayList<HomeData.DataBean>?, twelveBannerList: ArrayList<HomeData.DataBean>?) {
        mSixBannerList = sixBannerList
        mTwelveBannerList = twelveBannerList
        // the home's data may come before the pager has created this page: _OnInit binds it then
        if (mMv_home_btb == null) return
        // The six-banner list is split by index across three grids. getRealList takes the items
        // before index 2, bingBottomImage takes index 2 and getLastList takes index 3 onward. With
        // 6 items that is 0–1, 2 and 3–5. With 2 items it is 0, then 1, then nothing.
        bindHot(getRealList(mSixBannerList))
        bingBottomImage(mSixBannerList)
        bindBrandHot(twelveBannerList)
        bindBottom(getLastList(mSixBannerList))
        // The id set is cleared and refilled only when a non-empty list arrives, so a null or
        // empty list keeps the previous ids. Banner url strings are later compared with "" +
        // productId in generateProList, so a banner url "1024" hides a hot product with id 1024.
        if (sixBannerList != null && sixBannerList.size > 0){
            mAlreadyProId.clear()
            for (bean in sixBannerList) {
                if (bean == null || TextUtils.isEmpty(bean.url))
                    continue
                mAlreadyProId.add(bean.url!!)
            }
        }
    }


    /**
     * Maps promotion activity names to hex colours for tag backgrounds. A name missing from the
     * map, or a value Color.parseColor rejects, falls back to #ffa855 in each row renderer.
     */
    private val mColor = HashMap<String, String>()
    /**
     * Looks up the header's child views that the bind methods fill. bindBrandHot also calls this
     * if mMg_brand is still null.
     */
    private fun initView() {
        mLl_center_new = LayoutInflater.from(currContext).inflate(R.layout.center_view, null) as LinearLayout

        val new_ll_center = mLl_center_new!!.findViewById<View>(R.id.new_ll_center)

        // new_ll_center stays hidden in this fragment; only the other header sections are shown.
        new_ll_center.visibility = View.GONE
        mLl_grid_wrap = mLl_center_new!!.findViewById<View>(R.id.ll_grid_wrap) as LinearLayout
        mMv_last_bottom = mLl_center_new!!.findViewById<View>(R.id.mv_last_bottom) as MyGridView
        mLl_last_hot = mLl_center_new!!.findViewById<View>(R.id.ll_last_hot) as LinearLayout
        mMv_last_center = mLl_center_new!!.findViewById<View>(R.id.mv_last_center) as MyGridView
        mMg_brand = mLl_center_new!!.findViewById<View>(R.id.mg_brand) as MyGridView
        mMv_bottom_pro = mLl_center_new!!.findViewById<View>(R.id.mv_bottom_pro) as MyGridView
        mColor.put("赠品促销", "#8888ff")
        mColor.put("加价购", "#87a1f1")
        mColor.put("满赠", "#5eaffe")
        mColor.put("满额立减", "#c58cff")
        mColor.put("秒杀商品", "#ff6266")
        mColor.put("套装促销", "#8888ff")
        mColor.put("限时抢购", "#ffa855")
        mColor.put("新会员价", "ffa855")
        mColor.put("会员价", "ffa855")
        // 50dp converted to pixels plus the status bar height from FastUtils.
        mHight = Utils.dip2px(50f, currContext) + FastUtils.getStateBarHigh()
        // The scroll listener only decides whether MainActivity's scrollView may intercept
        // touches; it ignores the list's own scroll values.
        mMv_home_btb!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

                try {
                    // Exact values 228 and 213 are raised by 129, so 228 becomes 357 and 213
                    // becomes 342. After one bump the value no longer matches, so this runs at
                    // most once.
                    if (mHight == 228) {
                        mHight = mHight + 129
                    }
                    if (mHight == 213) {
                        mHight = mHight + 129
                    }
                    // requestDisallowInterceptTouchEvent(false) lets the parent scrollView
                    // intercept touches again once locationY passes the threshold; otherwise the
                    // parent is told not to intercept, so this list keeps the gesture. Any
                    // exception, such as a context that is not a MainActivity, is swallowed.
                    if (HomeTwoFragment.locationY > mHight) {
                        if (currContext != null) {
                            (currContext as MainActivity).scrollView?.requestDisallowInterceptTouchEvent(false)
                        }
                    } else {
                        if (currContext != null) {
                            (currContext as MainActivity).scrollView?.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                } catch (e: Exception) {

                }

            }
        })
    }

    /**
     * 已经装载进来的商品id
     */
    private val mAlreadyProId = ArrayList<String>()

    /**
     * Requests one page of hot products. Each call, from _OnInit or from onLoadMore, asks for
     * mMv_home_btb's current pageIndex.
     */
    private fun generateProList() {
        val devicesInfoModel = FastUtils.getDevicesMessage(currContext)
        val deviceid = FastUtils.getDeviceid(currContext)
        var userId:String?= null
        var signId:String?= null
        // When nobody is logged in, userId and signId stay null and are sent as null.
        if (currContext != null && FastUtils.isLogin(currContext)) {
            val userInfo = FastUtils.getUserInfo(currContext)
            userId = userInfo.userId
            signId = userInfo.signId
        }
        // The 10 passed here is matched by the >= 10 check in onResponse. A full page signals that
        // another page may exist.
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).getHomeHotList(userId, signId, "1"
                , mMv_home_btb!!.pageIndex, 10, deviceid, devicesInfoModel.phoneVersion, devicesInfoModel.clientVersion, devicesInfoModel.clientType).enqueue(object : Callback<HomeHotList> {
            override fun onResponse(call: Call<HomeHotList>, response: Response<HomeHotList>) {
                if (response.isSuccessful) {
                    val listBeanModel = response.body()
                    // Only code 30000 counts as success. Any other code turns off further paging,
                    // but an unsuccessful HTTP response skips this block and only calls setDone.
                    if (listBeanModel != null && listBeanModel.code == 30000) {
                        val listBeen = listBeanModel.data
                        if (listBeen != null) {
                            // On a refresh the old rows are dropped before the new page is added;
                            // otherwise the page is appended.
                            if (mMv_home_btb!!.isRefresh) {
                                hotAdapter!!.clear()
                            }
                            // nextPage is called with the raw page size before filtering. A page
                            // of 10 where 3 match banners still allows another load, while 7 rows
                            // are added.
                            mMv_home_btb!!.nextPage(listBeen.size >= 10)
                            if (listBeen.size != 0) {
                                val shownData = ArrayList<HomeHotList.DataBean>()
                                for (bean in listBeen) {
                                    if (bean == null)
                                        continue
                                    // The filter uses the ids present when the response arrives,
                                    // not when the request was sent.
                                    val contains = mAlreadyProId.contains("" + bean.productId)
                                    if (!contains) shownData.add(bean)
                                }
                                hotAdapter!!.add(shownData)
                                hotAdapter!!.notifyDataSetChanged()
                            }
                        }
                    } else {
                        mMv_home_btb!!.nextPage(false)
                    }
                }
                // setDone runs for every response, successful or not, so the loading state always
                // ends.
                mMv_home_btb!!.setDone()
            }

            // A network failure ends loading and disables further load-more until paging is
            // re-enabled.
            override fun onFailure(call: Call<HomeHotList>, t: Throwable) {
                mMv_home_btb!!.setDone()
                mMv_home_btb!!.nextPage(false)
            }
        })
    }

    /**
     * Builds the grid of banners from index 3 onward. The row layout and renderer are the same as
     * in bindHot and bingBottomImage; only the source list and target grid differ.
     */
    private fun bindBottom(mList: ArrayList<HomeData.DataBean>?) {
        mHotBottomAdapter = V1Adapter<HomeData.DataBean>(currContext, R.layout.item_fragment_home_new)
        mHotBottomAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<HomeData.DataBean> {
            override fun Item_Click(viewHolder: ViewHolder, listBean: HomeData.DataBean, position: Int) {

            }

            override fun Item_View(viewHolder: ViewHolder, listBean: HomeData.DataBean, position: Int) {
                val mTv_name = viewHolder.get<View>(R.id.tv_name) as TextView
                val mIv_image = viewHolder.get<View>(R.id.iv) as ImageView
                val mTv_nowprice = viewHolder.get<View>(R.id.tv_nowprice) as TextView
                val mTv_nowprice_little = viewHolder.get<View>(R.id.tv_nowprice_little) as TextView
                try {
                    // extField is parsed as a decimal and rounded half up to two places, for
                    // example "12.345" becomes 12.35 and "8" becomes 8.00. A null or non-numeric
                    // value throws here, and the catch clears both price views.
                    mProPrice = BigDecimal(listBean.extField)

                    mProPrice = mProPrice!!.setScale(2, BigDecimal.ROUND_HALF_UP)

                    // SubProductPrice receives the two-place string, such as "12.35", and fills
                    // the large and small price views from it.
                    mTv_nowprice.text = SubProductPrice.getSubProductPrice("" + mProPrice!!.toString())
                    mTv_nowprice_little.text = SubProductPrice.getSubProductPriceOdd("" + mProPrice!!.toString())
                } catch (e: Exception) {
                    mTv_nowprice.text = ""
                    mTv_nowprice_little.text = ""
                }

                mTv_name.text = listBean.name
                // Images load only when the context is an Activity. From API 17 (JELLY_BEAN_MR1),
                // isDestroyed is available and a destroyed Activity skips the load. On older
                // versions the application context is used, because that check is not available
                // there.
                if (currContext != null && currContext is Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!(currContext as Activity).isDestroyed) {
                            Glide.with(currContext as Activity).load(listBean.pic).error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(mIv_image)
                        }
                    } else {
                        Glide.with((currContext as Activity).application).load(listBean.pic).error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(mIv_image)
                    }
                }
                // Each tag's background is cast to GradientDrawable, so the item layout must give
                // these views a shape drawable.
                val tv_promotion1 = viewHolder.get<View>(R.id.tv_promotion1) as TextView
                val tv_promotion2 = viewHolder.get<View>(R.id.tv_promotion2) as TextView
                val tv_promotion3 = viewHolder.get<View>(R.id.tv_promotion3) as TextView
                val background1 = tv_promotion1.background as GradientDrawable
                val background2 = tv_promotion2.background as GradientDrawable
                val background3 = tv_promotion3.background as GradientDrawable
                val listAtivityName = listBean.listAtivityName
                // With no promotions, the whole row goes INVISIBLE, which keeps its space, and
                // each tag is shrunk to zero size.
                if (listAtivityName == null || listAtivityName.size == 0) {
                    viewHolder.get<View>(R.id.ll_promotion).visibility = View.INVISIBLE
                    setTextHide(tv_promotion1)
                    setTextHide(tv_promotion2)
                    setTextHide(tv_promotion3)
                } else {
                    viewHolder.get<View>(R.id.ll_promotion).visibility = View.VISIBLE
                    // One, two, or three-or-more names fill that many tags in order. Names past
                    // the third are not shown, and unused tags are shrunk with setTextHide.
                    if (listAtivityName.size == 1) {
                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            background1.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextHide(tv_promotion2)
                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                    } else if (listAtivityName.size == 2) {
                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            background1.setColor(Color.parseColor("#ffa855"))
                        }

                        tv_promotion2.text = listAtivityName[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background2.setColor(Color.parseColor(mColor[listAtivityName[1].ativityname]))
                        } catch (e: Exception) {
                            background2.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                    } else if (listAtivityName.size >= 3) {
                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            background1.setColor(Color.parseColor("#ffa855"))
                        }

                        tv_promotion2.text = listAtivityName[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background2.setColor(Color.parseColor(mColor[listAtivityName[1].ativityname]))
                        } catch (e: Exception) {
                            background2.setColor(Color.parseColor("#ffa855"))
                        }

                        tv_promotion3.text = listAtivityName[2].ativityname
                        tv_promotion3.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background3.setColor(Color.parseColor(mColor[listAtivityName[2].ativityname]))
                        } catch (e: Exception) {
                            background3.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                        setTextShow(tv_promotion3)
                    }
                }

                // The click goes to title_layout rather than the whole item, using the same url
                // and pro_SeriesId routing as the other banner grids.
                viewHolder.get<View>(R.id.title_layout).setOnClickListener {
                    startWhere(listBean.url, listBean.pro_SeriesId)
                }
            }

        })
        // The adapter is filled before it is attached, so the grid renders the full list at once.
        mHotBottomAdapter!!.add(mList)
        if (mMv_bottom_pro != null) {
            mMv_bottom_pro!!.adapter = mHotBottomAdapter
        }
    }

    /**
     * Sets up the hot-product adapter and attaches it with the header to the main list. It must
     * run after initView, because addHeaderView uses mLl_center_new.
     */
    private fun bindView() {
        hotAdapter = V1Adapter<HomeHotList.DataBean>(currContext, R.layout.item_fragment_home_new)
        hotAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<HomeHotList.DataBean> {
            override fun Item_Click(viewHolder: ViewHolder, listBean: HomeHotList.DataBean, i: Int) {

            }

            // Hot-product rows use productName, activityMoney and activityTitle instead of the
            // banner fields. The same price, tag and colour rules apply.
            override fun Item_View(viewHolder: ViewHolder, listBean: HomeHotList.DataBean, i: Int) {
                val mTv_name = viewHolder.get<View>(R.id.tv_name) as TextView
                val mIv_image = viewHolder.get<View>(R.id.iv) as ImageView
                val mTv_nowprice = viewHolder.get<View>(R.id.tv_nowprice) as TextView
                val mTv_nowprice_little = viewHolder.get<View>(R.id.tv_nowprice_little) as TextView
                mTv_name.text = listBean.productName
                try {
                    // activityMoney is parsed and rounded like extField in bindBottom, and the
                    // same blank-on-failure rule applies.
                    mProPrice = BigDecimal(listBean.activityMoney)
                    mProPrice = mProPrice!!.setScale(2, BigDecimal.ROUND_HALF_UP)
                    mTv_nowprice.text = SubProductPrice.getSubProductPrice("" + mProPrice!!.toString())
                    mTv_nowprice_little.text =
                            SubProductPrice.getSubProductPriceOdd("" + mProPrice!!.toString())
                } catch (e: Exception) {
                    mTv_nowprice.text = ""
                    mTv_nowprice_little.text = ""
                }

                // With no pic, any pending Glide request on this recycled view is cleared and the
                // fallback drawable is set directly, so an old image does not reappear.
                if (listBean.pic == null) {
                    Glide.clear(mIv_image)
                    mIv_image.setImageResource(R.drawable.p3_01)
                }
                if (currContext != null) {
                    if (listBean.pic != null) {
                        if (currContext is Activity) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                if (!(currContext as Activity).isDestroyed) {
                                    // The last "." in pic gets "_4" inserted before it, for example
                                    // "ab.jpg" becomes "ab_4.jpg" and "a.b.jpg" becomes
                                    // "a.b_4.jpg". A null pic skips the load entirely.
                                    Glide.with(currContext as Activity).load("http://img0.shop.example/product/${listBean.pic!!.replace(Regex("\\.(?=[^.]*$)"), "_4.")}").error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(mIv_image)
                                }
                            } else {
                                // Below API 17 every "." is replaced, not only the last. "a.b.jpg"
                                // becomes "a_4.b_4.jpg", while "ab.jpg" gives the same "ab_4.jpg"
                                // as the newer branch.
                                Glide.with((currContext as Activity).application).load("http://img0.shop.example/product/${listBean.pic!!.replace(".", "_4.")}").error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(mIv_image)
                            }
                        }
                    }
                }
                val tv_promotion1 = viewHolder.get<View>(R.id.tv_promotion1) as TextView
                val tv_promotion2 = viewHolder.get<View>(R.id.tv_promotion2) as TextView
                val tv_promotion3 = viewHolder.get<View>(R.id.tv_promotion3) as TextView
                val background1 = tv_promotion1.background as GradientDrawable
                val background2 = tv_promotion2.background as GradientDrawable
                val background3 = tv_promotion3.background as GradientDrawable
                // Unlike the banner grids, this adapter never toggles ll_promotion visibility.
                val listAtivityName = listBean.activityTitle
                if (listAtivityName == null || listAtivityName.size == 0) {
                    setTextHide(tv_promotion1)
                    setTextHide(tv_promotion2)
                    setTextHide(tv_promotion3)
                } else {
                    if (listAtivityName.size == 1) {
                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            background1.setColor(Color.parseColor("#ffa855"))
                        }
                        setTextHide(tv_promotion2)
                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                    } else if (listAtivityName.size == 2) {
                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            background1.setColor(Color.parseColor("#ffa855"))
                        }
                        tv_promotion2.text = listAtivityName[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background2.setColor(Color.parseColor(mColor[listAtivityName[1].ativityname]))
                        } catch (e: Exception) {
                            background2.setColor(Color.parseColor("#ffa855"))
                        }
                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                    } else if (listAtivityName.size >= 3) {
                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            background1.setColor(Color.parseColor("#ffa855"))
                        }
                        tv_promotion2.text = listAtivityName[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background2.setColor(Color.parseColor(mColor[listAtivityName[1].ativityname]))
                        } catch (e: Exception) {
                            background2.setColor(Color.parseColor("#ffa855"))
                        }
                        tv_promotion3.text = listAtivityName[2].ativityname
                        tv_promotion3.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background3.setColor(Color.parseColor(mColor[listAtivityName[2].ativityname]))
                        } catch (e: Exception) {
                            background3.setColor(Color.parseColor("#ffa855"))
                        }
                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                        setTextShow(tv_promotion3)
                    }
                }
                // Opens product details directly with productId and productName, bypassing
                // startWhere.
                viewHolder.get<View>(R.id.title_layout).setOnClickListener {
                    val intent = Intent(currContext, ProductDetailActivity::class.java)
                    intent.putExtra("pid", "" + listBean.productId)
                    intent.putExtra("proName", listBean.productName)
                    startActivity(intent)
                }
            }


        })
        // The header goes in before the adapter is set. Pull-to-refresh is off (OnlyLoadMore), so
        // onRefresh stays empty and paging comes only from reaching the bottom.
        if (mMv_home_btb != null) {
            mMv_home_btb!!.addHeaderView(mLl_center_new)
            mMv_home_btb!!.setDoLoadMoreWhenBottom(true)
            mMv_home_btb!!.setDoMode(MyRefreshLayout.Mode.OnlyLoadMore)

            mMv_home_btb!!.adapter = hotAdapter
            mMv_home_btb!!.setOnRefreshListener(object : MyRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                }

                // Each bottom reach requests the next page; the list's pageIndex decides which.
                override fun onLoadMore() {
                    generateProList()
                }
            })
        }
    }

    /**
     * Hides a tag by setting its size to 0×0 instead of changing visibility, so setTextShow can
     * restore it. Reassigning layoutParams makes the view lay out again.
     */
    internal fun setTextHide(tv_promotion1: TextView) {
        val layoutParams = tv_promotion1.layoutParams
        layoutParams.height = 0
        layoutParams.width = 0
        tv_promotion1.layoutParams = layoutParams
    }

    /**
     * Builds the center grid from the items getRealList returns (indices 0 and 1 at most). It uses
     * the same row rendering as bindBottom.
     */
    private fun bindHot(mList: ArrayList<HomeData.DataBean>?) {
        mAdapter = V1Adapter<HomeData.DataBean>(currContext, R.layout.item_fragment_home_new)
        mAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<HomeData.DataBean> {
            override fun Item_Click(viewHolder: ViewHolder, listBean: HomeData.DataBean, position: Int) {

            }

            override fun Item_View(viewHolder: ViewHolder, listBean: HomeData.DataBean, position: Int) {
                val mTv_name = viewHolder.get<View>(R.id.tv_name) as TextView
                val mTv_image = viewHolder.get<View>(R.id.iv) as ImageView
                val mTv_nowprice = viewHolder.get<View>(R.id.tv_nowprice) as TextView
                val mTv_nowprice_little = viewHolder.get<View>(R.id.tv_nowprice_little) as TextView
                try {
                    mProPrice = BigDecimal(listBean.extField)

                    mProPrice = mProPrice!!.setScale(2, BigDecimal.ROUND_HALF_UP)

                    mTv_nowprice.text = SubProductPrice.getSubProductPrice("" + mProPrice!!.toString())
                    mTv_nowprice_little.text = SubProductPrice.getSubProductPriceOdd("" + mProPrice!!.toString())
                } catch (e: Exception) {
                    mTv_nowprice.text = ""
                    mTv_nowprice_little.text = ""
                }

                mTv_name.text = listBean.name
                if (currContext != null && currContext is Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!(currContext as Activity).isDestroyed) {
                            Glide.with(currContext as Activity).load(listBean.pic).error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(mTv_image)
                        }
                    } else {
                        Glide.with((currContext as Activity).application).load(listBean.pic).error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(mTv_image)
                    }
                }

                val tv_promotion1 = viewHolder.get<View>(R.id.tv_promotion1) as TextView
                val tv_promotion2 = viewHolder.get<View>(R.id.tv_promotion2) as TextView
                val tv_promotion3 = viewHolder.get<View>(R.id.tv_promotion3) as TextView
                val background1 = tv_promotion1.background as GradientDrawable
                val background2 = tv_promotion2.background as GradientDrawable
                val background3 = tv_promotion3.background as GradientDrawable
                // Same promotion handling as bindBottom: an empty list makes ll_promotion
                // INVISIBLE, and at most three tags are filled.
                val listAtivityName = listBean.listAtivityName
                if (listAtivityName == null || listAtivityName.size == 0) {
                    viewHolder.get<View>(R.id.ll_promotion).visibility = View.INVISIBLE
                    setTextHide(tv_promotion1)
                    setTextHide(tv_promotion2)
                    setTextHide(tv_promotion3)
                } else {
                    viewHolder.get<View>(R.id.ll_promotion).visibility = View.VISIBLE
                    if (listAtivityName.size == 1) {
                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            background1.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextHide(tv_promotion2)
                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                    } else if (listAtivityName.size == 2) {
                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            background1.setColor(Color.parseColor("#ffa855"))
                        }

                        tv_promotion2.text = listAtivityName[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background2.setColor(Color.parseColor(mColor[listAtivityName[1].ativityname]))
                        } catch (e: Exception) {
                            background2.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                    } else if (listAtivityName.size >= 3) {
                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            background1.setColor(Color.parseColor("#ffa855"))
                        }

                        tv_promotion2.text = listAtivityName[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background2.setColor(Color.parseColor(mColor[listAtivityName[1].ativityname]))
                        } catch (e: Exception) {
                            background2.setColor(Color.parseColor("#ffa855"))
                        }

                        tv_promotion3.text = listAtivityName[2].ativityname
                        tv_promotion3.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background3.setColor(Color.parseColor(mColor[listAtivityName[2].ativityname]))
                        } catch (e: Exception) {
                            background3.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                        setTextShow(tv_promotion3)
                    }
                }
                viewHolder.get<View>(R.id.title_layout).setOnClickListener {
                    startWhere(listBean.url, listBean.pro_SeriesId)
                }
            }
        })
        // add runs even when the list is empty; the grid then simply shows no rows.
        mAdapter!!.add(mList)
        if (mMv_last_center != null) {
            mMv_last_center!!.adapter = mAdapter
        }
    }

    /**
     * Undoes setTextHide by restoring WRAP_CONTENT in both directions.
     */
    internal fun setTextShow(tv_promotion1: TextView) {
        val layoutParams = tv_promotion1.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        tv_promotion1.layoutParams = layoutParams
    }

    /**
     * Routes a banner tap by its state value. 3 opens WebActivity with url. 0 opens product
     * details with url as pid. 2 opens the product list with url as parentId and childId "0". 1
     * opens it with parentId "0" and url as childId. Any other value, or a null or empty url, does
     * nothing.
     */
    internal fun startWhere(url: String?, state: Int) {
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
            // TextUtils.isEmpty already returned for null above; this check only narrows the type
            // for Kotlin.
            if (url == null)
                return
            val intent = Intent(currContext, ProductListActivity::class.java)
            intent.putExtra("parentId", "0")
            intent.putExtra("childId", url)
            startActivity(intent)
        }
    }

    /**
     * Collects indices 0 to min(size, 3) - 2. For 5 items it returns items 0 and 1, for 2 items
     * only item 0, and for 1 item nothing. Index 2 goes to bingBottomImage instead.
     */
    private fun getRealList(list: List<HomeData.DataBean>?): ArrayList<HomeData.DataBean> {
        val result = ArrayList<HomeData.DataBean>()
        if (list != null && list.size > 0) {
            val size = if (list.size > 3) {
                3
            } else {
                list.size
            }
            // until excludes size - 1, which is why the last index counted here is left out.
            for (i in 0 until size - 1) {
                result.add(list[i])
            }
        }
        return result
    }

    /**
     * Returns items from index 3 to the end, or an empty list when there are fewer than 4. For 6
     * items that is 3, 4 and 5.
     */
    private fun getLastList(list: List<HomeData.DataBean>?): ArrayList<HomeData.DataBean> {
        val result = ArrayList<HomeData.DataBean>()
        if (list != null && list.size > 0) {
            val size = list.size
            if (size >= 4) {
                for (i in 3 until list.size) {
                    result.add(list[i])
                }
            }
        }
        return result
    }

    /**
     * Shows one banner in its own grid: index 2 when there are more than three items, otherwise
     * the last one. 6 items gives index 2 and 2 items gives index 1. A null or empty list returns
     * before any adapter is created, so mMv_last_bottom keeps its previous adapter.
     */
    private fun bingBottomImage(sixBannerList: ArrayList<HomeData.DataBean>?) {
        if (sixBannerList == null) {
            return
        }
        val size = sixBannerList.size
        if (size == 0) {
            return
        }
        val list = ArrayList<HomeData.DataBean>()
        var position = 0
        if (size <= 3) {
            position = size - 1
        } else {
            position = 2
        }
        // The single chosen item is wrapped in a one-element list because the adapter takes a
        // list.
        list.add(sixBannerList[position])
        mBottomAdapter = V1Adapter<HomeData.DataBean>(currContext, R.layout.item_fragment_home_new)
        mBottomAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<HomeData.DataBean> {
            override fun Item_Click(viewHolder: ViewHolder, listBean: HomeData.DataBean, position: Int) {

            }

            override fun Item_View(viewHolder: ViewHolder, listBean: HomeData.DataBean, position: Int) {
                val mTv_name = viewHolder.get<View>(R.id.tv_name) as TextView
                val mTv_image = viewHolder.get<View>(R.id.iv) as ImageView
                val mTv_nowprice = viewHolder.get<View>(R.id.tv_nowprice) as TextView
                val mTv_nowprice_little = viewHolder.get<View>(R.id.tv_nowprice_little) as TextView
                try {
                    mProPrice = BigDecimal(listBean.extField)
                    mProPrice = mProPrice!!.setScale(2, BigDecimal.ROUND_HALF_UP)

                    mTv_nowprice.text = SubProductPrice.getSubProductPrice("" + mProPrice!!.toString())
                    mTv_nowprice_little.text = SubProductPrice.getSubProductPriceOdd("" + mProPrice!!.toString())
                } catch (e: Exception) {
                    mTv_nowprice.text = ""
                    mTv_nowprice_little.text = ""
                }

                mTv_name.text = listBean.name
                if (currContext != null && currContext is Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!(currContext as Activity).isDestroyed) {
                            Glide.with(currContext as Activity).load(listBean.pic).error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(mTv_image)
                        }
                    } else {
                        Glide.with((currContext as Activity).application).load(listBean.pic).error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(mTv_image)
                    }
                }

                val tv_promotion1 = viewHolder.get<View>(R.id.tv_promotion1) as TextView
                val tv_promotion2 = viewHolder.get<View>(R.id.tv_promotion2) as TextView
                val tv_promotion3 = viewHolder.get<View>(R.id.tv_promotion3) as TextView
                val background1 = tv_promotion1.background as GradientDrawable
                val background2 = tv_promotion2.background as GradientDrawable
                val background3 = tv_promotion3.background as GradientDrawable
                val listAtivityName = listBean.listAtivityName
                if (listAtivityName == null || listAtivityName.size == 0) {
                    viewHolder.get<View>(R.id.ll_promotion).visibility = View.INVISIBLE
                    setTextHide(tv_promotion1)
                    setTextHide(tv_promotion2)
                    setTextHide(tv_promotion3)
                } else {
                    viewHolder.get<View>(R.id.ll_promotion).visibility = View.VISIBLE
                    if (listAtivityName.size == 1) {
                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            background1.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextHide(tv_promotion2)
                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                    } else if (listAtivityName.size == 2) {
                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            background1.setColor(Color.parseColor("#ffa855"))
                        }

                        tv_promotion2.text = listAtivityName[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background2.setColor(Color.parseColor(mColor[listAtivityName[1].ativityname]))
                        } catch (e: Exception) {
                            background2.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextHide(tv_promotion3)
                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                    } else if (listAtivityName.size >= 3) {
                        tv_promotion1.text = listAtivityName[0].ativityname
                        tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background1.setColor(Color.parseColor(mColor[listAtivityName[0].ativityname]))
                        } catch (e: Exception) {
                            background1.setColor(Color.parseColor("#ffa855"))
                        }

                        tv_promotion2.text = listAtivityName[1].ativityname
                        tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background2.setColor(Color.parseColor(mColor[listAtivityName[1].ativityname]))
                        } catch (e: Exception) {
                            background2.setColor(Color.parseColor("#ffa855"))
                        }

                        tv_promotion3.text = listAtivityName[2].ativityname
                        tv_promotion3.setTextColor(Color.parseColor("#ffffff"))
                        try {
                            background3.setColor(Color.parseColor(mColor[listAtivityName[2].ativityname]))
                        } catch (e: Exception) {
                            background3.setColor(Color.parseColor("#ffa855"))
                        }

                        setTextShow(tv_promotion1)
                        setTextShow(tv_promotion2)
                        setTextShow(tv_promotion3)
                    }
                }
                viewHolder.get<View>(R.id.title_layout).setOnClickListener {
                    startWhere(listBean.url, listBean.pro_SeriesId)
                }
            }

        })
        mBottomAdapter!!.add(list)
        if (mMv_last_bottom != null) {
            mMv_last_bottom!!.adapter = mBottomAdapter
        }
    }

    /**
     * Fills the brand grid from the twelve-banner list. Unlike the other grids, it can call
     * initView itself when the grid has not been looked up yet.
     */
    private fun bindBrandHot(twelveBannerList: ArrayList<HomeData.DataBean>?) {
        mBrandAdapter = V1Adapter<HomeData.DataBean>(currContext, R.layout.item_grid_brand)
        mBrandAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<HomeData.DataBean> {
            override fun Item_Click(viewHolder: ViewHolder, dataBean: HomeData.DataBean, i: Int) {

            }

            override fun Item_View(viewHolder: ViewHolder, dataBean: HomeData.DataBean, i: Int) {
                val mIv_brand_pro = viewHolder.get<View>(R.id.iv_brand_pro) as ImageView
                val mTv_brand_name = viewHolder.get<View>(R.id.tv_brand_name) as TextView
                mTv_brand_name.setText(dataBean.name + "")
                val layoutParams = mIv_brand_pro.layoutParams
                // The wrap's height is read when each row binds, so rows bound before layout see
                // the height at that moment.
                val height = mLl_grid_wrap!!.height
                // The image height is one fifth of the wrap after 4px and a 7.76dp gap are
                // removed. A 500px wrap with a gap of 16px gives (500 - 4 - 16) / 5 = 96.
                layoutParams.height = (height - 4 - Utils.dip2px(7.76f, currContext)) / 5
                mIv_brand_pro.layoutParams = layoutParams
                val url = dataBean.pic
                // A null pic skips showImage, so a recycled view keeps whatever image it had.
                if (url != null) {
                    showImage(url, mIv_brand_pro)
                }
                viewHolder.get<View>(R.id.ll_item_brand).setOnClickListener { startWhere(dataBean.url, dataBean.pro_SeriesId) }
            }
        })
        mBrandAdapter!!.add(twelveBannerList)
        // After initView, mMg_brand is set, so the !! on the next line holds when the header
        // layout contains mg_brand.
        if (mMg_brand == null) {
            initView()
        }
        mMg_brand!!.adapter = mBrandAdapter
    }

    /**
     * Uses the same Activity and API 17 rule as the row loaders, with a different fallback
     * drawable. A context that is not an Activity loads nothing.
     */
    internal fun showImage(imageUrl: String?, iv: ImageView?) {
        if (currContext != null && currContext is Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                if (!(currContext as Activity).isDestroyed) {
                    // DiskCacheStrategy.SOURCE caches the original downloaded data rather than the
                    // resized result.
                    Glide.with(currContext as Activity).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.bg_image_home).placeholder(R.drawable.bg_image_home).into(iv)
                }
            } else {
                Glide.with(currContext!!.applicationContext).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.bg_image_home).placeholder(R.drawable.bg_image_home).into(iv)
            }
        }
    }
}
