/*
 * Error-layout click handler that hides the error layout, shows the loading view if present, and
 * fetches the order detail again.
 */
package com.zalvalio.activity

import Fast.Activity.BaseLoading

internal class ResponseErrorListener(private val owner: RequestOrderDetailCallback) : BaseLoading.LayoutUIListener {
    override fun onClick() {
        owner.getActivity().hideErrorLayout()
        // Skipped when the activity has no loading view.
        if (owner.getActivity().mLoading_view != null) {
            owner.getActivity().mLoading_view!!.show()
        }
        owner.getActivity().requestOrderDetail()
    }
}
