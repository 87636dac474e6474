/*
 * Shows the signed-in user's saved products in a list that supports pull-to-refresh and load-more,
 * and lets the user open or delete each entry. bindList connects a V1Adapter to the ListViewV1 and
 * starts a refresh. Both refresh and load-more call getCollectionList, which asks for a page of 10
 * at the list's current page index and then fills the adapter or shows the empty view. A long
 * press on a row opens a confirm dialog and then calls removeCollection, which deletes the entry
 * on the server and removes the matching row locally. Both requests send a signature built from
 * the field names and their values.
 */
package com.zalvalio.activity

import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import Fast.View.MyRefreshLayout

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zalvalio.beans.DeleteCollectionList
import com.zalvalio.beans.MyCollections
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.SubProductPrice
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.ListViewV1
import com.zalvalio.view.MakeSureDialog

import java.math.BigDecimal

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Screen hosting the collection list; MyActivity supplies the layout through setContentView and
 * calls init and setDate.
 */
class CollectionActivity:MyActivity(){
    /**
     * Created once in bindList and shared with the row callbacks, the load callbacks and
     * removeCollection. Every use force-unwraps it, so bindList must run before any request is
     * made.
     */
    var mAdapter:V1Adapter<MyCollections.DataBean>?=null
    /**
     * Looked up in bindList. It holds the paging state (page index, refresh or load-more) that
     * getCollectionList reads and updates.
     */
    private var mv_mycollection: ListViewV1? = null

    override fun init() {
        bindList()
    }
    private fun bindList(){
      mAdapter= V1Adapter(currContext,R.layout.item_activity_mycollection)
        // Item_View runs each time a row is bound. Its listeners are attached again on every bind,
        // so each one captures that row's current bean.
        mAdapter!!.bindListener(object :V1Adapter.V1AdapterListener<MyCollections.DataBean>{
            override fun Item_View(holder: ViewHolder, bean: MyCollections.DataBean, position: Int) {

                holder.get<View>(R.id.title_layout).setOnLongClickListener(object : View.OnLongClickListener {
                    // Returning true consumes the long press, so the plain click listener below
                    // does not also open the product page.
                    override fun onLongClick(v: View?): Boolean {
                        val dialog = MakeSureDialog(currContext)
                        dialog.show()
                        dialog.setTitleVisiable(View.GONE)
                        dialog.setHeaderText("确定删除收藏?")
                        dialog.setbtn_leftText("取消")
                        dialog.setbtn_rightText("确定")
                        dialog.setOnLeftBtnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                dialog.dismiss()
                            }
                        })
                        dialog.setOnRightBtnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Deletion is keyed by CollectionID. The position is passed along,
                                // but the row to remove is found again by ID once the server
                                // replies.
                                removeCollection("${bean.CollectionID}",position,mAdapter!!)


                                dialog.dismiss()
                            }
                        })
                        return true
                    }
                })
                holder.get<View>(R.id.title_layout).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {

                        val intent= Intent(this@CollectionActivity,ProductDetailActivity::class.java)
                        // The product ID is sent as a string extra under "pid", and the product
                        // name goes under "proName".
                        intent.putExtra("pid","${bean.Proid}")
                        intent.putExtra("proName",bean.ProductName)
                        startActivity(intent)
                    }

                })
                holder.setText(R.id.tv_name,bean.ProductName)

                // Rounds half-up to exactly two decimals before the value is split for display.
                // For example, 12.345 becomes "12.35" and 12.5 becomes "12.50".
                val   bigDecimal   =     BigDecimal.valueOf(bean.Price);
                val   bigDecimala   =   bigDecimal.setScale(2,
                    BigDecimal.ROUND_HALF_UP);//4舍5入保留二位小数

                // The same rounded string goes to both helpers, which fill tv_price and
                // tv_price_little.
                holder.setText(R.id.tv_price, SubProductPrice.getSubProductPrice("" + bigDecimala.toString()))
                holder.setText(R.id.tv_price_little, SubProductPrice.getSubProductPriceOdd("" + bigDecimala.toString()))
                var iv= holder.get(R.id.iv_pic) as ImageView
                // On API 17 and above, no image is loaded once the activity is destroyed, because
                // Glide.with rejects a destroyed activity. Older versions cannot make that check,
                // so they load through the application context.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
                    if(!this@CollectionActivity.isDestroyed()){
                        Glide.with(this@CollectionActivity).load("http://img0.store.example/product/${bean.Pic}").error(R.drawable.p3_01).
                            placeholder(R.drawable.p3_01).into(iv)
                    }
                }else{
                   Glide.with(this@CollectionActivity.getApplicationContext()).load("http://img0.store.example/product/${bean.Pic}").error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(iv)
                }

                holder.get<View>(R.id.iv_addcar).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {

                    }
                })

            }

            override fun Item_Click(holder: ViewHolder, bean: MyCollections.DataBean, position: Int) {

            }


        })
        mv_mycollection = findViewById<ListViewV1>(R.id.mv_mycollection)
        // Both directions are enabled, and load-more starts when the list reaches the bottom. Both
        // directions go through getCollectionList.
        mv_mycollection?.setDoMode(MyRefreshLayout.Mode.Both)
        mv_mycollection?.setDoLoadMoreWhenBottom(true)
        mv_mycollection?.setAdapter(mAdapter)
        mv_mycollection?.setOnRefreshListener(object :MyRefreshLayout.OnRefreshListener{
            override fun onRefresh() {getCollectionList()
            }

            override fun onLoadMore() {
             getCollectionList()
            }

        })
        // Starts the first refresh as soon as the list is wired up.
        mv_mycollection?.setDoRefreshing()

    }
    /**
     * Loads one page of collections. The list's refresh flag decides whether the adapter is
     * cleared first or the new rows are added to it. setDone is called on every outcome except a
     * logout, which closes the screen instead.
     */
    private fun getCollectionList(){
        val user = FastUtils.getUserInfo(this)
        val phone = FastUtils.getDevicesMessage(this)
        val deviceid = FastUtils.getDeviceid(this)
        val hEI = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        // The signature is computed over the field-name string followed by the values in the same
        // order. If a parameter is added or reordered, both the argument list and this
        // concatenation must change. The page size of 10 appears here twice and again in the
        // full-page check below.
        hEI.getMyCollections("sortstr,UserID,PageIndex,PageSize,Signid", user!!.userId,mv_mycollection!!.getPageIndex(),10,
            user.signId, Utils.argumentToMd5("sortstr,UserID,PageIndex,PageSize,Signid"
            +user.userId+mv_mycollection!!.pageIndex+10+user.signId) , deviceid, phone.phoneVersion, phone.clientVersion, phone.clientType)
            .enqueue(object:
                Callback<MyCollections> {
                override fun onResponse(call: Call<MyCollections>, response: Response<MyCollections>) {
                    if(response.isSuccessful){
                        val repo = response.body()
                        // Only code 30000 with a body is treated as data. Any other code, or a
                        // missing body, stops paging.
                        if(repo != null&&repo.code == 30000){

                            // The adapter is cleared only on a refresh, so load-more pages are
                            // appended after the rows already shown.
                            if(mv_mycollection!!.isRefresh()){
                                mAdapter!!.clear()
                            }

                            if(repo!!.data !=null){
                                // More pages are requested only when this page came back full. For
                                // example, 10 rows allow another load-more, while 7 rows end
                                // paging.
                                mv_mycollection!!.nextPage(repo!!.data!!.size>=10)
                                if(repo!!.data!!.size>0){
                                    mAdapter!!.add(repo!!.data);
                                    mAdapter!!.notifyDataSetChanged();
                                }
                            }else{
                                mv_mycollection!!.nextPage(false)
                            }
                            // Checked after every successful page. An empty adapter hides tv_right
                            // and shows the empty layout.
                            if(mAdapter!!.list.size == 0){
                                findViewById<View>(R.id.tv_right).visibility = View.GONE
                                findViewById<View>(R.id.ll_empty).visibility = View.VISIBLE
                            }else{
                                findViewById<View>(R.id.ll_empty).visibility = View.GONE
                            }
                        }else{


                            // 20255: login session expired
                            if(repo!=null && repo.code== 20255) {
                                // If currContext is null, there is no logout and execution falls
                                // through to end paging.
                                if (null!=currContext) {
                                    ProToastUtils(currContext,R.layout.layout_toast, "登录过期，请重新登录").show();
                                    User_Common.LoginOut(currContext);
                                    finish()
                                    return
                                }
                            }


                            // Any other non-30000 code ends paging, leaving the rows already
                            // loaded in place.
                            mv_mycollection!!.nextPage(false)
                        }
                    }
                    // Reached after every successful HTTP status and after every non-success
                    // status; only the logout path returns before it.
                    mv_mycollection!!.setDone()
                }
                override fun onFailure(call: Call<MyCollections>, t: Throwable) {
                    // A network failure still ends the refresh or load-more state, so the list
                    // does not keep spinning.
                    mv_mycollection!!.setDone()
                }
            })
    }

    override fun onResume() {
        super.onResume()
    }
    override fun setContentView(): Int {
        return R.layout.activity_mycollection
    }

    /**
     * Sets the title and the back button. tv_right receives its text here but starts hidden.
     */
    override fun setDate() {
        (findViewById<View>(R.id.tv_title) as TextView).text="我的收藏"
        val tv_rt_text = findViewById<View>(R.id.tv_right) as TextView
        tv_rt_text.text="清空"
        findViewById<View>(R.id.tv_right).visibility=View.GONE
        findViewById<View>(R.id.tv_left).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                finish()
            }

        })
    }


    /**
     * Deletes one collection entry by its CollectionID (gid). The result is applied to the adapter
     * it is given, not to mAdapter.
     */
    fun removeCollection(gid:String,position:Int,adapter:V1Adapter<MyCollections.DataBean>){
        val user = FastUtils.getUserInfo(this)
        val phone = FastUtils.getDevicesMessage(this)
        val deviceid = FastUtils.getDeviceid(this)
        val hEI = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        // The signature follows the same rule as the list request: field names first, then userId,
        // gid and signId, in that order.
        hEI.deleteCollection("sortstr,UserID,Ids,Signid", user!!.userId, gid, user.signId, Utils.argumentToMd5("sortstr,UserID,Ids,Signid"
            +user.userId+gid+user.signId) , deviceid, phone.phoneVersion, phone.clientVersion, phone.clientType)
            .enqueue(object:
                Callback<DeleteCollectionList> {
                override fun onResponse(call: Call<DeleteCollectionList>, response: Response<DeleteCollectionList>) {
                    if(response.isSuccessful){
                        val repo = response.body()
                        if(repo != null && repo.code == 30000){

                            // The position was captured when the row was bound. The list may have
                            // shrunk or been reloaded since then, so the row whose CollectionID
                            // matches is removed.
                            val index = adapter.list.indexOfFirst { "${it.CollectionID}" == gid }
                            // If no row matches, nothing changes locally, even though the server
                            // reported success.
                            if(index>=0){
                                adapter!!.remove(index)
                                // The list's refreshing state is set with false before the list is
                                // redrawn, so removing a row does not trigger a reload.
                                mv_mycollection!!.setDoRefreshing(false)
                                adapter!!.notifyDataSetChanged()
                            }
                        } else{

                            // 20255: login session expired
                            if(repo!=null&&repo!!.code== 20255){
                                ProToastUtils(this@CollectionActivity,R.layout.layout_toast, "登录过期，请重新登录").show();
                                User_Common.LoginOut(this@CollectionActivity);
                                finish()
                                return
                            }

                            // For any other code, the server's message is shown when a body
                            // exists; with no body, nothing is shown.
                            repo?.let { showToast(repo!!.msg) }
                        }
                    }else{
                        // A non-success HTTP status and a network failure show the same retry
                        // message.
                        showToast("删除失败，请重试")
                    }
                }
                override fun onFailure(call: Call<DeleteCollectionList>, t: Throwable) {
                    showToast("删除失败，请重试")
                }
            })
    }
}
