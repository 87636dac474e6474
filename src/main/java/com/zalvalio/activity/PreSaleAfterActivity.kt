/*
 * Shows an order's products, passed in through the launching intent, as a list where each row has
 * an after-sale button whose label, colour and click behaviour depend on the product's afterSale
 * status. init finds the views first and then reads the extras and builds the adapter, so the
 * views exist before initEvent dereferences them. For status 0 the button opens SaleAfterActivity
 * for a result. When it returns, onActivityResult marks the matching product as 1 and redraws the
 * list, so that row moves to the in-progress state.
 */
package com.zalvalio.activity

import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import Fast.View.MyRefreshLayout

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zalvalio.beans.AccountBean
import com.zalvalio.goujiuwang.R
import com.zalvalio.view.ListViewV1

import java.io.Serializable

class PreSaleAfterActivity : MyActivity() {
    private var mAdapter: V1Adapter<AccountBean.DataBean.ProListBean>? = null
    private var mLv_pro_evaluate: ListViewV1? = null
    private var mTv_mid: TextView? = null
    private var mLl_left: LinearLayout? = null
    private var mMOrderNum: String? = null
    private var mMOrderId: String? = null
    /**
     * Holds the products read from the intent; bindList shows them, and onActivityResult changes
     * an item's afterSale and then asks the adapter to redraw.
     */
    private var mMProEvaluate: ArrayList<AccountBean.DataBean.ProListBean>? = null
    override fun setContentView(): Int {
        return R.layout.activity_pro_evaluate
    }

    /**
     * initView must run before initEvent, because initEvent uses the views with !! and would throw
     * on null.
     */
    override fun init() {
        initView()
        initEvent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 141 is the one passed to startActivityForResult in the row click handler;
        // every other request or result code is ignored.
        if (requestCode == 141 && resultCode == 142) {
            val stringExtra = data?.getStringExtra("saleProId")
            println(stringExtra)
            if (TextUtils.isEmpty(stringExtra)) {

            } else {
                if (mMProEvaluate != null) {
                    for (i in 0 until mMProEvaluate!!.size) {
                        val proListBean = mMProEvaluate!![i]
                        // The ID is turned into a string before comparing, so ID 57 matches the
                        // extra "57". The loop stops at the first match, so if IDs repeat only the
                        // first one is updated.
                        if (stringExtra == proListBean.iD.toString() + "") {
                            // A value of 1 sends this bean into Item_View's in-progress branch,
                            // which has no click listener.
                            proListBean.afterSale = 1
                            break
                        }
                    }
                    // Runs whether or not a product matched, so an unknown ID just causes a redraw
                    // with nothing changed.
                    mAdapter?.notifyDataSetChanged()
                }
            }

        }
    }

    override fun setDate() {

    }

    private fun initEvent() {
        mTv_mid!!.setText("申请售后");
        mLl_left!!.setOnClickListener { onBackPressed() }
        val intent = intent
        if (intent != null) {
            try {
                // The cast is unchecked; if reading the extras throws, the catch leaves
                // mMProEvaluate null and the list below is never bound.
                mMProEvaluate = intent.getSerializableExtra("mProEvaluate") as ArrayList<AccountBean.DataBean.ProListBean>
                mMOrderNum = intent.getStringExtra("mOrderNum")
                mMOrderId = intent.getStringExtra("mOrderId")
            } catch (e: Exception) {

            }
        }
        if (mMProEvaluate != null)
            bindList(mMProEvaluate!!)

    }

    private fun initView() {
        mTv_mid = findViewById<View>(R.id.tv_mid) as TextView
        mLl_left = findViewById<View>(R.id.ll_left) as LinearLayout
        mLv_pro_evaluate = findViewById<View>(R.id.lv_pro_evaluate) as ListViewV1
    }


    /**
     * Creates a new adapter on every call and wires row rendering through Item_View; Item_Click
     * does nothing.
     */
    private fun bindList(mData: ArrayList<AccountBean.DataBean.ProListBean>) {
        mAdapter = V1Adapter(currContext, R.layout.item_pro_evaluate)
        mAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<AccountBean.DataBean.ProListBean> {
            override fun Item_View(holder: ViewHolder, bean: AccountBean.DataBean.ProListBean, position: Int) {
                holder.get<View>(R.id.title_layout).setOnClickListener {
                    val intent = Intent(this@PreSaleAfterActivity, ProductDetailActivity::class.java)
                    intent.putExtra("pid", "" + bean.iD)
                    intent.putExtra("proName", bean.Name)
                    startActivity(intent)
                }
                val tv_evaluate = holder[R.id.tv_evaluate] as TextView
                // A holder's views can be reused for another bean, so the old listener is cleared
                // first. Otherwise a row with status 1 to 5 could keep the click handler from an
                // earlier status-0 row.
                tv_evaluate.setOnClickListener(null)
                if (bean.afterSale == 0) {
                    tv_evaluate.text = "申请售后"
                    tv_evaluate.setTextColor(resources.getColor(R.color.new_app_color_main))
                    tv_evaluate.setBackgroundResource(R.drawable.orangestroke_whitesolid)

                    //申请售后
                    tv_evaluate.setOnClickListener {
                        val intent = Intent(this@PreSaleAfterActivity, SaleAfterActivity::class.java)
                        intent.putExtra("saleBean", bean as Serializable)
                        intent.putExtra("mOrderNum", mMOrderNum)
                        intent.putExtra("mMOrderId", mMOrderId)
                        startActivityForResult(intent, 141)
                    }
                } else if (bean.afterSale == 1 || bean.afterSale == 2 || bean.afterSale == 3 || bean.afterSale == 4 || bean.afterSale == 5) {
                    tv_evaluate.text = "正在处理"
                    tv_evaluate.setTextColor(resources.getColor(R.color.new_app_color_main))
                    tv_evaluate.setBackgroundResource(R.drawable.orangestroke_whitesolid)
                } else {
                    tv_evaluate.setTextColor(Color.parseColor("#999999"))
                    tv_evaluate.text = "已作废"
                    tv_evaluate.setBackgroundResource(R.drawable.button_quxiao)
                }
                holder.setText(R.id.tv_name, bean.Name)
                val iv_pic = holder[R.id.iv_pic] as ImageView
                // A null Pic becomes an empty string, which has no "http", so the request goes to
                // the fixed product path with nothing appended.
                val url: String = bean.Pic ?: ""
                // isDestroyed exists only from API 17. Newer devices skip the load once the
                // activity is destroyed, because Glide rejects loads for a destroyed activity.
                // Older devices use the application context instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!this@PreSaleAfterActivity.isDestroyed) {
                        // Relative names get the fixed prefix, and both branches replace "_0" with
                        // "_4", so "a_0.jpg" is loaded as "a_4.jpg".
                        if (!url.contains("http")) {
                            Glide.with(this@PreSaleAfterActivity).load("http://img0.shop.example/product/" + url.replace("_0", "_4")).error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(iv_pic)
                        } else {
                            Glide.with(this@PreSaleAfterActivity).load(url.replace("_0", "_4")).error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(iv_pic)
                        }
                    }
                } else {
                    if (!url.contains("http")) {
                        Glide.with(this@PreSaleAfterActivity.application).load("http://img0.shop.example/product/" + url.replace("_0", "_4")).error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(iv_pic)
                    } else {
                        Glide.with(this@PreSaleAfterActivity.application).load(url.replace("_0", "_4")).error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(iv_pic);
                    }
                }
            }

            override fun Item_Click(holder: ViewHolder, bean: AccountBean.DataBean.ProListBean, position: Int) {

            }
        })
        mLv_pro_evaluate!!.setDoMode(MyRefreshLayout.Mode.Disabled)
        // The data is added before the adapter is attached, so the first layout already shows
        // every row.
        mAdapter!!.add(mData)
        mLv_pro_evaluate!!.setAdapter(mAdapter)
    }
}
