/*
 * Describes one replacement slot in an animation, either text or an image. It is read from JSON or
 * built through the image factory.
 */
package com.live.voicebar.voicelive.net.bean.anim

import android.graphics.Bitmap
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VLAnimReplaceItem(
    @Json(name = "type")
    var type: String? = null,

    @Json(name = "text_size")
    var textSizeSp: Float = 0f,

    @Json(name = "text_color")
    var textColor: String? = null,

    @Json(name = "key")
    var replaceKey: String? = null,


    @Json(name = "content")
    var content: String? = null,

    ) {
    /**
     * Kept out of JSON; takeImgBitmap hands it out at most once.
     */
    @Json(ignore = true)
    private var imgBitmap: Bitmap? = null

    companion object {
        fun newImageItem(key: String, url: String): VLAnimReplaceItem {
            // The url goes into content, so isReplaceValid passes for such an item exactly when
            // key and url are both non-empty.
            return VLAnimReplaceItem("img", 0f, null, key, url)
        }
    }

    fun takeImgBitmap(): Bitmap? {
        // A recycled bitmap is dropped and reported as null instead of being handed out.
        if (imgBitmap?.isRecycled == true) {
            imgBitmap = null
        }
        val take = imgBitmap
        // Clearing after the read makes the bitmap single-use: a second call returns null.
        imgBitmap = null
        return take
    }

    fun isImg(): Boolean {
        return "img" == type
    }

    fun isText(): Boolean {
        return "text" == type
    }

    fun isReplaceValid(): Boolean {
        return !replaceKey.isNullOrEmpty() && !content.isNullOrEmpty() && (isText() || isImg())
    }

}
