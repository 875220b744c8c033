package com.live.voicebar.ui.media.video

import android.net.Uri
import com.google.android.exoplayer2.source.i
import com.google.android.exoplayer2.source.n
import com.google.android.exoplayer2.upstream.b
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.c
import com.live.voicebar.storage.Storage
import java.io.File
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import unnamed.AppContextProvider
import unnamed.CacheDatabaseProvider
import unnamed.CacheKeys
import unnamed.DataRequest
import unnamed.DefaultExtractors
import unnamed.ExecutorDispatcher
import unnamed.HttpCall
import unnamed.HttpClient
import unnamed.LruEvictor
import unnamed.NetworkDataSource
import unnamed.ThreadFactories
import unnamed.VideoPreloader

object DataSourceManager {

    /**
     * Videos are cached under "video" in the external cache dir, and the directory is created on
     * first use.
     */
    private val CACHE_DIR by lazy {
        File(AppContextProvider.getContext().externalCacheDir, "/video").also {
            Storage.ensureDirectory(it)
        }
    }

    /**
     * Built once and shared by playback and preload, so preloaded bytes are there when the player
     * reads the same key.
     */
    val cache: Cache by lazy {
        c(
            CACHE_DIR, LruEvictor(max_size),
            CacheDatabaseProvider(
                AppContextProvider.getContext()
            )
        )
    }

    private val httpDataSourceFactory: com.google.android.exoplayer2.upstream.a.a by lazy {
        val client = HttpClient.Builder()
            .apply {
                dispatcher(createDispatcher("DataSourceCache"))
                // A five-second limit on connect, read and write, so a stalled server fails the
                // request instead of hanging playback.
                connectTimeout(5000, TimeUnit.MILLISECONDS)
                readTimeout(5000, TimeUnit.MILLISECONDS)
                writeTimeout(5000, TimeUnit.MILLISECONDS)
            }
            .build()
        NetworkDataSource.Factory(HttpCall.Factory {
            client.newCall(it)
        })
    }

    /**
     * Reads go to the cache first and fall back to the HTTP factory, using the default cache key.
     */
    private val cacheDataSource: com.google.android.exoplayer2.upstream.cache.a.c by lazy {
        com.google.android.exoplayer2.upstream.cache.a.c()
            .d(cache)
            .g(httpDataSourceFactory)
            .e(CacheKeys.DEFAULT)
            .f(3)
    }
    val mediaSourceFactory: i.a by lazy {
        buildMediaSourceFactory()
    }

    private fun buildMediaSourceFactory(): i.a {
        val defaultDataSource = b(AppContextProvider.getContext(), cacheDataSource.a())
        com.google.android.exoplayer2.drm.a()
            .c(httpDataSourceFactory)
        return n.b(
            { defaultDataSource },
            DefaultExtractors()
        )
    }

    /**
     * 512 MiB, the LRU bound on the on-disk video cache: 512 * 1024 * 1024 = 536,870,912 bytes.
     */
    private val max_size = 512 * 1024 * 1024L

    private var preloader: VideoPreloader? = null

    /**
     * Each call builds a new pool of up to three threads that are dropped after 60 idle seconds;
     * the SynchronousQueue holds no backlog, so with three threads busy, further work is rejected
     * rather than queued.
     */
    fun createDispatcher(tag: String): ExecutorDispatcher {
        val executor = ThreadPoolExecutor(
            0,
            3,
            60,
            TimeUnit.SECONDS,
            SynchronousQueue<Runnable>(),
            ThreadFactories.newThreadFactory("Media-$tag", false)
        )
        return ExecutorDispatcher(executor)
    }

    // Cancels any running preload, then starts a new one for the given url.
    @Synchronized
    suspend fun preload(url: String) {
        // A failing cancel is logged and ignored so the new preload still starts.
        try {
            preloader?.cancel()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            // Only the first 320 KiB (327,680 bytes) is fetched from offset 0, enough to start
            // playback without downloading the whole file.
            val dataRequest = DataRequest.Builder().uri(Uri.parse(url))
                .position(0)
                .length(320L * 1024)
                .build()
            preloader = VideoPreloader(
                cacheDataSource.a(),
                dataRequest,
                null,
                null
            )
            preloader?.start()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
