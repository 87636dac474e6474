/*
 * Shows a quantity picker docked at the bottom of the screen for buying one product now, then adds
 * that quantity to the cart on the server and opens order submission. The constructor stores the
 * product data and positions the window. onCreate inflates the layout, binds the views in
 * initView, then wires listeners and the first display in initEvent; this order matters because
 * initEvent dereferences the bound views. Every later change to the quantity field, typed or set
 * by the plus and minus buttons, passes through one TextWatcher that clamps the number to stock
 * and reprices through selectPrice when activity price tiers exist. The cart button sends the
 * current quantity through HttpEngine and branches on the response code.
 */
package com.zalvalio.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zalvalio.activity.OrderSubmitActivity
import com.zalvalio.beans.ProductDetail
import com.zalvalio.beans.ShoppingCartNum
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.Utils

import java.util.Collections
import java.util.Comparator

import retrofit2.Call
import retrofit2.Response

/**
 * Dialog that also serves as the click listener for its own cancel, minus, plus and cart views,
 * dispatching on view id in onClick.
 */
class PurchaseNowDialog(context: Context, proName: String, proPrice: String, mProPic: String, mInventoryNo: Int, mPid: String, type: Int, mMListActivityGroup: MutableList<ProductDetail.DataBean.ListActivityBean>?, addBuyNum: Int) :
        Dialog(context, R.style.dialogStyle), View.OnClickListener {
    private val mContext: Context
    private val mProName: String
    private val mProPrice: String
    private val mProPic: String
    /**
     * Upper bound for the quantity; a value of zero or less makes the text watcher force the
     * quantity back to 1.
     */
    private val mInventoryNo: Int
    private val mPid: String
    /**
     * Holds the constructor's type argument; the plus button compares it with 2 to choose which
     * over-limit toast to show.
     */
    private val mInt: Int
    private var mIv_pro_pruchas: ImageView? = null
    private var mTv_pro_purchas_price: TextView? = null
    private var mIv_pro_purchas_cancle: ImageView? = null
    private var mBt_pro_reduce_purchas: ImageButton? = null
    private var mEt_num_pro_purchas: EditText? = null
    private var mBt_pro_add_purchas: ImageButton? = null
    private var mTv_cart_purchas: TextView? = null
    private var mCartLoading_view: Loading_view? = null
    /**
     * Activity price tiers, each pairing a minimum Quantity with an ActivityMoney; selectPrice
     * sorts this list in place every time it runs.
     */
    private val mMListActivityGroup: List<ProductDetail.DataBean.ListActivityBean>?
    private val mAddBuyNum: Int
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because findViewById returns views only from the
        // inflated content.
        setContentView(R.layout.dialog_purchas)
        initView()
        initEvent()
    }

    /* 初始化显示的数据 */
    private fun initEvent() {
        if (mMListActivityGroup != null && mMListActivityGroup!!.size > 0 && mAddBuyNum > 0) {
            mEt_num_pro_purchas!!.setText("" + mAddBuyNum)
        }
        //设置取消点击事件
        mIv_pro_purchas_cancle!!.setOnClickListener(this)
        //设置购物车点击事件
        mTv_cart_purchas!!.setOnClickListener(this)
        // 设置商品数量减的点击事件
        mBt_pro_reduce_purchas!!.setOnClickListener(this)
        // 设置商品数量加的点击事件
        mBt_pro_add_purchas!!.setOnClickListener(this)
        mTv_pro_purchas_price!!.setText("¥ " + FastUtils.getPriceT(mProPrice))
        // The image loads only when the context is an Activity; isDestroyed exists from API 17, so
        // older devices skip the destroyed check.
        if (mContext is Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!mContext.isDestroyed) {
                    Glide.with(mContext).load("http://img0.store.example/product/" + mProPic).placeholder(R.drawable.p3_01).error(R.drawable.p3_01).into(mIv_pro_pruchas!!)
                }
            } else {
                if (mContext != null) {
                    Glide.with(mContext).load("http://img0.store.example/product/" + mProPic).placeholder(R.drawable.p3_01).error(R.drawable.p3_01).into(mIv_pro_pruchas!!)
                }
            }
        }
        // Places the cursor after any preset digits.
        mEt_num_pro_purchas!!.setSelection(mEt_num_pro_purchas!!.length())
        // editText设置内容监听文本变化的过滤器
        mEt_num_pro_purchas!!.addTextChangedListener(object : TextWatcher {
            // Clamps and reprices on every edit. Example with stock 5: typing 12 resets the text
            // to 5 and prices by selectPrice(5); typing 0 passes the stock check, then the num <=
            // 0 branch resets the text to 1 and prices by selectPrice(1).
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                mEt_num_pro_purchas!!.setSelection(mEt_num_pro_purchas!!.length())
                // 修正数量时暂时移除监听，避免setText再次触发
                mEt_num_pro_purchas!!.removeTextChangedListener(this)
                val str = mEt_num_pro_purchas!!.text
                if (!TextUtils.isEmpty(str)) {
                    try {
                        // A number beyond Int range counts as above any stock.
                        var num = str.toString().toIntOrNull() ?: Int.MAX_VALUE
                        if (mInventoryNo > 0) {
                            if (num > mInventoryNo) {
                                num = mInventoryNo
                                mEt_num_pro_purchas!!.setText("" + mInventoryNo)
                            }
                            if (mMListActivityGroup != null && mMListActivityGroup!!.isNotEmpty()) {
                                mTv_pro_purchas_price!!.setText("¥ " + FastUtils.getPriceT(selectPrice(num)))
                            }
                        } else {
                            mEt_num_pro_purchas!!.setText("" + 1)
                            if (mMListActivityGroup != null) {
                                mTv_pro_purchas_price!!.setText("¥ " + FastUtils.getPriceT(selectPrice(1)))
                            }
                        }
                        if (num <= 0) {
                            mEt_num_pro_purchas!!.setText("" + 1)
                            if (mMListActivityGroup != null) {
                                mTv_pro_purchas_price!!.setText("¥ " + FastUtils.getPriceT(selectPrice(1)))
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
                mEt_num_pro_purchas!!.addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Keeps the cursor at the end after each edit, including edits made by setText inside
            // onTextChanged.
            override fun afterTextChanged(s: Editable) {
                if (mEt_num_pro_purchas!!.text != null) {
                    mEt_num_pro_purchas!!.setSelection(mEt_num_pro_purchas!!.text.length)
                }
            }
        })
    }

    /**
     * Returns the ActivityMoney of the highest tier whose Quantity is at or below num, after
     * sorting the tiers by ascending Quantity. A num below the first tier gets the first tier's
     * price, and with no tier list it returns the base price. Example with tiers 1→10, 5→9 and
     * 10→8: num 3 gives 10, num 7 gives 9 and num 12 gives 8.
     */
    private fun selectPrice(num: Int): String? {
        if (mMListActivityGroup != null) {
            Collections.sort(mMListActivityGroup, Comparator<ProductDetail.DataBean.ListActivityBean?> { lhs, rhs -> lhs!!.Quantity - rhs!!.Quantity })
            val size = mMListActivityGroup!!.size
            val startProduct = mMListActivityGroup!![0]
            if (num <= startProduct.Quantity) {
                return startProduct.ActivityMoney
            }
            val endProduct = mMListActivityGroup!![size - 1]
            if (num >= endProduct.Quantity) {
                return endProduct.ActivityMoney
            }
            // Only reached when num lies strictly between the first and last Quantity, so one
            // adjacent pair always brackets it.
            for (i in 1..size - 1) {
                val minProduct = mMListActivityGroup!![i - 1]
                val maxProduct = mMListActivityGroup!![i]
                if (num < maxProduct.Quantity && num >= minProduct.Quantity) {
                    return minProduct.ActivityMoney
                }
            }
        }
        return mProPrice
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        // Looks up every view the listeners and the price display depend on; initEvent relies on
        // these being bound first.
        mIv_pro_pruchas = findViewById<View>(R.id.iv_pro_pruchas) as ImageView
        mTv_pro_purchas_price = findViewById<View>(R.id.tv_pro_purchas_price) as TextView
        mIv_pro_purchas_cancle = findViewById<View>(R.id.iv_pro_purchas_cancle) as ImageView
        mBt_pro_reduce_purchas = findViewById<View>(R.id.bt_pro_reduce_purchas) as ImageButton
        mEt_num_pro_purchas = findViewById<View>(R.id.et_num_pro_purchas) as EditText
        mBt_pro_add_purchas = findViewById<View>(R.id.bt_pro_add_purchas) as ImageButton
        mTv_cart_purchas = findViewById<View>(R.id.tv_cart_purchas) as TextView
    }

    override fun onClick(v: View) {
        var str: String
        when (v.id) {
            // hide() only makes the window invisible, so the dialog and its typed quantity are
            // kept for the next show().
            R.id.iv_pro_purchas_cancle -> hide()
            R.id.bt_pro_reduce_purchas -> {
                str = mEt_num_pro_purchas!!.text.toString()
                if (!TextUtils.isEmpty(str)) {
                    try {
                        var num = str.toInt()
                        // Stops at 1 with a toast saying the quantity cannot be less than 1. Text
                        // that does not parse is ignored through the empty catch.
                        if (num == 1) {
                            ProToastUtils(mContext, R.layout.layout_toast, "购买数量不能小于1").show()
                            return
                        }
                        // The new text goes through the TextWatcher, which reprices it.
                        num--
                        mEt_num_pro_purchas!!.setText("" + num)
                    } catch (e: Exception) {
                    }
                }
            }
            R.id.bt_pro_add_purchas ->
                try {
                    str = mEt_num_pro_purchas!!.text.toString()
                    // Empty or non-numeric text throws here, and the click is ignored.
                    var num = str.trim { it <= ' ' }.toInt()
                    num++
                    if (num > mInventoryNo) {
                        num = mInventoryNo
                        if (mInt == 2) {
                            ProToastUtils(mContext, R.layout.layout_toast, "超过限购数量了").show()
                        } else {
                            ProToastUtils(mContext, R.layout.layout_toast, "超过库存了").show()
                        }
                    }
                    mEt_num_pro_purchas!!.setText("" + num)
                } catch (e: Exception) {
                }
            // The cart button always passes buyType 1, so a success response leads to order
            // submission.
            R.id.tv_cart_purchas -> addToCart(1)
        }
    }

    /**
     * 加入购物车网络请求
     */
    private fun addToCart(buyType: Int) {
        // The loading dialog is created once and reused for later requests.
        if (mCartLoading_view == null) {
            mCartLoading_view = Loading_view(mContext, R.style.CustomDialog, "立即购买")
        }
        mCartLoading_view!!.show()
        val numStr = mEt_num_pro_purchas!!.text.toString().trim { it <= ' ' }
        // An empty field sends no request; the loading dialog is closed again.
        if (TextUtils.isEmpty(numStr)) {
            mCartLoading_view!!.dismiss()
            return
        }
        val userInfo = FastUtils.getUserInfo(mContext)
        val buyNum = Integer.valueOf(mEt_num_pro_purchas!!.text.toString().trim { it <= ' ' })
        val devicesMessage = FastUtils.getDevicesMessage(mContext)
        val deviceid = FastUtils.getDeviceid(mContext)
        // The signed string is the literal field-name list followed by userId, product id and
        // signId in that order. The same literal is sent as the first request argument, and the
        // result of Utils.argumentToMd5 goes in as sign.
        val sortStr = "sortstr,UserID,ProductID,Signid" + userInfo.userId + mPid + userInfo.signId
        val sign = Utils.argumentToMd5(sortStr)
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .addToShoppingCart("sortstr,UserID,ProductID,Signid", userInfo.userId, mPid, buyNum, true, deviceid, userInfo.signId, buyType, 0, "0", "0",
                        sign, devicesMessage.phoneVersion, devicesMessage.clientVersion, devicesMessage.clientType)
                .enqueue(object : retrofit2.Callback<ShoppingCartNum> {
                    // Closes the loading dialog before branching. Code 30000 counts as success,
                    // code 20255 logs the user out, and any other code or a non-2xx reply shows
                    // the server message or a generic purchase-failed toast.
                    override fun onResponse(call: Call<ShoppingCartNum>, response: Response<ShoppingCartNum>) {
                        if (mCartLoading_view != null) {
                            mCartLoading_view!!.dismiss()
                        }
                        if (response.isSuccessful) {
                            val mShoppingCartNum = response.body()
                            if (mShoppingCartNum != null && mShoppingCartNum!!.code == 30000) {
                                // buyType 0 only shows the server message; buyType 1 opens
                                // OrderSubmitActivity and hides this dialog.
                                if (buyType == 0) {
                                    ProToastUtils(mContext, R.layout.layout_toast, mShoppingCartNum!!.msg).show()
                                } else if (buyType == 1) {
                                    if (mContext == null) {
                                        return
                                    }
                                    val intent = Intent(mContext, OrderSubmitActivity::class.java)
                                    mContext.startActivity(intent)
                                    hide()
                                }
                            } else if (mShoppingCartNum != null && mShoppingCartNum!!.code == 20255) {
                                if (mContext == null) {
                                    return
                                }
                                // Toast says the login has expired and asks the user to log in
                                // again, then User_Common.LoginOut is called with the dialog's
                                // context.
                                ProToastUtils(mContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                User_Common.LoginOut(mContext)
                            } else {
                                if (mShoppingCartNum != null) {
                                    if (!TextUtils.isEmpty(mShoppingCartNum!!.msg)) {
                                        ProToastUtils(mContext, R.layout.layout_toast, mShoppingCartNum!!.msg).show()
                                    } else {
                                        ProToastUtils(mContext, R.layout.layout_toast, "购买失败").show()
                                    }
                                } else {
                                    ProToastUtils(mContext, R.layout.layout_toast, "购买失败").show()
                                }
                            }
                        } else {
                            ProToastUtils(mContext, R.layout.layout_toast, "购买失败").show()
                        }
                    }

                    // Network or parsing failures close the loading dialog and show the generic
                    // purchase-failed toast.
                    override fun onFailure(call: Call<ShoppingCartNum>, t: Throwable) {
                        if (mCartLoading_view != null) {
                            mCartLoading_view!!.dismiss()
                        }
                        ProToastUtils(mContext, R.layout.layout_toast, "购买失败").show()
                    }
                })
    }

    /**
     * Stores the constructor arguments, then anchors the window at the bottom, centred
     * horizontally.
     */
    init {
        mContext = context
        mProName = proName
        mProPrice = proPrice
        this.mProPic = mProPic
        this.mInventoryNo = mInventoryNo
        this.mPid = mPid
        mInt = type
        this.mMListActivityGroup = mMListActivityGroup
        mAddBuyNum = addBuyNum
        //获取到dialog的window
        val window = window
        //获取布局属性对象
        val attributes = window.attributes
        //设置dialog Gravity
        attributes.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        // Assigning the attributes back to the window is what applies the new gravity; changing
        // the copy alone does not update the window.
        window.attributes = attributes
    }
}
