/*
 * Lets the user choose how much of an integer balance to use and previews that amount as a
 * two-decimal price. onCreate blocks back-press and outside-touch dismissal, so the dialog closes
 * only through its cancel or confirm button. The field starts filled with mBalance. A text watcher
 * re-parses each edit, caps it at mBalance and refreshes the preview. Confirm passes the parsed
 * whole number to the listener set through setOnSureClickListener.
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

/**
 * 选择使用余额数量的Dialog
 */
class SelectBalanceDialog (private val mContext: Context, private val mBalance: Int) : Dialog(mContext, R.style.dialogStyle), View.OnClickListener {
    private var mTv_balance: TextView? = null
    private var mTv_cancel_dialog: TextView? = null
    private var mTv_sure_dialog: TextView? = null
    private var mTv_scroe_price: TextView? = null
    private var mEt_scroe_dialog: EditText? = null

    init {
        val m = window
        val p = m.attributes
        val gravity = Gravity.CENTER
        p.gravity = gravity
        m.attributes = p
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_scroe_dialog)
        initView()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Once the window is shown, requests the soft keyboard for the amount field and then calls
        // toggleSoftInput with HIDE_IMPLICIT_ONLY; the field exists because initView ran earlier
        // in onCreate.
        setOnShowListener { dialog ->
            val infoservice = Page.context.getSystemService(Context.INPUT_METHOD_SERVICE)
            val imm = infoservice as InputMethodManager
            imm.showSoftInput(mEt_scroe_dialog, InputMethodManager.SHOW_FORCED)
            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }

    }

    private fun initView() {
        mTv_balance = findViewById<View>(R.id.tv_balance) as TextView
        mTv_cancel_dialog = findViewById<View>(R.id.tv_cancel_dialog) as TextView
        mTv_sure_dialog = findViewById<View>(R.id.tv_sure_dialog) as TextView
        mEt_scroe_dialog = findViewById<View>(R.id.et_scroe_dialog) as EditText
        mTv_scroe_price = findViewById<View>(R.id.tv_scroe_price) as TextView

        mTv_cancel_dialog!!.setOnClickListener(this)
        mTv_sure_dialog!!.setOnClickListener(this)

        mTv_balance!!.text = "余额"

        mEt_scroe_dialog!!.setText("" + mBalance)
        mEt_scroe_dialog!!.setSelection(mEt_scroe_dialog!!.length())
        val proScroreCount = mEt_scroe_dialog!!.text.toString()
        //把空的都跳过去
        var end = proScroreCount.length - 1
        // Manual trim: i moves forward past characters at or below the space code, then end moves
        // back the same way, so substring(i, end + 1) is the trimmed text. For "  12 " this gives
        // i = 2, end = 3 and "12". For an empty string end starts at -1, the loop is skipped and
        // the result is empty.
        var i = 0
        var flag = true
        while (i <= end) {
            val charat = proScroreCount[if (flag) i else end] <= ' '
            if (flag) {
                if (!charat) {
                    flag = false
                } else {
                    i++
                }
            } else {
                if (!charat) {
                    break
                } else {
                    --end
                }
            }
        }
        // The text is the decimal form of mBalance that was just set, so a balance of 35 previews
        // as ¥35.00.
        mBigMoney = BigDecimal(proScroreCount.substring(i, end + 1)).setScale(2, BigDecimal.ROUND_HALF_UP)
        mTv_scroe_price!!.text = "¥" + mBigMoney!!
        //输入框的监听事件
        mEt_scroe_dialog!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //移除监听
                mEt_scroe_dialog!!.removeTextChangedListener(this)
                val str = mEt_scroe_dialog!!.text
                if (!TextUtils.isEmpty(str)) {
                    try {
                        val proScroreCount = str.toString()
                        //把空的都跳过去
                        var end = proScroreCount.length - 1
                        var i = 0
                        var flag = true
                        while (i <= end) {
                            val charat = proScroreCount[if (flag) i else end] <= ' '
                            if (flag) {
                                if (!charat) {
                                    flag = false
                                } else {
                                    i++
                                }
                            } else {
                                if (!charat) {
                                    break
                                } else {
                                    --end
                                }
                            }
                        }
                        // Text that is not a whole number within Int range, such as "1.5" or
                        // "9999999999", throws, and the catch previews ¥0.00.
                        var parseDouble = proScroreCount.substring(i, end + 1).toInt()//输入的余额
                        // Negative input leaves the preview unchanged. With a balance of 50,
                        // typing 80 rewrites the field to "50" and previews ¥50.00.
                        if (parseDouble >= 0) {
                            if (parseDouble > mBalance) {
                                parseDouble = mBalance
                                mEt_scroe_dialog!!.setText("" + mBalance)
                            }
                            mBigMoney = BigDecimal(parseDouble).setScale(2, BigDecimal.ROUND_HALF_UP)
                            mTv_scroe_price!!.text = "¥$mBigMoney"
                        }
                    } catch (e: Exception) {
                        mBigMoney = BigDecimal(0.0).setScale(2, BigDecimal.ROUND_HALF_UP)
                        mTv_scroe_price!!.text = "¥$mBigMoney"
                    }

                } else {
                    // An empty field previews ¥0.00.
                    mBigMoney = BigDecimal(0.0).setScale(2, BigDecimal.ROUND_HALF_UP)
                    mTv_scroe_price!!.text = "¥$mBigMoney"
                }
                //再添加上监听
                mEt_scroe_dialog!!.addTextChangedListener(this)
            }

            // Keeps the cursor at the end of the field after each edit.
            override fun afterTextChanged(s: Editable) {
                mEt_scroe_dialog!!.setSelection(mEt_scroe_dialog!!.length())
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Calls onCancel when a listener is set, then closes the dialog in either case.
            R.id.tv_cancel_dialog -> {
                if (mOnSureClickListener != null) {
                    mOnSureClickListener!!.onCancel()
                }
                this@SelectBalanceDialog.dismiss()
            }
            // Without a listener, the confirm button does nothing and the dialog stays open.
            R.id.tv_sure_dialog -> if (mOnSureClickListener != null) {
                //输入的数量
                val proScroreCount = mEt_scroe_dialog!!.text.toString()
                //把空的都跳过去
                var end = proScroreCount.length - 1
                var i = 0
                var flag = true
                while (i <= end) {
                    val charat = proScroreCount[if (flag) i else end] <= ' '
                    if (flag) {
                        if (!charat) {
                            flag = false
                        } else {
                            i++
                        }
                    } else {
                        if (!charat) {
                            break
                        } else {
                            --end
                        }
                    }
                }
                // If the trimmed text is empty, neither onSure nor dismiss runs, so the dialog
                // stays open.
                val s = proScroreCount.substring(i, end + 1)
                var parseDouble = 0
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // On a failed parse the dialog closes without calling onSure.
                        parseDouble = s.toInt()
                    } catch (e: Exception) {
                        dismiss()
                        return
                    }

                    // Amounts above mBalance have already been rewritten in the field by the text
                    // watcher before they get here.
                    mOnSureClickListener!!.onSure(parseDouble)
                    dismiss()
                }
            }
        }
    }

    /**
     * Last previewed amount at two decimals; it is updated on each refresh and read only to build
     * the price text.
     */
    private var mBigMoney: BigDecimal? = null

    fun setOnSureClickListener(mOnSureClickListener: onSureClickListener?) {
        this.mOnSureClickListener = mOnSureClickListener
    }

    private var mOnSureClickListener: onSureClickListener? = null

    /**
     * onSure receives the parsed whole number; onCancel is called only from the cancel button,
     * because other ways of dismissing the dialog are disabled.
     */
    interface onSureClickListener {
        fun onSure(proScore: Int)
        fun onCancel()
    }
}
