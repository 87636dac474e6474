/*
 * Shows the privacy-consent popup from the pop_privacynotice layout and reports the user's choice
 * to an optional OnCloseListener. The caller builds it with a constructor, may chain the setters,
 * and then shows it. onCreate inflates the layout, and initView wires both buttons to this
 * dialog's onClick, which routes each tap by view id.
 */
package com.zalvalio.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.zalvalio.goujiuwang.R

/**
 * 同意隐私权限
 */

class CommomDialog : Dialog, View.OnClickListener {
    private var listener: OnCloseListener? = null
    private var positiveName: String? = null
    private var negativeName: String? = null
    private var title: String? = null
    private var content: String? = null
    private var mContext: Context? = null
    private lateinit var bt_agree: Button
    private lateinit var tv_disagree: TextView

    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, themeResId: Int, content: String?) : super(
        context,
        themeResId
    ) {
        mContext = context
        this.content = content
    }

    constructor(
        context: Context,
        themeResId: Int,
        content: String?,
        listener: OnCloseListener?
    ) : super(context, themeResId) {
        mContext = context
        this.content = content
        this.listener = listener
    }

    protected constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context,
        cancelable,
        cancelListener
    ) {
        mContext = context
    }

    fun setTitle(title: String?): CommomDialog {
        this.title = title
        return this
    }

    fun setPositiveButton(name: String?): CommomDialog {
        positiveName = name
        return this
    }

    fun setNegativeButton(name: String?): CommomDialog {
        negativeName = name
        return this
    }

    /**
     * Receives this dialog and a flag from onClick: the agree button passes false, and the
     * disagree text passes true.
     */
    interface OnCloseListener {
        fun onClick(dialog: Dialog?, confirm: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must contain bt_agree and tv_disagree, because initView looks up both right
        // after inflation.
        setContentView(R.layout.pop_privacynotice)
        setCanceledOnTouchOutside(false) // 点击外部不关闭
        initView()
    }

    /**
     * Must run after setContentView; before that the lookups find no views to assign to the
     * lateinit fields.
     */
    private fun initView() {
        tv_disagree = findViewById(R.id.tv_disagree)

        tv_disagree.setOnClickListener(this)

        bt_agree = findViewById(R.id.bt_agree)

        bt_agree.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Agree notifies the listener, if one is set, and then always dismisses the dialog.
            R.id.bt_agree -> {
                if (listener != null) listener!!.onClick(this, false)
                this.dismiss()
            }
            // Disagree only notifies the listener, so the dialog stays open unless the listener
            // dismisses it.
            R.id.tv_disagree -> if (listener != null) listener!!.onClick(this, true)
        }
    }
}
