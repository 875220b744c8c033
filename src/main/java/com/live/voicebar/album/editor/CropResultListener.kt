/*
 * Reacts to a crop's outcome: both paths re-enable the complete button and dismiss the loading
 * dialog, and success also media-scans the file and finishes the activity with the result path.
 */
package com.live.voicebar.album.editor

import android.content.Intent
import android.net.Uri
import androidx.core.net.toFile
import com.live.voicebar.util.download.DownloadManager
import java.io.File
import unnamed.CropCallback
import unnamed.LoadingDialog

class CropResultListener(
    private val activity: ImageEditActivity,
    private val dialog: LoadingDialog,
    private val file: File,
) : CropCallback {

    override fun onCropped(resultUri: Uri, x: Int, y: Int, width: Int, height: Int) {
        activity.binding.complete.isEnabled = true
        dialog.dismiss()
        DownloadManager.scanMediaFile(activity, file)
        val i = Intent()
        // toFile() throws unless resultUri has the file scheme, so the crop must write to a local
        // file.
        i.putExtra("__intent_data", resultUri.toFile().absolutePath)
        activity.finishWithResultOK(i)
    }

    override fun onCropFailed(t: Throwable) {
        activity.binding.complete.isEnabled = true
        t.printStackTrace()
        dialog.dismiss()
    }
}
