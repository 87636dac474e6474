/*
 * Holds invoice details as a Serializable bean whose @JvmField fields are paired with hand-written
 * setters.
 */
package com.zalvalio.beans

import java.io.Serializable

class InvoiceBean : Serializable {

    @JvmField var mInvoiceTitle: String = ""
    fun setMInvoiceTitle(value: String) { mInvoiceTitle = value }
    @JvmField var mInvoiceContent: String = "明细"
    fun setMInvoiceContent(value: String) { mInvoiceContent = value }
    var mCompanyName: String = ""
    @JvmField var mCompanyNum: String = ""
    fun setMCompanyNum(value: String) { mCompanyNum = value }
}
