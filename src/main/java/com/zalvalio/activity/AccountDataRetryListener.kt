/*
 * Retry handler for the loading layout: it hides the error view, shows the loading view if there
 * is one, and requests the account data again.
 */
package com.zalvalio.activity

import Fast.Activity.BaseLoading

class AccountDataRetryListener(private val callback: AccountDataCallback):BaseLoading.LayoutUIListener {
    override fun onClick() {
        callback.activity.hideErrorLayout()
        //如果网络请求失败，点击重试之后，重新请求网络
        if (callback.activity.mLoading_view != null) {
            callback.activity.mLoading_view!!.show()
        }
        callback.activity.requestAccountData()
    }
}
