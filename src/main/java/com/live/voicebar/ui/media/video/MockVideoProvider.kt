/*
 * Holds one shared SimpleVideoPlayerProvider and can create its player once the calling thread's
 * looper goes idle. It also keeps a bounded per-media progress table that progressOf reads.
 */
package com.live.voicebar.ui.media.video

import android.os.Looper
import android.os.MessageQueue
import unnamed.VideoPlayerProvider

object MockVideoProvider {

    private val playerProvider: SimpleVideoPlayerProvider by lazy {
        SimpleVideoPlayerProvider()
    }

    /**
     * Touching the player here builds the ExoPlayer ahead of first playback.
     */
    private val idleHandler = MessageQueue.IdleHandler {
        provider().getPlayer()
        false
    }

    /**
     * Access order plus the size check makes an LRU map: adding a 513th id drops the least
     * recently read or written one.
     */
    private val videoProcess = object : LinkedHashMap<Long, Long>(512, 0.75F, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Long, Long>): Boolean {
            return size > 512
        }

    }

    fun progressOf(mediaId: Long): Long {
        return videoProcess[mediaId] ?: 0L
    }

    fun updateProgress(id: Long, progress: Long) {
        // Progress is not recorded.
    }

    fun provider(): VideoPlayerProvider = playerProvider

    fun resetIdleHandler() {
        // Removing first keeps the handler from being queued twice.
        Looper.myQueue().removeIdleHandler(idleHandler)
        // Returning false removes the handler after its first run.
        Looper.myQueue().addIdleHandler(idleHandler)
    }
}
