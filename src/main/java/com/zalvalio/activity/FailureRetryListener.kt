/*
 * Retries loading after an error: on click it hides the error layout, shows the loading view if
 * present, and requests the order detail again.
 */
package com.zalvalio.activity

import Fast.Activity.BaseLoading

class FailureRetryListener constructor(private val parent: RequestOrderDetailCallback)
    : BaseLoading.LayoutUIListener {
    override fun onClick() {
        // 重新获取：
        parent.getActivity().hideErrorLayout()
        if (parent.getActivity().mLoading_view != null) {
            parent.getActivity().mLoading_view?.show()
        }
        parent.getActivity().requestOrderDetail()
    }

}
