/*
 * A pull-down header that starts at zero height and is grown by callers through visiableHeight.
 * setState moves it between normal, ready, refreshing and success. Each change sets which of the
 * arrow, progress bar and success icon is visible, flips the arrow with 180 ms rotations and
 * updates the hint text. Calls with the current state do nothing, and getstatus returns the last
 * state stored.
 */
package com.zalvalio.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.zalvalio.goujiuwang.R

/**
 * pull down去可以下拉更多
 */

class MyScrollViewHeaderView : LinearLayout {
    private var mContainer: LinearLayout? = null
    private var mArrowImageView: ImageView? = null
    private var mSuccessImageView: ImageView? = null
    private var mProgressBar: ProgressBar? = null
    private var mHintTextView: TextView? = null
    /**
     * Starts at 0, the value of STATE_NORMAL, so a first setState(STATE_NORMAL) returns without
     * changes.
     */
    private var mState: Int = 0

    private var mRotateUpAnim: Animation? = null
    private var mRotateDownAnim: Animation? = null

    private val ROTATE_ANIM_DURATION = 180

    /**
     * Return the current visible height of header
     */
    /**
     * Set the header view visible height

     * @param height
     */
    var visiableHeight: Int
        get() = mContainer!!.height
        set(height) {
            var height = height
            // Negative heights are clamped, so -15 becomes 0 and the header is fully collapsed.
            if (height < 0)
                height = 0
            val lp = mContainer
                    ?.layoutParams as LinearLayout.LayoutParams
            lp.height = height
            mContainer!!.layoutParams = lp
        }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        // 初始情况，设置下拉刷新view高度为0
        val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0)
        // The container is inflated without a parent and added with height 0, so the header stays
        // hidden until visiableHeight grows it.
        mContainer = LayoutInflater.from(context).inflate(
                R.layout.xlistview_header, null) as LinearLayout
        addView(mContainer, lp)
        // Bottom gravity places the container against this layout's bottom edge.
        gravity = Gravity.BOTTOM

        // These lookups search the container added above, so they must run after addView.
        mArrowImageView = findViewById(R.id.xlistview_header_arrow) as ImageView
        mSuccessImageView = findViewById(R.id.xlistview_header_success) as ImageView
        mHintTextView = findViewById(R.id.xlistview_header_hint_textview) as TextView
        mProgressBar = findViewById(R.id.xlistview_header_progressbar) as ProgressBar

        // Rotates the arrow from 0 to -180 degrees about its own centre; fillAfter keeps it
        // flipped once the 180 ms run ends.
        mRotateUpAnim = RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f)
        mRotateUpAnim?.duration = ROTATE_ANIM_DURATION.toLong()
        mRotateUpAnim?.fillAfter = true
        // The reverse turn, from -180 back to 0, used when going from ready to normal.
        mRotateDownAnim = RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        mRotateDownAnim?.duration = ROTATE_ANIM_DURATION.toLong()
        mRotateDownAnim?.fillAfter = true
    }

    fun setState(state: Int) {
        if (state == mState) return

        // Visibility depends only on whether the new state is refreshing; the when block then
        // picks text and animations from both the new state and the old mState.
        if (state == STATE_REFRESHING) {    // 显示进度
            mArrowImageView!!.clearAnimation()
            mArrowImageView!!.visibility = View.INVISIBLE
            mSuccessImageView!!.visibility = View.INVISIBLE
            mProgressBar!!.visibility = View.VISIBLE
        } else {    // 显示箭头图片
            mArrowImageView!!.visibility = View.VISIBLE
            mProgressBar!!.visibility = View.INVISIBLE
            mSuccessImageView!!.visibility = View.INVISIBLE
        }

        when (state) {
            STATE_NORMAL -> {
                // From ready the arrow animates back to its original direction; from refreshing
                // any held rotation is simply cleared.
                if (mState == STATE_READY) {
                    mArrowImageView!!.startAnimation(mRotateDownAnim)
                }
                if (mState == STATE_REFRESHING) {
                    mArrowImageView!!.clearAnimation()
                }
                mHintTextView!!.text = "下拉查看更多"
            }

            STATE_READY -> if (mState != STATE_READY) {
                mArrowImageView!!.clearAnimation()
                mArrowImageView!!.startAnimation(mRotateUpAnim)
                mHintTextView!!.text = "释放查看更多精彩"
            }
            STATE_REFRESHING -> mHintTextView!!.text = "正在加载..."

            // Success hides the arrow that the else branch above made visible, leaving only the
            // hint text shown.
            STATE_SUCCESS -> {
                mArrowImageView!!.visibility = View.INVISIBLE
                mProgressBar!!.visibility = View.INVISIBLE
                mSuccessImageView!!.visibility = View.INVISIBLE
                mHintTextView!!.text = "加载完成"
            }
            else -> {
            }
        }

        // Stored last because the branches above compare the new state with the previous one.
        mState = state
    }

    fun getstatus() = mState

    /**
     * Codes for setState; any other value takes the non-refreshing visibility branch and is stored
     * but sets no text.
     */
    companion object {

        const val STATE_NORMAL = 0
        const val STATE_READY = 1
        const val STATE_REFRESHING = 2
        const val STATE_SUCCESS = 3
    }
}
