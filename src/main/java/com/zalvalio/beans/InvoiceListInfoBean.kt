/*
 * Pairs an invoice title, exposed as a public field, with a number reached through generated
 * accessors.
 */
package com.zalvalio.beans

class InvoiceListInfoBean {

    @JvmField
    var title: String? = null
    var num: String? = null
}
