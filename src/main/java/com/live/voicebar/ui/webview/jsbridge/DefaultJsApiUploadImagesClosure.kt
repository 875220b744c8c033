/*
 * Handles a JS bridge request to pick local images and upload them. invoke reads and clamps a
 * count from the message, then asks for storage permission. On grant it opens a multi-choice album
 * picker, and its callback uploads each picked file one by one on api.scope using the IO
 * dispatcher. It replies through handler with code -1 on denial, an empty pick or no successful
 * upload. Otherwise it replies with code 1 and an image_ids array.
 */
package com.live.voicebar.ui.webview.jsbridge

import android.util.Log
import com.live.voicebar.album.AlbumExtensions
import com.live.voicebar.ui.publish.BiTeaPermission
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.album.AlbumFile
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AlbumCallback
import unnamed.AppContextProvider
import unnamed.ResponseHandler
import unnamed.JsResponse
import unnamed.ResponseJson

// Lets the user pick up to "max_img_count" images, uploads them and replies with the uploaded ids
internal class DefaultJsApiUploadImagesClosure(
    private val msg: Any?,
    private val api: DefaultJsApi,
    private val handler: ResponseHandler<String>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // Stays 1 when msg is not a JSONObject, so any other message still allows one pick.
        var maxImgCount = 1

        if (msg is JSONObject) {
            // optInt gives 0 when the key is missing or not numeric, which the clamp below turns
            // into 1.
            maxImgCount = msg.optInt("max_img_count")

            // Clamps the count into 1..9; for example 0 or -3 becomes 1 and 12 becomes 9.
            if (maxImgCount < 1) {
                maxImgCount = 1
            }
            if (maxImgCount > 9) {
                maxImgCount = 9
            }
        }

        // The first lambda runs when permission is granted, the second when it is denied.
        BiTeaPermission.requestStoragePermission(api.activity, {

            var selected = ArrayList<AlbumFile>() //已存在的
            AlbumExtensions.createVideoPicker(api.activity)
                .multipleChoice()
                .columnCount(4)
                .selectCount(maxImgCount) //最多选择9个
                .camera(false)
                .checkedFiles(selected)
                .onResult(object : AlbumCallback<ArrayList<AlbumFile>> {
                    override fun onAction(result: ArrayList<AlbumFile>) {

                        // An empty pick replies at once, before any progress indicator is shown.
                        if (result.isEmpty()) {
                            handler?.respond(ResponseJson.toJson(JsResponse(-1, "User not select images !")).toString())
                            return
                        }

                        SDProgressHUD.show(api.activity)
                        var list = JSONArray()
                        // Launched on api.scope rather than invoke's scope parameter, so the
                        // uploads are bound to api's scope.
                        api.scope.launch {

                            // Uploads run in order, not in parallel; a failed file is logged and
                            // skipped. For example, with 3 picked files and 1 failure, image_ids
                            // holds 2 ids.
                            for (albumFile in result) {
                                kotlin.runCatching {
                                    var mediaInfo = withContext(Dispatchers.IO) {
                                        api.uploader.uploadFile(
                                            context = AppContextProvider.context,
                                            file = File(albumFile.path),
                                            true,
                                            keepAlpha = false
                                        )
                                    }
                                    list.put(mediaInfo.id)
                                }.onFailure {
                                    Log.d("uploadImages", "file path :${albumFile.path}----->crash:${it.message}")
                                }

                            }
                            ProgressHUB.dismiss(api.activity)
                            // Only when every upload failed is the list empty, giving the -1
                            // reply.
                            if (list.length() > 0) {
                                var array = JSONObject()
                                array.put("image_ids", list)

                                val response = JsResponse(1, "success", array) //成功回调，上传完成
                                var json = ResponseJson.toJson(response)
                                Log.d("uploadImages", "$json")
                                handler?.respond(json.toString())
                            } else {
                                handler?.respond(ResponseJson.toJson(JsResponse(-1, "Upload failed!")).toString())
                            }
                        }
                    }
                })
                .start()

        }, {
            handler?.respond(ResponseJson.toJson(JsResponse(-1, "Media permission deny! ")).toString())
        })
    }

}
