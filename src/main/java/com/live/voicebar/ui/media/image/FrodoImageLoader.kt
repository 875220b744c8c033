/*
 * Holds a lazily built OkHttpClient and a lazily built GlideImageLoader for large images. The
 * client uses an "Image" dispatcher from DataSourceManager, 10-second timeouts, a debug hook, a
 * header interceptor and the app's DNS. Its network interceptor wraps each response body so that
 * reads report progress through ProgressGlideModule. preloadImages and clearCache hand their work
 * to the Glide loader.
 */
package com.live.voicebar.ui.media.image

import android.net.Uri
import com.live.voicebar.FrodoDebug
import com.live.voicebar.widget.image.loader.glide.GlideImageLoader
import java.util.concurrent.TimeUnit
import unnamed.AppContextProvider
import com.live.voicebar.ui.media.video.DataSourceManager
import unnamed.HeaderInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import unnamed.AppDns

object FrodoImageLoader {
    val okHttpClient: OkHttpClient by lazy {
        createClientBuilder().build()
    }
    val bigImageLoader: GlideImageLoader by lazy {
        GlideImageLoader(AppContextProvider.getContext())
    }

    private fun createClientBuilder(): OkHttpClient.Builder {
        return OkHttpClient.Builder().apply {
            dispatcher(DataSourceManager.createDispatcher("Image"))
            connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
            // The debug hook gets the builder after the timeouts are set, so it can override them.
            FrodoDebug.configureBuilder(this)
            addInterceptor(HeaderInterceptor())
            dns(AppDns.instance.dns())
            // As a network interceptor it runs only for responses from the network, so cache hits
            // report no progress.
            addNetworkInterceptor(ProgressInterceptor())
        }
    }


    fun preloadImages(vararg uris: Uri?) {
        // Each URI is passed to the loader in order, including nulls.
        uris.forEach { uri ->
            bigImageLoader.preload(uri)
        }
    }

    fun clearCache() {
        bigImageLoader.clearCache()
    }

    class ProgressInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val originalResponse = chain.proceed(request)
            // A fresh listener per response is enough because it holds no state; callbacks are
            // looked up by URL in the shared maps.
            val responseProgressListener = ProgressGlideModule.DispatchingProgressListener()
            return originalResponse.newBuilder().body(
                ProgressGlideModule.OkHttpProgressResponseBody(
                    request.url,
                    originalResponse.body,

                    responseProgressListener
                )
            ).build()

        }
    }
}
