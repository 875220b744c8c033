/*
 * Cancels a review send by stopping the upload, cancelling the job and dismissing the HUD. It then
 * clears the layout's sending flag and re-enables the send button when gallery items remain.
 */
package com.live.voicebar.widget.input

import android.view.View
import com.live.voicebar.ui.detail.model.ReviewViewModel
import com.live.voicebar.widget.progress.ProgressHUB
import kotlinx.coroutines.Job

class BiTeaReviewInputLayoutCreateAndSendReviewClosure(
    private val reviewViewModel: ReviewViewModel,
    private val reviewJob: Job,
    private val postProgressHUD: ProgressHUB,
    private val layout: BiTeaReviewInputLayout
) : () -> Unit {

    override fun invoke() {
        // If any step in this block throws, the later steps in the block are skipped and the stack
        // trace is printed, but the reset below still runs.
        runCatching {
            reviewViewModel.cancelUpload()
            reviewJob.cancel()
            postProgressHUD.dismissFromContext()
        }.exceptionOrNull()?.printStackTrace()
        layout.isSending.set(false)
        if (layout.reviewGalleryAdapter.isNotEmpty()) {
            layout.inputBinding.sendButton.apply {
                isEnabled = true
                visibility = View.VISIBLE
            }
        }
    }

}
