/*
 * Keeps an in-memory cache of decoded bitmaps keyed by URL and fills it from the network on a
 * miss. loadBitmap tries getBitmap, then downloadBitmap, and stores the result through putBitmap.
 * Every entry point ignores null or empty URLs, and recycled bitmaps count as absent and are
 * evicted.
 */
package com.common.mgr

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

object BitmapMgr {

    /**
     * The default sizeOf counts each entry as 1, so this holds at most 20 bitmaps whatever their
     * byte size.
     */
    private val cache: LruCache<String, Bitmap> by lazy {
        LruCache(20)
    }

    fun putBitmap(url: String?, bitmap: Bitmap?) {
        if (url.isNullOrEmpty()) {
            return
        }
        // Storing null, such as a failed download, clears the entry instead of caching it.
        if (bitmap == null || bitmap.isRecycled) {
            cache.remove(url)
        } else {
            cache.put(url, bitmap)
        }
    }

    fun getBitmap(url: String?): Bitmap? {
        if (url.isNullOrEmpty()) {
            return null
        }
        val bitmap = cache[url]
        if (bitmap == null) {
            return null
        }
        if (bitmap.isRecycled) {
            cache.remove(url)
            return null
        }
        return bitmap
    }

    suspend fun loadBitmap(url: String?): Bitmap? {
        if (url.isNullOrEmpty()) {
            return null
        }
        val localBitmap = getBitmap(url)
        if (localBitmap != null) {
            return localBitmap
        }
        val remoteBitmap = downloadBitmap(url)
        putBitmap(url, remoteBitmap)
        return remoteBitmap
    }

    /**
     * Returns orUrlEmpty whenever no usable bitmap is cached, whether or not url is empty.
     */
    fun hasBitmap(url: String?, orUrlEmpty: Boolean): Boolean {
        return if (getBitmap(url) != null) {
            true
        } else {
            orUrlEmpty
        }
    }

    fun downloadBitmap(url: String?): Bitmap? {
        if (url.isNullOrEmpty()) {
            return null
        }

        val request = Request.Builder().url(url).build()
        val response = try {
            // Each call builds a new client with a 10 second total call timeout; network errors
            // give null.
            OkHttpClient.Builder().callTimeout(10, TimeUnit.SECONDS).build().newCall(request).execute()
        } catch (e: Exception) {
            return null
        }

        if (response.code == 200) {
            try {
                var stream: InputStream? = null
                try {
                    stream = response.body?.byteStream()
                    // decodeStream gives null for undecodable data, and the finally closes the
                    // body stream on both paths.
                    return BitmapFactory.decodeStream(stream)
                } finally {
                    stream?.close()
                }
            } catch (e: Exception) {
                return null
            }
        } else {
            // Any code other than 200 counts as no image, and the response is closed.
            response.close()
            return null
        }
    }

    fun removeBitmap(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        cache.remove(url)
    }

}
