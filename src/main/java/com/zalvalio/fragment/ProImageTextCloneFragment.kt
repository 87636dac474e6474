/*
 * Shows a three-tab product detail panel (introduction web page, specification list, packing)
 * whose child fragments sit in the activity's fl_pro_conent_clone container. Tapping a tab
 * highlights its text view and switches children by hiding the visible one and then adding or
 * showing the chosen one. mTempFragment tracks the visible child and previousChecked the
 * highlighted tab, and both must move together. onAttach has to store the ProductDetailActivity
 * before _OnInit runs; otherwise no child is ever added. refreshData swaps in three fresh children
 * and returns to the introduction tab.
 */
package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import android.app.Activity
import android.graphics.Color
import android.support.v4.app.Fragment
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.goujiuwang.R

/**
 * 图文详情
 */
class ProImageTextCloneFragment : BaseFragment(), View.OnClickListener {

    //产品详情fragment
    private var mFragment_proWeb: CloneFragmentProWeb? = null
    private var mFragment_rule: RuleFragment? = null
    private var mFragment_packing: PackingFragment? = null
    //当前页面的界面
    private var mFl_pro_conent: FrameLayout? = null
    private var mTv_introduce: TextView? = null
    private var mTv_rule: TextView? = null
    private var mTv_packing: TextView? = null
    /**
     * Starts as the introduction tab in initEvent, matching the first child added;
     * setCheckedTextColor reads it to know which tab to grey out.
     */
    private var previousChecked: TextView? = null  //上一个被选中的textView

    /**
     * The child currently shown in fl_pro_conent_clone; changeFragment compares against it to
     * ignore taps on the active tab and hides it before switching.
     */
    private var mTempFragment: Fragment? = null
    private var mActivity_productDetail: ProductDetailActivity? = null

    override fun _InLayoutId(): Int = R.layout.fragment_pro_image_text_clone

    override fun _OnInit(view: View) {
        initView(view)
        initEvent()
    }


    /**
     * 初始化布局
     */
    private fun initView(view: View) {
        mTv_introduce = view.findViewById(R.id.tv_introduce) as TextView
        mTv_rule = view.findViewById(R.id.tv_rule) as TextView
        mTv_packing = view.findViewById(R.id.tv_packing) as TextView
    }

    /**
     * 初始化事件
     */
    private fun initEvent() {
        mTv_introduce!!.setOnClickListener(this)
        mTv_rule!!.setOnClickListener(this)
        mTv_packing!!.setOnClickListener(this)

        previousChecked = mTv_introduce
        //创建frag
        mFragment_proWeb = CloneFragmentProWeb()
        mFragment_rule = RuleFragment()
        mFragment_packing = PackingFragment()

        //添加frag
        mActivity_productDetail?.let {
            // Uses the activity's fragment manager rather than a child manager, so the children
            // are siblings of this fragment in the activity; commitAllowingStateLoss lets the add
            // go through even after state has been saved.
            it.supportFragmentManager
                    .beginTransaction()
                    .add(R.id.fl_pro_conent_clone, mFragment_proWeb)
                    .commitAllowingStateLoss()
            mTempFragment = mFragment_proWeb
        }
        mFragment_proWeb!!.setIsWhere(false)
    }

    override fun _OnRefresh() {
    }

    override fun _OnResume() {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_introduce ->{
                setCheckedTextColor(mTv_introduce)
                changeFragment(mFragment_proWeb)
            }
            R.id.tv_rule ->{
                setCheckedTextColor(mTv_rule)
                changeFragment(mFragment_rule)
            }
            R.id.tv_packing ->{
                setCheckedTextColor(mTv_packing)
                changeFragment(mFragment_packing)
            }
        }
    }

    /**
     * Paints the given tab in the main app color and sets the previous tab to #6a6a6a unless it is
     * the same view, then records the new one; a null argument throws.
     */
    private fun setCheckedTextColor(textView_attr: TextView?) {
        textView_attr!!.setTextColor(resources.getColor(R.color.new_app_color_main))
        previousChecked?.apply {
            if (this != textView_attr)
                this.setTextColor(Color.parseColor("#6a6a6a"))
        }
        previousChecked = textView_attr
    }

    //fragment切换
    fun changeFragment(frag: Fragment?) {
        mActivity_productDetail?.apply {
            val transaction = this.supportFragmentManager.beginTransaction()
            //只有不是当前显示的fragment才切换
            if (frag != mTempFragment) {
                if (!frag!!.isAdded) { // 没有添加过
                    //隐藏当前fragment,add新fragment
                    mTempFragment?.apply {
                        transaction.hide(this).add(R.id.fl_pro_conent_clone, frag).commit()
                    }
                }else { // 添加过
                    //隐藏当前fragment,显示新fragment
                    mTempFragment?.apply {
                        transaction.hide(this).show(frag).commit()
                    }
                }
                mTempFragment = frag
            }
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Throws ClassCastException if the host is any other activity.
        mActivity_productDetail = activity as ProductDetailActivity
    }

    // 刷新数据
    fun refreshData() {
        // Keeps the current children so the same transaction can remove them while adding the new
        // introduction child; only those still added are removed.
        val oldFragments = listOf(mFragment_proWeb, mFragment_rule, mFragment_packing)
        mFragment_proWeb = CloneFragmentProWeb()
        mFragment_rule = RuleFragment()
        mFragment_packing = PackingFragment()
        mActivity_productDetail?.let {
            val transaction = it.supportFragmentManager.beginTransaction()
            oldFragments.forEach { old -> if (old?.isAdded == true) transaction.remove(old) }
            transaction
                    .add(R.id.fl_pro_conent_clone, mFragment_proWeb)
                    .commit()
            mTempFragment = mFragment_proWeb
        }
        setCheckedTextColor(mTv_introduce)
        // commit() is applied later on the main thread, so this call reaches the new child before
        // its add transaction has run.
        mFragment_proWeb!!._OnRefresh()
    }
}
