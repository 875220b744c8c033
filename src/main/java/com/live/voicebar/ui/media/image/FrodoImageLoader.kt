package com.live.voicebar.ui.media.image

import android.net.Uri
import com.live.voicebar.FrodoDebug
import com.live.voicebar.widget.image.loader.glide.GlideImageLoader
import java.util.concurrent.TimeUnit
import unnamed.AppContextProvider
import unnamed.g71
import unnamed.gx
import unnamed.ms3
import unnamed.nk2
import unnamed.qo4
import unnamed.xi2

object FrodoImageLoader {
    /**
     * One client built on first use and shared for all big-image loads.
     */
    val okHttpClient: ms3 by lazy {
        createClientBuilder().c()
    }
    val bigImageLoader: GlideImageLoader by lazy {
        GlideImageLoader(AppContextProvider.getContext())
    }

    private fun createClientBuilder(): ms3.a {
        return ms3.a().apply {
            i(g71.b("Image"))
            // The same 10 second timeout is set three times, once on each of three timeouts.
            f(10, TimeUnit.SECONDS)
                .V(10, TimeUnit.SECONDS)
                .o0(10, TimeUnit.SECONDS)
            FrodoDebug.configureBuilder(this)
            a(gx.a)
            k(xi2.f.a())
            // Added last, so every response body is wrapped with progress reporting.
            b(ProgressInterceptor())
        }
    }


    fun preloadImages(vararg uris: Uri?) {
        uris.forEach { uri ->
            bigImageLoader.preload(uri)
        }
    }

    fun clearCache() {
        bigImageLoader.clearCache()
    }

    class ProgressInterceptor : nk2 {
        /**
         * The body is replaced with a counting wrapper and everything else in the response is
         * kept.
         */
        override fun intercept(chain: nk2.a): qo4 {
            val request = chain.V()
            val originalResponse = chain.a(request)
            val responseProgressListener = ProgressGlideModule.DispatchingProgressListener()
            return originalResponse.T().b(
                ProgressGlideModule.OkHttpProgressResponseBody(
                    request.k(),
                    originalResponse.a(),
                    responseProgressListener
                )
            ).c()
        }
    }
}
