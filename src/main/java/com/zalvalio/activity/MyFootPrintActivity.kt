/*
 * Shows a paged, pull-to-refresh list of products the user has browsed, loaded by a signed network
 * request. bindList builds the adapter that renders each row, including name, split price, image
 * and a tap into product detail. It also wires both refresh and load-more to getCollectionList and
 * starts the first refresh. getCollectionList signs the user, page and device parameters with an
 * MD5 key. On a response it clears rows on refresh, appends the page, sets whether more pages
 * exist and toggles the empty view. Every outcome ends the list's loading state through setDone.
 * setDate fills the header texts and makes the left button close the screen.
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
import com.zalvalio.beans.GetFootPrint
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.SubProductPrice
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.ListViewV1

import java.math.BigDecimal

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 浏览足迹
 */
class MyFootPrintActivity : MyActivity() {
    /**
     * Owns the paging state (pageIndex, isRefresh, nextPage, setDone) that getCollectionList reads
     * and updates.
     */
    private var mv_mycollection: ListViewV1? = null
    /**
     * Holds the accumulated rows: cleared on refresh, appended on each loaded page.
     */
    private var mAdapter:V1Adapter<GetFootPrint.DataBean>? = null

    override fun init() {
        bindList()
    }

    /**
     * 绑定数据适配器和控件
     */
    private fun bindList() {
          mAdapter = V1Adapter<GetFootPrint.DataBean>(currContext, R.layout.item_activity_mycollection)

        mAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<GetFootPrint.DataBean> {
            override fun Item_View(holder: ViewHolder, item: GetFootPrint.DataBean,pos:Int) {
                holder.get<View>(R.id.title_layout).setOnClickListener{
                    // Opens ProductDetailActivity with the product id as the string extra "pid"
                    // and the name as "proName".
                    val intent = Intent(this@MyFootPrintActivity,ProductDetailActivity::class.java)
                    intent.putExtra("pid",item.id.toString()+"")
                    intent.putExtra("proName",item.productName)
                    startActivity(intent)
                }
                holder.setText(R.id.tv_chanpinming,item.productName)
                // Rounds half-up to two decimals before splitting: price 12.345 becomes "12.35",
                // and that string feeds both the main and odd price parts.
                val proPrice = BigDecimal.valueOf(item.price).setScale(2, BigDecimal.ROUND_HALF_UP)
                holder.setText(R.id.tv_price,SubProductPrice.getSubProductPrice(proPrice.toString()+""))
                holder.setText(R.id.tv_price_little,SubProductPrice.getSubProductPriceOdd(proPrice.toString()+""))
                val view = holder.get(R.id.iv_pic) as ImageView
                // isDestroyed exists from API 17, and Glide rejects a load for a destroyed
                // activity, so the load is skipped then. Older versions use the application
                // context, which is not tied to this activity's lifecycle.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!this@MyFootPrintActivity.isDestroyed)
                        Glide.with(this@MyFootPrintActivity)
                                .load("http://img0.shop.example/product/" + item.pic)
                                .error(R.drawable.p3_01)
                                .placeholder(R.drawable.p3_01)
                                .into(view);

                } else {
                    Glide.with(applicationContext)
                            .load("http://img0.shop.example/product/" + item.pic)
                            .error(R.drawable.p3_01)
                            .placeholder(R.drawable.p3_01)
                            .into(view);
                }
                holder.get<View>(R.id.iv_addcar).setOnClickListener{
                }

            }
            override fun Item_Click(holder: ViewHolder, item: GetFootPrint.DataBean,pos:Int) {

            }
        })
        mv_mycollection = findViewById<ListViewV1>(R.id.mv_mycollection)
        // Both pulling down and loading more at the bottom call the same loader, which tells them
        // apart through isRefresh and pageIndex.
        mv_mycollection?.setDoMode(MyRefreshLayout.Mode.Both)
        mv_mycollection?.setDoLoadMoreWhenBottom(true)
        mv_mycollection?.adapter = mAdapter
        mv_mycollection?.setOnRefreshListener(object : MyRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
            getCollectionList()
            }
            override fun onLoadMore() {
                getCollectionList()
            }
        })
        // Triggers the first refresh, so the list loads when the screen opens.
        mv_mycollection?.setDoRefreshing()
    }

    /**
     * 加载浏览足迹列表
     */
    private fun getCollectionList() {
        var mInfo = FastUtils.getUserInfo(this@MyFootPrintActivity)
        val mdeviceMsg = FastUtils.getDevicesMessage(this@MyFootPrintActivity)
        var mdeviceid = FastUtils.getDeviceid(this@MyFootPrintActivity)
        var strKey = ""
        val api = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        val sortstr = "sortstr,UserID,PageIndex,PageSize,Signid"
        val UserID = mInfo.userId
        val PageIndex = mv_mycollection!!.pageIndex
        val PageSize = 10
        val Signid = mInfo.signId
        // 签名：参数名列表后接各参数值，再取MD5
        strKey = "sortstr,UserID,PageIndex,PageSize,Signid" + mInfo.userId + mv_mycollection!!.pageIndex + PageSize + mInfo.signId
        strKey = Utils.argumentToMd5(strKey)
        api.getFootPrint(sortstr,UserID,PageIndex,PageSize,Signid,strKey,mdeviceid,mdeviceMsg.phoneVersion,
                mdeviceMsg.clientVersion,
                mdeviceMsg.clientType)
                .enqueue(object : Callback<GetFootPrint> {
                    override fun onResponse(call: Call<GetFootPrint>, response: Response<GetFootPrint>) {
                        if (response.isSuccessful) {
                            val mainBean = response.body()
                            if (mainBean != null && mainBean.code == 30000) { //成功
                                // A refresh drops the old rows before adding the new page;
                                // load-more appends.
                                if (mv_mycollection!!.isRefresh) {
                                    mAdapter!!.clear()
                                }
                                if (mainBean.data != null) {
                                    // A full page of 10 or more rows means another page may exist;
                                    // a short page, say 7 rows, stops further loading.
                                    mv_mycollection!!.nextPage(mainBean.data!!.size >= PageSize)
                                    if(mainBean.data!!.size > 0){
                                        findViewById<View>(R.id.tv_right).visibility = View.GONE
                                        findViewById<View>(R.id.ll_empty).visibility = View.GONE
                                        mAdapter!!.add(mainBean.data)
                                        mAdapter!!.notifyDataSetChanged()
                                    }
                                } else {
                                    // Missing data is treated as the end of paging.
                                    mv_mycollection!!.nextPage(false)
                                }
                                // Checked after every 30000 response, so a refresh returning no
                                // rows hides tv_right and shows ll_empty.
                                if (mAdapter!!.getList().size == 0){
                                    findViewById<View>(R.id.tv_right).visibility = View.GONE
                                    findViewById<View>(R.id.ll_empty).visibility = View.VISIBLE
                                }

                            } else if (mainBean != null && mainBean.code == 20255 && currContext != null) { //登录过期，重新登录
                                // An expired login shows a toast, logs out, and ends the
                                // refresh state.
                                var toast = ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录")
                                toast.show()
                                User_Common.LoginOut(currContext)
                                mv_mycollection!!.setDone()
                                return
                            } else {
                                // Any other code also ends paging, but the rows already shown
                                // stay.
                                mv_mycollection!!.nextPage(false)
                            }
                        }
                        // Reached after 30000, other codes and unsuccessful HTTP responses alike,
                        // ending the refreshing or loading state.
                        mv_mycollection!!.setDone()
                    }
                    override fun onFailure(call: Call<GetFootPrint>, t: Throwable) {
                        // A network failure only ends the loading state; rows and paging are left
                        // unchanged.
                        mv_mycollection!!.setDone()
                    }
                })
    }

    override fun setContentView(): Int {
        return R.layout.activity_mycollection
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Sets the header title and the right-hand text, and makes ll_left close the screen.
     */
    override fun setDate() {
        val view = findViewById<TextView>(R.id.tv_mid)
        val viewright = findViewById<TextView>(R.id.tv_right)
        view.setText("浏览足迹")
        viewright.setText("清空")
        findViewById<View>(R.id.ll_left).setOnClickListener {
            finish()
        }
    }



}
