package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import android.content.Intent
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.zalvalio.activity.LoginActivity
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.beans.AddCollection
import com.zalvalio.beans.ProductDetail
import com.zalvalio.beans.UpBuyCartList
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.GetVouchersDialog
import com.zalvalio.view.ProPromotionDialog
import com.zalvalio.view_btb.SlideDetailsLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProDetailFragment : BaseFragment(), View.OnClickListener, SlideDetailsLayout.OnSlideDetailsListener {

    private var mProType: Int = 0
    private var proInventory = 0
    private var mVouchersBeanList: List<ProductDetail.DataBean.VouchersBean>? = null
    private var mListActivity: List<ProductDetail.DataBean.ListActivityBean>? = null
    private var mDataList: List<UpBuyCartList.DataBean>? = null
    private var mIv_care: ImageView? = null
    private var mIv_care_already: ImageView? = null
    private var mSv_switch_pro: SlideDetailsLayout? = null
    private var mSv_goods_info_pro: NestedScrollView? = null
    private var mEt_num_pro: EditText? = null
    private var mActivity_productDetail: ProductDetailActivity? = null
    /**
     * Local favourite state. ll_care reads it to decide between adding and cancelling, while
     * iv_care and iv_care_already always add or cancel directly.
     */
    private var isCollection = false

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_get_coupon -> {
                // The voucher dialog opens only when there is at least one voucher; a null or
                // empty list does nothing.
                if (mVouchersBeanList != null && mVouchersBeanList!!.size > 0) {
                    val getVouchersDialog = GetVouchersDialog(mActivity_productDetail!!, mVouchersBeanList!!)
                    getVouchersDialog.show()// 显示
                    val attributes = getVouchersDialog.window?.attributes
                    // The dialog is sized after show(): full display width and 5/7 of the height.
                    // For example, a 1920 px tall display gives 1920*5/7 = 1371 px, because
                    // integer division truncates.
                    attributes!!.width = mActivity_productDetail!!.windowManager.defaultDisplay.width
                    attributes.height = mActivity_productDetail!!.windowManager.defaultDisplay.height*5/7
                    getVouchersDialog.window!!.attributes = attributes
                }
            }

            // Every favourite action needs a login. Without one, the user is sent to LoginActivity
            // and no request is made.
            R.id.ll_care -> {
                //收藏
                if (FastUtils.isLogin(currContext)) {
                    if (isCollection) {
                        cancleCollection()
                    } else {
                        addToCollectionPro()
                    }
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.iv_care -> {
                if (FastUtils.isLogin(currContext)) {
                    addToCollectionPro()
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.iv_care_already -> {
                if (FastUtils.isLogin(currContext)) {
                    cancleCollection()
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }

            R.id.rl_address_pro -> {
                // 点击收货地址
                selectAddress()
            }
            R.id.ll_ishave -> {
                // 点击收货地址
                selectAddress()
            }
            R.id.ll_pro_group -> {
                productGroupList()
            }


            R.id.bt_pro_add -> {
                // Characters up to and including the space are trimmed before parsing. Text that
                // is empty or not numeric leaves the field unchanged, because the parse exception
                // is caught and ignored.
                val numStr = mEt_num_pro!!.text.toString().trim { it <= ' ' }
                if (!TextUtils.isEmpty(numStr)) {
                    try {
                        var num = Integer.parseInt(numStr) + 1
                        // The count is capped at proInventory. For example, with inventory 5 and
                        // the field at "5", the count becomes 6 and is set back to 5 with a toast.
                        if (num > proInventory) {
                            num = proInventory
                            // Type 2 products show a purchase-limit message; all other types show
                            // an out-of-stock message. The cap is proInventory in both cases.
                            if (mProType == 2) {
                                ProToastUtils(mActivity_productDetail, R.layout.layout_toast, "超过限购数量了").show()
                            } else {
                                ProToastUtils(mActivity_productDetail, R.layout.layout_toast, "超过库存了").show()
                            }
                        }
                        mEt_num_pro!!.setText("" + num.toString())
                    } catch (e: Exception) {
                    }

                }
            }
            R.id.bt_pro_reduce -> {
                val numStr = mEt_num_pro!!.text.toString().trim { it <= ' ' }
                if (!TextUtils.isEmpty(numStr)) {
                    try {
                        var num = Integer.parseInt(numStr)
                        // The lower bound is 1: at 1 a toast is shown and the field is left
                        // unchanged.
                        if (num == 1) {
                            ProToastUtils(mActivity_productDetail, R.layout.layout_toast, "购买数量不能小于1").show()
                            return
                        }
                        num -= 1
                        mEt_num_pro!!.setText("" + num.toString())
                    } catch (e: Exception) {
                    }

                }
            }
            R.id.fab_consult_pro -> {
                // 点击悬浮图片
                if (mSv_goods_info_pro != null) {
                    // The goods-info pane scrolls back to the top and the slide layout closes, so
                    // the user returns to the start of the page.
                    mSv_goods_info_pro!!.smoothScrollTo(0, 0)
                }
                if (mSv_switch_pro != null) {
                    mSv_switch_pro!!.smoothClose(true)
                }
            }
            R.id.ll_discounts_layout_pro -> {
                //点击促销弹框
                if (mListActivity != null) {
                    // This dialog uses 4/7 of the display height. For example, 1920*4/7 = 1097 px.
                    if (mListActivity!!.size > 0) {
                        val mInviteDialog = ProPromotionDialog(mActivity_productDetail!!, mListActivity!!, mDataList)
                        mInviteDialog.show()// 显示
                        //得到当前的窗口对象的属性
                        val hp = mInviteDialog.window?.attributes
                        hp!!.width = mActivity_productDetail!!.windowManager.defaultDisplay.width
                        hp.height = mActivity_productDetail!!.windowManager.defaultDisplay.height*4/7
                        mInviteDialog.window!!.attributes = hp
                    }
                }
            }
            R.id.rl_all_commend -> {
                //点击查看全部评论
                if (mActivity_productDetail != null) {
                    mActivity_productDetail!!.setCurrentTo()
                }
            }
            R.id.tv_look_all_comment -> {
                //点击查看全部评论
                if (mActivity_productDetail != null) {
                    mActivity_productDetail!!.setCurrentTo()
                }
            }
            else -> {
            }
        }

    }

    /**
     * 取消收藏
     */
    private fun cancleCollection() {
        val userModle = FastUtils.getUserInfo(currContext)
        val devicesInfoModel = FastUtils.getDevicesMessage(currContext)
        val deviceId = FastUtils.getDeviceid(currContext)
        val service = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        // The names in this string list, in order, the values that are concatenated after it and
        // MD5-hashed into the signature argument: the string itself, then userId, then pid, then
        // signId. Changing the string, the order or the set of values changes the hash.
        var signIdStr = "sortstr,UserID,Proid,signid"
        // The same four values are sent as plain arguments and also inside the hash, so both
        // places must use identical userId, pid and signId.
        service.cancelCollection(signIdStr, userModle.userId, mActivity_productDetail!!.pid, userModle.signId,
                Utils.argumentToMd5(signIdStr + userModle.userId + mActivity_productDetail!!.pid + userModle.signId), deviceId, devicesInfoModel.phoneVersion, devicesInfoModel.clientVersion, devicesInfoModel.clientType).enqueue(object : Callback<AddCollection> {
            override fun onResponse(call: Call<AddCollection>, response: Response<AddCollection>) {
                if (response.isSuccessful) {
                    val addCollection = response.body()
                    // Code 30000 is the only success case; isCollection changes only here, so a
                    // rejected cancel leaves the heart state as it was.
                    if (addCollection != null&&addCollection.code==30000) {
                        // 取消收藏成功
                        isCollection = false
                        handleProToCollection(addCollection,false,mIv_care_already)
                    }else{
                        // Code 20255 means the login has expired. When a context is still
                        // available, the user is logged out and no second toast is shown. Without
                        // a context, it falls through to the message toast below.
                        if (addCollection != null&&addCollection.code==20255) {
                            if(currContext!=null){
                                ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                User_Common.LoginOut(currContext)
                                return
                            }
                        }
                        if (addCollection!=null&&!TextUtils.isEmpty(addCollection.msg)){
                            ProToastUtils(mActivity_productDetail, R.layout.layout_toast, addCollection.msg).show()
                        }else {
                            ProToastUtils(mActivity_productDetail, R.layout.layout_toast, "取消收藏失败").show()
                        }
                    }

                }
            }

            override fun onFailure(call: Call<AddCollection>, t: Throwable) {
                ProToastUtils(mActivity_productDetail, R.layout.layout_toast, "取消收藏失败").show()
            }

        })
    }

    /**
     * 添加收藏
     */
    private fun addToCollectionPro() {
        val userModle = FastUtils.getUserInfo(currContext)
        val devicesInfoModel = FastUtils.getDevicesMessage(currContext)
        val deviceId = FastUtils.getDeviceid(currContext)
        val service = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        // This is the same signing scheme as cancleCollection; the two requests differ only in the
        // service method called.
        var signIdStr = "sortstr,UserID,Proid,signid"
        service.addToCollection(signIdStr, userModle.userId, mActivity_productDetail!!.pid, userModle.signId,
                Utils.argumentToMd5(signIdStr + userModle.userId + mActivity_productDetail!!.pid + userModle.signId), deviceId, devicesInfoModel.phoneVersion, devicesInfoModel.clientVersion, devicesInfoModel.clientType).enqueue(object : Callback<AddCollection> {
            override fun onResponse(call: Call<AddCollection>, response: Response<AddCollection>) {
                if (response.isSuccessful) {
                    val addCollection = response.body()
                    // isCollection becomes true only when the server returns code 30000.
                    if (addCollection != null&&addCollection.code==30000) {
                        // 添加收藏成功
                        isCollection = true
                        handleProToCollection(addCollection,true,mIv_care)
                    }else{
                        if (addCollection != null&&addCollection.code==20255) {
                            if(currContext!=null){
                                ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                User_Common.LoginOut(currContext)
                                return
                            }
                        }
                        if (addCollection!=null&&!TextUtils.isEmpty(addCollection.msg)){
                            ProToastUtils(mActivity_productDetail, R.layout.layout_toast, addCollection.msg).show()
                        }else{
                            ProToastUtils(mActivity_productDetail, R.layout.layout_toast, "添加收藏失败").show()
                        }
                    }

                }
            }

            override fun onFailure(call: Call<AddCollection>, t: Throwable) {
                // A network failure on add resets isCollection to false, while a failed cancel
                // leaves it untouched.
                isCollection = false
                ProToastUtils(mActivity_productDetail, R.layout.layout_toast, "添加收藏失败").show()
            }

        })
    }

}
