/*
 * A ScrollView that records where its first child is laid out and reports that child's on-screen Y
 * to an optional OnScrollListener on each scroll change. restore() slides the child back to its
 * laid-out place. onLayout must have run with a child present before restore() is called, because
 * restore reads mView and the saved right and bottom.
 */
package com.zalvalio.view

import Fast.View.YScrollDetector

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ScrollView

class MyScrolView : ScrollView {
    /**
     * 保存的Y值，通过getY_2()/setY()读写
     */
    private var y: Int = 0
    /**
     * ScrollView中的第一个子视图
     */
    private var mView: View? = null
    var isFirst: Boolean = true
    /**
     * 手势检测器*/
    private var mGestureDetector: GestureDetector? = null

    /**
     * 滚动监听器，滚动时回调子视图在屏幕上的Y坐标
     */
    private var listener: OnScrollListener? = null
    /*子视图的右、下边界，用于复原布局*/
    private var right: Int? = 0
    private var bottom: Int? = 0
    private var distance: Int = 0
    private var settoActivityListener: setToActivityListener? = null

    fun getY_2(): Int {
        return y
    }

    fun setY(y: Int) {
        this.y = y
    }

    /**
     * 滚动监听接口，回调子视图在屏幕上的Y坐标
     */
    fun interface OnScrollListener {
        fun onScroll(scrollY: Int)
    }

    /**
     * 跳转监听接口
     */
    interface setToActivityListener {
        fun ToActivity()
    }

    /**
     * 创建一个数组，用来存放我们的坐标，大小为2,
     */
    var location = IntArray(2)

    /**
     * 带有两个参数的构造函数，在XML文件中使用此控件时由系统自动调用
     *
     * @param context
     * @param attrs
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        /*给mGestureDetector对象设置值*/
        mGestureDetector = GestureDetector(context, YScrollDetector())
        // A fading edge length of 0 turns off the fade drawn at the top and bottom edges while
        // scrolling.
        setFadingEdgeLength(0)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        /*给mGestureDetector对象设置值*/
        mGestureDetector = GestureDetector(context, YScrollDetector())
        setFadingEdgeLength(0)
    }

    constructor(context: Context?) : super(context) {
        /*给mGestureDetector对象设置值*/
        mGestureDetector = GestureDetector(context, YScrollDetector())
        setFadingEdgeLength(0)
    }

    /**
     * After the normal layout pass, the first child's right and bottom are saved as the bounds
     * restore() uses; with no children the previous values stay.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (childCount > 0) {
            mView = getChildAt(0)
            right = mView!!.right
            bottom = mView!!.bottom
        }
    }

    /**
     * 复原方法
     * 将发生滑动的view重新布局，以及动画事件，将view移动到最初的位置
     */
    fun restore() {
        // The animation runs from an offset equal to the child's current top back to 0 over 200
        // ms. The child is then laid out again at top 0, so it is drawn starting where it was: a
        // top of 120 slides up 120 px. fillAfter keeps the final frame.
        val top = mView!!.top.toFloat()
        /*动画事件*/
        val animation = TranslateAnimation(0f, 0f, top, 0f)
        animation.fillAfter = true
        animation.duration = 200
        mView!!.startAnimation(animation)
        /*重新布局*/
        if (right != null && bottom != null) {
            mView!!.layout(0, 0, right!!, bottom!!)
        }
    }

    /**
     * 建立接口设置方法，在外面调用此setToActivity()为setToActivityListener setToActivityListener赋值
     */
    fun setToActivity(listener: setToActivityListener?) {

        settoActivityListener = listener

    }

    /*
	 * 外部MyScrollView添加监听的方法
	 */
    fun setOnScrollListener(listener: OnScrollListener?) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        // Before the first layout with a child, mView is null and no position is reported.
        if (mView == null) return

        // location[1] is the child's top in screen coordinates, so scrolling the content up by 100
        // px moves a child at screen Y 300 to 200.
        mView!!.getLocationOnScreen(location)
        if (listener != null)
            listener!!.onScroll(location[1])

    }

}
