/*
 * Batches cached statistics into JSON and uploads them from a dedicated handler thread, and
 * reschedules itself after each batch. Each REPORT_STAT message runs reportStats, which reads one
 * batch of keys from StatCache, builds the request and hands it to sendRemote. sendRemote uploads
 * in a coroutine. On success it deletes the batch keys and queues the next run after
 * syncIntervalMs. On failure it queues a retry with a growing delay, tracked by the shared
 * retryCount, and triggerSync forces an immediate run.
 */
package com.live.voicebar.analytics

import android.os.Handler
import android.os.Message
import com.live.voicebar.initializer.logger
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.pow
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.AppScopes
import unnamed.CoroutineLauncher
import unnamed.StatCache
import unnamed.StatThread
import unnamed.StatTracker

object StatSync {
    /**
     * Message code for the only action this handler performs; removeMessages and hasMessages use
     * it to cancel or detect pending runs.
     */
    private const val REPORT_STAT = 9001

    /**
     * Consecutive upload failures; this is the backoff exponent and is reset to zero whenever a
     * batch takes the success path.
     */
    private var retryCount = 0

    /**
     * When false, sendRemote skips the upload but still takes the success path, so batches are
     * deleted without being sent.
     */
    var isEnabled = true

    /**
     * Wait between batches after a success, and the base of the retry backoff.
     */
    var syncIntervalMs = TimeUnit.SECONDS.toMillis(10L)

    val statRepository by lazy { StatRepository() }

    /**
     * Bound to a newly started StatThread's looper, so reportStats runs serially off the caller's
     * thread; other message codes return false.
     */
    val handler = run {
        val thread = StatThread().also {
            it.start()
        }
        Handler(thread.looper) { msg: Message ->
            when (msg.what) {
                REPORT_STAT -> {
                    reportStats()
                    return@Handler true
                }

                else -> {}
            }
            false
        }
    }

    /**
     * Drops any delayed run and queues one at once, so a pending interval or backoff wait is cut
     * short.
     */
    fun triggerSync() {
        handler.removeMessages(REPORT_STAT)
        handler.sendEmptyMessage(REPORT_STAT)
    }

    private fun reportStats() {
        val cache = StatCache.instance
        val cacheSize = cache.count()
        // Batch size is 20 keys, doubled to 40 once the cache holds more than half its limit; with
        // a limit of 2048, 1025 entries give 40.
        var reportSize = 20
        if (cacheSize == 0L) {
            return
        }
        if (cacheSize > (cache.limit() / 2)) {
            reportSize *= 2
        }
        val keys = cache.keys()
        if (keys.isEmpty()) {
            return
        }

        // Every key in this batch is deleted on success, including keys whose value was not a
        // StatHolder and added nothing to the request.
        val keysToDelete = keys.subList(0, Math.min(reportSize, keys.size)).toTypedArray()
        val request = JSONObject()
        val dataArray = JSONArray()
        for (key in keysToDelete) {
            try {
                (cache.get(key) as? StatHolder)?.let { holder ->
                    dataArray.put(JSONObject().apply {
                        put("type", holder.type)
                        put("stype", holder.stype)
                        put("oid", "-")
                        put("id", "-")
                        if (!holder.fromInfo.isNullOrEmpty()) {
                            put("frominfo", holder.fromInfo)
                        }

                        if (!holder.srcReportSrc.isNullOrEmpty()) {
                            put("src", holder.srcReportSrc)
                        }
                        if (holder.dur > 0) {
                            put("dur", holder.dur)
                        }

                        if (!holder.curPage.isNullOrEmpty()) {
                            // cur_page and from_page are written into the holder's own data
                            // object, defaulting to other when blank.
                            holder.data.put("cur_page", holder.curPage)
                        } else {
                            holder.data.put("cur_page", "other")
                        }
                        if (!holder.fromPage.isNullOrEmpty()) {
                            holder.data.put("from_page", holder.fromPage)
                        } else {
                            holder.data.put("from_page", "other")
                        }
                        put("data", holder.data)
                        put("log_id", holder.logId)
                    })
                }

            } catch (e: Exception) {
                e.printStackTrace()
                // An entry that fails to serialize is removed at once so it cannot block later
                // batches.
                cache.remove(key)
            }
        }

        // Shared success path: deletes the whole batch and, if nothing is queued, schedules the
        // next run, which keeps the periodic loop going.
        val onSuccess: () -> Unit = {
            if (StatTracker.instance.isDebug) {
                logger.debug(
                    "StatReporter",
                    "${Thread.currentThread().name} report with ${dataArray.length()} stats success"
                )
            }
            cache.remove(*keysToDelete)
            if (!handler.hasMessages(REPORT_STAT)) {
                handler.sendEmptyMessageDelayed(REPORT_STAT, syncIntervalMs)
            }
        }
        if (dataArray.length() < 1) {
            //统计数据为空，但是也要直接删除缓存
            onSuccess()
        } else {
            try {
                request.put("list", dataArray)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            sendRemote(request, onSuccess) {
                if (StatTracker.instance.isDebug) {
                    logger.debug(
                        "StatReporter",
                        "${Thread.currentThread().name} report with ${dataArray.length()} failed :${it.message}"
                    )
                }
            }
        }
    }


    /**
     * Runs the upload on the app scope; statRepository.action's callback receives the failure
     * throwable.
     */
    fun sendRemote(
        body: JSONObject,
        onSuccess: () -> Unit,
        onFailed: (Throwable) -> Unit
    ) {
        CoroutineLauncher.launch(AppScopes.appScope()) {
            var failed = false
            if (isEnabled) {
                statRepository.action(body) {
                    // exponential backoff, given up once the delay reaches five minutes
                    val retryInterval = (syncIntervalMs * 2.0.pow(retryCount)).toLong()
                    if (retryInterval < TimeUnit.MINUTES.toMillis(5L)) {
                        failed = true
                        retryCount++
                        handler.removeMessages(REPORT_STAT)
                        val cacheTime =
                            max(retryInterval, TimeUnit.SECONDS.toMillis(10L))
                        scheduleDelayed(cacheTime)
                        onFailed(it)
                    }
                }
            }
            // This runs after action returns; a failure that schedules a retry skips it, so the
            // counter keeps growing and the batch keys stay cached.
            if (!failed) {
                retryCount = 0
                onSuccess()
            }
        }
    }

    /**
     * Queues a run only if none is pending, so an existing schedule is kept as it is.
     */
    fun scheduleDelayed(delay: Long) {
        if (!handler.hasMessages(REPORT_STAT)) {
            handler.sendEmptyMessageDelayed(REPORT_STAT, delay)
        }
    }


}
