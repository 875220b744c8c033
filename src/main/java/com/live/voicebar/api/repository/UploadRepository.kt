/*
 * Wraps the upload service to create object ids, load upload config and fetch a token; the three
 * calls differ in error handling and threading.
 */
package com.live.voicebar.api.repository

import com.live.voicebar.api.entity.GenIdResponse
import com.live.voicebar.api.entity.OSSConfigResponse
import com.live.voicebar.api.entity.OSSToken
import com.live.voicebar.api.entity.OssObjectRequest
import com.live.voicebar.api.service.UploadService
import org.json.JSONObject

class UploadRepository : BaseRepository() {
    private val service: UploadService by lazy { createService(UploadService::class.java) }

    // 生成 oss 对象 id
    suspend fun oosGenId(request: OssObjectRequest?): GenIdResponse {
        return apiCall {
            service.oosGenId(request).get()
        }
    }

    // 获取upload oss config
    suspend fun ossConfig(type: String?): OSSConfigResponse {
        val jsonData = JSONObject()
        jsonData.put("type", type)
        // Unlike oosGenId, this call is not wrapped by apiCall, so any exception reaches the
        // caller.
        return service.ossConfig(jsonData).get()
    }

    // 请求获取oss token
    fun requestOssToken(json: JSONObject): OSSToken? {
        val call = service.getOssToken(json)
        // This is not a suspend function and runs the call on the calling thread; a null body
        // gives null.
        return call.execute().body()?.get()
    }
}
