/*
 * Stores events in InsightCache and uploads them in batches on a dedicated looper thread, driven
 * by one message code. saveEvent caches an event and queues that message either at once or after
 * syncDelayMillis. Handling the message runs syncPendingEvents. It splits a slice of cache keys
 * into video and HTTP batches, sends each batch, and deletes the keys that were sent. After a
 * successful pass it schedules the next sync. After a failed pass it retries with growing delays,
 * up to three times.
 */
package cn.melbezo.frodo.insight.sync

import android.os.Handler
import android.os.Message
import android.os.Parcelable
import cn.melbezo.frodo.insight.api.InsightApi
import cn.melbezo.frodo.insight.entity.InsightHttpEvent
import cn.melbezo.frodo.insight.sync.storage.InsightCache
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import unnamed.InsightThread
import java.util.concurrent.TimeUnit

object InsightSync {

    /**
     * Every scheduling path checks for or removes this code first, so these methods normally keep
     * only one sync message queued.
     */
    private const val SYNC_EVENT_MESSAGE_WHAT = 7007
    private const val SYNC_DELAY_SECONDS = 180
    private const val SYNC_MAX_SIZE = 200
    private const val SYNC_DEFAULT_SIZE = 100
    private const val MAX_FAILURE_COUNT = 3

    private val insightThread: InsightThread by lazy {
        InsightThread().apply {
            this.start()
        }
    }

    private val handler: Handler by lazy {
        val _handler = Handler(insightThread.looper, Handler.Callback { message -> handleSyncMessage(message) })
        // Posted once, when the handler is first created; ten seconds later it runs the crash
        // upload on the insight thread.
        _handler.postDelayed({ triggerDelayedSync() }, 10 * 1000)
        _handler
    }
    private var failureCount = 0
    /**
     * Defaults to 180 seconds and is used both after a save and after a successful upload.
     */
    var syncDelayMillis = TimeUnit.SECONDS.toMillis(SYNC_DELAY_SECONDS.toLong())
    private val crashSyncRunnable = InsightCrashSyncRunnable()

    private fun handleSyncMessage(message: Message): Boolean {
        return if (message.what == SYNC_EVENT_MESSAGE_WHAT) {
            syncPendingEvents()
            true
        } else {
            false
        }
    }

    private fun triggerDelayedSync() {
        runOrPostSync()
    }

    fun runOrPostSync(immediately: Boolean = false) {
        if (immediately) {
            // Runs on the caller's thread and blocks it until the upload ends; the other branch
            // queues the runnable on the insight thread instead.
            crashSyncRunnable.run()
        } else {
            handler.post(crashSyncRunnable)
        }
    }

    fun scheduleImmediateSync() {
        // Drops a pending delayed sync so the batch runs now rather than twice.
        handler.removeMessages(SYNC_EVENT_MESSAGE_WHAT)
        handler.sendEmptyMessage(SYNC_EVENT_MESSAGE_WHAT)
    }

    fun syncPendingEvents() {
        val cacheSize = InsightCache.size
        if (cacheSize == 0L) {
            return
        }
        // Uses larger batches once the cache is over half full; for example, with maxSize 1000, a
        // size of 600 gives 200 keys and a size of 400 gives 100.
        val uploadSize = if (cacheSize > InsightCache.maxSize / 2) SYNC_MAX_SIZE else SYNC_DEFAULT_SIZE

        val keys = InsightCache.getAllKeys() ?: return
        if (keys.isEmpty()) {
            return
        }

        // Takes only the first uploadSize keys; for example, 150 keys with an uploadSize of 100
        // leaves 50 for a later run.
        val slice = keys.copyOfRange(0, uploadSize.coerceAtMost(keys.size))

        val httpKeysToUpload: MutableList<String> = mutableListOf()
        val httpEvents = JSONArray()
        val videoKeysToUpload: MutableList<String> = mutableListOf()
        val videoEvents = JSONArray()

        for (key in slice) {
            try {
                when {
                    // Checked before HTTP, so a key containing both words goes to the video batch;
                    // entries that are not InsightHttpEvent are deleted.
                    key != null && key.contains("VIDEO") -> {
                        val item = InsightCache.getItem(key)
                        if (item is InsightHttpEvent) {
                            videoEvents.put(item.toJson())
                            videoKeysToUpload.add(key)
                        } else {
                            InsightCache.remove(key)
                        }
                    }
                    key != null && key.contains("HTTP") -> {
                        val item = InsightCache.getItem(key)
                        if (item is InsightHttpEvent) {
                            httpEvents.put(item.toJson())
                            httpKeysToUpload.add(key)
                        } else {
                            InsightCache.remove(key)
                        }
                    }
                    else -> {
                        InsightCache.remove(key)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Deletes an entry that fails to read, so it cannot break every later batch.
                InsightCache.remove(key)
            }
        }
        var uploadError: Throwable? = null
        try {
            // Each batch has its own try, so a video failure still lets the HTTP batch go; keys
            // are deleted only after their call returns.
            try {
                if (videoEvents.length() > 0) {
                    runBlocking { InsightApi.reportSmartVideoList(videoEvents) }
                    InsightCache.remove(*videoKeysToUpload.toTypedArray())
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                uploadError = e
            }
            try {
                if (httpEvents.length() > 0) {
                    runBlocking { InsightApi.reportNetworkList(httpEvents) }
                    InsightCache.remove(*httpKeysToUpload.toTypedArray())
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                uploadError = e
            }
            // Rethrows the last error to enter the retry path; keys from a batch that did succeed
            // stay deleted.
            uploadError?.let { throw it }
            if (!handler.hasMessages(SYNC_EVENT_MESSAGE_WHAT)) {
                handler.sendEmptyMessageDelayed(SYNC_EVENT_MESSAGE_WHAT, syncDelayMillis)
            }
            failureCount = 0
        } catch (e: Throwable) {
            e.printStackTrace()
            // Retry delays double from ten seconds: failureCount 1, 2 and 3 give 20, 40 and 80
            // seconds. A fourth failure in a row posts no retry here, and the count resets only
            // after a success.
            if (failureCount < MAX_FAILURE_COUNT) {
                failureCount++
                handler.removeMessages(SYNC_EVENT_MESSAGE_WHAT)
                if (failureCount > 0 || InsightCache.size > SYNC_DEFAULT_SIZE) {
                    val delayMillis = Math.pow(2.0, failureCount.toDouble()) * TimeUnit.SECONDS.toMillis(10)
                    val minDelayMillis = TimeUnit.SECONDS.toMillis(5)
                    postSyncDelayed(delayMillis.toLong().coerceAtLeast(minDelayMillis))
                }
            }
        }
    }

    fun saveEvent(key: String, event: Parcelable?, immediately: Boolean = false) {
        if (event != null) {
            InsightCache.put(key, event)
            if (immediately) {
                scheduleImmediateSync()
            } else {
                postSyncDelayed(syncDelayMillis)
            }
        }
    }

    fun postSyncDelayed(delayMillis: Long) {
        // Keeps any message already queued, so repeated saves do not push a pending sync later.
        if (!handler.hasMessages(SYNC_EVENT_MESSAGE_WHAT)) {
            handler.sendEmptyMessageDelayed(SYNC_EVENT_MESSAGE_WHAT, delayMillis)
        }
    }
}
