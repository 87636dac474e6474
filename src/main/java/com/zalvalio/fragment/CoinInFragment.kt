/*
 * Lists coin records requested with TypeId 0 in a refreshable, pageable list, showing each score
 * with a plus sign. bindList_Order builds the adapter, points both refresh and load-more at
 * http_blogsBindData and then starts refreshing. http_blogsBindData signs the request with an MD5
 * over the field names and values, sends it through Retrofit and, in the async callback, clears or
 * appends rows and tells the list whether another page exists. _OnRefresh and _OnResume hide the
 * empty layout, which the callback shows again when no rows remain.
 */
package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import Fast.View.MyListViewV1
import Fast.View.MyRefreshLayout

import android.view.View

import com.zalvalio.beans.GetMyCoinUserList
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CoinInFragment : BaseFragment() {

    /**
     * Created in bindList_Order and shared with the refresh listener and the network callback, so
     * it is null until _OnInit has run.
     */
    private var data: V1Adapter<GetMyCoinUserList.DataBean>? = null

    private var listView: MyListViewV1? = null

    override fun _OnInit(arg0: View) {
        bindList_Order()
    }

    private fun bindList_Order() {
        data = V1Adapter(currContext, R.layout.item_fragment_jifen)
        data!!.bindListener(object : V1Adapter.V1AdapterListener<GetMyCoinUserList.DataBean> {
            override fun Item_View(holder: ViewHolder, item: GetMyCoinUserList.DataBean, position: Int) {
                holder.setText(R.id.tv_explain, item.explain)
                // The score gets a plus sign. CoinOutFragment uses the same row layout with a
                // minus sign and TypeId 1.
                holder.setText(R.id.jifen_, "+" + item.score)
                holder.setText("AddTime", item.addTime)


            }

            override fun Item_Click(holder: ViewHolder, item: GetMyCoinUserList.DataBean, position: Int) {}
        })

        listView = `__`.get(R.id.mylistViewjifen)
        // Refresh and load-more call the same method. Whether rows are replaced or appended is
        // decided inside it from listView.isRefresh, and the page sent is listView.pageIndex.
        listView?.setDoMode(MyRefreshLayout.Mode.Both)
        listView?.adapter = data
        listView?.setOnRefreshListener(object : MyRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                http_blogsBindData(data!!, listView)
            }

            override fun onLoadMore() {
                http_blogsBindData(data!!, listView)
            }
        })
        listView?.setDoRefreshing()
    }

    /**
     * 数据加载
     */
    fun http_blogsBindData(data: V1Adapter<GetMyCoinUserList.DataBean>, listView: MyListViewV1?) {
        val userModle = FastUtils.getUserInfo(currContext)
        val info = FastUtils.getDevicesMessage(currContext)
        val deviceid = FastUtils.getDeviceid(currContext)

        val iService = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)

        // The signed string is the field-name list followed by the values with no separators, in
        // the same order as the call arguments. For example, userId 42, page 1 and signId s give
        // the names followed by "42", "0", "1", "10", "s".
        val md5 = Utils.argumentToMd5("sortstr,UserId,TypeId,PageIndex,PageSize,Signid"+
                "${userModle.userId}"+
                "${0}"+
                "${listView!!.pageIndex}"+
                "${10}"+
                "${userModle.signId}")

        // The call is asynchronous, so rows and paging state change only inside the callback.
        iService.getMyCionUserList("sortstr,UserId,TypeId,PageIndex,PageSize,Signid",
                userModle.userId, 0, listView!!.pageIndex, 10, userModle.signId, md5, deviceid, info.phoneVersion, info.clientVersion, info.clientType
        )
                .enqueue(object : Callback<GetMyCoinUserList?> {
                    override fun onResponse(call: Call<GetMyCoinUserList?>, response: Response<GetMyCoinUserList?>) {

                        if (response.isSuccessful) {
                            val body = response.body()

                            // Only code 30000 takes the data path. A null body or any other code
                            // ends paging, except 20255.
                            if (body != null && body.code == 30000) {

                                if (body.data != null) {
                                    // A refresh drops the old rows before adding this page, while
                                    // load-more keeps them and appends.
                                    if (listView.isRefresh) //刷新
                                        data.clear()

                                    // Another load-more is allowed only after a full page. For
                                    // example, 10 rows gives nextPage(true) and 7 rows gives
                                    // nextPage(false).
                                    listView.nextPage(body.data!!.size >= 10)

                                    if (body.data!!.size > 0) {
                                        data.add(body.data)
                                        data.notifyDataSetChanged()
                                    }
                                    // The empty layout is shown only when the adapter holds no
                                    // rows after this response is applied.
                                    if (data.list != null) {
                                        val size = data.list.size
                                        if (size == 0) {
                                            // 显示空布局
                                            `__`.get<View>(R.id.ll_empty).visibility = View.VISIBLE
                                        }
                                    }
                                } else {
                                    // A success code with null data is treated as the end of the
                                    // list.
                                    listView.nextPage(false)
                                }
                            } else {
                                // Code 20255 shows the login-expired toast, logs out, ends the
                                // loading state and returns, so the nextPage call below is not reached.
                                if (body != null && body.code == 20255 && currContext != null) {
                                    var pt = ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录")
                                    pt.show()
                                    User_Common.LoginOut(currContext)
                                    listView.setDone()
                                    return
                                }
                                listView.nextPage(false)
                            }
                        }
                        // Every path except the 20255 return reaches this line. An unsuccessful
                        // HTTP status makes no nextPage call and only ends loading here.
                        listView.setDone()
                    }

                    override fun onFailure(call: Call<GetMyCoinUserList?>, throwable: Throwable) {
                        // On network or conversion failure the rows stay as they are, no nextPage
                        // call is made, and only the loading state ends.
                        listView.setDone()
                    }
                })
    }

    override fun _OnRefresh() {
        // Hides the empty layout before new data arrives, and the callback reshows it if the list
        // stays empty.
        `__`.get<View>(R.id.ll_empty).visibility = View.GONE
    }

    override fun _OnResume() {
        `__`.get<View>(R.id.ll_empty).visibility = View.GONE
    }

    override fun _InLayoutId(): Int {
        return R.layout.fragment_jifen_in
    }

}
