/*
 * Receives the product group chosen in the dialog but does nothing with it.
 */
package com.zalvalio.fragment

import com.zalvalio.beans.ProGroup
import com.zalvalio.view.ProductGroupDialog

class ProDetailProductGroupSelectListener : ProductGroupDialog.onItemGroupSelectListener {

    override fun onSelect(info: ProGroup) {
    }

}
