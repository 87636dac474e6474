package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

/**
 *@description: 我的牛饼
 */
class GetMyCoinUserList{

    /**
     * status : true
     * msg :
     * code : 0
     * Version : {"Major":1,"Minor":0,"Build":-1,"Revision":-1,"MajorRevision":-1,"MinorRevision":-1}
     * Content : null
     * StatusCode : 200
     * ReasonPhrase : OK
     * RequestMessage : null
     * IsSuccessStatusCode : true
     * Headers : []
     */

    var status: Boolean = false
    var msg: String? = null
    var code: Int = 0
    var Version: VersionBean? = null
    var Content: Any? = null
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var RequestMessage: Any? = null
    var IsSuccessStatusCode: Boolean = false
    /**
     * Not in the sample above; null rather than empty when unset, so check before iterating.
     */
    var data: List<DataBean>? = null
    var Headers: List<*>? = null

    /**
     * Redeclared in every response class, so this VersionBean is a distinct type from the others
     * and cannot be assigned across them.
     */
    class VersionBean {
        /**
         * Major : 1
         * Minor : 0
         * Build : -1
         * Revision : -1
         * MajorRevision : -1
         * MinorRevision : -1
         */

        var Major: Int = 0
        var Minor: Int = 0
        /**
         * The sample sends -1 for Build and the parts below; 0 here only means the value was never
         * set.
         */
        var Build: Int = 0
        var Revision: Int = 0
        var MajorRevision: Int = 0
        var MinorRevision: Int = 0
    }

    class DataBean {
        /**
         * ID : 0
         * Score : 24
         * TypeId : 0
         * explain :
         * State : 0
         * SourceID : null
         * SourceType : 9
         * CanUseScore : 0
         * SoonOverdueScore : 0
         * type : null
         * Vastr : null
         * PageIndex : 0
         * PageSize : 0
         * Signid : null
         * UserID : 0
         * PamaId : 10
         * Ids : null
         * SortStr : null
         * DeviceId : null
         * PhoneVersion : null
         * ClientVersion : null
         * ClientType : 111
         */

        var ID: Int = 0
        @SerializedName("Score") var score: Int = 0
        var TypeId: Int = 0
        var explain: String? = null
        var State: Int = 0
        /**
         * AddTime and Remark are not in the sample; like the other nullable fields they stay null
         * when unset.
         */
        @SerializedName("AddTime") var addTime: String? = null
        var SourceID: String? = null
        var SourceType: Int = 0
        var Remark: String? = null
        var CanUseScore: Int = 0
        var SoonOverdueScore: Int = 0
        var type: Any? = null
        var Vastr: Any? = null
        var PageIndex: Int = 0
        var PageSize: Int = 0
        var Signid: Any? = null
        var UserID: Int = 0
        var PamaId: Int = 0
        var Ids: Any? = null
        var SortStr: Any? = null
        var DeviceId: Any? = null
        var PhoneVersion: Any? = null
        var ClientVersion: Any? = null
        var ClientType: Int = 0
    }
}
