package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

/**
 * 登录
 */
class UserLogin {

    /**
     * Version : {"Major":-1,"Minor":-1,"Build":-1,"Revision":-1,"MajorRevision":-1,"MinorRevision":-1}
     * Content : null
     * StatusCode : 200
     * ReasonPhrase : OK
     * Headers : []
     * RequestMessage : null
     * IsSuccessStatusCode : true
     * status : true
     * code : 1
     * msg : 恭喜登录成功，欢迎您的到来！
     * data : {"DeviceId":null,"ClientType":0,"PhoneVersion":null,"ClientVersion":null,"Verification_Code":0,"LoginPass":null,"OkPass":null,"type":0,"Vastr":null,"Step":0,"OpenID":null,"SortStr":null,"PageSize":0,"PageIndex":0,"PamaId":0,"Ids":null,"ID":0}
     */

    var Version: VersionBean? = null
    var Content: Any? = null
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var RequestMessage: Any? = null
    var IsSuccessStatusCode: Boolean = false
    var status: Boolean = false
    @JvmField var code: Int = 0
    @JvmField var msg: String? = null
    /**
     * The code, msg and data fields are public for Java callers. The rest go through accessors.
     */
    @JvmField var data: DataBean? = null
    var Headers: List<*>? = null

    class VersionBean {
        /**
         * Major : -1
         * Minor : -1
         * Build : -1
         * Revision : -1
         * MajorRevision : -1
         * MinorRevision : -1
         */

        var Major: Int = 0
        var Minor: Int = 0
        var Build: Int = 0
        var Revision: Int = 0
        var MajorRevision: Int = 0
        var MinorRevision: Int = 0
    }

    /**
     * Login payload. The sample holds only placeholder values, with ID 0.
     */
    class DataBean {
        /**
         * DeviceId : null
         * ClientType : 0
         * PhoneVersion : null
         * ClientVersion : null
         * Verification_Code : 0
         * LoginPass : null
         * OkPass : null
         * type : 0
         * Vastr : null
         * Step : 0
         * OpenID : null
         * SortStr : null
         * PageSize : 0
         * PageIndex : 0
         * PamaId : 0
         * Ids : null
         * ID : 0
         */

        var DeviceId: Any? = null
        var ClientType: Int = 0
        var PhoneVersion: Any? = null
        var ClientVersion: Any? = null
        /**
         * An Int here, whereas the profile bean keeps Verification_Code as Any?. A non-numeric
         * value would not fit this field.
         */
        var Verification_Code: Int = 0
        var LoginPass: Any? = null
        var OkPass: Any? = null
        var type: Int = 0
        var Vastr: Any? = null
        @JvmField var Step: Int = 0
        var OpenID: Any? = null
        var SortStr: Any? = null
        var PageSize: Int = 0
        var PageIndex: Int = 0
        var PamaId: Int = 0
        var Ids: Any? = null
        /**
         * Signid and Mob are absent from the sample and stay null unless the reply includes them.
         */
        @JvmField var Signid: String? = null
        var UserID: Int = 0
        /**
         * Step, Signid and ID are public fields for Java callers. The numeric ones read 0 when
         * omitted.
         */
        @JvmField var ID: Int = 0
        @SerializedName("Mob") var mob: String? = null
    }
}
