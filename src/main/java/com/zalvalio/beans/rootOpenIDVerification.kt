/*
 * Holds two integer ids, a sign id and a state, all zero or empty.
 */
package com.zalvalio.beans

class rootOpenIDVerification {


    @JvmField var id:Int=0
    @JvmField var WP_id:Int=0
    @JvmField var signid:String=""
    var state:Int=0;
}
