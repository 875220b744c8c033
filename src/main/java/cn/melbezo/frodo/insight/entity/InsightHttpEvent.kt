package cn.melbezo.frodo.insight.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** One HTTP request as the network report lists it. */
@Parcelize
data class InsightHttpEvent(
    val url: String,
    val method: String,
    val code: Int,
    val cost: Long,
    val requestSize: Long,
    val responseSize: Long,
    val error: String?,
    val ts: Long,
) : Parcelable {
    fun toJson(): JSONObject = JSONObject()
        .put("url", url)
        .put("method", method)
        .put("code", code)
        .put("cost", cost)
        .put("req_size", requestSize)
        .put("resp_size", responseSize)
        .put("error", error ?: "")
        .put("ts", ts)
}
