package com.zalvalio.activity

import Fast.Activity.BaseLoading

class OrderDetailActivityRequestOrderDetail1OnFailure1 constructor(private val parent: OrderDetailActivityRequestOrderDetail1)
    : BaseLoading.LayoutUIListener {
    /**
     * Retry from the error layout: hide it, show loading if present, then request the detail
     * again.
     */
    override fun onClick() {
        // 重新获取：
        parent.activity.hideErrorLayout()
        if (parent.activity.mLoading_view != null) {
            parent.activity.mLoading_view?.show()
        }
        parent.activity.requestOrderDetail()
    }

}
