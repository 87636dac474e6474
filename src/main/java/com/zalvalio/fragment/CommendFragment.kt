/*
 * Shows one product's reviews in a paged list. The list's header holds five filter tabs with their
 * counts: all, good, mid, bad and with pictures. _OnInit finds the views, requests the summary
 * counts, builds the adapter and loads page 1. Later pages come from the list's load-more callback
 * through getProductComment, which reads the list's own page index. A tab click stores the filter
 * in Type and flag, clears the rows, resets the page index and reloads page 1, so Type must be set
 * before any fetch starts. A scroll listener grows or shrinks a back-to-top button.
 */
package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import Fast.View.MyCircleImageView
import Fast.View.MyGridImageView
import Fast.View.MyListViewV1
import Fast.View.MyRefreshLayout

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.activity.ShowImageActivity
import com.zalvalio.beans.GetCommentSummery
import com.zalvalio.beans.GetProductComment
import com.zalvalio.beans.UserModle
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.Loading_view

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The host must be a ProductDetailActivity, because onAttach casts to it and every request reads
 * the product id through activity!!. The header views are looked up in initView, and all later
 * steps dereference them with !!.
 */
class CommendFragment : BaseFragment(), View.OnClickListener {
    /**
     * The paged list. It holds the page index and the refresh/load-more state that every request
     * callback reads and updates through pageIndex, isRefresh, nextPage and setDone.
     */
    private var mv_shopdetails_shop: MyListViewV1? = null
    /**
     * Each bindList call replaces this with a new instance. The request callbacks read the field
     * when the reply arrives, so rows go into whichever adapter is current at that moment.
     */
    private var adapter: V1Adapter<GetProductComment.DataBean>? = null
    /**
     * Set in onAttach. It supplies the product id for every request and the WindowManager used to
     * size the tabs.
     */
    private var activity: ProductDetailActivity? = null
    /**
     * A dialog created in initEvent. onClick shows it for a tab reload, and only the page-1
     * callbacks dismiss it.
     */
    private var mLoading_view: Loading_view? = null
    /**
     * Inflated once in initView. It holds all tab views and the loading row, and it is added to
     * the list as a header only once for each list instance.
     */
    private var mHeadView: View? = null
    private var mLl_all_comment: LinearLayout? = null
    private var mLl_good_comment: LinearLayout? = null
    private var mLl_mid_comment: LinearLayout? = null
    private var mLl_bad_comment: LinearLayout? = null
    private var mLl_pic_comment: LinearLayout? = null
    private var mIv_all_comment: ImageView? = null
    private var mTv_all_pro_comment: TextView? = null
    private var mIv_mid_comment: ImageView? = null
    private var mTv_mid_comment: TextView? = null
    private var mIv_bad_comment: ImageView? = null
    private var mTv_bad_comment: TextView? = null
    private var mIv_pic_comment: ImageView? = null
    private var mTv_pic_comment: TextView? = null
    private var mIv_good_comment: ImageView? = null
    private var mTv_good_comment: TextView? = null
    private var mLl_comment_loading: LinearLayout? = null
    private var mIv_comment_loading: ImageView? = null
    private var mTv_good_comment_num: TextView? = null
    /**
     * Looked up lazily by the first setWidthPro call and reused for the other four tabs.
     */
    private var mWm: WindowManager? = null
    /**
     * These three hold the tab that setCheckedTextColor last highlighted. initView seeds them with
     * the all-comments tab, so the first switch can reset that tab's styling.
     */
    private var mTextViewPreviousChecked: TextView? = null
    private var mLinearLayoutPreviousChecked: LinearLayout? = null
    private var mImageViewPreviousChecked: ImageView? = null
    /**
     * True while the back-to-top button is expanded. The scroll listener flips it so that each
     * grow or shrink animation starts once per crossing of the threshold, not on every scroll
     * event.
     */
    var isShow: Boolean = false
    var mFab_product_comment: ImageView? = null
    // Type 评论类型(-2：有图评论,0:全部 ,1:好评,2:中评,3:差评)
    private var Type = 0
    /**
     * Holds the tab whose data was last loaded: 0 all, 1 good, 2 mid, 3 bad, 4 pictures, and -1
     * before any click. The picture tab records 4 here while Type holds -2. onClick compares
     * against it to skip reloading when the same tab is tapped again.
     */
    private var flag = -1 //做筛选用到的标记
    /**
     * The list that already has mHeadView as a header. bindList compares against it by identity so
     * that repeated calls do not add the header a second time.
     */
    private var mHeaderList: MyListViewV1? = null

    /**
     * The order matters. initView fills the fields that initEvent and the request callbacks
     * dereference with !!, and bindList creates the adapter that the page-1 reply appends to.
     */
    override fun _OnInit(view: View) {
        initView(view)
        initEvent()
        requestCommentSummery()//获取评论统计数据
        bindList()
        getFirstPageData()
    }

    /**
     * 刷新数据
     */
    fun refreshData() {
        // Returns to the all-comments tab and page 1. flag is set to 0 so that a later tap on the
        // all tab does not trigger a second reload.
        Type = 0
        flag = 0
        setCheckedTextColor(mTv_all_pro_comment, mIv_all_comment, mLl_all_comment)
        requestCommentSummery()//获取评论统计数据
        // The page index must be reset before getFirstPageData, so that the next load-more after
        // page 1 continues from the list's own paging state.
        mv_shopdetails_shop?.setPageIndex(1)
        // Rebuilds the adapter, which empties the visible rows. The header is not added again
        // because mHeaderList already equals this list.
        bindList()
        getFirstPageData()
    }

    //请求评论汇总数据
    private fun requestCommentSummery() {
        // These stay null when the user is logged out, and the summary request is then sent with
        // null userId and token.
        var userId: String? = null
        var token: String? = null
        if (currContext != null && FastUtils.isLogin(currContext)) {
            val userModle: UserModle = FastUtils.getUserInfo(currContext)
            userId = userModle.userId
            token = userModle.signId
        }
        val flag = FastUtils.getDevicesMessage(currContext)
        var DeviceId: String = FastUtils.getDeviceid(currContext)
        // The request runs asynchronously. Its callback writes into the header TextViews, so
        // initView must have run before this call.
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
            .getCommentSummery(
                activity!!.pid,
                userId,
                token
            )
            .enqueue(object : Callback<GetCommentSummery> {
                override fun onResponse(call: Call<GetCommentSummery>, response: Response<GetCommentSummery>) {
                    if (response.isSuccessful()) {
                        val commentSummery: GetCommentSummery? = response.body()
                        if (commentSummery != null) {
                            // Only a body whose code is 30000 updates the labels. A null body, any
                            // other code, an HTTP error or onFailure leaves the tab captions as
                            // they were.
                            if (commentSummery.getCode() == 30000) {
                                val data: GetCommentSummery.DataBean? = commentSummery.getData()
                                if (data != null) {
                                    // Each caption is replaced wholesale with its label and
                                    // number. For example, a total count of 12 shows "全部 12".
                                    mTv_all_pro_comment!!.text = "全部 " + data.getCount()
                                    mTv_pic_comment!!.text = "晒图 " + data.getImgCount()
                                    val score: List<GetCommentSummery.DataBean.ScoreBean>? = data.getScore()
                                    // The score list must have exactly six entries. Indexes 5 and
                                    // 4 are summed as good, 3 and 2 as mid, and 1 and 0 as bad.
                                    // Any other size leaves those three captions unchanged.
                                    if (score != null && score.size == 6) {
                                        if (score[5] != null && score[4] != null) {
                                            // For example, counts of 8 at index 5 and 2 at index 4
                                            // give 10 good reviews.
                                            val goodComment: Int = score[5].getCounts() + score[4].getCounts()
                                            mTv_good_comment!!.text = "好评 " + goodComment
                                            //显示好评百分比
                                            if (data.getCount() > 0) {
                                                // This is an integer percentage rounded down. With 7
                                                // good out of 9 total, 700 / 9 = 77, shown as "77
                                                // %". A total of 0 takes the else branch, which
                                                // shows "100%".
                                                mTv_good_comment_num?.text = (goodComment * 100 / data.getCount())
                                                    .toString() + " %"
                                            } else {
                                                mTv_good_comment_num!!.text = "100%"
                                            }
                                        }
                                        if (score[3] != null && score[2] != null) {
                                            mTv_mid_comment!!.text =
                                                "中评 " + (score[3].getCounts() + score[2].getCounts())
                                        }
                                        if (score[1] != null && score[0] != null) {
                                            mTv_bad_comment!!.text =
                                                "差评 " + (score[1].getCounts() + score[0].getCounts())
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<GetCommentSummery>, t: Throwable) {}
            })
    }

    /**
     * Sizes the five tab cells, creates the loading dialog and registers this fragment as click
     * listener for the tabs and the back-to-top button. It needs initView to have run, since every
     * view here is dereferenced with !!.
     */
    private fun initEvent() {
        setWidthPro(mLl_all_comment)
        setWidthPro(mLl_good_comment)
        setWidthPro(mLl_mid_comment)
        setWidthPro(mLl_bad_comment)
        setWidthPro(mLl_pic_comment)
        //加载弹出层
        mLoading_view = Loading_view(currContext, R.style.CustomDialog)
        if (currContext is ProductDetailActivity) {
        }
        mLl_all_comment!!.setOnClickListener(this)
        mLl_good_comment!!.setOnClickListener(this)
        mLl_mid_comment!!.setOnClickListener(this)
        mLl_bad_comment!!.setOnClickListener(this)
        mLl_pic_comment!!.setOnClickListener(this)
        // Must run after initView, because the listener is set on the list and later resizes
        // mFab_product_comment.
        initScrollEvent()
        mFab_product_comment!!.setOnClickListener(this)
    }

    /**
     * The header is inflated with no parent and read through mHeadView, since the tab views live
     * in that header and not in the fragment layout. Only the list and the back-to-top button come
     * from the fragment's own view.
     */
    private fun initView(view: View) {
        val from: LayoutInflater = LayoutInflater.from(activity)
        mHeadView = from.inflate(R.layout.head_comment, null)
        mv_shopdetails_shop = view.findViewById<View>(R.id.mv_comment_pro) as MyListViewV1
        mFab_product_comment = view.findViewById<View>(R.id.fab_product_comment) as ImageView
        mLl_comment_loading = mHeadView!!.findViewById<View>(R.id.ll_comment_loading) as LinearLayout
        mTv_good_comment_num = mHeadView!!.findViewById<View>(R.id.tv_good_comment_num) as TextView
        mIv_comment_loading = mHeadView!!.findViewById<View>(R.id.iv_comment_loading) as ImageView
        mLl_all_comment = mHeadView!!.findViewById<View>(R.id.ll_all_comment) as LinearLayout
        mLl_good_comment = mHeadView!!.findViewById<View>(R.id.ll_good_comment) as LinearLayout
        mLl_mid_comment = mHeadView!!.findViewById<View>(R.id.ll_mid_comment) as LinearLayout
        mLl_bad_comment = mHeadView!!.findViewById<View>(R.id.ll_bad_comment) as LinearLayout
        mLl_pic_comment = mHeadView!!.findViewById<View>(R.id.ll_pic_comment) as LinearLayout
        mIv_all_comment = mHeadView!!.findViewById<View>(R.id.iv_all_comment) as ImageView
        mTv_all_pro_comment = mHeadView!!.findViewById<View>(R.id.tv_all_pro_comment) as TextView
        mIv_mid_comment = mHeadView!!.findViewById<View>(R.id.iv_mid_comment) as ImageView
        mTv_mid_comment = mHeadView!!.findViewById<View>(R.id.tv_mid_comment) as TextView
        mIv_bad_comment = mHeadView!!.findViewById<View>(R.id.iv_bad_comment) as ImageView
        mTv_bad_comment = mHeadView!!.findViewById<View>(R.id.tv_bad_comment) as TextView
        mIv_pic_comment = mHeadView!!.findViewById<View>(R.id.iv_pic_comment) as ImageView
        mTv_pic_comment = mHeadView!!.findViewById<View>(R.id.tv_pic_comment) as TextView
        mIv_good_comment = mHeadView!!.findViewById<View>(R.id.iv_good_comment) as ImageView
        mTv_good_comment = mHeadView!!.findViewById<View>(R.id.tv_good_comment) as TextView
        // Marks the all-comments tab as the current one, matching the default Type of 0, so the
        // first tab click can restore its styling.
        mLinearLayoutPreviousChecked = mLl_all_comment
        mTextViewPreviousChecked = mTv_all_pro_comment
        mImageViewPreviousChecked = mIv_all_comment
    }

    /**
     * Each tab branch highlights its tab and sets Type at once. It reloads only when flag differs
     * from the tab's own value, so tapping the current tab again changes nothing in the data. A
     * reload clears the rows, sets page 1, shows both loading indicators and starts the page-1
     * request before bindList swaps in a fresh adapter.
     */
    override fun onClick(v: View) {
        val vId: Int = v.id
        when (vId) {
            R.id.ll_all_comment -> {
                setCheckedTextColor(mTv_all_pro_comment, mIv_all_comment, mLl_all_comment)
                Type = 0
                if (flag != 0) {
                    // Clearing first removes the old filter's rows right away, instead of leaving
                    // them on screen until the reply arrives.
                    adapter?.clear()
                    mv_shopdetails_shop?.setPageIndex(1)
                    mLl_comment_loading!!.visibility = View.VISIBLE
                    mLoading_view!!.show()
                    getFirstPageData()
                    bindList()
                }
                flag = 0
            }
            R.id.ll_good_comment -> {
                setCheckedTextColor(mTv_good_comment, mIv_good_comment, mLl_good_comment)
                Type = 1
                if (flag != 1) {
                    adapter?.clear()
                    mv_shopdetails_shop?.setPageIndex(1)
                    mLl_comment_loading!!.visibility = View.VISIBLE
                    mLoading_view!!.show()
                    getFirstPageData()
                    bindList()
                }
                flag = 1
            }
            R.id.ll_mid_comment -> {
                setCheckedTextColor(mTv_mid_comment, mIv_mid_comment, mLl_mid_comment)
                Type = 2
                if (flag != 2) {
                    adapter?.clear()
                    mv_shopdetails_shop?.setPageIndex(1)
                    mLl_comment_loading!!.visibility = View.VISIBLE
                    mLoading_view!!.show()
                    getFirstPageData()
                    bindList()
                }
                flag = 2
            }
            R.id.ll_bad_comment -> {
                setCheckedTextColor(mTv_bad_comment, mIv_bad_comment, mLl_bad_comment)
                Type = 3
                if (flag != 3) {
                    adapter?.clear()
                    mv_shopdetails_shop?.setPageIndex(1)
                    mLl_comment_loading!!.visibility = View.VISIBLE
                    mLoading_view!!.show()
                    getFirstPageData()
                    bindList()
                }
                flag = 3
            }
            // Type -2 makes the fetch methods call the picture-only endpoint, while flag records 4
            // for this tab.
            R.id.ll_pic_comment -> {
                setCheckedTextColor(mTv_pic_comment, mIv_pic_comment, mLl_pic_comment)
                Type = -2
                if (flag != 4) {
                    adapter?.clear()
                    mv_shopdetails_shop?.setPageIndex(1)
                    mLl_comment_loading!!.visibility = View.VISIBLE
                    mLoading_view!!.show()
                    getFirstPageData()
                    bindList()
                }
                flag = 4
            }
            R.id.fab_product_comment -> {
                // Position 0 is the header view, so this jumps the list back to the tab row.
                mv_shopdetails_shop?.setSelection(0)
            }
        }
    }

    /**
     * 获取第一页的数据
     */
    private fun getFirstPageData() {
        // Always requests page 1 with 10 rows, whatever the list's pageIndex holds. With Type -2
        // it uses getProductCommentWithPic, which takes no type argument.
        if (Type != -2) {
            HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .getProductComment(activity!!.pid, 1, 10, Type)
                .enqueue(object : Callback<GetProductComment> {
                    override fun onResponse(call: Call<GetProductComment>, response: Response<GetProductComment>) {
                        // Both indicators are closed before the result is checked, so they
                        // disappear on any reply, including an HTTP error.
                        mLl_comment_loading!!.visibility = View.GONE
                        if (mLoading_view != null) {
                            mLoading_view!!.dismiss()
                        }
                        if (response.isSuccessful()) {
                            val comment: GetProductComment? = response.body()
                            if (comment != null && comment.getCode() == 30000) {
                                // While the list reports a refresh, the old rows are dropped
                                // before the new page is appended.
                                if (mv_shopdetails_shop!!.isRefresh) {
                                    adapter!!.clear()
                                }
                                val data: List<GetProductComment.DataBean>? = comment.getData()
                                if (data != null) {
                                    if (data.size > 0) {
                                        // A full page of 10 rows tells the list another page may
                                        // follow, while 7 rows marks this as the last page. An
                                        // empty, non-null list leaves the paging state as it was.
                                        mv_shopdetails_shop!!.nextPage(data.size >= 10)
                                        adapter!!.add(data)
                                        adapter!!.notifyDataSetChanged()
                                    }
                                } else {
                                    // A missing data list is reported as the last page.
                                    mv_shopdetails_shop!!.nextPage(false)
                                }
                                if (adapter!!.getList().size == 0) {
                                } else {
                                }
                            } else {
                                // 没有 商品
                                mv_shopdetails_shop!!.nextPage(false)
                            }
                        }
                        // setDone runs after every reply, successful or not. onFailure calls it
                        // separately.
                        mv_shopdetails_shop!!.setDone()
                    }

                    // Cleans up the same way as a reply: it ends the list's loading state and
                    // closes both indicators. The rows stay as they were.
                    override fun onFailure(call: Call<GetProductComment>, t: Throwable) {
                        mv_shopdetails_shop!!.setDone()
                        mLl_comment_loading!!.visibility = View.GONE
                        if (mLoading_view != null) {
                            mLoading_view!!.dismiss()
                        }
                    }
                })
        } else {
            // Mirrors the branch above for the picture-only endpoint, with the same page 1 and
            // page size of 10.
            HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .getProductCommentWithPic(activity!!.pid, 1, 10)
                .enqueue(object : Callback<GetProductComment> {
                    override fun onResponse(call: Call<GetProductComment>, response: Response<GetProductComment>) {
                        mLl_comment_loading!!.visibility = View.GONE
                        if (mLoading_view != null) {
                            mLoading_view!!.dismiss()
                        }
                        if (response.isSuccessful()) {
                            val comment: GetProductComment? = response.body()
                            if (comment != null && comment.getCode() == 30000) {
                                // As in the other branch, a refreshing list drops its rows before
                                // this page is added.
                                if (mv_shopdetails_shop!!.isRefresh) {
                                    adapter!!.clear()
                                }
                                val data: MutableList<GetProductComment.DataBean>? = comment.getData()
                                if (data != null) {
                                    if (data.size > 0) {
                                        // Here too, a full page of 10 reports that more may
                                        // follow, and an empty list changes nothing.
                                        mv_shopdetails_shop!!.nextPage(data.size >= 10)
                                        adapter!!.add(data)
                                        adapter!!.notifyDataSetChanged()
                                    }
                                } else {
                                    mv_shopdetails_shop!!.nextPage(false)
                                }
                                if (adapter!!.getList().size == 0) {
                                } else {
                                }
                            } else {
                                // 没有 商品
                                mv_shopdetails_shop!!.nextPage(false)
                            }
                        }
                        mv_shopdetails_shop!!.setDone()
                    }

                    // Same cleanup as the non-picture failure path: it ends loading and closes
                    // both indicators.
                    override fun onFailure(call: Call<GetProductComment>, t: Throwable) {
                        mv_shopdetails_shop!!.setDone()
                        mLl_comment_loading!!.visibility = View.GONE
                        if (mLoading_view != null) {
                            mLoading_view!!.dismiss()
                        }
                    }
                })
        }
    }

    /**
     * 获取数据
     */
    private fun getProductComment() {
        // This is the load-more path. It requests the page in the list's pageIndex and splits on
        // Type the same way as getFirstPageData. It never touches the loading dialog, and here an
        // empty data list also reports the last page through nextPage(false).
        if (Type != -2) {
            HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .getProductComment(activity!!.pid, mv_shopdetails_shop!!.pageIndex, 10, Type)
                .enqueue(object : Callback<GetProductComment> {
                    override fun onResponse(call: Call<GetProductComment>, response: Response<GetProductComment>) {
                        // Only the header spinner is hidden here, since this path shows no dialog
                        // of its own.
                        mLl_comment_loading!!.visibility = View.GONE
                        if (response.isSuccessful()) {
                            val comment: GetProductComment? = response.body()
                            if (comment != null && comment.getCode() == 30000) {
                                if (mv_shopdetails_shop!!.isRefresh) {
                                    adapter!!.clear()
                                }
                                val data: List<GetProductComment.DataBean>? = comment.getData()
                                if (data != null) {
                                    if (data.size > 0) {
                                        // Reports whether a further page may exist: 10 rows means
                                        // yes, fewer means no.
                                        mv_shopdetails_shop!!.nextPage(data.size >= 10)
                                        adapter!!.add(data)
                                        adapter!!.notifyDataSetChanged()
                                    } else {
                                        // Unlike the page-1 path, an empty page is reported as the
                                        // last one.
                                        mv_shopdetails_shop!!.nextPage(false)
                                    }
                                } else {
                                    mv_shopdetails_shop!!.nextPage(false)
                                }
                                if (adapter!!.getList().size == 0) {
                                } else {
                                }
                            } else {
                                // 没有 商品
                                mv_shopdetails_shop!!.nextPage(false)
                            }
                        }
                        mv_shopdetails_shop!!.setDone()
                    }

                    // Ends the list's loading state and hides the header spinner. Rows already
                    // shown stay in place.
                    override fun onFailure(call: Call<GetProductComment>, t: Throwable) {
                        mv_shopdetails_shop!!.setDone()
                        mLl_comment_loading!!.visibility = View.GONE
                    }
                })
        } else {
            // The picture-only version of the load-more request. It uses the same page index, the
            // same page size of 10 and the same handling of empty and missing data.
            HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .getProductCommentWithPic(activity!!.pid, mv_shopdetails_shop!!.pageIndex, 10)
                .enqueue(object : Callback<GetProductComment> {
                    override fun onResponse(call: Call<GetProductComment>, response: Response<GetProductComment>) {
                        mLl_comment_loading!!.visibility = View.GONE
                        if (response.isSuccessful()) {
                            val comment: GetProductComment? = response.body()
                            if (comment != null && comment.getCode() == 30000) {
                                if (mv_shopdetails_shop!!.isRefresh) {
                                    adapter!!.clear()
                                }
                                val data: MutableList<GetProductComment.DataBean>? = comment.getData()
                                if (data != null) {
                                    if (data.size > 0) {
                                        mv_shopdetails_shop!!.nextPage(data.size >= 10)
                                        adapter!!.add(data)
                                        adapter!!.notifyDataSetChanged()
                                    } else {
                                        mv_shopdetails_shop!!.nextPage(false)
                                    }
                                } else {
                                    mv_shopdetails_shop!!.nextPage(false)
                                }
                                if (adapter!!.getList().size == 0) {
                                } else {
                                }
                            } else {
                                // 没有 商品
                                mv_shopdetails_shop!!.nextPage(false)
                            }
                        }
                        // Ends the list's loading state after any reply in this branch, just as in
                        // the non-picture branch.
                        mv_shopdetails_shop!!.setDone()
                    }

                    // On failure, the same two steps as the non-picture load-more failure are
                    // taken.
                    override fun onFailure(call: Call<GetProductComment>, t: Throwable) {
                        mv_shopdetails_shop!!.setDone()
                        mLl_comment_loading!!.visibility = View.GONE
                    }
                })
        }
    }

    //评论数据适配器绑定
    private fun bindList() {
        // Each call builds a new adapter, so the rows held by the previous one leave the view once
        // setAdapter runs below.
        adapter = V1Adapter(currContext, R.layout.item_shopdetails_recommend)
        adapter!!.bindListener(object : V1Adapter.V1AdapterListener<GetProductComment.DataBean> {
            // Binds one review row. Every branch sets each view it touches, so that a recycled row
            // does not keep an earlier item's avatar, stars, pictures or follow-up.
            override fun Item_View(holder: ViewHolder, item: GetProductComment.DataBean, position: Int) {
                val iv_xing1: ImageView = holder.get(R.id.iv_xing1) as ImageView
                val iv_xing2: ImageView = holder.get(R.id.iv_xing2) as ImageView
                val iv_xing3: ImageView = holder.get(R.id.iv_xing3) as ImageView
                val iv_xing4: ImageView = holder.get(R.id.iv_xing4) as ImageView
                val iv_xing5: ImageView = holder.get(R.id.iv_xing5) as ImageView
                val mIv_comment_head: MyCircleImageView = holder.get(R.id.iv_comment_head) as MyCircleImageView
                // With an avatar file name, the image comes from the face path; otherwise the
                // bundled default is loaded. When currContext is not an Activity, no load happens
                // at all.
                if (!TextUtils.isEmpty(item.Fac_Pic)) {
                    if (currContext != null && currContext is Activity) {
                        // Activity.isDestroyed exists only from API 17. From that level the load
                        // is skipped for a destroyed activity, which Glide refuses; below it the
                        // application context is used instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!(currContext as Activity?)!!.isDestroyed()) {
                                Glide.with((currContext as Activity?)!!)
                                    .load("http://img0.shop.example/face/" + item.Fac_Pic)
                                    .error(R.drawable.avtar_com)//异常时候显示的图片
                                    .placeholder(R.drawable.avtar_com)//加载成功前显示的图片
                                    .into(mIv_comment_head)
                            }
                        } else {
                            Glide.with(currContext!!.getApplicationContext())
                                .load("http://img0.shop.example/face/" + item.Fac_Pic)
                                .error(R.drawable.avtar_com)//异常时候显示的图片
                                .placeholder(R.drawable.avtar_com)//加载成功前显示的图片
                                .into(mIv_comment_head)
                        }
                    }
                } else {
                    //加载默认头像
                    if (currContext != null && currContext is Activity) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!(currContext as Activity?)!!.isDestroyed()) {
                                Glide.with((currContext as Activity?)!!)
                                    .load(R.drawable.avtar_com)
                                    .into(mIv_comment_head)
                            }
                        } else {
                            Glide.with(currContext!!.getApplicationContext())
                                .load(R.drawable.avtar_com)
                                .into(mIv_comment_head)
                        }
                    }
                }
                // A null CreateTime throws here. Only the first 10 characters are shown. A shorter
                // string is shown as it is.
                if (item.CreateTime!!.length >= 10) {
                    holder.setText(
                        R.id.tv_time, item.CreateTime!!.substring(
                            0,
                            10
                        )
                    )
                } else {
                    holder.setText(R.id.tv_time, item.CreateTime)
                }
                // Nickname, content and level name are passed straight through to their TextViews.
                holder.setText(R.id.tv_uesr, item.Usr_NiceName)
                holder.setText(R.id.tv_content, item.Content)
                holder.setText(R.id.tv_huiyuan, item.Usr_LeveName)
                // DescriptionScore n shows n good icons followed by bad ones for values 0 to 4.
                // Any other value, including 5 or a negative number, shows all five good. For
                // example, 3 shows good, good, good, bad, bad.
                if (item.DescriptionScore == 0) {
                    iv_xing1.setImageDrawable(resources.getDrawable(R.drawable.commend_bad))
                    iv_xing2.setImageDrawable(resources.getDrawable(R.drawable.commend_bad))
                    iv_xing3.setImageDrawable(resources.getDrawable(R.drawable.commend_bad))
                    iv_xing4.setImageDrawable(resources.getDrawable(R.drawable.commend_bad))
                    iv_xing5.setImageDrawable(resources.getDrawable(R.drawable.commend_bad))
                } else if (item.DescriptionScore == 1) {
                    iv_xing1.setImageDrawable(resources.getDrawable(R.drawable.comment_good))
                    iv_xing2.setImageDrawable(resources.getDrawable(R.drawable.commend_bad))
                    iv_xing3.setImageDrawable(resources.getDrawable(R.drawable.commend_bad))
                    iv_xing4.setImageDrawable(resources.getDrawable(R.drawable.commend_bad))
                    iv_xing5.setImageDrawable(resources.getDrawable(R.drawable.commend_bad))
                } else if (item.DescriptionScore == 2) {
                    iv_xing1.setImageDrawable(resources.getDrawable(R.drawable.comment_good))
                    iv_xing2.setImageDrawable(resources.getDrawable(R.drawable.comment_good))
                    iv_xing3.setImageDrawable(resources.getDrawable(R.drawable.commend_bad))
                    iv_xing4.setImageDrawable(resources.getDrawable(R.drawable.commend_bad))
                    iv_xing5.setImageDrawable(resources.getDrawable(R.drawable.commend_bad))
                } else if (item.DescriptionScore == 3) {
                    iv_xing1.setImageDrawable(resources.getDrawable(R.drawable.comment_good))
                    iv_xing2.setImageDrawable(resources.getDrawable(R.drawable.comment_good))
                    iv_xing3.setImageDrawable(resources.getDrawable(R.drawable.comment_good))
                    iv_xing4.setImageDrawable(resources.getDrawable(R.drawable.commend_bad))
                    iv_xing5.setImageDrawable(resources.getDrawable(R.drawable.commend_bad))
                } else if (item.DescriptionScore == 4) {
                    iv_xing1.setImageDrawable(resources.getDrawable(R.drawable.comment_good))
                    iv_xing2.setImageDrawable(resources.getDrawable(R.drawable.comment_good))
                    iv_xing3.setImageDrawable(resources.getDrawable(R.drawable.comment_good))
                    iv_xing4.setImageDrawable(resources.getDrawable(R.drawable.comment_good))
                    iv_xing5.setImageDrawable(resources.getDrawable(R.drawable.commend_bad))
                } else {
                    iv_xing1.setImageDrawable(resources.getDrawable(R.drawable.comment_good))
                    iv_xing2.setImageDrawable(resources.getDrawable(R.drawable.comment_good))
                    iv_xing3.setImageDrawable(resources.getDrawable(R.drawable.comment_good))
                    iv_xing4.setImageDrawable(resources.getDrawable(R.drawable.comment_good))
                    iv_xing5.setImageDrawable(resources.getDrawable(R.drawable.comment_good))
                }
                // Each picture name gets the show path as a prefix. The grid is cleared before the
                // URLs are added, so a recycled row does not keep the previous review's pictures.
                val myGridImageView: MyGridImageView = holder.get(R.id.mv_shopdetails_shop_recommend_pic) as MyGridImageView
                val imgList: List<GetProductComment.DataBean.ListPicBean>? = item.listPic
                if (imgList != null) {
                    val list: MutableList<String> = ArrayList()
                    val size: Int = imgList.size
                    for (i in 0 until size) {
                        list.add("http://img0.shop.example/Show/" + imgList[i].pic)
                    }
                    myGridImageView.imageHelper!!.setDefaultImageResId(R.drawable.default_jgw)
                    myGridImageView.clearImageUrl()
                    myGridImageView.addImageUrl(list)
                    myGridImageView.notifyDataSetChanged()
                    // Tapping a picture starts ShowImageActivity. It passes all of this review's
                    // URLs as "pics" and the tapped index as "position".
                    myGridImageView.setGridImageListener(object : MyGridImageView.MyGridImageListener {
                        override fun onClick(url: String, index: Int) {
                            val intent: Intent =
                                Intent(currContext, ShowImageActivity::class.java)
                            intent.putExtra("pics", list.toTypedArray<String?>())
                            intent.putExtra("position", index)
                            startActivity(intent)
                        }
                    })
                } else {
                    // With no picture list, the grid is emptied and redrawn.
                    myGridImageView.clearImageUrl()
                    myGridImageView.notifyDataSetChanged()
                }
                val listReply: List<GetProductComment.DataBean.ListReplyBean>? = item.listReply
                // Only the first reply is checked. With State 1, the follow-up block wraps its
                // text and gets the bordered background. Otherwise its height is set to 0 and its
                // background turned white, which collapses it without changing its visibility.
                if (listReply != null && listReply.size > 0) {
                    if (listReply.get(0).State == 1) {
                        //显示追评
                        holder.setText(R.id.tv_add_comment, listReply.get(0).Content + "")
                        holder.setText(R.id.tv_add_time, listReply.get(0).getCreateTime())
                        val llAddComment: LinearLayout = holder.get(R.id.ll_comment_add) as LinearLayout
                        val ll_comment_btc: LinearLayout = holder.get(R.id.ll_comment_btc) as LinearLayout
                        val layoutAddCommentParams: ViewGroup.LayoutParams = llAddComment.getLayoutParams()
                        layoutAddCommentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        llAddComment.setLayoutParams(layoutAddCommentParams)
                        // setBackground needs API 16; on older devices the background is left
                        // unchanged.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ll_comment_btc.setBackground(resources.getDrawable(R.drawable.bg_add_comment))
                        }
                    } else {
                        //隐藏追评  隐藏边框
                        holder.setText(R.id.tv_add_comment, "")
                        val llAddComment: LinearLayout = holder.get(R.id.ll_comment_add) as LinearLayout
                        val layoutAddCommentParams: ViewGroup.LayoutParams = llAddComment.getLayoutParams()
                        layoutAddCommentParams.height = 0
                        val ll_comment_btc: LinearLayout = holder.get(R.id.ll_comment_btc) as LinearLayout
                        llAddComment.setLayoutParams(layoutAddCommentParams)
                        ll_comment_btc.setBackgroundColor(resources.getColor(com.fastframework.R.color.white))
                    }
                } else {
                    // No replies: the follow-up block is collapsed the same way as a reply whose
                    // State is not 1.
                    holder.setText(R.id.tv_add_comment, "")
                    val llAddComment: LinearLayout = holder.get(R.id.ll_comment_add) as LinearLayout
                    val layoutAddCommentParams: ViewGroup.LayoutParams = llAddComment.getLayoutParams()
                    layoutAddCommentParams.height = 0
                    val ll_comment_btc: LinearLayout = holder.get(R.id.ll_comment_btc) as LinearLayout
                    llAddComment.setLayoutParams(layoutAddCommentParams)
                    ll_comment_btc.setBackgroundColor(resources.getColor(com.fastframework.R.color.white))
                }
            }

            override fun Item_Click(holder: ViewHolder, item: GetProductComment.DataBean, position: Int) {
            }
        })

        //ListView  添加 头部
        if (mHeaderList !== mv_shopdetails_shop) {
            mv_shopdetails_shop!!.addHeaderView(mHeadView)
            mHeaderList = mv_shopdetails_shop
        }
        // Pull-to-refresh is off. New rows come only from load-more at the bottom, which calls
        // onLoadMore below.
        mv_shopdetails_shop!!.setDoMode(MyRefreshLayout.Mode.OnlyLoadMore)
        mv_shopdetails_shop!!.setDoLoadMoreWhenBottom(true)
        mv_shopdetails_shop!!.setAdapter(adapter)
        mv_shopdetails_shop!!.setOnRefreshListener(object : MyRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
            }

            // Fetches whatever page the list's pageIndex holds; page 1 always comes from
            // getFirstPageData.
            override fun onLoadMore() {
                //加载
                getProductComment()
            }
        })
    }

    override fun _OnRefresh() {}
    /**
     * Any host other than ProductDetailActivity throws a ClassCastException here. The stored
     * activity supplies the product id to every request.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.activity = activity as ProductDetailActivity
    }

    override fun _OnResume() {}

    /**
     * Gives a tab cell a quarter of the display width after subtracting dip2px(50) and makes its
     * height wrap. If dip2px(50) returns 150 pixels, a 1080-pixel display gives (1080 - 150) / 4 =
     * 232 pixels per cell. A null view, a missing activity or missing layout params leave the view
     * unchanged.
     */
    private fun setWidthPro(view: View?) {
        if (view == null) {
            return
        }
        if (activity != null) {
            if (mWm == null) {
                mWm = activity!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            }
            val display: Display = mWm!!.getDefaultDisplay()
            var width: Int = display.getWidth()
            val viewParams: ViewGroup.LayoutParams? = view.getLayoutParams()
            if (viewParams != null) {
                viewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                viewParams.width = (width - Utils.dip2px(50f, this.activity)) / 4
                view.setLayoutParams(viewParams)
            }
        }
    }

    /**
     * 记录上次选中的item
     *
     * @param textView
     */
    private fun setCheckedTextColor(textView: TextView?, imageView: ImageView?, linearLayout: LinearLayout?) {
        //设置当前选中的
        textView!!.setTextColor(resources.getColor(R.color.new_app_color_main))
        // The selected tab uses the main color at size 10 and shows its marker image. The previous
        // tab is reset below to dark grey at size 11.
        textView.textSize = 10f
        imageView!!.visibility = View.VISIBLE
        //设置背景
        linearLayout!!.setBackgroundResource(R.drawable.bg_comment_num_select)
        // The old tab is reset only when it is a different view, so selecting the current tab
        // again keeps its highlight.
        if (mLinearLayoutPreviousChecked != null && mLinearLayoutPreviousChecked !== linearLayout) {
            mLinearLayoutPreviousChecked!!.setBackgroundResource(R.drawable.bg_comment_num)
        }
        if (mTextViewPreviousChecked != null && mTextViewPreviousChecked !== textView) {
            //设置其他的 变黑
            mTextViewPreviousChecked!!.setTextColor(Color.parseColor("#222222"))
            mTextViewPreviousChecked!!.textSize = 11f
        }
        if (mImageViewPreviousChecked != null && mImageViewPreviousChecked !== imageView) {
            //隐藏其他imageView
            mImageViewPreviousChecked!!.visibility = View.GONE
        }
        // Remembers this tab so the next call can restore its styling.
        mLinearLayoutPreviousChecked = linearLayout
        mTextViewPreviousChecked = textView
        mImageViewPreviousChecked = imageView
    }

    /**
     * 初始化ListView滚动监听
     */
    private fun initScrollEvent() {
        // Expands the back-to-top button once the first visible row index is 4 or more, and
        // collapses it when scrolling back above that. isShow makes each direction animate only
        // once per crossing.
        mv_shopdetails_shop!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                if (firstVisibleItem < 4) {
                    if (isShow) {
                        // ValueAnimator needs API 11. Below that level, isShow still flips but the
                        // button is never resized.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // Shrinks the button from the pixel size returned by dip2px(40) to 0
                            // over 500 ms by rewriting its width and height on every frame. Alpha
                            // stays at the value the growing animation last set.
                            val anim = ValueAnimator.ofInt(Utils.dip2px(40f, currContext), 0)
                            anim.duration = 500
                            anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                                override fun onAnimationUpdate(animation: ValueAnimator?) {
                                    val h = animation!!.animatedValue as Int
                                    val lp = mFab_product_comment!!.layoutParams
                                    lp.height = h
                                    lp.width = h
                                    mFab_product_comment!!.layoutParams = lp
                                }
                            })
                            anim.start()
                        }
                        isShow = false
                    }
                } else {
                    if (!isShow) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // Grows the button from 0 to the pixel size returned by dip2px(40). If
                            // that size is 120 pixels, h = 60 halfway through gives an alpha of 61
                            // / 121, about 0.50.
                            val anim = ValueAnimator.ofInt(0, Utils.dip2px(40f, currContext))
                            anim.duration = 500
                            anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                                override fun onAnimationUpdate(animation: ValueAnimator?) {
                                    val h = animation!!.animatedValue as Int
                                    val lp = mFab_product_comment!!.layoutParams
                                    lp.height = h
                                    lp.width = h
                                    mFab_product_comment!!.layoutParams = lp
                                    // h is in pixels, so alpha is measured against the full 40dp in
                                    // pixels and reaches 1.0 at the end.
                                    mFab_product_comment!!.alpha = 1 * (h + 1f) / (Utils.dip2px(40f, currContext) + 1f)
                                }
                            })
                            anim.start()
                        }
                        isShow = true
                    }
                }
            }
        })
    }

    /**
     * The fragment layout, which must contain mv_comment_pro and fab_product_comment for initView.
     */
    override fun _InLayoutId(): Int {
        return R.layout.fragment_shopdetails_commend_event
    }
}
