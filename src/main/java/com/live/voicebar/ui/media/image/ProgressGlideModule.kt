package com.live.voicebar.ui.media.image

import java.util.WeakHashMap
import kotlinx.coroutines.launch
import unnamed.ay
import unnamed.et1
import unnamed.ka2
import unnamed.l03
import unnamed.l65
import unnamed.pr3
import unnamed.ps3
import unnamed.px
import unnamed.so4
import unnamed.uc3

class ProgressGlideModule : l03() {

    companion object {
        /**
         * Keyed by the request URL string; a callback registered under a different string form
         * never fires.
         */
        private val listeners = WeakHashMap<String, ProgressCallback>()
        private val contentLengths = WeakHashMap<String, Long>()

        fun addListener(url: String, listener: ProgressCallback) {
            listeners[url] = listener
        }

        fun removeListener(url: String) {
            listeners.remove(url)
            contentLengths.remove(url)
        }
    }

    interface ProgressCallback {
        fun onStart()
        fun onProgress(written: Long, total: Long)
        fun onComplete()
        fun getGranularity(): Float
    }

    interface ResponseProgressListener {
        fun onUpdate(url: ka2, bytesRead: Long, contentLength: Long)
    }

    class DispatchingProgressListener : ResponseProgressListener {
        override fun onUpdate(url: ka2, bytesRead: Long, contentLength: Long) {
            val key = url.toString()
            val progressCallback = listeners[key] ?: return
            // Completion is reported once and its entries dropped, so later reads for that URL are
            // ignored.
            if (bytesRead >= contentLength) {
                progressCallback.onComplete()
                removeListener(key)
                return
            }
            pr3.b().launch {
                if (shouldDispatch(
                        key,
                        bytesRead,
                        contentLength,
                        progressCallback
                    )
                ) {
                    progressCallback.onProgress(
                        bytesRead,
                        contentLength
                    )
                }
            }
        }

        /**
         * Limits callbacks to one per granularity step; with granularity 1, 2500 of 10000 bytes
         * gives step 25, and further reads stay silent until step 26.
         */
        private fun shouldDispatch(
            key: String,
            bytesRead: Long,
            contentLength: Long,
            progressCallback: ProgressCallback
        ): Boolean {
            var granularity = progressCallback.getGranularity();
            // Zero granularity, the first zero-byte read and the final read always dispatch.
            if (granularity == 0f || bytesRead == 0L || contentLength == bytesRead) {
                return true
            }
            val progress = 100.0f * bytesRead / contentLength / progressCallback.getGranularity()
            val currentProgress = progress.toLong()
            var lastProgress = contentLengths.get(key)
            // The first throttled update for a URL triggers onStart.
            if (lastProgress == null) {
                progressCallback.onStart()
            }

            if (lastProgress == null || currentProgress != lastProgress) {
                lastProgress = currentProgress
                contentLengths[key] = lastProgress
                return true
            } else {
                return false
            }

        }

    }

    class OkHttpProgressResponseBody(
        private val url: ka2,
        private val responseBody: so4?,
        private val progressListener: ResponseProgressListener
    ) : so4() {

        private var bufferedSource: ay? = null
        override fun contentType(): uc3? {
            return responseBody!!.contentType()
        }

        override fun contentLength(): Long {
            return responseBody!!.contentLength()
        }

        override fun source(): ay {
            if (bufferedSource == null) {
                // Wrapped once and cached so every read goes through the same counting source.
                bufferedSource = ps3.d(source(responseBody!!.source()))
            }
            return bufferedSource!!
        }

        fun source(source: l65): l65 {
            return ProgressSource(source)
        }

        inner class ProgressSource(delegate: l65) : et1(delegate) {
            var totalBytesRead = 0L
            override fun m0(sink: px, byteCount: Long): Long {
                val bytesRead = super.m0(sink, byteCount)
                val fullLength = responseBody!!.contentLength()
                // End of stream sets the total to the full length, which makes the listener report
                // completion.
                if (bytesRead != -1L) {//-1的状态可知都已经读取到了
                    totalBytesRead += bytesRead
                } else {
                    totalBytesRead = fullLength
                }
                // The update is launched rather than made inline, so the read is not held up by
                // listener work.
                pr3.b().launch {
                    progressListener.onUpdate(url, totalBytesRead, fullLength)
                }
                return bytesRead
            }
        }
    }

}
