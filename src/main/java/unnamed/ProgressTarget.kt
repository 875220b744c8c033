package unnamed

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.live.voicebar.ui.media.image.ProgressGlideModule

/**
 * A Glide target that also hears the download progress of [url] (through ProgressGlideModule's
 * OkHttp listener): started, the bytes read at steps of [progressGranularity] percent, finished.
 */
abstract class ProgressTarget<T : Any>(private val url: String) : CustomTarget<T>() {

    private val callback = object : ProgressGlideModule.ProgressCallback {
        override fun onStart() = onDownloadStarted()

        override fun onProgress(written: Long, total: Long) = this@ProgressTarget.onProgress(written, total)

        override fun onComplete() = onDownloadFinished()

        override fun getGranularity(): Float = progressGranularity()
    }

    abstract fun onProgress(bytesRead: Long, totalBytes: Long)

    abstract fun progressGranularity(): Float

    abstract fun onDownloadStarted()

    abstract fun onDownloadFinished()

    override fun onLoadStarted(placeholder: Drawable?) {
        ProgressGlideModule.addListener(url, callback)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        ProgressGlideModule.removeListener(url)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        ProgressGlideModule.removeListener(url)
    }
}
