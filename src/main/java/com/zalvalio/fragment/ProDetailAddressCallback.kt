/*
 * Handles the delivery address list for a product detail fragment. On a successful response it
 * works on a new thread and stores the list on the fragment. It takes the first entry marked as
 * default and copies its area, id and address into the fragment. It then requests stock info,
 * using either the stored province id or a province looked up from the address id. If no default
 * is set, it uses a fixed id of 9.
 */
package com.zalvalio.fragment

import com.zalvalio.bean_btb.TestApiGetDeliveryAddress
import com.zalvalio.utils_btb.SpUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProDetailAddressCallback(private val fragment: ProDetailFragment) : Callback<TestApiGetDeliveryAddress> {

    override fun onResponse(call: Call<TestApiGetDeliveryAddress>, response: Response<TestApiGetDeliveryAddress>) {
        if (response.isSuccessful) {
            // The work runs on a background thread, so the fragment methods called below are
            // called off the main thread.
            Thread(object : Runnable {
                override fun run() {
                    val address = response.body()
                    var cyID: Int = 0
                    var pcyID: Int = 0
                    // Without a context, both stored ids stay 0.
                    if (fragment.currContext != null) {
                        cyID = SpUtil.getInt(fragment.currContext, "countryId", 0)
                        pcyID = SpUtil.getInt(fragment.currContext, "provinceId", 0)
                    }
                    if (address != null && address.code == 30000) {
                        fragment.mAddressData = address.data
                        if (fragment.mAddressData != null && fragment.mAddressData!!.size > 0) {

                            for (i in 0 until fragment.mAddressData!!.size) {
                                val info = fragment.mAddressData!![i]
                                if (info == null) {
                                    continue
                                }
                                if (info.defaultAddr == 1) {
                                    fragment.defaultAddressInfo = info
                                    fragment.mMyArea = fragment.defaultAddressInfo!!.myArea
                                    fragment.mCountryId = fragment.defaultAddressInfo!!.countyID
                                    fragment.mAddressDetail = fragment.defaultAddressInfo!!.addr
                                    // When the stored countryId equals the default address's
                                    // countyID, the stored provinceId is reused; otherwise the
                                    // province is looked up from the address id.
                                    if (cyID == fragment.mCountryId) {
                                        fragment.getHaveInStoreInfoPro(pcyID, true)
                                    } else {
                                        if (fragment.defaultAddressInfo != null) {
                                            fragment.selectProvinceIdByCouId(fragment.defaultAddressInfo!!.countyID, true)
                                        }
                                    }
                                    // Only the first entry with defaultAddr equal to 1 is used.
                                    break
                                }
                            }
                            // This checks the fragment field rather than the loop, so it is null
                            // only if no default was found and none had been set before.
                            if (fragment.defaultAddressInfo == null) {
                                fragment.getHaveInStoreInfoPro(9, true)
                            }
                        }
                    }
                }
            }).start()
        }

    }

    override fun onFailure(call: Call<TestApiGetDeliveryAddress>, t: Throwable) {}

}
