/*
 * Lists the product's specification attributes from ProductDetailActivity.attrRuleData in a
 * ListView through ProAttrRuleAdapter, and hides the list when that data is null. The activity
 * reference comes from onAttach and must be set before _OnInit. _OnRefresh repeats the fill from
 * the activity's current data.
 */
package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ListView
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.adapter.ProAttrRuleAdapter
import com.zalvalio.goujiuwang.R

// 规格参数
class RuleFragment : BaseFragment() {

    override fun _InLayoutId(): Int = R.layout.fragment_rule

    private var mLv_pro_rule: ListView? = null
    override fun _OnInit(view: View) {
        mLv_pro_rule = view.findViewById(R.id.lv_pro_rule) as ListView

        initEvent()
    }

    private var mActivity: ProductDetailActivity? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mActivity = activity as ProductDetailActivity
    }

    private fun initEvent() {
        // 填充数据 attr rule
        mActivity?.apply {
            attrRuleData.apply {
                if (this != null) {
                    var iterator = this.iterator()
                    while (iterator.hasNext()) {
                        var next = iterator.next()
                        if (TextUtils.isEmpty(next.AttrVal) || TextUtils.isEmpty(next.AttrTitle)) {
                        }
                    }

                    // A new adapter is built on each call, so a refresh replaces the list contents
                    // rather than updating the old adapter.
                    val proAttrRuleAdapter = ProAttrRuleAdapter(mActivity!!, this)
                    mLv_pro_rule!!.adapter = proAttrRuleAdapter
                    mLv_pro_rule!!.visibility = View.VISIBLE
                } else {
                    mLv_pro_rule!!.visibility = View.GONE
                }
            }
        }
    }

    override fun _OnRefresh() {
        initEvent()
    }

    override fun _OnResume() {
    }
}
