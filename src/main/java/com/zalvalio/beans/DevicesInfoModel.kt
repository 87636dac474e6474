/*
 * Carries client version, phone version and client type, defaulting to empty strings and 1.
 */
package com.zalvalio.beans

class DevicesInfoModel {
     @JvmField
     var clientVersion =""

     @JvmField
     var phoneVersion =""


     @JvmField
     var clientType =1

     }
