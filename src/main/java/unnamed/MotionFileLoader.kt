package unnamed

/** Fetches the file of an animated (SVGA or Lottie) image once, through AsyncLoader's cache. */
object MotionFileLoader {
    @JvmStatic
    fun getFilePath(url: String, onSuccess: (String) -> Unit, onError: (Throwable) -> Unit) {
        AsyncLoader.download(url, onSuccess, onError)
    }

    /** The key an animation player caches the parsed animation of url under. */
    @JvmStatic
    fun cacheKey(url: String?): String = "motion-" + UrlHasher.hash(url)
}
