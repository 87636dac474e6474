package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import Fast.Activity.BaseLoading
import Fast.Adapter.V1Adapter
import Fast.Helper.DateTimeHelper
import Fast.Helper.TimerHelper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.adapter.ProCommentAdapter
import com.zalvalio.beans.GetCommentSummery
import com.zalvalio.beans.GetProductComment
import com.zalvalio.beans.UserModle
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.view.Loading_view
import Fast.View.MyListView
import com.zalvalio.view_btb.SlideDetailsLayout
import java.text.ParseException
import java.text.SimpleDateFormat
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 商品详情Fragment
 *
 */
public class ProDetailFragment : BaseFragment(), SlideDetailsLayout.OnSlideDetailsListener, View.OnClickListener {

    private var mActivity_productDetail: ProductDetailActivity? = null


    private var adapter: V1Adapter<GetProductComment.DataBean>? = null

    private var mProductDetaiHeight: Int = 0// 底部商品详情内容的高度

    private var mPro_tv_hour: TextView? = null//小时

    private var mPro_tv_min: TextView? = null//分钟

    private var mPro_tv_sec: TextView? = null//秒钟

    private var mTimerHelper: TimerHelper? = null

    private var mTv_commend_num_pro: TextView? = null//评价数量和

    private var mTv_commend_percent_pro: TextView? = null//好评率

    var mMv_pro_comment: MyListView? = null //评论列表


    private var mTv_look_all_comment: TextView? = null//查看全部评价

    private var mLoading_view: Loading_view? = null

    private var mRl_all_commend: RelativeLayout? = null

    /**
     * 获取评论总评率
     */
    private fun requestCommentSummery(pId: String?) {
        var user_id: String? = null
        var sign_id: String? = null

        // When there is no context or the user is not logged in, user_id and sign_id are sent as
        // null.
        if (currContext != null && FastUtils.isLogin(currContext)) {
            val userInfo: UserModle = FastUtils.getUserInfo(currContext)
            user_id = userInfo.userId
            sign_id = userInfo.signId
        }
        FastUtils.getDevicesMessage(currContext)
        FastUtils.getDeviceid(currContext)
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
            .getCommentSummery(pId, user_id, sign_id)
            .enqueue(object : Callback<GetCommentSummery?> {
                override fun onResponse(
                    call: Call<GetCommentSummery?>,
                    response: Response<GetCommentSummery?>
                ) {
                    if (response.isSuccessful) {
                        val summery = response.body()
                        // Only code 30000 is handled as success. Every other outcome, including a
                        // failed request, hides both the summary row and the "view all" link.
                        if (summery != null && summery.code == 30000) {
                            val data: GetCommentSummery.DataBean? = summery.data
                            if (data != null) {
                                mTv_commend_num_pro!!.text = "评价(" + data.count + ")"
                                // A count of 0 hides only the "view all" link. The summary row
                                // stays visible with "评价(0)".
                                if (data.count == 0) {
                                    //如果没有评价则隐藏：查看全部评论
                                    mTv_look_all_comment!!.visibility = View.GONE
                                }
                                val score = data.score
                                // Only a six-entry score list is used, and the good count is
                                // entries 5 and 4 added together. Any other size hides the whole
                                // summary block.
                                if (score != null && score.size == 6) {
                                    if (score[5] != null && score[4] != null) {
                                        val goodRate: Int =
                                            score[5]!!.counts+score[4]!!.counts
                                        // The rate uses integer division, so it truncates. For
                                        // example, 7 good out of 9 gives 700 / 9 = 77, shown as
                                        // "77%". A count of 0 shows "100%".
                                        if(data . count>0) {
                                            if(mTv_commend_percent_pro!=null)
                                                mTv_commend_percent_pro?.setText((goodRate * 100 / data.count).toString() + "%")
                                        }else{
                                            mTv_commend_percent_pro!!.text = "100%"
                                        }
                                    }
                                } else {
                                    mRl_all_commend!!.visibility = View.GONE
                                    //如果没有评价则隐藏：查看全部评论
                                    mTv_look_all_comment!!.visibility = View.GONE
                                }
                            }else{
                                mRl_all_commend!!.visibility = View.GONE
                                //如果没有评价则隐藏：查看全部评论
                                mTv_look_all_comment!!.visibility = View.GONE
                            }
                        }else{
                            mRl_all_commend!!.visibility = View.GONE
                            //如果没有评价则隐藏：查看全部评论
                            mTv_look_all_comment!!.visibility = View.GONE
                        }
                    }else{
                        mRl_all_commend!!.visibility = View.GONE
                        //如果没有评价则隐藏：查看全部评论
                        mTv_look_all_comment!!.visibility = View.GONE
                    }
                }

                override fun onFailure(call: Call<GetCommentSummery?>, t: Throwable) {
                    mRl_all_commend!!.visibility = View.GONE
                    //如果没有评价则隐藏：查看全部评论
                    mTv_look_all_comment!!.visibility = View.GONE
                }
            })
    }

    /**
     * 获取第一页商品的评论信息
     */
    private fun getFirstPageData(pId: String?) {
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
            .getProductComment(pId, 1, 3, 0)
            .enqueue(object : Callback<GetProductComment?> {
                override fun onResponse(
                    call: Call<GetProductComment?>,
                    response: Response<GetProductComment?>
                ) {
                    if (response.isSuccessful) {
                        val productComment = response.body()
                        if (productComment != null && productComment.code == 30000) {
                            // An empty or missing comment list hides the list view entirely.
                            if (productComment.data != null && productComment.data!!.size > 0) {
                                mMv_pro_comment!!.visibility = View.VISIBLE
                                val adapter = ProCommentAdapter(
                                    mActivity_productDetail,
                                    productComment.data!!
                                )
                                mMv_pro_comment!!.isFocusable = false
                                mMv_pro_comment!!.isFocusableInTouchMode = false
                                mMv_pro_comment!!.adapter = adapter
                                // The height must be set after the adapter is attached, because
                                // the measurement reads the adapter's items.
                                setListViewHeightBasedOnChildren(mMv_pro_comment)
                            } else {
                                mMv_pro_comment!!.visibility = View.GONE
                            }
                        } else {
                            mMv_pro_comment!!.visibility = View.GONE
                        }
                    } else {
                        mMv_pro_comment!!.visibility = View.GONE
                    }
                }

                override fun onFailure(call: Call<GetProductComment?>, t: Throwable) {
                    mMv_pro_comment!!.visibility = View.GONE
                }
            })
    }

    /**
     * 数据请求失败时的处理
     */
    private fun handleError() {
        if (mActivity_productDetail != null) {
            mActivity_productDetail!!.showNoProInventoryLayout()
        }
        // The retry click hides the error layout, shows the loading view and reloads by the
        // activity's pid. mActivity_productDetail must be set by then.
        showErrorLayout(object : BaseLoading.LayoutUIListener {
            override fun onClick() {
                // 设置点击重新加载
                hideErrorLayout()
                if (mLoading_view != null) {
                    mLoading_view!!.show()
                }
                requestProductDetail(mActivity_productDetail!!.pid)
            }
        });
    }

    /**
     * 设置listview高度
     */
    private fun setListViewHeightBasedOnChildren(listView: ListView?) {
        // Returns without changes when the list or its adapter is null.
        val listAdapter: ListAdapter? = listView?.adapter ?: return
        var totalHeight: Int = 0
        var i: Int = 0
        val len: Int = listAdapter!!.count
        while (i < len) { // listAdapter.getCount()返回数据项的数目
            // Each item is inflated fresh with no convertView, so every row is built once just for
            // measuring.
            val listItem: View? = listAdapter.getView(i, null as View?, listView as ViewGroup?)
            if (listItem != null) {
                listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED) // 计算子项View 的宽高
                totalHeight += listItem.measuredHeight // 统计所有子项的总高度
            }
            i++
        }
        val params: ViewGroup.LayoutParams? = listView!!.layoutParams
        // The height is every item measured at its unconstrained height, plus one divider between
        // each pair of items. For example, 3 items of 120 px with 2 px dividers give 360 + 2 * 2 =
        // 364. The list therefore lays out all rows at once instead of scrolling.
        params!!.height = totalHeight + listView!!.dividerHeight * (listAdapter!!.count - 1) // listView.getDividerHeight()获取子项间分隔符占用的高度
        // The same total is kept in mProductDetaiHeight.
        mProductDetaiHeight = totalHeight + listView!!.dividerHeight * (listAdapter!!.count - 1) // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView!!.layoutParams = params
    }

    /**
     * The timer is stopped here so it stops ticking into views and does not fire OnComplete after
     * the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        //停止计时器
        if (mTimerHelper != null) {
            mTimerHelper!!.stop()
        }
    }

    /**
     * This restarts the existing countdown every time the fragment resumes. The timer is only
     * created in initCustomCountdown, which also starts it.
     */
    override fun onResume() {
        super.onResume()
        //开启计时器
        if (mTimerHelper != null) {
            mTimerHelper!!.start()
        }
    }

    /**
     * 自定义的计时器，注意：不支持天
     */
    private fun initCustomCountdown(endTime: String, currentTime: String) {
        var endTime = endTime
        var currentTime = currentTime
        // When either time string is empty, no timer is created and the labels are left unchanged.
        if (!TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(currentTime)) {
            // Slash-separated dates are changed to dashes so they match the "yyyy-MM-dd HH:mm:ss"
            // pattern.
            if (endTime.contains("/")) {
                endTime = endTime.replace("/", "-")
            }
            if (currentTime.contains("/")) {
                currentTime = currentTime.replace("/", "-")
            }
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            var begin: Long = 0
            var end: Long = 0
            try {
                begin = sdf.parse(endTime).time
                end = sdf.parse(currentTime).time
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            // between is endTime minus currentTime in milliseconds, clamped to 0 when the end has
            // passed. If parsing endTime throws, neither value is set, so both stay 0 and the
            // countdown starts at zero.
            var between: Long = (begin - end)// 得到两者的毫秒数
            if (between < 0) {
                between = 0
            }

            mTimerHelper = TimerHelper(10, between)
            mTimerHelper!!.setOnTimerListener(object : TimerHelper.OnTimerListener {
                override fun OnTick(arg0: Long) {
                    val time = DateTimeHelper.formatLongToHH_MM_SS(arg0)//格式化毫秒

                    // formatLongToHH_MM_SS can drop leading fields, so the split gives 3, 2 or 1
                    // parts. Each missing part is shown as "00". Days are not supported.
                    val split = time.split(":".toRegex()).toTypedArray()//通过：分割
                    if (split.size == 3) {
                        //没天有小时
                        mPro_tv_hour!!.text = split[0]
                        mPro_tv_min!!.text = split[1]
                        mPro_tv_sec!!.text = split[2]
                    } else if (split.size == 2) {
                        //没天没小时，有分钟
                        mPro_tv_hour!!.text = "00"
                        mPro_tv_min!!.text = split[0]
                        mPro_tv_sec!!.text = split[1]
                    } else if (split.size == 1) {
                        //没天没小时没分钟，有秒
                        mPro_tv_hour!!.text = "00"
                        mPro_tv_min!!.text = "00"
                        mPro_tv_sec!!.text = split[0]
                    }
                }

                // Runs when the countdown reaches zero and reloads the product detail. Any
                // exception is caught and printed, including the one thrown when
                // mActivity_productDetail is null.
                override fun OnComplete() {
                    //结束从新请求
                    try {
                        requestProductDetail(mActivity_productDetail!!.pid)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            mTimerHelper!!.start()
        }
    }

    override fun _InLayoutId(): Int {
        return R.layout.fragment_pro_detail
    }

    override fun _OnRefresh() {

    }
}
