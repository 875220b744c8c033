/*
 * Builds the disk cache and OkHttp stack that video playback and preloading share. Playback goes
 * through mediaSourceFactory: a progressive source reads via DefaultDataSource, which hands
 * network URIs to the cache-backed source, which serves cached bytes or fetches them through
 * OkHttp and stores them. preload writes the start of a URL into the same cache under the same
 * default key. Every member is lazy, so nothing touches disk or network until first use.
 */
package com.live.voicebar.ui.media.video

import android.net.Uri
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.live.voicebar.storage.Storage
import java.io.File
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import unnamed.AppContextProvider
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import okhttp3.Dispatcher
import okhttp3.Call
import okhttp3.OkHttpClient
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import okhttp3.internal.threadFactory
import com.google.android.exoplayer2.upstream.cache.CacheWriter

object DataSourceManager {

    /**
     * Created on first access, and the directory is made before SimpleCache is given it.
     */
    private val CACHE_DIR by lazy {
        File(AppContextProvider.getContext().externalCacheDir, "/video").also {
            Storage.ensureDirectory(it)
        }
    }

    /**
     * ExoPlayer allows only one SimpleCache per directory, so this single lazy instance is the
     * only one that opens it; least-recently-used entries are evicted once the total passes
     * max_size.
     */
    val cache: Cache by lazy {
        SimpleCache(
            CACHE_DIR, LeastRecentlyUsedCacheEvictor(max_size),
            StandaloneDatabaseProvider(
                AppContextProvider.getContext()
            )
        )
    }

    /**
     * One OkHttp client with 5-second connect, read and write limits does every network fetch, for
     * both playback and preload.
     */
    private val httpDataSourceFactory: com.google.android.exoplayer2.upstream.DataSource.Factory by lazy {
        val client = OkHttpClient.Builder()
            .apply {
                dispatcher(createDispatcher("DataSourceCache"))
                connectTimeout(5000, TimeUnit.MILLISECONDS)
                readTimeout(5000, TimeUnit.MILLISECONDS)
                writeTimeout(5000, TimeUnit.MILLISECONDS)
            }
            .build()
        OkHttpDataSource.Factory(Call.Factory {
            client.newCall(it)
        })
    }

    /**
     * Playback and preload both use this factory, so they read and write the same cache entries.
     */
    private val cacheDataSource: com.google.android.exoplayer2.upstream.cache.CacheDataSource.Factory by lazy {
        com.google.android.exoplayer2.upstream.cache.CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(httpDataSourceFactory)
            .setCacheKeyFactory(CacheKeyFactory.DEFAULT)
            .setFlags(3)
    }
    /**
     * The chain is ProgressiveMediaSource, then DefaultDataSource, then the cache-backed source
     * for network URIs.
     */
    val mediaSourceFactory: MediaSource.Factory by lazy {
        buildMediaSourceFactory()
    }

    private fun buildMediaSourceFactory(): MediaSource.Factory {
        val defaultDataSource = DefaultDataSource.Factory(AppContextProvider.getContext(), cacheDataSource)
        com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider()
            .setDrmHttpDataSourceFactory(httpDataSourceFactory)
        return ProgressiveMediaSource.Factory(
            { defaultDataSource.createDataSource() },
            DefaultExtractorsFactory()
        )
    }

    /**
     * 512 * 1024 * 1024 = 536,870,912 bytes (512 MiB); the trailing L makes it a Long for the
     * evictor.
     */
    private val max_size = 512 * 1024 * 1024L

    /**
     * Guarded by this object's lock; it holds the latest preload so the next call can cancel it.
     */
    private var preloader: CacheWriter? = null

    /**
     * Core size 0 with a 60-second keep-alive lets every thread end when idle; the
     * SynchronousQueue hands each task straight to a thread, with up to three running at once.
     */
    fun createDispatcher(tag: String): Dispatcher {
        val executor = ThreadPoolExecutor(
            0,
            3,
            60,
            TimeUnit.SECONDS,
            SynchronousQueue<Runnable>(),
            threadFactory("Media-$tag", false)
        )
        return Dispatcher(executor)
    }

    // Cancels any running preload, then starts a new one for the given url.
    fun preload(url: String) {
        try {
            synchronized(this) { preloader?.cancel() }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            // Only the first 320 * 1024 = 327,680 bytes from position 0 are requested.
            val dataRequest = DataSpec.Builder().setUri(Uri.parse(url))
                .setPosition(0)
                .setLength(320L * 1024)
                .build()
            val writer = CacheWriter(
                cacheDataSource.createDataSource(),
                dataRequest,
                null,
                null
            )
            // A writer stored by another call since the first cancel is cancelled too, before this
            // one takes its place.
            synchronized(this) {
                preloader?.cancel()
                preloader = writer
            }
            // Runs on the caller's thread until the range is cached, cancelled or fails; a failure
            // ends in the catch below.
            writer.cache()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
