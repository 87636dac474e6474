package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.beans.ProGroup
import com.zalvalio.beans.ProductDetail
import com.zalvalio.goujiuwang.R
import com.zalvalio.view.CouponView
import Fast.View.MyListView
import com.zalvalio.view_btb.MyBannerView_btb
import com.zalvalio.view_btb.SlideDetailsLayout

/**
 * Acts as the slide listener for the details/comments switch and as the click listener for the
 * views below.
 */
class ProDetailFragment : BaseFragment(),SlideDetailsLayout.OnSlideDetailsListener,View.OnClickListener{

    //所属的商品详情Activity
    private var mActivity_productDetail: ProductDetailActivity? = null
    // 轮播图 的 父标签
    private lateinit var mRl_banner_pro:RelativeLayout
    //拼团 的价格字段
    private lateinit var mTv_fa:TextView
    //轮播图
    private lateinit var mMb_pro_banner: MyBannerView_btb
    //轮播图下的原点
    private lateinit var mPro_ll_index_point: LinearLayout
    //轮播图下的图片的角标
    private lateinit var mPro_tv_banner_index: TextView
    //秒杀的父标签
    private lateinit var mSeckill_layout: LinearLayout
    //秒杀的分割线
    private var mView_scikll: View? = null
    //秒杀的现价
    private lateinit var mTv_scikll_price: TextView
    //秒杀的原价
    private lateinit var mTv_normal_price: TextView
    //秒杀结束的小时
    private lateinit var mPro_tv_hour: TextView
    //秒杀结束的 分钟
    private lateinit var mPro_tv_min: TextView
    //秒杀结束的 秒
    private lateinit var mPro_tv_sec: TextView
    // 分割线父标签
    private var mVi_skill:View? = null
    //拼团的商品数据
    private var mProductGroup: List<ProductDetail.DataBean.ProductGroupBean>? = null
    // 商品名称
    private lateinit var mTv_product_name_pro: TextView
    //点击收藏的父标签
    private lateinit var mLl_care:LinearLayout
    // 收藏的图片
    private lateinit var mIv_care:ImageView
    // 收藏    文字
    private lateinit var mTv_care:TextView
    // 已收藏的图片
    private lateinit var mIv_care_already:ImageView
    //商品的简介
    private lateinit var mTv_pro_explain:TextView
    //现价
    private lateinit var mTv_price_nomal_main:TextView
    //原价
    private lateinit var mTv_price_little:TextView
    //不可点击状态的立即购买
    private lateinit var mTv_clikeno:TextView
    //优惠券、满减、满折与拼团的分割线
    private var mView_coupon:View? = null
    /**
     * Each of these may be null because it is looked up as a plain View.
     */
    private var mView_promotion:View? = null
    private var mView_discounts:View? = null
    private var mView_group:View? = null
    //优惠券  功能的父标签
    private lateinit var mRl_get_coupon:RelativeLayout

    /**
     * Up to three coupons are shown. Each CouponView pairs with the TextView carrying the same
     * one/two/three suffix.
     */
    private lateinit var mCou_one:CouponView
    private lateinit var mCou_two:CouponView
    private lateinit var mCou_three:CouponView
    private lateinit var mTv_coupon_one:TextView
    private lateinit var mTv_coupon_two:TextView
    private lateinit var mTv_coupon_three:TextView
    //满减功能的标签
    private lateinit var mRl_promotion:RelativeLayout
    //满折的父标签
    private lateinit var mRl_discounts:RelativeLayout
    /**
     * Second and third rows of the discount section, each a container with an amount and a
     * description.
     */
    private lateinit var mTv_discount_desc_three:TextView
    private lateinit var mTv_discount_three:TextView
    private lateinit var mLl_discounts_three:LinearLayout
    private lateinit var mLl_discounts_two:LinearLayout
    private lateinit var mTv_discounts_two:TextView
    private lateinit var mTv_discount_desc_two:TextView
    private lateinit var mLl_discounts_layout:LinearLayout
    //秒杀的 限购数
    private lateinit var mTv_scikll_price_limit:TextView
    //商品正常显示的父标签
    private lateinit var mRl_pro_normal:RelativeLayout
    //预售 的浮标
    private lateinit var mTv_flag:TextView
    // 促销名称
    private lateinit var mTv_cuxiao_name:TextView
    // 促销的描述
    private lateinit var mTv_cuxiao_desc:TextView
    //运费的父标签
    private lateinit var mRl_freight:LinearLayout
    //详情与评价滑动切换的父标签
    private lateinit var mSv_switch_pro: SlideDetailsLayout
    //详情与评价之间的切换的 ScrollView 父标签
    private lateinit var mSv_goods_info_pro:NestedScrollView
    //商品数量加减的view
    private var mView_edit_num:View? = null

    // 商品减少
    private lateinit var mBt_pro_reduce:ImageButton
    //商品的数量    是否可编辑
    private lateinit var mLl_et_num_pro:LinearLayout
    //商品的数量
    private lateinit var mEt_num_pro:EditText
    // 商品增加
    private lateinit var mBt_pro_add:ImageButton
    //遮罩层
    private var mBg_place:View? = null
    //展开与关闭的状态背景
    private lateinit var mIv_arr:ImageView
    //展开与关闭的状态字段
    private lateinit var mTv_arr:TextView
    //已失效or已失效的标签
    private lateinit var mLl_ishave: LinearLayout
    //已失效or已失效的字段
    private lateinit var mTv_ishave: TextView



    //地址的选择
    private lateinit var mTv_address_pro:TextView
    /**
     * The clickable row that holds the address text above.
     */
    private lateinit var mRl_address:RelativeLayout


    //时间说明
    private lateinit var mTv_time_pro:TextView

    //提示的包装背景
    private lateinit var mLl_tishi:LinearLayout
    //提示第一条
    private lateinit var mTv_noti_ex:TextView
    //提示第二条
    private lateinit var mTv_noti_second:TextView
    //提示第三条
    private lateinit var mTv_noti_threed:TextView
    //通知的父标签
    private lateinit var mLl_notice:LinearLayout


    //评论的父标签
    private lateinit var mRl_all_commend:RelativeLayout
    //评论的数量
    private lateinit var mTv_commend_num_pro:TextView
    //好评率
    private lateinit var mTv_commend_percent_pro:TextView
    //所有的评论
     lateinit var mMv_pro_comment:MyListView
    //查看更多评论
    private lateinit var mTv_look_all_comment:TextView
    //咨询客服的按钮
    private lateinit var mFab_consult_pro:ImageView

    //拼团的数据
    private val mProGroupList = ArrayList<ProGroup>()
    //拼团的类别的拼团标签
    private lateinit var mLl_pro_group:LinearLayout
    //拼团的说明
    private lateinit var mTv_pro_group_desc:TextView
    //拼团的便签
    private lateinit var mTv_pro_group:TextView
    //商品的名称
    private  var mProName: String? = null



    /**
     * 这里获取   拼团的数据
     */
    private fun  initGroupProData(){
        // Rebuilds the list from scratch on every call, so calling it again after new data arrives
        // does not stack duplicates. mActivity_productDetail and mProductGroup must both be set
        // first, or the !! calls throw.
        mProGroupList.clear()
        val mGroup = ProGroup()
        if (!TextUtils.isEmpty(mActivity_productDetail!!.pid)) {
            try{
                // A pid that is not a whole number, such as "12a", is dropped silently, and proId
                // keeps its previous value. The name and selection flag below are still set.
                mGroup.proId = mActivity_productDetail!!.pid!!.toInt()
            }catch (e:Exception){

            }
            mGroup.isSelect = true
            // Kotlin's toString on a null String? gives the text "null", so that text becomes the
            // name when mProName is unset.
            mGroup.proName = mProName.toString()
        }
        // The current product's entry is always added first, even when pid is empty. In that case
        // its id, name and selection flag are left as ProGroup sets them.
        mProGroupList.add(mGroup)
        // Refers to the same object as mGroup, which was just added at index 0.
        val mGroup2 = mProGroupList[0]
        // Only the first entry is compared, so the current product appears once, at index 0.
        // Entries in mProductGroup that repeat each other are still all added.
        for (i in 0.until(mProductGroup!!.size)){
            val group = mProductGroup!![i]
            // Skips the group entry whose id equals the current product's id. If pid was empty or
            // did not parse, proId keeps ProGroup's default, and entries are compared against that
            // value instead.
            if(mGroup2.proId!=group.id){
                val mGroup3 = ProGroup()
                // Only the current product is marked selected. Every other group member starts
                // unselected.
                mGroup3.isSelect = false
                // Same conversion as above: a null group name becomes the text "null".
                mGroup3.proName = group.name.toString()
                mGroup3.proId = group.id
                mProGroupList.add(mGroup3)
            }
        }

    }


    /**
     * 得到详情与评价Fragment的界面
     *  初始化这里面的控件
     */

    private fun initView(view:View) {
        // Views kept only for visibility changes are stored as plain View without a cast. Every
        // other lookup is cast to its concrete type, and that cast throws ClassCastException if
        // the layout declares a different widget under the same id.
        mVi_skill = view.findViewById(R.id.vi_skill)
        mRl_banner_pro = view.findViewById(R.id.rl_banner_pro) as RelativeLayout
        mTv_fa = view.findViewById(R.id.tv_fa) as TextView
        mView_edit_num = view.findViewById(R.id.view_edit_num)
        mBg_place = view.findViewById(R.id.bg_place)
        mCou_three = view.findViewById(R.id.cou_three) as CouponView
        mCou_two = view.findViewById(R.id.cou_two) as CouponView
        mCou_one = view.findViewById(R.id.cou_one) as CouponView
        mTv_discount_desc_three = view.findViewById(R.id.tv_discount_desc_three) as TextView
        mTv_discount_three = view.findViewById(R.id.tv_discount_three) as TextView
        mLl_discounts_three = view.findViewById(R.id.ll_discounts_three) as LinearLayout
        mLl_discounts_two = view.findViewById(R.id.ll_discounts_two) as LinearLayout
        mTv_discounts_two = view.findViewById(R.id.tv_discounts_two) as TextView
        mTv_discount_desc_two = view.findViewById(R.id.tv_discount_desc_two) as TextView
        mLl_discounts_layout = view.findViewById(R.id.ll_discounts_layout_pro) as LinearLayout
        mTv_scikll_price_limit = view.findViewById(R.id.tv_scikll_price_limit) as TextView
        mRl_pro_normal = view.findViewById(R.id.rl_pro_normal) as RelativeLayout
        mTv_flag = view.findViewById(R.id.tv_flag) as TextView
        mTv_cuxiao_name = view.findViewById(R.id.tv_cuxiao_name) as TextView
        mTv_cuxiao_desc = view.findViewById(R.id.tv_cuxiao_desc) as TextView
        // The freight row is declared as a LinearLayout in the layout, even though its id and
        // field name begin with rl_.
        mRl_freight = view.findViewById(R.id.rl_freight) as LinearLayout
        mSv_switch_pro = view.findViewById(R.id.sv_switch_pro) as SlideDetailsLayout
        mSv_goods_info_pro = view.findViewById(R.id.sv_goods_info_pro) as NestedScrollView
        mMb_pro_banner = view.findViewById(R.id.mb_pro_banner) as MyBannerView_btb
        mPro_ll_index_point = view.findViewById(R.id.pro_ll_index_point) as LinearLayout
        mPro_tv_banner_index = view.findViewById(R.id.pro_tv_banner_index) as TextView
        mSeckill_layout = view.findViewById(R.id.seckill_layout) as LinearLayout
        mView_scikll = view.findViewById(R.id.view_scikll)
        mTv_scikll_price = view.findViewById(R.id.tv_scikll_price) as TextView
        mTv_normal_price = view.findViewById(R.id.tv_normal_price) as TextView
        mPro_tv_hour = view.findViewById(R.id.pro_tv_hour) as TextView
        mPro_tv_min = view.findViewById(R.id.pro_tv_min) as TextView
        mPro_tv_sec = view.findViewById(R.id.pro_tv_sec) as TextView
        mTv_product_name_pro = view.findViewById(R.id.tv_product_name_pro) as TextView
        mLl_care = view.findViewById(R.id.ll_care) as LinearLayout
        mIv_care = view.findViewById(R.id.iv_care) as ImageView
        mTv_care = view.findViewById(R.id.tv_care) as TextView
        mTv_pro_explain = view.findViewById(R.id.tv_pro_explain) as TextView
        mTv_price_nomal_main = view.findViewById(R.id.tv_price_nomal_main) as TextView
        mTv_price_little = view.findViewById(R.id.tv_price_little) as TextView
        // The id here is tv_clickNo, not the field's spelling.
        mTv_clikeno = view.findViewById(R.id.tv_clickNo) as TextView
        mRl_get_coupon = view.findViewById(R.id.rl_get_coupon) as RelativeLayout
        mRl_promotion = view.findViewById(R.id.rl_promotion) as RelativeLayout
        mRl_discounts = view.findViewById(R.id.rl_discounts) as RelativeLayout
        mBt_pro_reduce = view.findViewById(R.id.bt_pro_reduce) as ImageButton
        mLl_et_num_pro = view.findViewById(R.id.ll_et_num_pro) as LinearLayout
        mEt_num_pro = view.findViewById(R.id.et_num_pro) as EditText
        mBt_pro_add = view.findViewById(R.id.bt_pro_add) as ImageButton
        mTv_address_pro = view.findViewById(R.id.tv_address_pro) as TextView
        mRl_address = view.findViewById(R.id.rl_address_pro) as RelativeLayout
        mTv_ishave = view.findViewById(R.id.tv_ishave) as TextView
        mTv_time_pro = view.findViewById(R.id.tv_time_pro) as TextView
        mLl_tishi = view.findViewById(R.id.ll_tishi) as LinearLayout
        mTv_noti_ex = view.findViewById(R.id.tv_noti_ex) as TextView
        mTv_noti_second = view.findViewById(R.id.tv_noti_second) as TextView
        mTv_noti_threed = view.findViewById(R.id.tv_noti_threed) as TextView
        mLl_notice = view.findViewById(R.id.ll_notice) as LinearLayout
        mRl_all_commend = view.findViewById(R.id.rl_all_commend) as RelativeLayout
        mTv_commend_num_pro = view.findViewById(R.id.tv_commend_num_pro) as TextView
        mTv_commend_percent_pro = view.findViewById(R.id.tv_commend_percent_pro) as TextView
        mMv_pro_comment = view.findViewById(R.id.mv_pro_comment) as MyListView
        mTv_look_all_comment = view.findViewById(R.id.tv_look_all_comment) as TextView
        mFab_consult_pro = view.findViewById(R.id.fab_consult_pro) as ImageView
        mIv_arr = view.findViewById(R.id.iv_arr) as ImageView
        mTv_arr = view.findViewById(R.id.tv_arr) as TextView
        mLl_ishave = view.findViewById(R.id.ll_ishave) as LinearLayout
        mTv_pro_group_desc = view.findViewById(R.id.tv_pro_group_desc) as TextView
        mLl_pro_group = view.findViewById(R.id.ll_pro_group) as LinearLayout
        mTv_pro_group = view.findViewById(R.id.tv_pro_group) as TextView
        mView_coupon = view.findViewById(R.id.view_coupon)
        mView_promotion = view.findViewById(R.id.view_promotion)
        mView_discounts = view.findViewById(R.id.view_discounts)
        mView_group = view.findViewById(R.id.view_group)
        mTv_coupon_one = view.findViewById(R.id.tv_coupon_one) as TextView
        mTv_coupon_two = view.findViewById(R.id.tv_coupon_two) as TextView
        mTv_coupon_three = view.findViewById(R.id.tv_coupon_three) as TextView
        mIv_care_already = view.findViewById(R.id.iv_care_already) as ImageView
    }

}
