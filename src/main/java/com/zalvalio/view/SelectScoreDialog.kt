/*
 * A modal dialog lets the user enter a points amount, caps it at the points available, and shows
 * its cash value as points divided by 100 with two decimals. The init block centres the window,
 * onCreate loads the layout, wires the views in initView and raises the soft keyboard once shown.
 * A text watcher keeps the price label in step with the field. Confirm parses the field and hands
 * the integer to the registered listener, while cancel reports onCancel; both close the dialog.
 */
package com.zalvalio.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.zalvalio.application.Page
import com.zalvalio.goujiuwang.R

import java.math.BigDecimal

class SelectScoreDialog(
        context: Context,
        //积分
        private val mJinFen: Int,
        //最大金额
        private val mMaxMoney: BigDecimal) : Dialog(context, R.style.dialogStyle), View.OnClickListener {
    private var mOnSureClickListener: onSureClickListener? = null
    private var mTv_cancel_dialog: TextView? = null
    private var mTv_sure_dialog: TextView? = null
    private var mEt_scroe_dialog: EditText? = null
    private var mTv_scroe_price: TextView? = null

    /**
     * Cash value last shown in the label, refreshed on each edit; confirm does not read it.
     */
    private var mBigJiFen = BigDecimal(0.0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_scroe_dialog)
        initView()
        // With both calls the dialog cannot be closed by an outside touch or the back key, so only
        // its two buttons close it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setOnShowListener { dialogInterface ->
            //自动显示软键盘
            val manager = Page.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.showSoftInput(mEt_scroe_dialog, InputMethodManager.HIDE_NOT_ALWAYS)
            //切换键盘显示与隐藏状态
            manager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
    }

    private fun initView() {
        mTv_cancel_dialog = findViewById<View>(R.id.tv_cancel_dialog) as TextView
        mTv_sure_dialog = findViewById<View>(R.id.tv_sure_dialog) as TextView
        mEt_scroe_dialog = findViewById<View>(R.id.et_scroe_dialog) as EditText
        mTv_scroe_price = findViewById<View>(R.id.tv_scroe_price) as TextView
        mTv_cancel_dialog?.setOnClickListener(this)
        mTv_sure_dialog?.setOnClickListener(this)
        mEt_scroe_dialog?.setText("$mJinFen")
        mEt_scroe_dialog?.setSelection(mEt_scroe_dialog!!.length())
        // For example 1234 points gives 12.34 and 5 points gives 0.05.
        mBigJiFen = BigDecimal(mJinFen.toDouble() / 100.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP)
        mTv_scroe_price?.text = "¥" + mBigJiFen

        mEt_scroe_dialog?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The watcher detaches itself while it runs so that clamping with setText does not
                // re-enter this callback; every path must re-attach it, including the early return
                // for negative values.
                mEt_scroe_dialog?.removeTextChangedListener(this)
                val editable = mEt_scroe_dialog?.text
                if (!TextUtils.isEmpty(editable)) {
                    try {
                        var finalScore = 0
                        val sc = editable.toString()
                        val scroe = sc.trim { it <= ' ' }
                        // Non-numeric text, or a number too large for an Int, throws here and the
                        // catch shows ¥0.00.
                        finalScore = Integer.parseInt(scroe)

                        // A negative value leaves the label showing its previous price.
                        if (finalScore < 0) {
                            mEt_scroe_dialog?.addTextChangedListener(this)
                            return
                        }
                        // Input above the available points is replaced by the maximum, e.g. typing
                        // 500 with 300 available shows 300 and ¥3.00.
                        if (finalScore > mJinFen) {
                            finalScore = mJinFen
                            mEt_scroe_dialog?.setText("$mJinFen")
                        }
                        mBigJiFen = BigDecimal(finalScore.toDouble() / 100.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP)
                        mTv_scroe_price?.text = "¥" + mBigJiFen
                    } catch (e: Exception) {
                        mBigJiFen = BigDecimal(0.0).setScale(2, BigDecimal.ROUND_HALF_UP)
                        mTv_scroe_price?.text = "¥" + mBigJiFen
                    }

                } else {
                    mBigJiFen = BigDecimal(0.0).setScale(2, BigDecimal.ROUND_HALF_UP)
                    mTv_scroe_price?.text = "¥" + mBigJiFen

                }
                mEt_scroe_dialog?.addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Keeps the cursor at the end, including after a clamp has reset the text.
                mEt_scroe_dialog?.setSelection(mEt_scroe_dialog!!.length())
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel_dialog -> {
                if (mOnSureClickListener != null) {
                    mOnSureClickListener?.onCancel()
                }
                dismiss()
            }
            // Confirm does nothing unless a listener is set and the field is non-empty; a parse
            // failure closes the dialog without calling onSure.
            R.id.tv_sure_dialog -> if (mOnSureClickListener != null) {
                var scoreCash = 0
                val scoreCashText = mEt_scroe_dialog!!.text.toString().trim { it <= ' ' }
                if (!TextUtils.isEmpty(scoreCashText)) {
                    try {
                        scoreCash = Integer.parseInt(scoreCashText)
                    } catch (e: Exception) {
                        dismiss()
                        return
                    }

                    // Passes the typed integer as it stands, already clamped by the watcher.
                    mOnSureClickListener?.onSure(scoreCash)
                    dismiss()
                }
            }
        }
    }

    fun setOnSureClickListener(onSureClickListener: onSureClickListener?) {
        mOnSureClickListener = onSureClickListener
    }

    interface onSureClickListener {

        fun onSure(proScore: Int)

        fun onCancel()
    }

    /**
     * Runs before onCreate and centres the dialog by setting the window gravity.
     */
    init {
        val window = window
        val p = window!!.attributes
        p.gravity = Gravity.CENTER
        window.attributes = p
    }
}
