/*
 * Holds a server address and heart value, all as strings, parsed by Moshi; @Keep protects it from
 * code shrinking.
 */
package com.live.voicebar.message.entity

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
class Remote(
    @Json(name = "ip") val ip:String,
    @Json(name = "port") val port:String,
    @Json(name = "heart") val heart:String
) {
    /**
     * Shows all three fields.
     */
    override fun toString(): String {
        return "Remote(ip=$ip, port=$port, heart=$heart)"
    }
}
