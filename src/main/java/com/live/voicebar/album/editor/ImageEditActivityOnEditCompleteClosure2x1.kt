package com.live.voicebar.album.editor

import android.content.Intent
import com.live.voicebar.widget.progress.ProgressHUB

internal class ImageEditActivityOnEditCompleteClosure2x1(
    private val activity: ImageEditActivity,
) : (String) -> Unit {

    /**
     * path, the edited image, is returned under the same "__intent_data" key that
     * the crop path uses.
     */
    override fun invoke(path: String) {
        activity.binding.complete.isEnabled = true
        ProgressHUB.dismiss(activity)
        val i = Intent()
        i.putExtra("__intent_data", path)
        activity.finishWithResultOK(i)
    }
}
