package com.live.voicebar.album.editor

import android.content.Intent
import com.live.voicebar.widget.progress.ProgressHUB

internal class ImageEditActivityOnEditCompleteClosure2x1(
    private val activity: ImageEditActivity,
) : (String) -> Unit {

    /**
     * p1 is the path of the edited image and is returned under the same "__intent_data" key that
     * the crop path uses.
     */
    override fun invoke(p1: String) {
        activity.binding.complete.isEnabled = true
        ProgressHUB.helper.dismiss(activity)
        val i = Intent()
        i.putExtra("__intent_data", p1)
        activity.finishWithResultOK(i)
    }
}
