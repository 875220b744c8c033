/*
 * Formats second counts as clock text and starts video preloading off the main thread.
 * startPreload runs on the shared IO scope, whose SupervisorJob keeps one failed preload from
 * cancelling the others.
 */
package com.live.voicebar.ktx

import com.live.voicebar.api.entity.Media
import com.live.voicebar.ui.media.video.DataSourceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import unnamed.firstUrl
import unnamed.getVideoSources

/**
 * 说明：协程
 */
@JvmField
val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

/**
 * 说明：格式化视频时长
 */
fun Long.formatDuration(): String {
    if (this < 0) return ""
    // The input is in seconds and hours wrap at 100. Minutes always show, so 5 gives 00:05, 125
    // gives 02:05 and 3725 gives 01:02:05.
    val hour: Long = this / 3600 % 100
    val minute: Long = this / 60 % 60
    val second: Long = this % 60
    val formattedHour = if (hour < 10) "0$hour" else "$hour"
    val formattedMinute = if (minute < 10) "0$minute" else "$minute"
    val formattedSecond = if (second < 10) "0$second" else "$second"
    return with(StringBuilder()) {
        if (hour > 0) {
            append(formattedHour).append(":")
        }
        if (minute >= 0) {
            append(formattedMinute).append(":")
        }
        append(formattedSecond)
        toString()
    }
}

/**
 * 说明：视频预加载
 */
fun Media?.startPreload() {
    scope.launch {
        try {
            // Only the first source's first URL is preloaded, and only when it is non-empty; any
            // error is printed and swallowed.
            val media = this@startPreload ?: return@launch
            val sources = media.getVideoSources() ?: return@launch
            if (sources.isNotEmpty()) {
                sources[0].firstUrl().takeIf { it.isNotEmpty() }?.let { DataSourceManager.preload(it) }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
