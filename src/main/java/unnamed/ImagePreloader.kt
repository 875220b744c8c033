package unnamed

import com.bumptech.glide.Glide

/** Fetches images ahead of use into Glide's cache. */
object ImagePreloader {
    @JvmStatic
    fun preload(url: String?) {
        if (url.isNullOrEmpty()) return
        Glide.with(AppContextProvider.getContext()).download(url).preload()
    }
}
