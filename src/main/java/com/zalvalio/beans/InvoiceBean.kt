package com.zalvalio.beans

import java.io.Serializable

/**
 * There is no serialVersionUID, so adding or renaming fields changes the computed one.
 */
class InvoiceBean : Serializable {

    var mInvoiceTitle: String = ""
    var mInvoiceContent: String = "明细"
    var mCompanyName: String = ""
    var mCompanyNum: String = ""
}
