/*
 * Holds the parsed form of a home-page JSON response, filled by Gson through reflection, with no
 * logic of its own. NewHomeBean is the root; its data field holds a DataBean whose lists are keyed
 * by the numeric strings "1" to "19" and "101" to "105", and its Version field holds a
 * VersionBean. Each list holds one of twenty-four section bean classes that share the same field
 * names but differ in how strictly a few of them are typed. Gson fills each object with the
 * no-argument constructor that all-default properties give, then sets only the keys found in the
 * JSON, so absent keys keep their defaults (null, 0 or false).
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

/**
 * Gson matches JSON keys to these property names exactly, including case, unless the Gson instance
 * is set up with a naming policy, so renaming a property changes which key fills it; keys with no
 * matching property are skipped.
 */
class NewHomeBean{

    var msg: String? = null
    /**
     * A primitive boolean, so a missing key or a JSON null both leave it false; code cannot tell
     * "absent" from "false".
     */
    var status: Boolean = false
    /**
     * Stays null when the response has no "data" key or its value is null, so callers must
     * null-check before reading any section.
     */
    var data: DataBean? = null
    /**
     * Like status, a missing or null value leaves 0; a fractional JSON number here, such as 1.5,
     * makes Gson throw a JsonSyntaxException and fail the whole parse.
     */
    var code: Int = 0
    /**
     * Filled from a key spelled "Version" with a capital V, which is a different key from anything
     * lower-case.
     */
    var Version: VersionBean? = null
    /**
     * Separate from code above; the two are read from different keys and nothing in this class
     * keeps them in step.
     */
    var StatusCode: Int = 0
    /**
     * Typed as Any?, so Gson picks the runtime type from the JSON: objects become maps, arrays
     * lists, numbers Double, plus String, Boolean or null. Casting it to anything else needs a
     * check first.
     */
    var Content: Any? = null
    var ReasonPhrase: String? = null
    var RequestMessage: Any? = null
    /**
     * Independent of status; each boolean comes from its own key and both default to false.
     */
    var IsSuccessStatusCode: Boolean = false
    /**
     * Elements are untyped, so each one comes back as a map, list, Double, String, Boolean or null
     * depending on the JSON.
     */
    var Headers: List<*>? = null

    /**
     * Nested rather than inner, so Gson can build it without a NewHomeBean instance. Each list is
     * filled only when its numeric key is present; a missing key leaves null while an empty JSON
     * array gives an empty list, which callers should treat as two cases.
     */
    class DataBean {

        /**
         * The annotation is needed because the JSON key is the bare number "1", which cannot be a
         * Kotlin identifier; the property name itself plays no part in the mapping.
         */
        @SerializedName("1")
        var section1: List<Section1Bean>? = null
        @SerializedName("2")
        var section2: List<Section2Bean>? = null
        @SerializedName("3")
        var section3: List<Section3Bean>? = null
        @SerializedName("4")
        var section4: List<Section4Bean>? = null
        @SerializedName("5")
        var section5: List<Section5Bean>? = null
        @SerializedName("6")
        var section6: List<Section6Bean>? = null
        @SerializedName("7")
        var section7: List<Section7Bean>? = null
        @SerializedName("8")
        var section8: List<Section8Bean>? = null
        @SerializedName("9")
        var section9: List<Section9Bean>? = null
        @SerializedName("10")
        var section10: List<Section10Bean>? = null
        @SerializedName("11")
        var section11: List<Section11Bean>? = null
        @SerializedName("12")
        var section12: List<Section12Bean>? = null
        @SerializedName("13")
        var section13: List<Section13Bean>? = null
        @SerializedName("14")
        var section14: List<Section14Bean>? = null
        @SerializedName("15")
        var section15: List<Section15Bean>? = null
        @SerializedName("16")
        var section16: List<Section16Bean>? = null
        @SerializedName("17")
        var section17: List<Section17Bean>? = null
        @SerializedName("18")
        var section18: List<Section18Bean>? = null
        @SerializedName("19")
        var section19: List<Section19Bean>? = null
        /**
         * The key numbers jump from "19" to "101"; keys between them, such as "20", have no
         * property and are skipped by Gson.
         */
        @SerializedName("101")
        var section101: List<Section101Bean>? = null
        @SerializedName("102")
        var section102: List<Section102Bean>? = null
        @SerializedName("103")
        var section103: List<Section103Bean>? = null
        @SerializedName("104")
        var section104: List<Section104Bean>? = null
        @SerializedName("105")
        var section105: List<Section105Bean>? = null

        /**
         * Unlike the other section beans, it types BackgroudColor and BackgroundImage as String?
         * and IsRepeat as a primitive Boolean. A JSON object or array in any of these makes the
         * parse throw, whereas a number or boolean in a String? field is read as its text.
         */
        class Section1Bean {

            /**
             * A primitive int: an absent or null ID reads as 0, so 0 cannot be taken as a real ID
             * without knowing the feed never sends it.
             */
            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: String? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            /**
             * Any? here, while most other sections type it as String?; anything the server sends
             * is accepted.
             */
            var ExtField: Any? = null
            var listAtivityName: Any? = null
            var BackgroundImage: String? = null
            /**
             * With no key or a null value this reads false, so a missing flag behaves like an
             * explicit false.
             */
            var IsRepeat: Boolean = false
        }

        /**
         * ExtField is String? and listAtivityName a list, so a JSON object in ExtField or a
         * non-array in listAtivityName throws during parsing; BackgroudColor, BackgroundImage and
         * IsRepeat accept any JSON value.
         */
        class Section2Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            /**
             * Any? in every section except Section1Bean, so a colour read here may be a String,
             * Double or map and needs a type check.
             */
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            /**
             * A JSON number here is read into its text form, such as 12 becoming "12.0"? No: Gson
             * reads the number token as written, so 12 becomes "12".
             */
            var ExtField: String? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
            /**
             * Declared last here but before BackgroundImage in some other beans; Gson matches by
             * name, so the order of declaration has no effect on parsing.
             */
            var listAtivityName: List<*>? = null
        }

        /**
         * Every field beyond the shared ints and strings is Any?, so this bean never fails on type
         * for ExtField, listAtivityName, BackgroundImage, BackgroudColor or IsRepeat.
         */
        class Section3Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: Any? = null
            var listAtivityName: Any? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
        }

        /**
         * Same field types as Section2Bean; a change to one of these beans is not carried over to
         * the others, since each class is separate.
         */
        class Section4Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: String? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
            var listAtivityName: List<*>? = null
        }

        /**
         * Same shape as Section2Bean: string ExtField and list-typed listAtivityName, the two
         * fields that can throw on a mismatched JSON type.
         */
        class Section5Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: String? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
            var listAtivityName: List<*>? = null
        }

        /**
         * Same shape as Section2Bean.
         */
        class Section6Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: String? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
            var listAtivityName: List<*>? = null
        }

        /**
         * Same shape as Section2Bean.
         */
        class Section7Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: String? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
            var listAtivityName: List<*>? = null
        }

        /**
         * Same shape as Section2Bean.
         */
        class Section8Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: String? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
            var listAtivityName: List<*>? = null
        }

        /**
         * Same shape as Section2Bean.
         */
        class Section9Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: String? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
            var listAtivityName: List<*>? = null
        }

        /**
         * Same shape as Section2Bean; this set is the last with a String? ExtField before the
         * Any?-typed group.
         */
        class Section10Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: String? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
            var listAtivityName: List<*>? = null
        }

        /**
         * Same shape as Section2Bean.
         */
        class Section11Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: String? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
            var listAtivityName: List<*>? = null
        }

        /**
         * Same fully Any?-typed shape as Section3Bean, so none of its optional fields can make
         * parsing fail.
         */
        class Section12Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: Any? = null
            var listAtivityName: Any? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
        }

        /**
         * Same shape as Section3Bean.
         */
        class Section13Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: Any? = null
            var listAtivityName: Any? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
        }

        /**
         * Same shape as Section3Bean.
         */
        class Section14Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: Any? = null
            var listAtivityName: Any? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
        }

        /**
         * Same shape as Section3Bean.
         */
        class Section15Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: Any? = null
            var listAtivityName: Any? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
        }

        /**
         * Same shape as Section3Bean.
         */
        class Section16Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: Any? = null
            var listAtivityName: Any? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
        }

        /**
         * Same shape as Section3Bean.
         */
        class Section17Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: Any? = null
            var listAtivityName: Any? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
        }

        /**
         * Same shape as Section3Bean.
         */
        class Section18Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: Any? = null
            var listAtivityName: Any? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
        }

        /**
         * Same shape as Section3Bean; the last of the numbered sections from "1" to "19".
         */
        class Section19Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: Any? = null
            var listAtivityName: Any? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
        }

        /**
         * Filled from key "101"; same fully Any?-typed shape as Section3Bean.
         */
        class Section101Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: Any? = null
            var listAtivityName: Any? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
        }

        /**
         * Filled from key "102"; typed like Section2Bean, with a string ExtField and list-typed
         * listAtivityName, though declared in Section3Bean's order.
         */
        class Section102Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: String? = null
            var listAtivityName: List<*>? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
        }

        /**
         * Same shape as Section102Bean.
         */
        class Section103Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: String? = null
            var listAtivityName: List<*>? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
        }

        /**
         * Same shape as Section102Bean.
         */
        class Section104Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: String? = null
            var listAtivityName: List<*>? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
        }

        /**
         * Same shape as Section102Bean; the highest section key handled is "105".
         */
        class Section105Bean {

            var ID: Int = 0
            var Name: String? = null
            var Url: String? = null
            var TypeID: Int = 0
            var adv_BlockID: Int = 0
            var pro_SeriesId: Int = 0
            var Pic: String? = null
            var StartTime: String? = null
            var EndTime: String? = null
            var BackgroudColor: Any? = null
            var SortNo: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: String? = null
            var listAtivityName: List<*>? = null
            var BackgroundImage: Any? = null
            var IsRepeat: Any? = null
        }
    }

    /**
     * Six primitive ints filled by exact key name; each missing or null component reads 0, so a
     * fully absent Version object leaves the field null, while an empty object gives all zeros.
     */
    class VersionBean {

        var Major: Int = 0
        var MinorRevision: Int = 0
        var Minor: Int = 0
        var Revision: Int = 0
        var MajorRevision: Int = 0
        var Build: Int = 0
    }
}
