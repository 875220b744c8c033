/*
 * Uploads a recorded sound through the upload service. uploadSound sends the file as a multipart
 * part with a JSON metadata body and returns whatever apiCall yields for the request.
 */
package com.live.voicebar.voicecard

import com.live.voicebar.api.entity.UploadAudioResult
import com.live.voicebar.api.repository.BaseRepository
import com.live.voicebar.voicelive.extra_ref.ServerHelper
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import unnamed.UploadService

class FileUploadRepository : BaseRepository() {

    /**
     * Lazy, so the service is only created on the first upload and then reused by this repository.
     */
    private val service by lazy { createService(UploadService::class.java) }

    suspend fun uploadSound(part: MultipartBody.Part, format: String, type: String?): UploadAudioResult? {
        return apiCall {
            // The metadata starts with the fields fillHeaderInfo writes, then format. The type
            // field is added only when type is non-null and non-empty.
            service.upload(part, JSONObject().apply {
                ServerHelper.fillHeaderInfo(this)
                put("format", format)
                if (!type.isNullOrEmpty()) {
                    put("type", type)
                }
            }.toString().toRequestBody("multipart/form-data".toMediaTypeOrNull())).get()
        }
    }

}
