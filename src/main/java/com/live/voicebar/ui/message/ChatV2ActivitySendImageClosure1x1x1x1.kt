/*
 * Uploads a local image file and turns the image JSON into message content. Results go back
 * through the two AtomicReferences shared with the caller: imageId gets the uploaded object's id
 * and contentJson the rewritten JSON. Any throwable is printed and swallowed, so a failed upload
 * leaves contentJson as it was.
 */
package com.live.voicebar.ui.message

import com.live.voicebar.ui.publish.upload.BiTeaUploader
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import org.json.JSONException
import org.json.JSONObject
import unnamed.AppContextHolder
import unnamed.ImageSizeUtils
import unnamed.OssObjectUtils

class ChatV2ActivitySendImageClosure1x1x1x1(
    val path: String,
    val imageId: AtomicReference<Long?>,
    val image: JSONObject,
    val contentJson: AtomicReference<String?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val photo = BiTeaUploader().uploadFile(
                AppContextHolder.get(),
                File(path), true, false
            )
            if (OssObjectUtils.isValid(photo)) {
                imageId.set(photo.id)
                // An id of 0 stops here, so contentJson keeps its earlier value.
                if (imageId.get() == 0L) return
                try {
                    // Local images carry their size and rotation; store the corrected size instead
                    if (!image.has("id")) {
                        if (image.has("path")) {
                            val w = image.optInt("w")
                            val h = image.optInt("h")
                            val rotate = image.optInt("rotate")
                            val wh = ImageSizeUtils.getImageSize(w, h, image.optString("path"), rotate)
                            image.put("w", wh[0])
                            image.put("h", wh[1])
                            image.remove("rotate")
                        }
                    }
                    image.put("id", imageId.get())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // path is removed even when the JSON edits above threw, so the local file path
                // never reaches contentJson.
                image.remove("path")
                contentJson.set(image.toString())
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
