/*
 * Keeps an in-memory list of the user's custom stickers and keeps it in step with a server through
 * StickerApi. The init block starts a fetch that replaces the list. Saves put the server's
 * returned stickers at the front of the list, and deletes remove the given items; both then stamp
 * syncTime so observers can refresh. Album images are uploaded one at a time by uploadAlbum, and
 * the valid results are posted through saveStickers. All network work runs in coroutines on the
 * AppScopes scope and reports back through optional callbacks.
 */
package com.live.voicebar.ui.message.faceimage

import android.os.SystemClock
import com.live.voicebar.api.entity.OssObject
import com.live.voicebar.ui.publish.upload.BiTeaUploader
import com.mitalin.album.AlbumFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import unnamed.AppContextProvider
import unnamed.AppScopes
import unnamed.ObservableValue

object StickerManager {

    /**
     * The cached list: fetchMyStickers replaces it whole, saveStickers puts new items at the
     * front, and deleteStickers removes items.
     */
    private val stickers = ArrayList<ChatFace>()

    // Set to the elapsed realtime whenever the sticker list changes
    val syncTime = ObservableValue<Long>()

    init {
        // Runs once, when the object is first accessed, so the cache starts loading without an
        // explicit call.
        fetchMyStickers()
    }

    fun release() {
    }

    // Returns an invalid face when the upload fails
    private suspend fun uploadAlbum(data: AlbumFile): ChatFace {
        // This default face is what every failure path returns.
        var face = ChatFace()
        var uploaded: OssObject? = null
        try {
            uploaded = withContext(Dispatchers.IO) {
                val biTeaUploader = BiTeaUploader()
                val context = AppContextProvider.getContext()
                val file = File(data.path)
                // The upload runs on the IO dispatcher, and the two boolean flags are passed
                // through unchanged.
                biTeaUploader.uploadFile(context, file, true, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return face
        }
        try {
            if (uploaded != null) {
                // An id of zero is treated as a failed upload, the same as a thrown exception.
                if (uploaded.id == 0L) {
                    return face
                }
                // Copies the id, uri, size and format from the upload result. A null result skips
                // this and returns the default face.
                face = ChatFace(
                    uploaded.id,
                    uploaded.uri,
                    "",
                    uploaded.width,
                    uploaded.height,
                    uploaded.fmt
                )
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
        return face
    }

    fun deleteStickers(
        stickerList: List<ChatFace>?,
        onSuccess: (() -> Unit)?,
        onError: ((error: String, exp: Throwable?) -> Unit)?
    ) {
        // A null list is ignored without a word: neither callback is called.
        if (stickerList == null) {
            return
        }
        val appScopes = AppScopes.getScope()
        appScopes.launch {
            try {
                val jSONArray = JSONArray()
                for (i in stickerList) {
                    // Only the ids of valid stickers are sent. Invalid ones are left out here but
                    // are still passed to remove below.
                    if (i.isValid) {
                        jSONArray.put(i.id)
                    }
                }
                val ret = StickerApi.deleteStickers(jSONArray)
                // A null response counts as failure and is reported with an empty message and no
                // exception.
                if (ret != null) {
                    val chatFaces = stickerList
                    if (chatFaces != null) {
                        for (it in chatFaces) {
                            // remove depends on ChatFace equality; items that are not in the cache
                            // have no effect.
                            stickers.remove(it)
                        }
                    }
                    syncTime.setValue(SystemClock.elapsedRealtime())
                    onSuccess?.invoke()
                } else {
                    onError?.invoke("", null)
                }
            } catch (ex: Exception) {
                onError?.invoke("", ex)
            }
        }
    }

    fun fetchMyStickers() {
        val appScopes = AppScopes.getScope()
        appScopes.launch {
            // Null covers both a null response and a null stickers field. In either case the cache
            // ends up empty.
            val result = StickerApi.getMyStickers()?.stickers
            if (result != null) {
                stickers.clear()
                stickers.addAll(result)
            } else {
                stickers.clear()
            }
        }
    }

    fun snapshotStickers(): List<ChatFace> {
        // Returns a copy, so callers can iterate over it without seeing later changes.
        return ArrayList<ChatFace>(stickers)
    }

    fun saveAlbums(
        data: ArrayList<AlbumFile>,
        onSuccess: (() -> Unit)?,
        onError: ((error: String, ex: Throwable?) -> Unit)?
    ) {
        val appScopes = AppScopes.getScope()
        appScopes.launch {
            val arrayList = ArrayList<ChatFace>()
            // Uploads run one after another, not in parallel. Failed items are dropped, so saving
            // 3 files with 1 failure posts 2.
            data.forEach {
                val uploadAlbum = uploadAlbum(it)
                if (uploadAlbum.isValid) {
                    arrayList.add(uploadAlbum)
                }
            }
            // onError is called here only when every upload failed. Partial failures go on without
            // any report.
            if (arrayList.isEmpty()) {
                onError?.invoke("上传图片失败", null)
                return@launch
            }
            saveStickers(arrayList, onSuccess, onError)
        }
    }

    fun saveSticker(
        chatFace: ChatFace?,
        onSuccess: (() -> Unit)? = null,
        onError: ((error: String, exp: Throwable?) -> Unit)? = null
    ) {
        if (chatFace == null) {
            return
        }
        // The callbacks default to null, so callers can fire and forget.
        saveStickers(mutableListOf<ChatFace>(chatFace), onSuccess, onError)
    }

    fun saveStickers(
        stickerList: List<ChatFace>?,
        onSuccess: (() -> Unit)?,
        onError: ((error: String, exp: Throwable?) -> Unit)?
    ) {
        if (stickerList == null) {
            return
        }
        val appScopes = AppScopes.getScope()
        appScopes.launch {
            try {
                val jSONArray = JSONArray()
                for (chatFace in stickerList) {
                    if (chatFace.isValid) {
                        val jsonObject = JSONObject()
                        // Each valid face becomes one JSON object tagged as a custom face.
                        jsonObject.put("imageid", chatFace.id)
                        jsonObject.put("url", chatFace.url)
                        jsonObject.put("w", chatFace.w)
                        jsonObject.put("h", chatFace.h)
                        jsonObject.put("fmt", chatFace.fmt)
                        jsonObject.put("face_type", "custom_face")
                        jSONArray.put(jsonObject)
                    }
                }
                val ret = StickerApi.saveStickers(jSONArray)
                if (ret != null) {
                    val arrayList = ArrayList<ChatFace>()
                    // The cache receives the server's returned stickers, not the list that was
                    // sent. A null stickers field adds nothing but still counts as success.
                    ret.stickers?.forEach {
                        arrayList.add(it)
                    }
                    // Inserted at index 0, so newly saved stickers come first.
                    stickers.addAll(0, arrayList)
                    syncTime.setValue(SystemClock.elapsedRealtime())
                    onSuccess?.invoke()
                } else {
                    onError?.invoke("", null)
                }
            } catch (ex: Exception) {
                onError?.invoke("", ex)
            }
        }
    }
}
