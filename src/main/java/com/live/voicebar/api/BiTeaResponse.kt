/*
 * Holds a reply's status code, optional message and payload; get() returns the payload only when
 * ret is 1 and otherwise throws APIException carrying all three.
 */
package com.live.voicebar.api

import androidx.annotation.Keep
import com.live.voicebar.api.exception.APIException
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@Keep
@JsonClass(generateAdapter = true)
data class BiTeaResponse<out T>(
    @Json(name = "ret") val ret: Int,
    @Json(name = "msg") val msg: String?,
    @Json(name = "data") val data: T?
) {
    @Throws(APIException::class)
    @Suppress("UNCHECKED_CAST")
    fun get(): T {
        if (ret != 1) {
            throw APIException(ret, msg, data)
        }
        return data as T
    }
}
