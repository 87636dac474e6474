/*
 * Shows a paged list of logistics push messages loaded from the server, and opens a tracking
 * screen for the order behind a tapped row. _OnInit sets the layout, looks up the views and then
 * builds the adapter and the refreshing list. The list then starts a refresh right away. Pull-down
 * and load-more both run the same request, which sends the list's current page index and a page
 * size of 10. The response callback clears rows on refresh, appends the new page, decides whether
 * more pages exist, switches between the list and the empty view, and ends the loading state.
 */
package com.zalvalio.activity

import Fast.Activity.BaseActivity
import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import Fast.View.MyListViewV1
import Fast.View.MyRefreshLayout

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zalvalio.beans.MessagePushBean
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils_btb.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LogisticsActivity : BaseActivity() {
    /**
     * Created in bindList and read by the row callbacks and the request. Because it is lateinit,
     * bindList must run before any refresh fires.
     */
    lateinit var adapter: V1Adapter<MessagePushBean.DataBean>
    private lateinit var mMv_message: MyListViewV1
    private lateinit var mTv_right: TextView

    /**
     * initView must run first, because bindList uses mMv_message and finishes by starting the
     * first request.
     */
    override fun _OnInit() {
        setContentView(R.layout.activity_message)
        initView()
        bindList()
    }

    private fun initView() {
        mMv_message = findViewById(R.id.mv_message) as MyListViewV1
        mTv_right = findViewById(R.id.tv_right) as TextView

        val title = findViewById(R.id.tv_title) as TextView
        title.text = "物流小助手"

        //backbtn
        findViewById<View>(R.id.back).setOnClickListener { finish() }
    }

    private fun bindList() {
        adapter = V1Adapter(currContext, R.layout.item_activity_message)
        adapter.bindListener(object : V1Adapter.V1AdapterListener<MessagePushBean.DataBean> {
            override fun Item_View(view: ViewHolder, src: MessagePushBean.DataBean, position: Int) {
                adapter.viewBinding.set(view.convertView, src)
                val iv = view.get<ImageView>(R.id.shopping_img)
                view.setText(com.jaeger.library.R.id.time, "" + src.sendTime)
                view.setText(R.id.wl_title, src.title)
                view.setText(R.id.wl_content, src.content)
                // Tapping a row passes that message's orderID and orderNumber to
                // TrackingListActivity as the extras "orderId" and "orderNum".
                view.get<View>(R.id.ll_all).setOnClickListener { v ->
                    val intent = Intent(currContext,TrackingListActivity::class.java)
                    intent.putExtra("orderId",src.orderID)
                    intent.putExtra("orderNum",src.orderNumber)
                    startActivity(intent)
                }
            }

            override fun Item_Click(view: ViewHolder, src: MessagePushBean.DataBean, position: Int) {

            }
        })
        // Both mode turns on pull-to-refresh and load-more, and each of them calls
        // http_blogsBindData.
        mMv_message.setDoMode(MyRefreshLayout.Mode.Both)
        mMv_message.setAdapter(adapter)
        mMv_message.setOnRefreshListener(object : MyRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                http_blogsBindData(adapter, mMv_message)//刷新下拉后请求网络
            }

            override fun onLoadMore() {
                http_blogsBindData(adapter, mMv_message)//加载更多时请求网络
            }
        })

        //一开始就执行网络请求，这个方法，相当于进入这个界面就自动刷新。
        mMv_message.setDoRefreshing()
    }

    private fun http_blogsBindData(adapter: V1Adapter<MessagePushBean.DataBean>, mv_message: MyListViewV1) {
        val model = FastUtils.getUserInfo(currContext)
        val DeviceID = FastUtils.getDeviceid(this)
        val message = FastUtils.getDevicesMessage(this)

        val hei = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        // The same string is sent as a plain argument and also put in front of the user id and
        // sign id. That joined text is MD5-hashed for the last argument.
        val sortstr = "sortstr,UserID,signid"
        val UserID = model.userId
        val SignId = model.signId
        // The literal 10 is the page size, and the size check in the callback compares against
        // this same number.
        hei.getPushMessageInfo(UserID,
                SignId, "B", mMv_message.getPageIndex(), 10, sortstr,
                DeviceID,
                message.phoneVersion,
                message.clientVersion,
                message.clientType,
                Utils.argumentToMd5(sortstr + model.userId + model.signId)).enqueue(object : Callback<MessagePushBean> {
            override fun onResponse(call: Call<MessagePushBean>, response: Response<MessagePushBean>) {
                if (response.isSuccessful) {
                    val bean = response.body()
                    // Only code 30000 counts as success. Any other code, a null body or an HTTP
                    // error turns off further paging.
                    if (bean != null && bean.code == 30000) {

                        val `object` = bean.data

                        // Clearing only on refresh means a refresh replaces the rows, while
                        // load-more appends to them.
                        if (mMv_message.isRefresh()) {
                            adapter.clear()
                        }

                        if (`object` != null) {
                            // A full page of 10 rows allows another load, but 7 rows means the
                            // last page was reached.
                            mMv_message.nextPage(`object`.size >= 10)//设置是否继续加载更多
                            if (`object`.size > 0) {
                                adapter.add(`object`)
                                adapter.notifyDataSetChanged()//刷新适配器
                            }
                            // This checks the adapter's total, not this page. An empty load-more
                            // after earlier rows keeps the list visible and the empty view hidden.
                            if (adapter.list.size <= 0) {
                                //说明，列表里空空，显示图片为空
                                findViewById<View>(R.id.tv_right)!!.visibility = View.GONE

                                findViewById<View>(R.id.ll_empty)!!.visibility = View.VISIBLE

                            } else {
                                findViewById<View>(R.id.tv_right)!!.visibility = View.VISIBLE

                                findViewById<View>(R.id.ll_empty)!!.visibility = View.GONE
                            }
                        } else {
                            mMv_message.nextPage(false)
                        }
                    } else {
                        mMv_message.nextPage(false)
                    }//设置是否继续加载更多

                } else {
                    mMv_message.nextPage(false)//设置是否继续加载更多
                }
                // Runs on every onResponse path, so the loading indicator always ends.
                mMv_message.setDone()
            }

            // On a network failure the rows already shown stay as they are, and paging stops.
            override fun onFailure(call: Call<MessagePushBean>, t: Throwable) {
                mMv_message.setDone()
                mMv_message.nextPage(false)//设置是否继续加载更多
            }
        })
    }

    override fun _OnActivityResult(requestCode: Int, resultCode: Int, intent: Intent) {
    }

    override fun _OnResume() {

    }
}
