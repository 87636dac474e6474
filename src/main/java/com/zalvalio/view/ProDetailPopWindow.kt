/*
 * A popup menu for the product detail screen that inflates its own layout and sends taps on its
 * five rows to a single click handler, which opens one screen per row. The collection, message and
 * footprint rows first ask FastUtils.isLogin and open LoginActivity instead when it returns false;
 * the home and search rows open without that check. Every branch dismisses the popup right after
 * starting its activity.
 */
package com.zalvalio.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.zalvalio.activity.CollectionActivity
import com.zalvalio.activity.LoginActivity
import com.zalvalio.activity.MainActivity
import com.zalvalio.activity.MyFootPrintActivity
import com.zalvalio.activity.PushMessageActivity
import com.zalvalio.activity.SearchActivity
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils

class ProDetailPopWindow(private val mContext: Context) : PopupWindow(mContext), View.OnClickListener {
    /**
     * Inflated with a null parent, so no parent view applies layout params to the root of
     * pro_detail_popwindow.
     */
    private val mPop_pro: View = LayoutInflater.from(mContext).inflate(R.layout.pro_detail_popwindow, null)
    private lateinit var mLl_my_care: LinearLayout
    private lateinit var mLl_message: LinearLayout
    private lateinit var mLl_go_home: LinearLayout
    private lateinit var mLl_search: LinearLayout
    private lateinit var mLl_my_foot_print: LinearLayout
    init {
        contentView = mPop_pro
        // initView fills the lateinit row fields and initEvent reads them, so calling initEvent
        // first would throw UninitializedPropertyAccessException.
        initView(mPop_pro)
        initEvent()

    }

    private fun initEvent() {
        mLl_my_care!!.setOnClickListener(this)
        mLl_message!!.setOnClickListener(this)
        mLl_go_home!!.setOnClickListener(this)
        mLl_search!!.setOnClickListener(this)
        mLl_my_foot_print!!.setOnClickListener(this)

        //点击空白处开始区域消失
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Being focusable lets the popup receive touches and key events such as back; with the
        // non-null background set above, a touch outside the popup also dismisses it.
        isFocusable = true
    }

    private fun initView(pop_order: View) {
        mLl_my_care = pop_order.findViewById(R.id.ll_my_care)
        mLl_message = pop_order.findViewById(R.id.ll_message)
        mLl_go_home = pop_order.findViewById(R.id.ll_go_home)
        mLl_search = pop_order.findViewById(R.id.ll_search_pro)
        mLl_my_foot_print = pop_order.findViewById(R.id.ll_my_foot_print)
    }


    /**
     * Only the five row ids registered in initEvent are matched; a view with any other id falls
     * through, and the popup stays open.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // The favourites screen needs a signed-in user, so a logged-out user is sent to the
            // login screen instead.
            R.id.ll_my_care -> {
                if(mContext != null) {
                    if (FastUtils.isLogin(mContext)) {
                        mContext.startActivity(Intent(mContext, CollectionActivity::class.java))
                    } else {
                        mContext.startActivity(Intent(mContext, LoginActivity::class.java))
                    }
                }
                dismiss()
            }
            // Messages follow the same login gate as the favourites row, opening
            // PushMessageActivity only for a signed-in user.
            R.id.ll_message -> {
                if(mContext != null) {
                    if (FastUtils.isLogin(mContext)) {
                        mContext.startActivity(Intent(mContext, PushMessageActivity::class.java))
                    } else {
                        mContext.startActivity(Intent(mContext, LoginActivity::class.java))
                    }
                }
                dismiss()
            }
            R.id.ll_go_home -> {
                // The pro_detail extra set to true is carried to MainActivity so that it can read
                // it there.
                val intent = Intent(this.mContext, MainActivity::class.java)
                intent.putExtra("pro_detail", true)
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it
                // are finished and that instance is brought forward instead of a new one being
                // stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                if(mContext != null) {
                    mContext.startActivity(intent)
                }
                dismiss()
            }
            // Search needs no login, so it opens directly.
            R.id.ll_search_pro -> {
                if(mContext != null) {
                    mContext.startActivity(Intent(mContext, SearchActivity::class.java))
                }
                dismiss()
            }
            // The browsing history screen is gated by login in the same way as the favourites and
            // message rows.
            R.id.ll_my_foot_print -> {
                if(mContext != null) {
                    if (FastUtils.isLogin(mContext)) {
                        mContext.startActivity(Intent(mContext, MyFootPrintActivity::class.java))
                    } else {
                        mContext.startActivity(Intent(mContext, LoginActivity::class.java))
                    }
                }
                dismiss()
            }
        }
    }


}
