/*
 * Reports draft publishing on a progress HUD. onStart shows 10/100, and onProgress updates the
 * count. Both outcomes dismiss the HUD: success closes the activity, while failure shows a toast.
 */
package com.live.voicebar.ui.publish

import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Post
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.showDefaultToastRes
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.widget.SDProgressHUD
import unnamed.OnDraftListener

class PublishCallback(
    private val hud: SDProgressHUD,
    private val activity: PublishActivity
) : OnDraftListener {

    override fun onError(throwable: Throwable) {
        hud.dismissFromContext()
        val message = throwable.message
        // A throwable with a null or empty message falls back to the generic publish error string.
        if (!message.isNullOrEmpty()) {
            showToastMessage(message)
        } else {
            showDefaultToastRes(R.string.publisher_post_error)
        }
    }

    override fun onSuccess(post: Post) {
        hud.dismissFromContext()
        activity.finish()
    }

    override fun onProgress(progress: Int) {
        logger.log("Publish", "progress:$progress")
        // Progress shown never drops below the initial 10 set in onStart
        hud.setMessage("${progress.coerceAtLeast(10)}/100")
    }

    override fun onStart() {
        hud.setMessage("10/100")
    }
}
