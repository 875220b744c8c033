/*
 * Sets up Glide for the app: a 500 MiB internal disk cache, an OkHttp network loader and extra
 * decoders for SVG, APNG and bitmaps. Glide calls applyOptions while it builds and
 * registerComponents afterwards to extend the decoder registry. Progress support and
 * ExtraGlideModule are wired in by direct calls, since manifest scanning is turned off.
 * ExtraGlideModule is added only after a native library loader is registered. That loader first
 * asks ServiceLocator for a LibraryLoader and falls back to System.loadLibrary when no service is
 * found.
 */
package com.live.voicebar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.PictureDrawable
import android.util.Log
import androidx.framework.exception.ServiceNotFoundException
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.apng.decoder.Apng
import com.bumptech.glide.integration.apng.decoder.ApngDrawable
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.caverock.androidsvg.SVG
import com.live.voicebar.ui.media.image.FrodoImageLoader
import com.live.voicebar.ui.media.image.ProgressGlideModule
import java.io.InputStream
import java.nio.ByteBuffer
import unnamed.AppContextProvider
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import unnamed.BitmapResource
import unnamed.ByteBufferBitmapDecoder
import unnamed.ByteBufferBitmapResourceDecoder
import com.bumptech.glide.integration.apng.decoder.ApngDrawableTranscoder
import com.bumptech.glide.integration.apng.decoder.ApngStreamDecoder
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory as DiskCacheFactory
import unnamed.ExtraGlideModule
import unnamed.LibraryLoader
import unnamed.LibraryLoaderRegistry
import unnamed.ServiceLocator
import unnamed.StreamBitmapDecoder
import unnamed.StreamBitmapResourceDecoder
import unnamed.SvgDecoder
import unnamed.SvgDrawableTranscoder
import com.bumptech.glide.load.model.GlideUrl as UrlModel

class BiTeaGlide : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        Log.e("Test BiTeaGlide  ", "applyOptions")
        super.applyOptions(context, builder)
        builder.setIsActiveResourceRetentionAllowed(true)
        // 500L * 1024 * 1024 = 524,288,000 bytes, kept in the "image_disk_cache" folder under the
        // app's internal cache directory.
        builder.setDiskCache(DiskCacheFactory(context, "image_disk_cache", 500L * 1024 * 1024));
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
        // replace drops the default GlideUrl-to-stream loaders, so every URL fetch uses
        // FrodoImageLoader's OkHttp client.
        registry.replace(UrlModel::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(FrodoImageLoader.okHttpClient))
        //register progress support
        ProgressGlideModule().registerComponents(context, glide, registry)

        // This registration comes before ExtraGlideModule adds its components.
        @Suppress("LocalVariableName") val api: LibraryLoaderImpl = LibraryLoaderImpl()
        LibraryLoaderRegistry.register(api)
        ExtraGlideModule().registerComponents(context, glide, registry);
        // The SVG decoder is appended, so it runs only after earlier stream decoders have declined
        // the data.
        registry.register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
            .append(InputStream::class.java, SVG::class.java, SvgDecoder())

        // Prepending puts the APNG decoder ahead of Glide's built-in stream decoders.
        registry.prepend(InputStream::class.java, Apng::class.java, ApngStreamDecoder())
        registry.register(Apng::class.java, ApngDrawable::class.java, ApngDrawableTranscoder())
        val pool: BitmapPool = glide.bitmapPool
        val byteArrayPool: ArrayPool = glide.arrayPool
        // Each prepend goes to the front of its bucket, so these bitmap decoders are tried before
        // Glide's defaults for streams and byte buffers.
        registry
            .prepend(InputStream::class.java, BitmapResource::class.java, StreamBitmapResourceDecoder(pool, byteArrayPool))
            .prepend(ByteBuffer::class.java, BitmapResource::class.java, ByteBufferBitmapResourceDecoder(pool))
            .prepend("Bitmap", InputStream::class.java, Bitmap::class.java, StreamBitmapDecoder(pool, byteArrayPool))
            .prepend("Bitmap", ByteBuffer::class.java, Bitmap::class.java, ByteBufferBitmapDecoder(pool))


    }

    /**
     * Returning false stops Glide from reading GlideModule entries in the manifest, so only the
     * modules called in registerComponents take part.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    inner class LibraryLoaderImpl : LibraryLoader {
        override fun load(nativeLibraryName: String) {
            loadLibrary(nativeLibraryName)
        }
    }

    fun loadLibrary(libName: String) {
        AppContextProvider.appContext()
        try {
            // Only ServiceNotFoundException leads to the fallback; any other failure from the
            // lookup or the load propagates.
            val loader = ServiceLocator.getService(LibraryLoader::class.java)
            loader.load(libName)
        } catch (e: ServiceNotFoundException) {
            e.printStackTrace()
            // Fall back to the system loader when no loader service is registered
            val loader: LibraryLoader = NativeLibraryLoader()
            loader.load(libName)
        }
    }

    class NativeLibraryLoader : LibraryLoader {
        override fun load(libName: String) {
            // System.loadLibrary takes the bare name without the "lib" prefix or ".so" suffix, and
            // it throws UnsatisfiedLinkError when the library is missing.
            System.loadLibrary(libName)
        }
    }
}
