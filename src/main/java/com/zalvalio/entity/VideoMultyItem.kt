package com.zalvalio.entity

/**
 * One page of the product banner: itemType 1 a video (url plays, cover shows before), 2 a picture.
 */
class VideoMultyItem(val url: String?, val itemType: Int) {

    var cover: String? = null
        private set

    fun setCoverUrl(coverUrl: String?) {
        cover = coverUrl
    }
}
