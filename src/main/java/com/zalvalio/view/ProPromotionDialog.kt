/*
 * A dialog pinned to the bottom of the screen that lists a product's promotions, in which a tap
 * either opens another product or swaps the list for a second list of add-on items. onCreate sets
 * the layout, initView binds the views, and initEvent attaches the adapters and listeners, so that
 * order is required. The promotion list and the add-on list take turns in the same place: tapping
 * an add-on promotion shows the add-on list, shows a back arrow and changes the title, and the
 * arrow reverses all three.
 */
package com.zalvalio.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.adapter.ProPromotionAdapter
import com.zalvalio.adapter.UpBuyCartAdapter
import com.zalvalio.beans.ProductDetail
import com.zalvalio.beans.UpBuyCartList
import com.zalvalio.goujiuwang.R

/**
 * mListActivityBeen feeds the promotion list; mDataList feeds the add-on list and may be null, in
 * which case that list is shown with no adapter.
 */
class ProPromotionDialog(
    val mContext: Context,
    val mListActivityBeen: List<ProductDetail.DataBean.ListActivityBean>,
    val mDataList: List<UpBuyCartList.DataBean>?
) : Dialog(mContext, R.style.dialogStyle) {
    private lateinit var mIv_promotion_cancle: ImageView
    lateinit var mTv_name_pro: TextView
    lateinit var mIv_to_left_pro: ImageView
    lateinit var mLv_promotion: ListView
    private var mProPromotionAdapter: ProPromotionAdapter? = null
    var mUpBuyCartAdapter: UpBuyCartAdapter? = null
    lateinit var mGv_up_buy_pro: ListView
    /**
     * The window exists once the Dialog constructor has run, so gravity can be set here before
     * onCreate; BOTTOM with CENTER_HORIZONTAL anchors the dialog to the bottom edge, centred.
     */
    init {
        val window = window
        val wl = window!!.attributes
        //设置显示位置
        wl.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        window.attributes = wl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pro_promotion)
        initView()
        initEvent()

    }

    private fun initEvent() {
        // The arrow is needed only while the add-on list is showing, so it starts hidden.
        mIv_to_left_pro.visibility = View.GONE
        mIv_to_left_pro.setOnClickListener(object  : View.OnClickListener {
            override fun onClick(v: View) {
                // Undoes the add-on switch: hides the arrow, slides the promotion list back in
                // from the left, hides the add-on list and restores the promotions title.
                mIv_to_left_pro.visibility = View.GONE
                //移出动画
                mGv_up_buy_pro.animation = AnimationUtils.loadAnimation(mContext, R.anim.fragment_slide_right_out_btb)
                //加入动画
                mLv_promotion.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fragment_slide_left_in_btb))
                mLv_promotion.visibility = View.VISIBLE
                mGv_up_buy_pro.visibility = View.GONE
                mTv_name_pro.text = "促销"
            }
        })

        mIv_promotion_cancle.setOnClickListener(object  : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        // The adapter is created once and reused; on any later pass only a refresh is requested.
        if(mProPromotionAdapter == null){
            mProPromotionAdapter = ProPromotionAdapter(mContext, mListActivityBeen)
            mLv_promotion.adapter = mProPromotionAdapter
        }else{
            mProPromotionAdapter!!.notifyDataSetChanged()
        }
        mLv_promotion.setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position indexes mListActivityBeen directly, so the rows shown must match that
                // list one for one in the same order.
                val bean = mListActivityBeen[position]
                // Rows of GiftType 赠品 or 满赠 open the detail of the item in ObjectID and close the
                // dialog.
                if(bean.GiftType == "赠品" || bean.GiftType == "满赠"){
                    val intent = Intent(mContext, ProductDetailActivity::class.java)
                    intent.putExtra("pid", bean.ObjectID.toString())
                    mContext.startActivity(intent)
                    dismiss()
                }
                // A separate if rather than else if, but a bean matches at most one branch because
                // the two checks compare against different values.
                if(bean.GiftType == "加价购"){
                    mIv_to_left_pro.visibility = View.VISIBLE
                    //加入动画
                    mGv_up_buy_pro.animation = AnimationUtils.loadAnimation(mContext, R.anim.fragment_slide_right_in_btb)
                    //移出动画
                    mLv_promotion.animation = AnimationUtils.loadAnimation(mContext, R.anim.fragment_slide_left_out_btb)
                    mLv_promotion.visibility = View.GONE
                    mGv_up_buy_pro.visibility = View.VISIBLE
                    mTv_name_pro.text = "加价购商品"
                    // With a null mDataList the view still switches and the title still changes,
                    // but the add-on list stays empty.
                    if(mDataList != null) {
                        if (mUpBuyCartAdapter == null) {
                            mUpBuyCartAdapter = UpBuyCartAdapter(mContext, mDataList)
                            mGv_up_buy_pro.adapter = mUpBuyCartAdapter
                        } else {
                            mUpBuyCartAdapter!!.notifyDataSetChanged()
                        }
                        // The listener is assigned again on every tap of an add-on promotion and
                        // replaces the one before it.
                        mGv_up_buy_pro.onItemClickListener = object : AdapterView.OnItemClickListener {
                            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                // Guards against a position outside mDataList: with 3 items the
                                // range is 0..2, and with 0 items it is 0..-1, which is empty, so
                                // nothing opens. Unlike the gift branch, the dialog stays open
                                // here.
                                if (position in 0..(mDataList.size- 1)) {
                                    val bean = mDataList[position]
                                    //跳转到商品详情
                                    val intent = Intent(mContext, ProductDetailActivity::class.java)
                                    intent.putExtra("pid", bean.ID.toString())
                                    intent.putExtra("proName", bean.Name)
                                    mContext.startActivity(intent)
                                }
                            }
                        }
                    }
                }

            }
        })
    }

    /**
     * Must run after setContentView in onCreate; before the layout is set, these lookups would
     * find no views.
     */
    private fun initView() {
        mTv_name_pro = findViewById(R.id.tv_name_pro)
        mIv_promotion_cancle = findViewById(R.id.iv_promotion_cancle)
        mLv_promotion = findViewById(R.id.lv_promotion)
        mGv_up_buy_pro = findViewById(R.id.gv_up_buy_pro)
        mIv_to_left_pro = findViewById(R.id.iv_to_left_pro)
    }
}
