package com.live.voicebar.api.service

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.GenIdResponse
import com.live.voicebar.api.entity.OSSConfigResponse
import com.live.voicebar.api.entity.OSSToken
import com.live.voicebar.api.entity.OssObjectRequest
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Uploads to the object store: the bucket config for a kind of file, a token to write with, and
 * the ids the server gives the uploaded objects.
 */
interface UploadService {
    @POST("/upload/gen_id")
    suspend fun oosGenId(@Body request: OssObjectRequest?): BiTeaResponse<GenIdResponse>

    @POST("/upload/oss_config")
    suspend fun ossConfig(@Body param: JSONObject): BiTeaResponse<OSSConfigResponse>

    @POST("/upload/oss_token")
    fun getOssToken(@Body param: JSONObject): Call<BiTeaResponse<OSSToken>>
}
