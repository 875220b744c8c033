package com.live.voicebar.widget.image.loader.glide

import android.content.Context
import android.net.Uri
import com.bumptech.glide.Glide

/** Loads the big images of the media viewer through Glide: fetches them ahead into its disk cache. */
class GlideImageLoader(context: Context) {
    private val context = context.applicationContext

    /** Downloads the image into Glide's cache so the viewer opens it at once; null is skipped. */
    fun preload(uri: Uri?) {
        uri ?: return
        Glide.with(context).download(uri).preload()
    }

    /** Frees the images Glide holds in memory. */
    fun clearCache() {
        Glide.get(context).clearMemory()
    }
}
