/*
 * Shows a paged, pull-to-refresh list of push messages fetched from the server with the user's
 * credentials and device details. _OnInit sets the layout, initView looks up the views, and
 * bindList builds the adapter and starts the first load. Refresh and load-more both go through
 * http_blogsBindData. Its callback clears or appends rows, decides whether another page exists and
 * toggles the empty view. Each row opens TrackingListActivity for that message's order.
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

class PriceOffActivity  : BaseActivity(){
    /**
     * Shared by bindList, which draws rows through it, and the network callback, which clears and
     * appends its data.
     */
    var adapter: V1Adapter<MessagePushBean.DataBean>? = null
    private var mMv_message: MyListViewV1? = null
    private var mTv_right: TextView? = null

    override fun _OnInit() {
        setContentView(R.layout.activity_message)
        initView()
        bindList()
    }

    private fun initView() {
        mMv_message = findViewById(R.id.mv_message) as MyListViewV1
        mTv_right = findViewById(R.id.tv_right) as TextView
        val title = findViewById(R.id.tv_mid) as TextView
        title.text = "降价通知"
        val back = findViewById(R.id.ll_left) as View
        back.setOnClickListener { finish()
        }
    }

    private fun bindList() {
        adapter = V1Adapter<MessagePushBean.DataBean>(currContext, R.layout.item_activity_message)
        adapter!!.bindListener(object : V1Adapter.V1AdapterListener<MessagePushBean.DataBean> {
            override fun Item_View(view: ViewHolder, src: MessagePushBean.DataBean, position: Int) {
                adapter!!.viewBinding.set(view.convertView, src)
                val imgPath = view.get(R.id.shopping_img) as ImageView
                view.setText(com.jaeger.library.R.id.time, src.sendTime.toString() + "")
                view.setText(R.id.wl_title, src.title)
                view.setText(R.id.wl_content, src.content)
                // Clicking anywhere on the row passes the message's order id and order number to
                // TrackingListActivity as the extras "orderId" and "orderNum".
                view.get<View>(R.id.ll_all).setOnClickListener {
                    val intent = Intent(currContext, TrackingListActivity::class.java)
                    intent.putExtra("orderId",src.orderID)
                    intent.putExtra("orderNum",src.orderNumber)
                    startActivity(intent)
                }
            }

            override fun Item_Click(view: ViewHolder, src: MessagePushBean.DataBean, position: Int) {

            }
        })
        //设置分页模式
        mMv_message!!.setDoMode(MyRefreshLayout.Mode.Both)
        mMv_message!!.setAdapter(adapter)
        // Both callbacks send the same request; the page fetched and whether old rows are dropped
        // come from the list view's pageIndex and isRefresh state.
        mMv_message!!.setOnRefreshListener(object : MyRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                http_blogsBindData(adapter!!, mMv_message)
            }

            override fun onLoadMore() {
                http_blogsBindData(adapter!!, mMv_message)
            }
        })
        // Starts the first refresh, so the initial page also loads through onRefresh.
        mMv_message!!.setDoRefreshing()
    }

    /**
     * Requests one page of 10 messages; every path through the callback ends with setDone so the
     * list's loading state can finish.
     */
    private fun http_blogsBindData(adapter: V1Adapter<MessagePushBean.DataBean>, mv_message: MyListViewV1?) {
        val user = FastUtils.getUserInfo(currContext)
        val data = FastUtils.getDeviceid(this)
        val devicesMessage = FastUtils.getDevicesMessage(this)
        val hei = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java!!)
        // The last argument is an MD5 of the literal field list "sortstr,UserID,signid" followed
        // by the user id and sign id.
        val httpengine = hei.getPushMessageInfo(user.userId, user.signId, "B",  mMv_message!!.pageIndex, 10,
                "sortstr,UserID,signid", data, devicesMessage.phoneVersion, devicesMessage.clientVersion, devicesMessage.clientType,
                Utils.argumentToMd5("sortstr,UserID,signid" + user.userId + user.signId))
        httpengine.enqueue(object : Callback<MessagePushBean> {
            override fun onResponse(call: Call<MessagePushBean>, response: Response<MessagePushBean>) {
                if (response.isSuccessful) {
                    val bean = response.body()
                    // Only a body with code 30000 counts as data; any other code, a null body or
                    // an unsuccessful HTTP status leads to nextPage(false), which stops further
                    // load-more.
                    if (bean != null && bean.code==30000) {
                        val result = bean.data

                        // A refresh drops old rows before adding the new page, while load-more
                        // keeps them and appends.
                        if (mMv_message!!.isRefresh) adapter.clear()
                        if (result != null) {
                            // A full page means more may follow: 10 items keeps load-more on,
                            // while 7 marks the last page.
                            mMv_message!!.nextPage(result!!.size >= 10) //是否还有下一页
                            if (result!!.size > 0) {
                                adapter.add(result)
                                adapter.notifyDataSetChanged()
                            }
                            // Checks the whole adapter list rather than this page, so an empty
                            // load-more after earlier pages keeps the list shown; only an empty
                            // list shows ll_empty and hides tv_right.
                            if (adapter.list.size <= 0) {
                                findViewById<View>(R.id.tv_right).visibility = View.GONE;
                                findViewById<View>(R.id.ll_empty).visibility = View.VISIBLE;
                            } else {
                                findViewById<View>(R.id.ll_empty).visibility = View.GONE
                            }
                        } else {
                            mMv_message!!.nextPage(false)
                        }
                    } else {
                        mMv_message!!.nextPage(false)
                    }
                } else {
                    mMv_message!!.nextPage(false)
                }
                mMv_message!!.setDone()
            }

            // A network failure ends the loading state and turns off further pages, leaving
            // existing rows as they were.
            override fun onFailure(call: Call<MessagePushBean>, t: Throwable) {
                mMv_message!!.setDone()
                mMv_message!!.nextPage(false)
            }
        })
    }

    override fun _OnActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
    }

    override fun _OnResume() {
    }
}
