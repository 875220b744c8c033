/*
 * Keeps process-wide picker state in one object and creates the media pickers. The loader and the
 * result and cancel callbacks are set by callers and cleared by AlbumActivity.finish, so they last
 * for one picker session. Each factory method wraps a context in the matching picker; the fragment
 * variants use requireContext, which throws if the fragment is not attached. startPreview puts the
 * file list in previewFiles and the other options in intent extras. It then launches
 * GalleryPreviewActivity for a result and maps that result to the result or failed callback.
 */
package com.live.voicebar.album

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.live.voicebar.album.activities.GalleryPreviewActivity
import com.mitalin.album.AlbumFile
import java.util.Locale
import unnamed.AlbumCallback
import unnamed.AlbumLoader
import unnamed.AlbumPicker
import unnamed.AlbumPickerRequest
import unnamed.AlbumPickerResult
import unnamed.AudioPicker
import unnamed.AudioPickerRequest
import unnamed.AudioPickerResult
import unnamed.CameraPicker
import unnamed.CameraRequest
import unnamed.CameraResult
import unnamed.CapturePicker
import unnamed.MediaPicker
import unnamed.VideoPicker
import unnamed.VideoPickerRequest
import unnamed.VideoPickerResult
import unnamed.applyTarget
import unnamed.launchForResult

/**
 * 相册浏览扩展函数
 */
object AlbumExtensions {

    /**
     * Reset to null by AlbumActivity.finish along with both callbacks.
     */
    var loader: AlbumLoader? = null

    /**
     * 相册回调
     */
    var resultCallback: AlbumCallback<ArrayList<AlbumFile>>? = null

    /**
     * 相册取消回调
     */
    var cancelCallback: AlbumCallback<String>? = null

    /**
     * 预览的相册文件
     */
    var previewFiles: List<AlbumFile>? = null

    /**
     * Starts as an empty mutable list shared by all callers.
     */
    var albumFiles: MutableList<AlbumFile> = ArrayList()

    /**
     * 默认地区
     */
    private val locale by lazy {
        Locale.getDefault()
    }

    /**
     * 创建相册选择器
     */
    fun createAlbumPicker(activity: Activity): MediaPicker<AlbumPickerRequest, AlbumPickerResult> {
        return AlbumPicker(activity)
    }

    /**
     * 创建音频选择器
     */
    fun createAudioPicker(activity: Activity): MediaPicker<AudioPickerRequest, AudioPickerResult> {
        return AudioPicker(activity)
    }

    /**
     * 创建相机选择器
     */
    fun createCameraPicker(activity: Activity): CapturePicker<CameraRequest, CameraResult> {
        return CameraPicker(activity)
    }

    /**
     * 创建相机选择器
     */
    fun createCameraPickerFromFragment(fragment: Fragment): CapturePicker<CameraRequest, CameraResult> {
        return CameraPicker(fragment.requireContext())
    }

    /**
     * 创建视频选择器
     */
    fun createVideoPicker(activity: Activity): MediaPicker<VideoPickerRequest, VideoPickerResult> {
        return VideoPicker(activity)
    }

    /**
     * 创建视频选择器
     */
    fun createVideoPickerFromFragment(fragment: Fragment): MediaPicker<VideoPickerRequest, VideoPickerResult> {
        return VideoPicker(fragment.requireContext())
    }

    /**
     * Start album preview. 开始相册预览。
     *
     * @param activity
     * activity.
     */
    fun startPreview(
        activity: FragmentActivity,
        supportEditImage: Boolean,
        albumFiles: List<AlbumFile>,
        checkedList: List<AlbumFile>,
        limitCount: Int,
        currentPosition: Int,
        failed: Function0<Unit>,
        result: Function1<List<AlbumFile>?, Unit>
    ) {
        // The full list goes through this shared field rather than the intent; only the checked
        // files are copied into extras.
        previewFiles = albumFiles
        val intent = Intent(activity, GalleryPreviewActivity::class.java)
        intent.putExtra("KEY_INPUT_SUPPORT_EDIT_IMAGE", supportEditImage)
        intent.putExtra("album_file_current_position", currentPosition)
        // Copied into an ArrayList because this extra needs that list type.
        intent.putParcelableArrayListExtra(
            "album_checked_files",
            ArrayList(checkedList)
        )
        intent.putExtra("album_limit_count", limitCount)
        // The explicit constructor set the component, so this loads the preview class by name and
        // passes it with the intent to applyTarget.
        intent.component?.className?.apply {
            if (isNotEmpty()) {
                val targetClass = Class.forName(this)
                applyTarget(intent, activity, targetClass)
            }
        }

        // The first handler passes back the checked list under album_checked_files, which is null
        // when the result has no data or extras; the second handler calls failed.
        launchForResult(
            activity,
            intent,
            { intentResult ->
                result(intentResult.data?.extras?.getParcelableArrayList<AlbumFile>("album_checked_files"))
            },
            { intentResult ->
                intentResult.resultCode
                failed()
            }
        )
    }

    /**
     * Start album preview. 开始相册预览。
     *
     * @param fragment
     * fragment.
     */
    fun startPreviewFromFragment(
        fragment: Fragment,
        supportEditImage: Boolean,
        albumFiles: List<AlbumFile>,
        checkedList: List<AlbumFile>,
        limitCount: Int,
        currentPosition: Int,
        failed: Function0<Unit>,
        result: Function1<List<AlbumFile>?, Unit>
    ) {
        // A fragment not attached to an activity launches nothing and calls neither callback.
        fragment.activity?.let { activity ->
            startPreview(
                activity,
                supportEditImage,
                albumFiles,
                checkedList,
                limitCount,
                currentPosition,
                failed,
                result
            )
        }
    }
}
