package com.live.voicebar.api.service

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Likes, dislikes or cancels either on a post or a review (obj_type, op_type in the body).
 */
interface InteractService {
    @POST("/interact/op")
    suspend fun interact(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>
}
