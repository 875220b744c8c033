/*
 * Measures how long a page stayed visible and reports it through StatTracker. Callers call
 * markStart and then markEnd around the visible period, may change parameters with putParam, and
 * finally call report. report needs a String "stype" among the parameters and skips spans under 20
 * ms.
 */
package com.live.voicebar.analytics

import android.os.SystemClock
import com.live.voicebar.initializer.logger
import unnamed.StatTracker

/**
* 上报页面停留统计的自助工具类
* @param [statPage] 当前页面信息
* @param [init] 初始化统计相关参数
*/
class PageDurTracker(
    val statPage: StatPage,
    init: HashMap<String, Any>.() -> Unit
) {
    private var startTime = 0L
    private var endTime = 0L

    /**
     * Built from init on first access, so init runs once, at the first putParam or report.
     */
    private val data: HashMap<String, Any> by lazy {
        hashMapOf<String, Any>().apply(init)
    }

    fun putParam(key: String, value: Any?) {
        // A null value deletes the key instead of storing it.
        if (value == null) {
            data.remove(key)
        } else {
            data[key] = value
        }
    }

    fun markEnd() {
        endTime = SystemClock.elapsedRealtime()
    }

    fun markStart() {
        startTime = SystemClock.elapsedRealtime()
    }

    /**
     * If markEnd was never called, endTime is 0, so the result is zero or negative.
     */
    fun duration(): Long {
        return endTime - startTime
    }

    fun report(durationKey: String = "dur") {
        val stype = data["stype"]
        if (stype is String) {
            val type = data["type"] ?: "view"
            val fromInfo = data["from_info"]
            val extraParams = mutableMapOf<String, Any?>()
            extraParams.putAll(data)
            // E.g. start 1000 and end 1015 give 15 ms, which is only logged and never reported.
            if (duration() < 20L) {
                logger.log(
                    "StatReporter",
                    "st($startTime)||et($endTime)".plus(" not big than ").plus("threshold(20).")
                )
                return
            }
            extraParams["st"] = startTime
            extraParams["et"] = endTime
            extraParams[durationKey] = endTime - startTime
            // These keys go to track as their own arguments, so they are taken out of the extras;
            // type falls back to "view" when unset.
            extraParams.remove("stype")
            extraParams.remove("type")
            extraParams.remove("from_info")
            StatTracker.track(
                type.toString(),
                stype,
                fromInfo?.toString(),
                statPage.fromPage,
                statPage.curPage,
                extraParams
            )
        } else {
            logger.log("StatReporter", "sType($stype) is wrong.")
        }
    }
}
