/*
 * Extends EditText to tell an OnShouldShowListener whether the field is empty, and shows or clears
 * a right-hand drawable as focus changes. A TextWatcher keeps isEmpty in step with the text. While
 * the field has focus (isClick), it calls shouldShow when the text is empty and hideShow when it
 * is not. The focus listener updates isClick before the watcher next runs. The clear-icon listener
 * is only stored.
 */
package com.zalvalio.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText

class MultFunctaionEditText : EditText {
    /**
     * Set as the right-hand compound drawable when the field gains focus with text; finalize
     * resets it to null.
     */
    private var deleteIcon: Drawable? = null

    /**
     * EditText 是否是选中状态
     */
    private var isClick =false

    /**
     * Each call site checks for null first, so a null listener gets no calls.
     */
    private var mOnShouldShowListener: OnShouldShowListener? = null

    fun setOnShouldShowListener(onShouldShowListener: OnShouldShowListener?) {
        mOnShouldShowListener = onShouldShowListener
    }

    private var mOnClearIconClickListener: OnClearIconClickListener? = null
    fun setOnClearIconClickListener(onClearIconClickListener: OnClearIconClickListener?) {
        mOnClearIconClickListener = onClearIconClickListener
    }

    /**
     * 内容是否为空
     */
    private var isEmpty = true

    /**
     * Every constructor ends with init so the listeners are attached whichever one is used.
     */
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() { // 检测输入框输入的内容
        // setOnFocusChangeListener below replaces any earlier focus listener, and a later outside
        // call would replace this one.
        addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Uses the view's length(), not s; deleting the last character gives 0, so
                // shouldShow fires if focused.
                if (length() < 1) { // 删除后输入内容为空
                    isEmpty = true
                    if (isClick) if (mOnShouldShowListener != null) mOnShouldShowListener!!.shouldShow()
                } else { // 正在输入
                    isEmpty = false
                    // Runs on every change while text is present, so typing "ab" sends two
                    // hideShow calls.
                    if (isClick) if (mOnShouldShowListener != null) mOnShouldShowListener!!.hideShow()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // 获取焦点监听，进行一系列的判断
        setOnFocusChangeListener(object :OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                isClick = hasFocus

                // 有焦点，且有内容
                if (hasFocus && length() > 0) {

                    // 设置删除按钮
                    setCompoundDrawablesWithIntrinsicBounds(null, null, deleteIcon, null)
                }

                // Example: focus gained on an empty field gives shouldShow; with "abc" it gives
                // hideShow; any focus loss gives hideShow.
                if (hasFocus) { // 有焦点
                    if (length() == 0) {
                        if (mOnShouldShowListener != null) mOnShouldShowListener!!.shouldShow()
                    } else {
                        if (mOnShouldShowListener != null) mOnShouldShowListener!!.hideShow()
                    }
                } else {
                    if (mOnShouldShowListener != null) mOnShouldShowListener!!.hideShow()
                }

                // 失去焦点，有内容，移除删除按钮
                if (!hasFocus && !isEmpty) {
                    // Clears all four compound drawables, not only the right one.
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }

                // 失去焦点并且没有内容
                if (!hasFocus && isClick) {
                    if (isEmpty) {
                    }
                }
            }
        })
    }

    /**
     * Declared as a fun interface so a Kotlin lambda can be passed.
     */
    fun interface OnClearIconClickListener { // 清除图标点击回调接口
        fun clearIconClick()
    }

    interface OnShouldShowListener {
        fun shouldShow() // 固定图标监听接口

        fun hideShow() // 删除图标监听接口
    }

    @Throws(Throwable::class)
    protected fun finalize() {
        deleteIcon = null
    }
}
