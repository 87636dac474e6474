/*
 * Holds a user id and a sign id, both starting as empty strings.
 */
package com.zalvalio.beans

class UserModle {
    @JvmField var userId:String="";
    @JvmField var signId: String="";
}
