/*
 * Models a response whose data is one word record with title, picture URL, product ID, state and
 * times, alongside status fields.
 */
package com.zalvalio.beans

data class GWord(
    val Content: Any,
    val Headers: List<Any>,
    val IsSuccessStatusCode: Boolean,
    val ReasonPhrase: String,
    val RequestMessage: Any,
    val StatusCode: Int,
    val code: Int,
    val data: Data,
    val msg: String,
    val status: Boolean
) {
    /**
     * Every property is non-null with no default, so building one directly needs all eleven
     * values.
     */
    data class Data(
        val CreateTime: String,
        val ExpireTime: Any,
        val GJWord: String,
        val ID: Int,
        val PicUrl: String,
        val ProductID: Int,
        val Remark: Any,
        val StartTime: Any,
        val State: Int,
        val Title: String,
        val WordType: String
    )
}
