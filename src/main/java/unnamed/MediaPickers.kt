/*
 * Turns the callers' chains of options into album and camera launches. MediaPicker keeps one
 * AlbumBuilder2 and copies the camera, column, limit, checked-list, filter and callback options
 * into it, and start hands those options to the builder. CapturePicker builds the system capture
 * intent itself. Its Capture collects the output path and the video limits, gives the camera a
 * FileProvider uri for that path and passes the path to its callback from the launchForResult
 * lambda.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.mitalin.album.AlbumFile
import java.io.File

// The album's pickers: each caller's chain of options lands on the album's real builder,
// AlbumBuilder2, which starts AlbumActivity.

/** Decides which files the album lets the user check (the album's filter). */
typealias AlbumLoader = AlbumFileFilter

typealias AlbumPickerRequest = AlbumBuilder2
typealias AlbumPickerResult = ArrayList<AlbumFile>
typealias VideoPickerRequest = AlbumBuilder2
typealias VideoPickerResult = ArrayList<AlbumFile>
typealias AudioPickerRequest = AlbumBuilder2
typealias AudioPickerResult = ArrayList<AlbumFile>

/** The path a capture was written to. */
typealias CameraRequest = String
typealias CameraResult = String

/** Picks files from the album: the options, in the several forms the callers write them. */
open class MediaPicker<Request, Result>(context: Context) {
    /**
     * There is one builder for each picker, and every option below writes into it, so set options
     * before start; nothing clears them between two starts.
     */
    private val builder = AlbumBuilder2(context)

    fun config() = this
    fun builder() = this
    fun build() = this
    fun multipleChoice() = this
    fun checkable(checkable: Boolean) = this
    fun previewable(previewable: Boolean) = this
    fun setPreviewEnabled(enabled: Boolean) = this

    fun withCamera() = camera(true)
    fun camera(allow: Boolean) = apply { builder.allowCamera = allow }
    fun showCamera(allow: Boolean) = camera(allow)
    fun showCameraOption(allow: Boolean) = camera(allow)

    fun columnCount(count: Int) = apply { builder.columnCount = count }
    fun setColumnCount(count: Int) = columnCount(count)

    fun selectCount(count: Int) = apply { builder.setLimitCount(count) }
    fun limitCount(count: Int) = selectCount(count)
    fun setLimitCount(count: Int) = selectCount(count)

    fun checkedList(checked: List<AlbumFile>) = apply { builder.setCheckedList(checked) }
    fun checkedFiles(checked: List<AlbumFile>) = checkedList(checked)

    /**
     * The filter is stored in the builder's loader field, which is why AlbumLoader is another name
     * for the filter type.
     */
    fun filter(filter: AlbumFileFilter) = apply { builder.loader = filter }
    fun filterMimeType(filter: AlbumFileFilter) = filter(filter)
    fun filterVisibility(visible: Boolean) = apply { builder.filterVisibility = visible }

    fun onResult(callback: AlbumCallback<ArrayList<AlbumFile>>) = apply { builder.resultCallback = callback }
    fun setCallback(callback: AlbumCallback<ArrayList<AlbumFile>>) = onResult(callback)
    fun onCancel(callback: AlbumCallback<String>) = apply { builder.cancelCallback = callback }

    /**
     * Starts the builder with the options collected so far, so call it last in the chain.
     */
    fun start() = builder.start()
}

class AlbumPicker(context: Context) : MediaPicker<AlbumPickerRequest, AlbumPickerResult>(context)
class VideoPicker(context: Context) : MediaPicker<VideoPickerRequest, VideoPickerResult>(context)
class AudioPicker(context: Context) : MediaPicker<AudioPickerRequest, AudioPickerResult>(context)

/** Takes a picture or a video with the system camera; the callback gets the output path. */
open class CapturePicker<Request, Result>(private val context: Context) {
    /**
     * This is a getter, so each read makes a new Capture with default settings; keep the returned
     * object and chain its options on it before start.
     */
    val imagePicker get() = Capture(context, MediaStore.ACTION_IMAGE_CAPTURE)
    val videoPicker get() = Capture(context, MediaStore.ACTION_VIDEO_CAPTURE)

    class Capture(private val context: Context, private val action: String) {
        private var output = ""
        // Sent only for video, as EXTRA_VIDEO_QUALITY, where 1 asks for high quality and 0 for
        // low.
        private var quality = 1
        // Milliseconds: start divides by 1000 to get the intent's whole seconds, so 90_500 becomes
        // 90.
        private var duration = 0L
        // Bytes; as with duration, a value of 0 or less leaves the limit out of the intent.
        private var maxBytes = 0L
        private var callback: AlbumCallback<String>? = null

        fun output(path: String) = apply { output = path }
        fun quality(value: Int) = apply { quality = value }
        fun duration(value: Long) = apply { duration = value }
        fun maxBytes(value: Long) = apply { maxBytes = value }
        fun setCallback(callback: AlbumCallback<String>) = apply { this.callback = callback }

        fun start() {
            val file = File(output).also { it.parentFile?.mkdirs() }
            // The camera gets a content uri for the file from this app's FileProvider, under the
            // authority of the package name plus ".fileprovider", with write permission granted;
            // getUriForFile throws if the provider's paths do not cover the output's folder.
            val intent = Intent(action)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            if (action == MediaStore.ACTION_VIDEO_CAPTURE) {
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality)
                if (duration > 0) intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, (duration / 1000).toInt())
                if (maxBytes > 0) intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, maxBytes)
            }
            // The callback receives the configured output path rather than any data from the
            // returned intent.
            launchForResult(context, intent, { callback?.onCallback(output) })
        }
    }
}

class CameraPicker(context: Context) : CapturePicker<CameraRequest, CameraResult>(context)
