/*
 * Shows the same three-tab product detail panel, with ProWebFragment as the introduction child in
 * the fl_pro_conent container. A tab tap highlights its text view and hides the visible child
 * before adding or showing the chosen one. mTempFragment and previousChecked carry the visible
 * child and highlighted tab between calls. On init, fragments already sitting in that container
 * are removed first, and the web child is told to load its HTML at once. onAttach must store the
 * ProductDetailActivity before _OnInit, or nothing is added.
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
class ProImageTextFragment : BaseFragment(), View.OnClickListener {

    //产品详情fragment
    private var mFragment_proWeb: ProWebFragment? = null
    private var mFragment_rule: RuleFragment? = null
    private var mFragment_packing: PackingFragment? = null
    //当前页面的界面
    private var mFl_pro_conent: FrameLayout? = null
    private var mTv_introduce: TextView? = null
    private var mTv_rule: TextView? = null
    private var mTv_packing: TextView? = null

    private var previousChecked: TextView? = null  //上一个被选中的textView

    /**
     * The child currently shown in fl_pro_conent; it is null until the activity is attached and
     * the first child is committed.
     */
    private var mTempFragment: Fragment? = null
    private var mActivity_productDetail: ProductDetailActivity? = null

    override fun _InLayoutId(): Int = R.layout.fragment_pro_image_text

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
        mFl_pro_conent = view.findViewById(R.id.fl_pro_conent) as FrameLayout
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
        mFragment_proWeb = ProWebFragment()
        mFragment_rule = RuleFragment()
        mFragment_packing = PackingFragment()

        //添加frag
        mActivity_productDetail?.let {
            val transaction = it.supportFragmentManager.beginTransaction()
            // Removes every fragment in the activity's manager whose container id is
            // fl_pro_conent, in the same transaction as the add, so a repeated _OnInit leaves one
            // introduction child instead of stacking another on top; the safe calls cover a null
            // fragments list or null entries.
            it.supportFragmentManager.fragments
                    ?.filter { f -> f != null && f.id == R.id.fl_pro_conent }
                    ?.forEach { f -> transaction.remove(f) }
            transaction
                    .add(R.id.fl_pro_conent, mFragment_proWeb)
                    .commitAllowingStateLoss()
            mTempFragment = mFragment_proWeb
        }
        // true makes ProWebFragment load the activity's HTML directly in its own _OnInit instead
        // of after a delay; the commit above is scheduled rather than run at once, so the flag is
        // set before that child's view is created.
        mFragment_proWeb!!.setIsWhere(true)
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
     * Paints the chosen tab in the main app color, resets the previous one to #6a6a6a unless they
     * are the same view, and records the choice; null input throws.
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
                        transaction.hide(this).add(R.id.fl_pro_conent, frag).commit()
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
        // Any host other than ProductDetailActivity fails the cast here.
        mActivity_productDetail = activity as ProductDetailActivity
    }
}
