/*
 * Centered dialog for editing a cart item's quantity. It starts from the given count, lets the
 * user type the number or step it with minus and plus buttons, and hands the final text to an
 * onSureClickListener on confirm. A TextWatcher clamps typed values to 1..mMaxNum, or forces 1
 * when mMaxNum is not positive, and the plus button will not go past mMaxNum. Views exist only
 * after onCreate, and confirm does nothing until a listener is set.
 */
package com.zalvalio.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.zalvalio.application.Page
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.ProToastUtils

/**
 * When mType equals 2, the plus button shows one over-limit toast text; any other value selects a
 * different text.
 */
class ChangeCartNumDialog(context: Context,
        private val mMaxNum: Int, //最大可购买数量
        private val mCrrentNum: Int, //需要修改的商品数量
        private val mType: Int//判断当前的类型
) : Dialog(context, R.style.dialogStyle), View.OnClickListener {

    private var mBt_reduce_dialog:ImageView? = null
    private var mEt_num_dialog:EditText? = null
    private var mBt_add_dialog:ImageView? = null
    private var mTv_cancel_dialog:TextView? = null
    private var mTv_sure_dialog:TextView? = null
    private val mContext:Context = context

    private var mOnSureClickListener:onSureClickListener? = null

    /**
     * Runs in the constructor to center the window, before any content view is set in onCreate.
     */
    init {
        val window = window
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        window.attributes = lp

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_change_cart_num)
        //初始化界面
        initView()
        //初始化数据
        initEvent()

    }

    private fun initView() {
        mBt_reduce_dialog = findViewById(R.id.bt_reduce_dialog) as ImageView
        mEt_num_dialog = findViewById(R.id.et_num_dialog_pro) as EditText
        mBt_add_dialog = findViewById(R.id.bt_add_dialog) as ImageView
        mTv_cancel_dialog = findViewById(R.id.tv_cancel_dialog) as TextView
        mTv_sure_dialog = findViewById(R.id.tv_sure_dialog) as TextView
    }

    private fun initEvent() {
        // The text is set before the TextWatcher is attached, so the initial count is shown
        // exactly as given and is not clamped.
        mEt_num_dialog!!.setText(""+mCrrentNum.toString())
        //光标放在末尾
        mEt_num_dialog!!.setSelection(mEt_num_dialog!!.length())

        mBt_reduce_dialog!!.setOnClickListener(this)
        mBt_add_dialog!!.setOnClickListener(this)
        mTv_cancel_dialog!!.setOnClickListener(this)
        mTv_sure_dialog!!.setOnClickListener(this)
        //监听输入框内容的改变
        mEt_num_dialog!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The watcher detaches itself while rewriting the text so the setText calls below
                // do not re-enter onTextChanged. It is reattached at the end.
                mEt_num_dialog!!.removeTextChangedListener(this)
                val text = mEt_num_dialog!!.getText()
                if (!TextUtils.isEmpty(text)) {
                    try {
                        var num = 0
                        num = text.toString().trim { it <= ' ' }.toInt()
                        // Example with mMaxNum 5: typing 9 is rewritten to 5 and typing 0 to 1.
                        // With mMaxNum 0, any parsed number becomes 1.
                        if (mMaxNum > 0) {
                            if (num > mMaxNum) {
                                mEt_num_dialog!!.setText("" + mMaxNum.toString())
                            }
                        } else {
                            mEt_num_dialog!!.setText("1")
                        }
                        if (num <= 0) {
                            mEt_num_dialog!!.setText("" + 1.toString())
                        }
                    } catch (e: Exception) {
                        // toInt also fails on digit strings too long for an Int. That input is
                        // replaced by the maximum, or by 1, while text containing non-digits is
                        // left as typed.
                        val digits = text.toString().trim { it <= ' ' }
                        if (digits.isNotEmpty() && digits.all { Character.isDigit(it) }) {
                            mEt_num_dialog!!.setText(if (mMaxNum > 0) "" + mMaxNum.toString() else "1")
                        }
                    }

                }
                mEt_num_dialog!!.addTextChangedListener(this)
            }

            // Keeps the cursor at the end after every change, including the rewrites made in
            // onTextChanged.
            override fun afterTextChanged(s: Editable) {
                if (mEt_num_dialog!!.getText() != null) {
                    mEt_num_dialog!!.setSelection(mEt_num_dialog!!.getText().length)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {

            }
        })
        setOnShowListener(object : DialogInterface.OnShowListener{
            override fun onShow(di: DialogInterface?) {
                // When the dialog appears, the keyboard is requested for the number field through
                // the application-wide Page.context rather than the dialog's own context.
                val manager = Page.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.showSoftInput(mEt_num_dialog, InputMethodManager.SHOW_FORCED)
                manager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY)
            }
        })
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.bt_reduce_dialog -> {
                //先获取当前的数量
                val text = mEt_num_dialog!!.getText()
                //如果数量大于1才可以减1
                if (!TextUtils.isEmpty(text)) {
                    try {
                        var num = 0
                        // Any value of 1 or below shows a toast instead of decrementing. Text that
                        // cannot be parsed throws and is dropped by the empty catch.
                        num = text.toString().trim { it <= ' ' }.toInt()
                        if (num > 1) {
                            --num
                            mEt_num_dialog!!.setText("" + num.toString())
                        } else {
                            ProToastUtils(mContext,R.layout.layout_toast
                                    , "\u8d2d\u4e70\u6570\u91cf\u4e0d\u80fd\u5c0f\u4e8e1").show()

                        }
                    } catch (e: Exception) {
                    }

                }


            }
            R.id.bt_add_dialog -> {
                //先获取当前的数量
                val text  = mEt_num_dialog!!.getText()
                //如果数量小于最大数量并且不小于1才可以加1
                if (!TextUtils.isEmpty(text)) {
                    try {
                        var num = 0
                        num = text.toString().trim { it <= ' ' }.toInt()
                        // Example with mMaxNum 5: 4 becomes 5, and pressing at 5 shows the toast.
                        // If mMaxNum is 0 or less, every press shows the toast.
                        if (num < mMaxNum && num >= 1) {
                            ++num
                            mEt_num_dialog!!.setText("" + num.toString())
                        } else {
                            if (mType == 2) {
                                ProToastUtils(mContext, R.layout.layout_toast
                                        , "\u8d85\u8fc7\u9650\u8d2d\u6570\u91cf\u4e86").show()
                            } else {
                                ProToastUtils(mContext, R.layout.layout_toast
                                        , "\u8d85\u8fc7\u5e93\u5b58\u4e86").show()
                            }

                        }

                    } catch (e: Exception) {
                    }

                }


            }
            R.id.tv_cancel_dialog -> {
                // hide keeps the instance alive, so the same dialog can be shown again with its
                // current text.
                this.hide()
                hideSoft()
            }
            R.id.tv_sure_dialog -> {
                // With no listener or with empty text, confirm does nothing and the dialog stays
                // open.
                if (mOnSureClickListener != null && mEt_num_dialog != null) {
                    //获取到了当前的采购数量
                    if (!TextUtils.isEmpty(mEt_num_dialog!!.getText())) {
                        this.hide()
                        hideSoft()
                        // The quantity is passed as the field's string, and parsing is left to the
                        // listener.
                        mOnSureClickListener!!.onSure(mEt_num_dialog!!.getText().toString())
                    }

                }


            }
        }
    }

    fun setOnSureClickListener(mOnSureClickListener: onSureClickListener?) {
        this.mOnSureClickListener = mOnSureClickListener
    }

    /**
     * 隐藏软键盘
     */
    private fun hideSoft() {
        // Uses the Activity to close the keyboard when Page.context is one. Otherwise it closes
        // the keyboard through the edit field, and both paths then hide the dialog.
        if (Page.context is Activity) {
            FastUtils.hideSoftKeybord(Page.context as Activity)
        } else if (mEt_num_dialog != null) {
            FastUtils.KeyBoard(mEt_num_dialog, "close")
        }
        hide()
    }

    /**
     * Receives the confirmed quantity as text.
     */
    interface onSureClickListener {
        fun onSure(num: String)
    }
}
