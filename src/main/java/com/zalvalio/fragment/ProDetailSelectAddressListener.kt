/*
 * Accepts the address list chosen in the selection dialog and ignores it.
 */
package com.zalvalio.fragment

import com.zalvalio.beans.AddressModule
import com.zalvalio.view.AddressSelectDialog

class ProDetailSelectAddressListener : AddressSelectDialog.SelectCompleteListener {
    override fun selectInfo(data: java.util.ArrayList<AddressModule>) {
    }
}
