package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import android.content.Context
import android.content.Intent
import android.support.v4.widget.NestedScrollView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalvalio.activity.LoginActivity
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.beans.ProductDetail
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils_btb.SubProductPrice
import com.zalvalio.view.Loading_view
import com.zalvalio.view.PurchaseNowDialog
import com.zalvalio.view_btb.SlideDetailsLayout
import java.math.BigDecimal

class ProDetailFragment : BaseFragment(), SlideDetailsLayout.OnSlideDetailsListener, View.OnClickListener {
    private var mActivity_productDetail: ProductDetailActivity? = null

    private var mSv_switch_pro: SlideDetailsLayout? = null
    private var mSv_goods_info_pro: NestedScrollView? = null
    private var mMListActivityGroup: MutableList<ProductDetail.DataBean.ListActivityBean>? = null
    private var mProPrice: String? = null
    private var mAddBuyNum: Int = 0
    private var mProType: Int = 0

    private var purchaseNowDialog: PurchaseNowDialog? = null

    private var mLoading_view: Loading_view? = null

    private var mBt_pro_add: ImageButton? = null
    private var mBt_pro_reduce: ImageButton? = null
    private var mEt_num_pro: EditText? = null
    private var mFab_consult_pro: ImageView? = null
    private var mIv_care: ImageView? = null
    private var mIv_care_already: ImageView? = null
    private var mLl_care: LinearLayout? = null
    private var mLl_discounts_layout: LinearLayout? = null
    private var mLl_ishave: LinearLayout? = null
    private var mLl_pro_group: LinearLayout? = null
    private var mProName: String? = null
    private var mProPic: String? = null
    private var mRl_address: RelativeLayout? = null
    private var mRl_all_commend: RelativeLayout? = null
    private var mRl_banner_pro: RelativeLayout? = null
    private var mRl_get_coupon: RelativeLayout? = null
    private var mTv_fa: TextView? = null
    private var mTv_look_all_comment: TextView? = null
    private var mTv_price_little: TextView? = null
    private var mTv_price_nomal_main: TextView? = null
    private var mTv_product_name_pro: TextView? = null
    private var proInventory: Int = 0

    /**
     * 初始化控件
     */
    private fun initEvent() {
        if (mActivity_productDetail != null) {
            var proName = mActivity_productDetail!!.proName
            var proPrice = mActivity_productDetail!!.proPrice
            var proDesc = mActivity_productDetail!!.proDesc

            if (!TextUtils.isEmpty(proName)) {
                mTv_product_name_pro!!.text = proName
            }
            if (!TextUtils.isEmpty(proPrice)) {
                try {
                    // Rounds to two decimals half-up, e.g. "12.345" becomes "12.35". A non-numeric
                    // price throws and the price views keep their old text.
                    var bigDecimal = BigDecimal(proPrice).setScale(2, BigDecimal.ROUND_HALF_UP)
                    mTv_price_nomal_main!!.text = SubProductPrice.getSubProductPrice("" + bigDecimal.toString())
                    mTv_price_little!!.text = SubProductPrice.getSubProductPriceOdd("" + bigDecimal.toString())
                } catch (e: Exception) {
                }

            }

        }

        //服务条款
        mTv_fa!!.text = "购酒发货&售后"

        mSv_switch_pro!!.setOnSlideDetailsListener(this)
        mFab_consult_pro!!.setOnClickListener(this)
        mRl_all_commend!!.setOnClickListener(this)
        mTv_look_all_comment!!.setOnClickListener(this)
        mRl_address!!.setOnClickListener(this)

        //查看是否有货
        mLl_ishave!!.setOnClickListener(this)
        //拼团详情
        mLl_pro_group!!.setOnClickListener(this)
        //优惠券
        mRl_get_coupon!!.setOnClickListener(this)
        mLl_care!!.setOnClickListener(this)
        mIv_care!!.setOnClickListener(this)
        mIv_care_already!!.setOnClickListener(this)
        mLl_discounts_layout!!.setOnClickListener(this)

        mEt_num_pro!!.isFocusable = false
        mEt_num_pro!!.isFocusableInTouchMode = true
        if (mActivity_productDetail != null) {
            //加入购物车
            mActivity_productDetail!!.tv_add_stock_pro!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    addToCart(0)
                }
            })

            //立即购买
            mActivity_productDetail!!.tv_immediately_buy_pro!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A click can arrive when the fragment has no context or activity; it is then
                    // ignored.
                    if (currContext == null)
                        return
                    if (mActivity_productDetail == null)
                        return
                    if (FastUtils.isLogin(currContext)) {

                        // The dialog is built only when name, price, picture and pid are all
                        // non-null; otherwise purchaseNowDialog becomes null and the calls below
                        // do nothing.
                        val pid = if (mProName != null && mProPrice != null) mActivity_productDetail!!.pid else null
                        purchaseNowDialog = if (pid != null && mProPic != null) PurchaseNowDialog(mActivity_productDetail!! as Context?, mProName!!, mProPrice!!, mProPic!!, proInventory, pid, mProType, mMListActivityGroup, mAddBuyNum) else
                            null
                        // Do not show a dialog on an activity that is finishing.
                        if (mActivity_productDetail == null || mActivity_productDetail!!.isFinishing)
                            return
                        purchaseNowDialog?.show()
                        // Attributes are changed after show() and then assigned back, so the
                        // dialog spans the full display width and wraps its content height.
                        val params: WindowManager.LayoutParams? = purchaseNowDialog?.window?.attributes
                        if (params != null) {
                            val display: Display = mActivity_productDetail!!.windowManager.defaultDisplay
                            //为获取屏幕宽、高
                            params.width = display.width
                        }
                        //设置窗口高度为包裹内容
                        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
                        purchaseNowDialog?.window?.attributes = params
                    } else {
                        // Users who are not logged in go to the login screen and no dialog is
                        // built.
                        startActivity(Intent(currContext, LoginActivity::class.java))
                    }
                }
            })
        }

        // Start with the cursor after any existing text.
        mEt_num_pro!!.setSelection(mEt_num_pro!!.length())
        mEt_num_pro!!.addTextChangedListener(object : TextWatcher {
            // Keeps the cursor at the end after every change, including the programmatic setText
            // calls in onTextChanged.
            override fun afterTextChanged(s: Editable) {
                if (mEt_num_pro!!.text != null) {
                    mEt_num_pro!!.setSelection(mEt_num_pro!!.text.length)

                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Detach this watcher while the text is rewritten, or every setText below would
                // call onTextChanged again. It is re-attached at the end on every path, including
                // a failed parse.
                mEt_num_pro!!.removeTextChangedListener(this)
                var text = mEt_num_pro!!.text
                if (!TextUtils.isEmpty(text)) {
                    try {
                        // Non-digit input or a number beyond Int range throws; the catch leaves
                        // the typed text as it is.
                        var num = Integer.parseInt(text.toString())

                        // With a known stock the quantity is capped at it, e.g. stock 5 and input
                        // 8 gives 5.
                        if (proInventory > 0) {
                            if (num > proInventory) {
                                num = proInventory
                                mEt_num_pro!!.setText("" + proInventory)
                            }
                            // The price is recomputed from selectPrice only when an activity group
                            // list is present; otherwise the shown price is not touched.
                            if (mMListActivityGroup != null) {
                                var bigDecimal = BigDecimal(selectPrice(num)).setScale(2, BigDecimal.ROUND_HALF_UP)
                                mTv_price_nomal_main!!.text = SubProductPrice.getSubProductPrice("" + bigDecimal.toString())
                                mTv_price_little!!.text = SubProductPrice.getSubProductPriceOdd("" + bigDecimal.toString())
                            }

                        } else {
                            // With stock 0 or not yet loaded, the field is forced to 1 whatever
                            // was typed.
                            mEt_num_pro!!.setText("1")
                            if (mMListActivityGroup != null) {
                                var bigDecimal = BigDecimal(selectPrice(1)).setScale(2, BigDecimal.ROUND_HALF_UP)
                                mTv_price_nomal_main!!.text = SubProductPrice.getSubProductPrice("" + bigDecimal.toString())
                                mTv_price_little!!.text = SubProductPrice.getSubProductPriceOdd("" + bigDecimal.toString())
                            }

                        }
                        // Zero or negative input, such as "0", is reset to 1 and priced as a
                        // single item.
                        if (num <= 0) {
                            mEt_num_pro!!.setText("" + 1)
                            if (mMListActivityGroup != null) {
                                var bigDecimal = BigDecimal(selectPrice(1)).setScale(2, BigDecimal.ROUND_HALF_UP)
                                mTv_price_nomal_main!!.text = SubProductPrice.getSubProductPrice("" + bigDecimal.toString())
                                mTv_price_little!!.text = SubProductPrice.getSubProductPriceOdd("" + bigDecimal.toString())
                            }
                        }
                    } catch (e: Exception) {

                    }
                }
                mEt_num_pro!!.addTextChangedListener(this)
            }
        })

        //购买数量加
        mBt_pro_add!!.setOnClickListener(this)
        //购买数量减
        mBt_pro_reduce!!.setOnClickListener(this)

        mLoading_view = Loading_view(currContext, R.style.CustomDialog)
        mLoading_view!!.show()

        requestProductDetail(mActivity_productDetail!!.pid)

        // Logged-in users start with the address lookup. If getAddressInfo throws, they get the
        // same stock query as logged-out users.
        if(FastUtils.isLogin(currContext)){
            try {
                getAddressInfo()
            } catch (e: Exception) {
                getHaveInStoreInfoPro(9, true)
            }
        }
        else{
            getHaveInStoreInfoPro(9, true)
        }


        //重写滚动监听
        mSv_goods_info_pro!!.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Parallax: the banner moves down by a third of the scroll offset, e.g. scrollY
                // 300 gives translationY 100, so it seems to scroll at two thirds of the content
                // speed.
                val l = scrollY.toFloat()
                mRl_banner_pro!!.translationY = (l / 3)
            }
        })

        //总评论
        requestCommentSummery(mActivity_productDetail!!.pid)
        //首页数据
        getFirstPageData(mActivity_productDetail!!.pid)
    }

}
