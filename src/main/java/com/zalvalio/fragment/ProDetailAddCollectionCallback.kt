/*
 * Receives the add-to-collection response and any failure without acting on either, so the call's
 * result is dropped.
 */
package com.zalvalio.fragment

import com.zalvalio.beans.AddCollection
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProDetailAddCollectionCallback : Callback<AddCollection> {
    override fun onResponse(call: Call<AddCollection>, response: Response<AddCollection>) {
    }

    override fun onFailure(call: Call<AddCollection>, t: Throwable) {

    }

}
