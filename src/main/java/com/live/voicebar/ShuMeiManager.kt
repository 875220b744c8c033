/*
 * Holds the anti-fraud device ID. getDeviceId prefers the ID passed to reportShuMeiId and
 * otherwise asks SmAntiFraud, and payload wraps that value under the hemera key.
 */
package com.live.voicebar

import com.ishumei.smantifraud.SmAntiFraud
import com.live.voicebar.api.HttpEngine
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.AppScopes
import unnamed.DeviceReportService

object ShuMeiManager {

    private val service: DeviceReportService by lazy { HttpEngine.createService(DeviceReportService::class.java) }

    // 设备标识参数
    val payload: JSONObject
        get() = JSONObject().apply {
            put("hemera", getDeviceId())
        }

    private var reported = false

    var shuMeiId: String = ""

    fun getDeviceId(): String {
        return if (shuMeiId.isEmpty()) {
            SmAntiFraud.getDeviceId() ?: ""
        } else {
            shuMeiId
        }
    }

    fun reportShuMeiId(id: String) {
        // Only the first call stores and uploads its ID; later calls return at once. A failed
        // upload is only printed and is not retried.
        if (reported) return
        reported = true
        shuMeiId = id
        AppScopes.scope().launch {
            try {
                val scope = JSONObject()
                scope.put("hemera", id)
                service.reportDeviceId(scope)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
