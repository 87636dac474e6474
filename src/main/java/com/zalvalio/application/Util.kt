package com.zalvalio.application

import com.zalvalio.utils.AppManager

/**
 * Leaves the checkout flow: finishes the screens registered with AppManager (cart, addresses).
 */
class Util private constructor() {

    fun exit() {
        AppManager.getAppManager().finishAllActivity()
    }

    companion object {
        private val instance = Util()

        @JvmStatic
        fun getInstance(): Util = instance
    }
}
