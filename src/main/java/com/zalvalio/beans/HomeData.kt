/*
 * Holds one parsed home-page response: a status envelope, version numbers and a list of content
 * blocks, each with display fields and its own list of activity labels. Gson fills the fields from
 * JSON. Fields marked with @SerializedName take their key from the annotation, and the rest must
 * match the key by their exact Kotlin field name, so renaming an unannotated field loses its value
 * without any error. The nested types connect only through the typed lists data and
 * listAtivityName.
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

class HomeData {
    /**
     * data : [{"ID":1,"Name":"圣诞节","StartTime":"2018-12-06T00:00:00","EndTime":"2018-12-31T00:00:00","SortNo":0,"CreateTime":"2018-12-07T03:31:23.9","State":1,"Url":"051ab02a-de4a-48d2-959f-07424ea25d63","Pic":"EncodeOrigin/activityPhoto/Inset/20181206134632.jpg","BackgroundImage":"EncodeOrigin/activityPhoto/Inset/20181206134632.jpg","IsRepeat":false,"ExtField":"0","adv_BlockID":6,"BackgroudColor":"#000000","pro_SeriesId":0,"listAtivityName":[{"Ativityname":"会员享85折"},{"Ativityname":"新品第二件半价"}]}]
     * code : 200
     * msg : success
     * status : true
     */

    var code: Int = 0
    var msg: String? = null
    var status: Boolean = false
    /**
     * code : 200
     * msg : success
     * data : [{"ID":1,"Name":"圣诞节","StartTime":"2018-12-06T00:00:00","EndTime":"2018-12-31T00:00:00","SortNo":0,"CreateTime":"2018-12-07T03:31:23.9","State":1,"Url":"051ab02a-de4a-48d2-959f-07424ea25d63","Pic":"EncodeOrigin/activityPhoto/Inset/20181206134632.jpg","BackgroundImage":"EncodeOrigin/activityPhoto/Inset/20181206134632.jpg","IsRepeat":false,"ExtField":"0","adv_BlockID":6,"BackgroudColor":"#000000","pro_SeriesId":0,"listAtivityName":[{"Ativityname":"会员享85折"},{"Ativityname":"新品第二件半价"}]}]
     * status : true
     * Version : {"Major":-1,"Minor":-1,"Build":-1,"Revision":-1,"MajorRevision":-1,"MinorRevision":-1}
     * Content : null
     * StatusCode : 200
     * ReasonPhrase : OK
     * Headers : []
     * IsSuccessStatusCode : true
     * RequestMessage : null
     */

    var Content: Any? = null
    /**
     * These envelope fields sit beside code, msg and status, and the sample sends 200 in both code
     * and StatusCode.
     */
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var IsSuccessStatusCode: Boolean = false
    var RequestMessage: Any? = null
    var Version: VersionBean? = null
    /**
     * Stays null when the response has no data key, so it must be checked before iterating.
     */
    var data: List<DataBean>? = null
    var Headers: List<*>? = null

    /**
     * The defaults of 0 apply only when a key is missing, because the sample response sends -1 for
     * every field.
     */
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

    class DataBean {
        /**
         * ID : 1
         * Name : 圣诞节
         * StartTime : 2018-12-06T00:00:00
         * EndTime : 2018-12-31T00:00:00
         * SortNo : 0
         * CreateTime : 2018-12-07T03:31:23.9
         * State : 1
         * Url : 051ab02a-de4a-48d2-959f-07424ea25d63
         * Pic : EncodeOrigin/activityPhoto/Inset/20181206134632.jpg
         * BackgroundImage : EncodeOrigin/activityPhoto/Inset/20181206134632.jpg
         * IsRepeat : false
         * ExtField : 0
         * adv_BlockID : 6
         * BackgroudColor : #000000
         * pro_SeriesId : 0
         * listAtivityName : [{"Ativityname":"会员享85折"},{"Ativityname":"新品第二件半价"}]
         */

        var ID: Int = 0
        /**
         * The annotation lets the Kotlin name differ from the JSON key "Name". The same holds for
         * endTime, url, pic and extField below.
         */
        @SerializedName("Name") var name: String? = null
        var StartTime: String? = null
        @SerializedName("EndTime") var endTime: String? = null
        @SerializedName("SortNo") @JvmField var sortNo: Int = 0
        /**
         * Returns the raw field. adv_Sort below reads the same field through a getter with no
         * backing field, so the two always agree, and Gson neither reads nor writes adv_Sort.
         */
        fun getSortNo(): Int = sortNo
        /** The sort key under the name HomeTwoFragment sorts the blocks by. */
        val adv_Sort: Int get() = sortNo
        var CreateTime: String? = null
        var State: Int = 0
        @SerializedName("Url") var url: String? = null
        @SerializedName("Pic") var pic: String? = null
        var BackgroundImage: String? = null
        var IsRepeat: Boolean = false
        /**
         * Typed as String to match the sample, where ExtField arrives as the text "0".
         */
        @SerializedName("ExtField") var extField: String? = null
        var adv_BlockID: Int = 0
        var BackgroudColor: String? = null
        /**
         * An Int, so the sample's pro_SeriesId of 0 parses as a number.
         */
        var pro_SeriesId: Int = 0
        /**
         * Each entry holds a single label. HomeHotList reuses ActivityNameBean, so changing its
         * key mapping changes how both responses parse.
         */
        var listAtivityName: List<ActivityNameBean>? = null

        class ActivityNameBean {
            /**
             * Ativityname : 会员享85折
             */

            @SerializedName("Ativityname") var ativityname: String? = null
        }
    }
}
