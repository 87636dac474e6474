/*
 * Lets the user choose whether an order needs an invoice and, if it does, whether it is for a
 * person or for a company with a name and tax number, then returns that choice to the caller as an
 * activity result. init runs initView to bind every view, then initEvent, which starts the
 * invoice-list request, attaches the listeners and ends in the no-invoice layout. The two option
 * rows and the two checkboxes show and hide panels and keep needInvoice current. The confirm
 * button passes that state to handleBack, which checks the company fields and finishes.
 */
package com.zalvalio.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zalvalio.beans.InvoiceBean
import com.zalvalio.beans.InvoiceListInfoBean
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.view.InvoicePopupwindow
import com.zalvalio.view.MultFunctaionEditText

class InvoiceActivity : MyActivity(), View.OnClickListener {
    private var mLl_left: LinearLayout? = null
    private var mTv_mid: TextView? = null
    private var mBtn_make_sure_invoice: Button? = null
    private var mRl_fa: RelativeLayout? = null
    private var mRl_nofa_pro: RelativeLayout? = null
    private var mTv_need_incoive: TextView? = null
    private var mTv_no_invoice: TextView? = null
    private var mIv_fa_pro: ImageView? = null
    private var mIv_nofa: ImageView? = null
    private var mLl_person: LinearLayout? = null
    private var mLl_company: LinearLayout? = null
    private var mCb_check_person: CheckBox? = null
    private var mCb_check_company: CheckBox? = null
    private var mRl_company_num: RelativeLayout? = null
    var mEt_name_company: MultFunctaionEditText? = null
    var mEt_duty: MultFunctaionEditText? = null
    private var mRl_name_company: RelativeLayout? = null
    private var mLl_note_message: LinearLayout? = null
    private var mLl_content_invoice: LinearLayout? = null
    /**
     * Read only by InitEventTextWatcher; nothing in this class assigns it, so while it stays null
     * the watcher returns early and no dropdown appears.
     */
    var mInvoicePopupwindow: InvoicePopupwindow? = null
    /**
     * Set by the two option rows and read by handleBack; it starts false, so confirming before
     * choosing an option reports that no invoice is wanted.
     */
    private var needInvoice = false
    private var iv_clear: ImageView? = null
    private var iv_clear_duty: ImageView? = null
    private var mLl_need_fapiao: LinearLayout? = null
    /**
     * When true, clearing the name through its built-in clear icon also empties the tax number;
     * that icon resets the flag to false either way.
     */
    var hasAlready: Boolean = false
    var mData: MutableList<InvoiceListInfoBean>? = null

    /**
     * initView must run first, because initEvent dereferences the bound views with !! and would
     * throw on nulls.
     */
    override fun init() {
        initView()
        initEvent()
    }

    private fun initEvent() {
        // The request is enqueued asynchronously, so the listeners below are attached before any
        // response arrives; the callback receives this activity.
        getInvoinceInfo()
        mTv_mid!!.text = "发票信息"
        mLl_left!!.setOnClickListener(this)
        mBtn_make_sure_invoice!!.setOnClickListener(this)
        mRl_fa!!.setOnClickListener(this)
        mRl_nofa_pro!!.setOnClickListener(this)
        mLl_person!!.setOnClickListener(this)
        mLl_company!!.setOnClickListener(this)
        // The two checkboxes act like radio buttons: checking one unchecks the other, and
        // unchecking one re-checks the other. This does not loop because CompoundButton notifies
        // only when the state really changes.
        mCb_check_person!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // A personal title hides the company name, tax number and note rows, but leaves
                // the need-invoice panel as it is.
                mCb_check_company!!.isChecked = false
                mRl_company_num!!.visibility = View.GONE
                mRl_name_company!!.visibility = View.GONE
                mLl_note_message!!.visibility = View.GONE
            } else {
                // This assignment matches the current state and fires nothing; the real switch is
                // checking company on the next line.
                mCb_check_person!!.isChecked = false
                mCb_check_company!!.isChecked = true
            }
        }
        mCb_check_company!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                mCb_check_person!!.isChecked = false
                // Unlike the person branch, this also shows the need-invoice panel, which initShow
                // may have hidden.
                mRl_company_num!!.visibility = View.VISIBLE
                mRl_name_company!!.visibility = View.VISIBLE
                mLl_note_message!!.visibility = View.VISIBLE
                mLl_need_fapiao!!.visibility = View.VISIBLE
            } else {
                mCb_check_person!!.isChecked = true
                mCb_check_company!!.isChecked = false
            }
        }
        mEt_name_company?.setOnClearIconClickListener(object : MultFunctaionEditText.OnClearIconClickListener {
            override fun clearIconClick() {
                if (hasAlready && mEt_duty != null) {
                    mEt_duty!!.setText("")
                }
                hasAlready = false
            }
        })


        // These icons clear only their own field, leaving hasAlready and the other field
        // untouched.
        iv_clear?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mEt_name_company?.setText("")
            }
        });

        iv_clear_duty?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mEt_duty?.setText("")
            }

        });
        mEt_name_company?.addTextChangedListener(InitEventTextWatcher())

        // Called last, so the activity opens in the no-invoice layout whatever the layout file
        // marks visible.
        initShow()
    }

    private fun getInvoinceInfo() {
        var mUserinfo = FastUtils.getUserInfo(this)
        val service = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        val call = service.getUserInvoiceList("https://api.shop.example/BtCApi/ShopCar/GetInvoicelist?UserID=" + mUserinfo.userId)
        call.enqueue(InvoinceInfoCallback(this))
    }

    /**
     * Collapses the details, the need-invoice panel and the note rows, for start-up and the
     * no-invoice option; the checkbox state is left as it is.
     */
    private fun initShow() {
        mLl_content_invoice!!.visibility = View.GONE
        mLl_need_fapiao!!.visibility = View.GONE
        mLl_note_message!!.visibility = View.GONE
    }

    /**
     * Opens the details for the need-invoice option and resets the form to a personal title,
     * hiding the company rows even if company was checked before.
     */
    private fun initHide() {
        mLl_content_invoice!!.visibility = View.VISIBLE
        mLl_need_fapiao!!.visibility = View.VISIBLE
        mRl_company_num!!.visibility = View.GONE
        mRl_name_company!!.visibility = View.GONE
        mCb_check_person!!.isChecked = true
        // Checking person has already unchecked company through its listener, so this line changes
        // nothing.
        mCb_check_company!!.isChecked = false

    }


    /**
     * findViewById returns null for an id missing from activity_fapiao_create, and the cast then
     * throws, so that layout must hold every id here.
     */
    private fun initView() {
        mTv_mid = findViewById<View>(R.id.tv_mid) as TextView
        mLl_left = findViewById<View>(R.id.ll_left) as LinearLayout
        mBtn_make_sure_invoice = findViewById<View>(R.id.btn_make_sure_invoice) as Button
        mRl_fa = findViewById<View>(R.id.rl_fa_pro) as RelativeLayout
        mRl_nofa_pro = findViewById<View>(R.id.rl_nofa_pro) as RelativeLayout
        mLl_need_fapiao = findViewById<View>(R.id.ll_need_fapiao) as LinearLayout
        mLl_person = findViewById<View>(R.id.ll_person) as LinearLayout
        mLl_company = findViewById<View>(R.id.ll_company) as LinearLayout
        mEt_name_company = findViewById<View>(R.id.et_name_company) as MultFunctaionEditText
        mEt_duty = findViewById<View>(R.id.et_duty) as MultFunctaionEditText
        mLl_note_message = findViewById<View>(R.id.ll_note_message) as LinearLayout
        mLl_content_invoice = findViewById<View>(R.id.ll_content_invoice) as LinearLayout
        mCb_check_person = findViewById<View>(R.id.cb_check_person) as CheckBox
        mCb_check_company = findViewById<View>(R.id.cb_check_company) as CheckBox
        mTv_need_incoive = findViewById<View>(R.id.tv_need_incoive) as TextView
        mTv_no_invoice = findViewById<View>(R.id.tv_no_invoice) as TextView
        mIv_nofa = findViewById<View>(R.id.iv_nofa_pro) as ImageView
        iv_clear = findViewById<View>(R.id.iv_clear) as ImageView
        iv_clear_duty = findViewById<View>(R.id.iv_clear_duty) as ImageView
        mIv_fa_pro = findViewById<View>(R.id.iv_fa_pro) as ImageView
        mRl_company_num = findViewById<View>(R.id.rl_company_num) as RelativeLayout
        mRl_name_company = findViewById<View>(R.id.rl_name_company) as RelativeLayout

    }

    override fun setContentView(): Int {
        return R.layout.activity_fapiao_create
    }

    override fun setDate() {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_make_sure_invoice -> handleBack()

            R.id.ll_left -> finish()
            // Tapping a label row only checks its checkbox; the checkbox listeners do the rest.
            R.id.ll_person -> mCb_check_person!!.isChecked = true
            R.id.ll_company -> mCb_check_company!!.isChecked = true
            R.id.rl_fa_pro -> {
                // Selecting need-invoice highlights this row, greys the other, and initHide then
                // resets the form to a personal title.
                mCb_check_person!!.isChecked = true
                mRl_fa!!.setBackgroundResource(R.drawable.redstroke_whitesolid)
                mIv_fa_pro!!.visibility = View.VISIBLE
                mTv_need_incoive!!.setTextColor(resources.getColor(R.color.new_app_color_main))
                mRl_nofa_pro!!.setBackgroundResource(R.drawable.graystroke_whitesolid2)
                mIv_nofa!!.visibility = View.GONE
                mTv_no_invoice!!.setTextColor(Color.parseColor("#666666"))
                needInvoice = true
                initHide()
            }
            R.id.rl_nofa_pro -> {
                // initShow runs first to collapse the panels before the rows are restyled the
                // other way.
                initShow()
                mRl_nofa_pro!!.setBackgroundResource(R.drawable.redstroke_whitesolid)
                mIv_nofa!!.visibility = View.VISIBLE
                mTv_no_invoice!!.setTextColor(resources.getColor(R.color.new_app_color_main))
                mRl_fa!!.setBackgroundResource(R.drawable.graystroke_whitesolid2)
                mIv_fa_pro!!.visibility = View.GONE
                mTv_need_incoive!!.setTextColor(Color.parseColor("#666666"))
                needInvoice = false
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch first hides the keyboard and drops focus from the name field; the event is
        // then dispatched normally, so a tap on the name field focuses it again.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            hintKbTwo()
            mEt_name_company!!.isFocusable = true
            mEt_name_company!!.isFocusableInTouchMode = true
            mEt_name_company?.clearFocus()
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun hintKbTwo() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden only when a focused view has a window token, which
        // hideSoftInputFromWindow needs.
        if (imm.isActive && currentFocus != null) {
            if (currentFocus!!.windowToken != null) {
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /** While the company name is typed, the saved invoice titles drop down below it. */
    inner class InitEventTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            val popup = mInvoicePopupwindow ?: return
            val editText = mEt_name_company ?: return
            // Typing "A" into the focused field shows the popup at the field's width; deleting
            // back to empty, or a change made while the field is unfocused, dismisses it.
            if (!s.isNullOrEmpty() && editText.hasFocus()) {
                popup.width = editText.width
                popup.showAsDropDown(editText)
            } else {
                popup.dismiss()
            }
        }
    }

    // Result 400 carries the chosen invoice, 4000 means no invoice is wanted
    private fun handleBack() {
        if (needInvoice) {
            var invoiceBean = InvoiceBean()
            // The content is the same fixed label whichever title is chosen.
            invoiceBean.setMInvoiceContent("明细")
            // Both checks run, but the listeners keep the boxes mutually exclusive, so only one
            // sets the title; needInvoice is true only after rl_fa_pro has checked person, so a
            // title is always set.
            if (mCb_check_person!!.isChecked)
                invoiceBean.setMInvoiceTitle("个人")
            if (mCb_check_company!!.isChecked) {
                // The trim drops leading and trailing spaces and control characters, so "  Acme\t"
                // becomes "Acme", and a name of only spaces counts as empty.
                val companyName = mEt_name_company!!.text.toString().trim { it <= ' ' }
                val duty = mEt_duty!!.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(companyName)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请输入公司名称").show()
                    // Returning skips setResult and finish, so the user stays on the form to fill
                    // in the field.
                    return
                }
                if (TextUtils.isEmpty(duty)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请输入税号").show()
                    return
                }


                invoiceBean.setMInvoiceTitle(companyName)
                invoiceBean.setMCompanyNum(duty)
            }
            val intent = Intent()
            intent.putExtra("invoice_info", invoiceBean)
            setResult(400, intent)
        } else {
            // The empty Intent still returns, so the caller sees result 4000 with no extras.
            setResult(4000, Intent())
        }
        // Both paths end here, so the result just set goes back to the caller.
        finish()
    }

}
