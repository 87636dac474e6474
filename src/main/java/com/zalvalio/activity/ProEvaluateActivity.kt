/*
 * Lists the products of one order so each can be reviewed, using the product list passed in the
 * launching intent. init looks up the views, then initEvent reads the extras and, when a list
 * arrived, binds it to a list with paging disabled. Each unreviewed row opens EvaluateActivity
 * with request code 131. When that screen returns 132 with the reviewed item's id,
 * onActivityResult marks the matching product as commented and redraws, so its button switches to
 * the reviewed style.
 */
package com.zalvalio.activity

import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import Fast.View.MyRefreshLayout

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zalvalio.beans.AccountBean
import com.zalvalio.goujiuwang.R
import com.zalvalio.view.ListViewV1

class ProEvaluateActivity :MyActivity(){
    private var mLv_pro_evaluate: ListViewV1? = null
    /**
     * onActivityResult changes commentstate on elements of this list and then redraws the adapter.
     */
    private var mMProEvaluate: ArrayList<AccountBean.DataBean.ProListBean>?=null
    private var mLl_left: LinearLayout? = null
    private var mTv_mid: TextView? = null
    private var mAdapter: V1Adapter<AccountBean.DataBean.ProListBean>? = null
    private var mMOrderId: String? = null

    override fun setContentView(): Int {
        return R.layout.activity_pro_evaluate
    }

    override fun init() {
        initView()
        initEvent()
    }

    private fun initEvent() {
        mTv_mid!!.text = "评价晒单"
        mLl_left!!.setOnClickListener { view -> onBackPressed() }
        val intent = intent
        if (intent != null) {
            try {
                // A missing or wrongly typed extra throws here and is swallowed by the catch,
                // leaving the list null so bindList is skipped.
                mMProEvaluate = intent.getSerializableExtra("mProEvaluate") as ArrayList<AccountBean.DataBean.ProListBean>
                mMOrderId = intent.getStringExtra("mOrderId")
            } catch (e: Exception) {

            }
        }
        if(mMProEvaluate!=null){
            bindList(mMProEvaluate!!)
        }
    }

    override fun setDate() {

    }

    private fun initView() {
        mTv_mid = findViewById(R.id.tv_mid) as TextView
        mLl_left = findViewById(R.id.ll_left) as LinearLayout
        mLv_pro_evaluate = findViewById(R.id.lv_pro_evaluate) as ListViewV1
    }


    private fun bindList(mData: ArrayList<AccountBean.DataBean.ProListBean>) {
        mAdapter = V1Adapter<AccountBean.DataBean.ProListBean>(currContext, R.layout.item_pro_evaluate)
        mAdapter!!.bindListener(object : V1Adapter.V1AdapterListener<AccountBean.DataBean.ProListBean> {
            override fun Item_View(arg0: ViewHolder, arg1: AccountBean.DataBean.ProListBean, arg2: Int) {
                arg0!!.get<View>(R.id.title_layout).setOnClickListener(View.OnClickListener {
                    val intent = Intent(this@ProEvaluateActivity, ProductDetailActivity::class.java)
                    intent.putExtra("pid", "" + arg1.id)
                    intent.putExtra("proName", arg1.Name)
                    startActivity(intent)
                })
                val tv_evaluate = arg0!!.get(R.id.tv_evaluate) as TextView
                // The layout's original label is stored in the tag once, so a recycled row that
                // showed the reviewed text can restore it for an unreviewed product.
                if (tv_evaluate.tag == null) tv_evaluate.tag = tv_evaluate.text
                // Only commentstate 0 gets a clickable button; any other value gets the grey
                // reviewed style, and clearing the listener keeps a recycled row's old click from
                // firing.
                if (arg1.commentstate == 0) {
                    tv_evaluate.setTextColor(resources!!.getColor(R.color.new_app_color_main))
                    tv_evaluate.setBackgroundResource(R.drawable.orangestroke_whitesolid)
                    tv_evaluate.text = tv_evaluate.tag as CharSequence
                    tv_evaluate.setOnClickListener(View.OnClickListener {
                        val intent = Intent(this@ProEvaluateActivity, EvaluateActivity::class.java)
                        intent.putExtra("pid", "" + arg1.id)
                        // orderProductid is sent as "orderId", and onActivityResult matches the
                        // returned evalProId against this same field.
                        intent.putExtra("orderId", "" + arg1.orderProductid)
                        intent.putExtra("pic", arg1.Pic)
                        startActivityForResult(intent, 131)
                    })
                } else {
                    tv_evaluate.setTextColor(Color.parseColor("#999999"))
                    tv_evaluate.setText("已评价")
                    tv_evaluate.setBackgroundResource(R.drawable.button_quxiao)
                    tv_evaluate.setOnClickListener(null)
                }
                arg0!!.setText(R.id.name, arg1.Name)
                val iv_pic = arg0!!.get(R.id.iv_pic) as ImageView
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // isDestroyed exists only from API 17, so older devices load through the
                    // application context instead of the activity.
                    if (!isDestroyed) {
                        // A bare file name gets a base image path prepended and written back to
                        // the bean, so later redraws see the full path; "_0" is then swapped for
                        // "_4" only in the loaded address.
                        if (!arg1.Pic.contains("http")) arg1.Pic = "http://img0.shop.example/product/" + arg1.Pic
                        Glide.with(this@ProEvaluateActivity)
                                .load(arg1.Pic.replace("_0", "_4"))
                                .error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(iv_pic)
                    }
                } else {
                    Glide.with(application)
                            .load(arg1.Pic.replace("_0", "_4"))
                            .error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(iv_pic)
                }

            }

            override fun Item_Click(arg0: ViewHolder, arg1: AccountBean.DataBean.ProListBean, arg2: Int) {

            }
        })
        // The whole list arrives in the intent and is added in one go.
        mLv_pro_evaluate!!.setDoMode(MyRefreshLayout.Mode.Disabled)
        mAdapter!!.add(mData)
        mLv_pro_evaluate!!.setAdapter(mAdapter)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with request code 131 and result code 132 is handled; anything else is
        // ignored.
        if (requestCode == 131) {
            when (resultCode) {
                132 -> {
                    if (data != null) {
                        val evalProId = data.getStringExtra("evalProId")
                        if (TextUtils.isEmpty(evalProId)) {
                            return
                        } else {
                            if (mMProEvaluate != null) {
                                // mark the product that was just evaluated as commented
                                val size = mMProEvaluate!!.size
                                for (i in 0 until size) {
                                    val pb = mMProEvaluate!![i]
                                    // orderProductid is turned into a string for the compare, and
                                    // the loop stops at the first match, so each result changes at
                                    // most one product.
                                    if (evalProId == "" + pb.orderProductid) {
                                        pb.commentstate=1
                                        break
                                    }
                                }
                                // Redrawing reruns Item_View, which applies the reviewed style to
                                // the changed row.
                                if (mAdapter != null) mAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }
    }
}
