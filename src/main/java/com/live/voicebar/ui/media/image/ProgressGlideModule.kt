/*
 * Reports image download progress per URL. Callers register a ProgressCallback under a URL string.
 * OkHttpProgressResponseBody posts the running byte count to the main scope after each read. There
 * DispatchingProgressListener finds the callback, fires onComplete and unregisters it once all
 * bytes are in, and otherwise throttles onProgress by the callback's granularity. Both maps are
 * static WeakHashMaps keyed by URL string, so an entry can disappear once its key string is no
 * longer referenced elsewhere; removeListener clears both.
 */
package com.live.voicebar.ui.media.image

import java.util.WeakHashMap
import kotlinx.coroutines.launch
import com.bumptech.glide.module.LibraryGlideModule
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer
import unnamed.AppScopes

class ProgressGlideModule : LibraryGlideModule() {

    companion object {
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
        fun onUpdate(url: HttpUrl, bytesRead: Long, contentLength: Long)
    }

    class DispatchingProgressListener : ResponseProgressListener {
        override fun onUpdate(url: HttpUrl, bytesRead: Long, contentLength: Long) {
            val key = url.toString()
            val progressCallback = listeners[key] ?: return
            // Completion needs bytesRead >= contentLength with a known length, as in 500 of 500,
            // or both values negative, which happens at end of stream when the length is unknown
            // (-1, -1). For an unknown length with 300 bytes read, neither condition holds, so it
            // falls through to progress.
            if (bytesRead >= contentLength && (contentLength >= 0 || bytesRead < 0)) {
                progressCallback.onComplete()
                removeListener(key)
                return
            }
            // Progress is posted to the main scope again, while completion runs inline in the
            // current call.
            AppScopes.main().launch {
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

        private fun shouldDispatch(
            key: String,
            bytesRead: Long,
            contentLength: Long,
            progressCallback: ProgressCallback
        ): Boolean {
            var granularity = progressCallback.getGranularity();
            // A granularity of 0, the first zero-byte update or a full read always dispatches.
            if (granularity == 0f || bytesRead == 0L || contentLength == bytesRead) {
                return true
            }
            // Progress is bucketed by granularity: 250 of 1000 bytes at granularity 5 gives 25 / 5
            // = 5. The map stores this last bucket, and a callback fires only when the bucket
            // changes.
            val progress = 100.0f * bytesRead / contentLength / progressCallback.getGranularity()
            val currentProgress = progress.toLong()
            var lastProgress = contentLengths.get(key)
            // The first time a URL reaches bucketing with nothing stored, onStart runs just before
            // the first onProgress.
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
        private val url: HttpUrl,
        private val responseBody: ResponseBody?,
        private val progressListener: ResponseProgressListener
    ) : ResponseBody() {

        private var bufferedSource: BufferedSource? = null
        override fun contentType(): MediaType? {
            // Throws if the wrapped body is null.
            return responseBody!!.contentType()
        }

        override fun contentLength(): Long {
            return responseBody!!.contentLength()
        }

        override fun source(): BufferedSource {
            // The wrapping source is built once, so all reads share one running total.
            if (bufferedSource == null) {
                bufferedSource = source(responseBody!!.source()).buffer()
            }
            return bufferedSource!!
        }

        fun source(source: Source): Source {
            return ProgressSource(source)
        }

        inner class ProgressSource(delegate: Source) : ForwardingSource(delegate) {
            var totalBytesRead = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)

                val fullLength = responseBody!!.contentLength()
                // A return of -1 marks end of stream, so the total is set to the full content
                // length.
                if (bytesRead != -1L) {//-1的状态可知都已经读取到了
                    totalBytesRead += bytesRead
                } else {
                    totalBytesRead = fullLength
                }
                // The value is copied so the launched coroutine reports this read's total, not a
                // later one.
                val readSoFar = totalBytesRead
                AppScopes.main().launch {
                    progressListener.onUpdate(url, readSoFar, fullLength)
                }
                return bytesRead
            }
        }
    }

}
