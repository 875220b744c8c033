/*
 * Suspend closure that reports a click by sending the given JSON data to the given URL through the
 * Paladin service.
 */
package com.live.voicebar.message

import com.live.voicebar.api.HttpEngine
import com.live.voicebar.initializer.logger
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import unnamed.PaladinApi

internal class PaladinReportClickedCallbackClosure(
    private val url: String,
    private val data: JSONObject
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val service = HttpEngine.createService(PaladinApi::class.java)
            service.reportClicked(url, data)
        } catch (e: Throwable) {
            e.printStackTrace()
            logger.d("Paladin-Cheers", "reportClickedCallback error $e")
        }
    }
}
