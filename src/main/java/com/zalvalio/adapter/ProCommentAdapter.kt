/*
 * Binds each product comment record to a list row: the reviewer's avatar, date, nickname, member
 * level, comment text, a five-icon score, a grid of comment photos and an optional follow-up
 * reply. getView inflates a row only when no recycled view is given, and it looks up every child
 * again on each call. Each section must therefore set every property it touches in all branches,
 * or a recycled row keeps the previous comment's state. The avatar loads through Glide and the
 * icons through Utils resources, and tapping a photo hands the row's whole photo list to
 * ShowImageActivity.
 */
package com.zalvalio.adapter

import Fast.View.MyCircleImageView
import Fast.View.MyGridImageView
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zalvalio.activity.ShowImageActivity
import com.zalvalio.beans.GetProductComment
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils_btb.Utils
import java.util.ArrayList

/**
 * 商品评论 Adapter
 */
class ProCommentAdapter(private val mContext: Context?, shoppingCarInfoBeen: MutableList<GetProductComment.DataBean>) : BaseAdapter() {

    //数据源
    private var mInfoBeen:List<GetProductComment.DataBean> = ArrayList()


    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list reach the
     * rows once the adapter is told the data changed.
     */
    init {
        this.mInfoBeen = shoppingCarInfoBeen
    }

    override fun getCount(): Int {
        return mInfoBeen.size
    }

    override fun getItem(position: Int): Any {
        return mInfoBeen[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as is; a new one comes from item_shopdetails_recommend, which
        // must contain every id looked up below or the casts fail.
        val view = convertView ?: View.inflate(mContext, R.layout.item_shopdetails_recommend, null)

        val xing1 = view.findViewById<View>(R.id.iv_xing1) as ImageView
        val xing2 = view.findViewById<View>(R.id.iv_xing2) as ImageView
        val xing3 = view.findViewById<View>(R.id.iv_xing3) as ImageView
        val xing4 = view.findViewById<View>(R.id.iv_xing4) as ImageView
        val xing5 = view.findViewById<View>(R.id.iv_xing5) as ImageView
        val tv_time = view.findViewById<View>(R.id.tv_time) as TextView
        val tv_user = view.findViewById<View>(R.id.tv_uesr) as TextView
        val iv_head = view.findViewById<View>(R.id.iv_comment_head) as MyCircleImageView

        // An empty or null Fac_Pic gets the default avatar drawable; otherwise the face image is
        // fetched by file name, with the same drawable as placeholder and error image. In both
        // cases nothing is loaded unless mContext is an Activity.
        if (!TextUtils.isEmpty(mInfoBeen[position].Fac_Pic)) {
            //网络加载
            if (mContext is Activity) {
                //4.2之后才能判断
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // Glide is not started for an Activity that is already destroyed; isDestroyed
                    // exists only from API 17, hence the version check.
                    if (!(mContext as Activity).isDestroyed) {
                        Glide.with(mContext)
                                .load("http://img0.wineshop.example/face/" + mInfoBeen[position].Fac_Pic)
                                .error(R.drawable.avtar_com)
                                .placeholder(R.drawable.avtar_com)
                                .into(iv_head)
                    }
                } else {
                    // Below API 17 the destroyed state can't be checked, so the load is tied to
                    // the application context instead of the Activity.
                    Glide.with(mContext.applicationContext)
                            .load("http://img0.wineshop.example/face/" + mInfoBeen[position].Fac_Pic)
                            .error(R.drawable.avtar_com)
                            .placeholder(R.drawable.avtar_com)
                            .into(iv_head)
                }
            }


        } else {
            if (mContext is Activity) {
                //4.2之后才能判断
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!(mContext as Activity).isDestroyed) {
                        Glide.with(mContext)
                                .load(R.drawable.avtar_com)
                                .into(iv_head)
                    }
                } else {
                    Glide.with(mContext.applicationContext)
                            .load(R.drawable.avtar_com)
                            .into(iv_head)
                }
            }
        }

        val tv_content = view.findViewById<View>(R.id.tv_content) as TextView
        val tv_huiyuan = view.findViewById<View>(R.id.tv_huiyuan) as TextView
        val line = view.findViewById<View>(R.id.v_v)

        // The divider under the row is hidden only for the last item; the else branch is needed
        // because a recycled view may come from the last position.
        if (position ==mInfoBeen.size-1){
            line.visibility=View.GONE
        }else{
            line.visibility=View.VISIBLE
        }

        // CreateTime must not be null. Only its first 10 characters are shown, so a 19-character
        // timestamp becomes 10 characters. A shorter string is shown as it is.
        if (mInfoBeen[position].CreateTime!!.length>=10){
            tv_time.text = mInfoBeen[position].CreateTime!!.substring(0,10)
        }else{
            tv_time.text = mInfoBeen[position].CreateTime
        }

        tv_user.text = mInfoBeen[position].Usr_NiceName
        //评论内容
        tv_content.text = mInfoBeen[position].Content
        //会员等级
        tv_huiyuan.text = mInfoBeen[position].Usr_LeveName
        //商品评分
        if (mInfoBeen[position].DescriptionScore == 0) {
            // DescriptionScore 0 shows five commend_bad icons. A score n from 1 to 4 shows n
            // comment_good icons followed by 5 - n bad ones, so 3 gives good, good, good, bad,
            // bad. Every branch sets all five icons because the row may be recycled.
            xing1.setImageDrawable(Utils.getResources().getDrawable(R.drawable.commend_bad))
            xing2.setImageDrawable(Utils.getResources().getDrawable(R.drawable.commend_bad))
            xing3.setImageDrawable(Utils.getResources().getDrawable(R.drawable.commend_bad))
            xing4.setImageDrawable(Utils.getResources().getDrawable(R.drawable.commend_bad))
            xing5.setImageDrawable(Utils.getResources().getDrawable(R.drawable.commend_bad))
        } else if (mInfoBeen[position].DescriptionScore == 1) {
            xing1.setImageDrawable(Utils.getResources().getDrawable(R.drawable.comment_good))
            xing2.setImageDrawable(Utils.getResources().getDrawable(R.drawable.commend_bad))
            xing3.setImageDrawable(Utils.getResources().getDrawable(R.drawable.commend_bad))
            xing4.setImageDrawable(Utils.getResources().getDrawable(R.drawable.commend_bad))
            xing5.setImageDrawable(Utils.getResources().getDrawable(R.drawable.commend_bad))
        } else if (mInfoBeen[position].DescriptionScore == 2) {
            xing1.setImageDrawable(Utils.getResources().getDrawable(R.drawable.comment_good))
            xing2.setImageDrawable(Utils.getResources().getDrawable(R.drawable.comment_good))
            xing3.setImageDrawable(Utils.getResources().getDrawable(R.drawable.commend_bad))
            xing4.setImageDrawable(Utils.getResources().getDrawable(R.drawable.commend_bad))
            xing5.setImageDrawable(Utils.getResources().getDrawable(R.drawable.commend_bad))
        } else if (mInfoBeen[position].DescriptionScore == 3) {
            xing1.setImageDrawable(Utils.getResources().getDrawable(R.drawable.comment_good))
            xing2.setImageDrawable(Utils.getResources().getDrawable(R.drawable.comment_good))
            xing3.setImageDrawable(Utils.getResources().getDrawable(R.drawable.comment_good))
            xing4.setImageDrawable(Utils.getResources().getDrawable(R.drawable.commend_bad))
            xing5.setImageDrawable(Utils.getResources().getDrawable(R.drawable.commend_bad))
        } else if (mInfoBeen[position].DescriptionScore == 4) {
            xing1.setImageDrawable(Utils.getResources().getDrawable(R.drawable.comment_good))
            xing2.setImageDrawable(Utils.getResources().getDrawable(R.drawable.comment_good))
            xing3.setImageDrawable(Utils.getResources().getDrawable(R.drawable.comment_good))
            xing4.setImageDrawable(Utils.getResources().getDrawable(R.drawable.comment_good))
            xing5.setImageDrawable(Utils.getResources().getDrawable(R.drawable.commend_bad))
        } else {
            // Any value not matched above, such as 5, anything larger or a negative number, shows
            // all five icons as good.
            xing1.setImageDrawable(Utils.getResources().getDrawable(R.drawable.comment_good))
            xing2.setImageDrawable(Utils.getResources().getDrawable(R.drawable.comment_good))
            xing3.setImageDrawable(Utils.getResources().getDrawable(R.drawable.comment_good))
            xing4.setImageDrawable(Utils.getResources().getDrawable(R.drawable.comment_good))
            xing5.setImageDrawable(Utils.getResources().getDrawable(R.drawable.comment_good))
        }

        //图片

        val mv_showPic=view.findViewById<View>(R.id.mv_shopdetails_shop_recommend_pic) as MyGridImageView

        // listPic must not be null; an empty list gives an empty grid. Each entry's pic name is
        // prefixed with the show-image path to form a full URL.
        val listPic=mInfoBeen[position].listPic!!
        //商品评论图片专用list
        val productCommentShowBeens = ArrayList<String>()

        for (i in listPic.indices){
            productCommentShowBeens.add("http://img0.wineshop.example/Show/"+listPic[i].pic)
        }
        mv_showPic.imageHelper.setDefaultImageResId(R.drawable.default_jgw)
        // Clearing first drops the images of the comment this recycled row showed before; the grid
        // is refreshed only after the new URLs are added.
        mv_showPic.clearImageUrl()
        mv_showPic.addImageUrl(productCommentShowBeens)
        mv_showPic.notifyDataSetChanged()
        // A new listener is set on every bind and captures this row's own URL list, so the viewer
        // opens on this comment's photos with the tapped index as its start position. mContext
        // must be non-null when the tap happens.
        mv_showPic.setGridImageListener(object : MyGridImageView.MyGridImageListener{
            override fun onClick(imageUrl: String?, index: Int) {
                val intent = Intent(mContext, ShowImageActivity::class.java)
                intent.putExtra("pics", productCommentShowBeens.toTypedArray())
                intent.putExtra("position", index)
                mContext!!.startActivity(intent)
            }
        })

        //评论追加
        val listReply=mInfoBeen[position].listReply
        val tv_add_comment = view.findViewById<View>(R.id.tv_add_comment) as TextView
        // Only the first reply is considered, and only when its State is 1; every other case,
        // including a null or empty listReply, collapses the reply area.
        if(listReply!=null&&listReply.size>0){
            if(listReply[0].State==1){
                tv_add_comment.text =listReply[0].Content+""
                val linear_strict :LinearLayout = view.findViewById<View>(R.id.ll_comment_add) as LinearLayout
                val linear_btc :LinearLayout = view.findViewById<View>(R.id.ll_comment_btc) as LinearLayout
                val params =linear_strict.layoutParams
                // WRAP_CONTENT undoes the zero height a recycled row may carry from a comment
                // whose reply was hidden.
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT
                linear_strict.layoutParams = params
                // The drawable background is applied only on API 16 and up; on older versions the
                // container keeps whatever background it had.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    linear_btc.background = Utils.getResources().getDrawable(R.drawable.bg_add_comment)
                }
            }else{
                tv_add_comment.text = ""
                val linear_strict :LinearLayout = view.findViewById<View>(R.id.ll_comment_add) as LinearLayout
                val params =linear_strict.layoutParams
                // A zero height hides the reply block while keeping it in the layout. The
                // container's background is reset to white so it doesn't keep bg_add_comment from
                // an earlier bind.
                params.height = 0;
                val linear_btc :LinearLayout = view.findViewById<View>(R.id.ll_comment_btc) as LinearLayout
                linear_strict.layoutParams = params
                linear_btc.setBackgroundColor(Utils.getResources().getColor(com.fastframework.R.color.white))
            }
        }else{
            // Same collapse as the branch above, for comments with no replies at all.
            tv_add_comment.text = ""
            val linear_strict :LinearLayout = view.findViewById<View>(R.id.ll_comment_add) as LinearLayout
            val params =linear_strict.layoutParams
            params.height = 0;
            val linear_btc :LinearLayout = view.findViewById<View>(R.id.ll_comment_btc) as LinearLayout
            linear_strict.layoutParams = params
            linear_btc.setBackgroundColor(Utils.getResources().getColor(com.fastframework.R.color.white))
        }
        return view
    }

    inner class ViewHolder {
        //网络图片
        var mSimpleDraweeView: ImageView? = null

        var mTv_product_name: TextView? = null

        var mTv_product_price: TextView? = null

        var mTv_product_count: TextView? = null
        //得分
        var xing1: ImageView? = null
        var xing2: ImageView? = null
        var xing3: ImageView? = null
        var xing4: ImageView? = null
        var xing5: ImageView? = null
    }
}
