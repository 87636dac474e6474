/*
 * Maps a response whose data is a single integer rather than an object, alongside the same outer
 * fields as the cart response. code, msg and data are @JvmField public fields. The rest are
 * private and reached only through the get/set pairs, though Gson still fills them by reflection.
 * Missing keys keep their initial values, so an absent data reads as 0.
 */
package com.zalvalio.beans

class ShoppingCartNum {

        @JvmField
        var code: Int = 0
        private var status: Boolean = false
        @JvmField
        var msg: String? = null
        @JvmField
        var data: Int = 0
        private var Content: Any? = null
        private var StatusCode: Int = 0
        private var ReasonPhrase: String? = null
        private var Version: VersionBean? = null
        private var RequestMessage: Any? = null
        private var IsSuccessStatusCode: Boolean = false
        private var Headers: List<*>? = null

        fun getStatus(): Boolean {
            return status
        }

        fun setStatus(status: Boolean) {
            this.status = status
        }

        fun getContent(): Any? {
            return Content
        }

        fun setContent(Content: Any?) {
            this.Content = Content
        }

        fun getStatusCode(): Int {
            return StatusCode
        }

        fun setStatusCode(StatusCode: Int) {
            this.StatusCode = StatusCode
        }

        fun getReasonPhrase(): String? {
            return ReasonPhrase
        }

        fun setReasonPhrase(ReasonPhrase: String?) {
            this.ReasonPhrase = ReasonPhrase
        }

        fun getVersion(): VersionBean? {
            return Version
        }

        fun setVersion(Version: VersionBean?) {
            this.Version = Version
        }

        fun getRequestMessage(): Any? {
            return RequestMessage
        }

        fun setRequestMessage(RequestMessage: Any?) {
            this.RequestMessage = RequestMessage
        }

        fun getIsSuccessStatusCode(): Boolean {
            return IsSuccessStatusCode
        }

        fun setIsSuccessStatusCode(IsSuccessStatusCode: Boolean) {
            this.IsSuccessStatusCode = IsSuccessStatusCode
        }

        fun getHeaders(): List<*>? {
            return Headers
        }

        fun setHeaders(Headers: List<*>?) {
            this.Headers = Headers
        }

        /**
         * Has the same fields as ShoppingCartInfo.VersionBean but is a distinct type, so values of
         * one cannot be assigned to the other.
         */
        class VersionBean {
            var Major: Int = 0
            var Minor: Int = 0
            var Build: Int = 0
            var Revision: Int = 0
            var MajorRevision: Int = 0
            var MinorRevision: Int = 0
        }
    }
