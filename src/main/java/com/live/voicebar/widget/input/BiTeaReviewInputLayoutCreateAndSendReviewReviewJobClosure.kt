/*
 * Coroutine body that posts a review. It checks any text content, creates the review through
 * createReview while forwarding upload progress to the HUD, then dismisses the HUD. On success it
 * resets the input; otherwise it re-enables the send button. isSending on the layout is cleared
 * before each normal return, including the early return after a rejected content check, but an
 * exception thrown by createReview skips that reset.
 */
package com.live.voicebar.widget.input

import android.view.View
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Review
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.detail.model.ReviewViewModel
import com.live.voicebar.widget.PostProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.album.AlbumFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.ResourceUtils.getString
import unnamed.hideKeyboard

class BiTeaReviewInputLayoutCreateAndSendReviewReviewJobClosure(
    private val content: String?,
    private val layout: BiTeaReviewInputLayout,
    private val progressHud: ProgressHUB,
    private val reviewViewModel: ReviewViewModel,
    private val pid: Long,
    private val rid: Long,
    private val medias: List<AlbumFile>,
    private val reviewCreated: (Review) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Null or empty content skips the check entirely and goes straight to createReview.
        if (!content.isNullOrEmpty()) {
            // A failing content check aborts the send; an exception while checking falls through to posting.
            runCatching {
                layout.publishRepository.checkReviewContent(content.orEmpty()).also {
                    // it.first is the pass flag, and it.second is the message shown when the check
                    // fails.
                    if (!it.first) {
                        showErrorToast(it.second)
                        // A PostProgressHUD gets an animated dismissal, and any other ProgressHUB
                        // is dismissed from its context.
                        if (progressHud is PostProgressHUD) {
                            progressHud.dismissWithAnimation()
                        } else {
                            progressHud.dismissFromContext()
                        }
                        if (layout.reviewGalleryAdapter.isNotEmpty()) {
                            layout.inputBinding.sendButton.apply {
                                isEnabled = true
                                visibility = View.VISIBLE
                            }
                        }
                        layout.isSending.set(false)
                        // runCatching and also are inline, so this returns from invoke itself and
                        // skips createReview.
                        return
                    }
                }
            }
        }

        val review = reviewViewModel.createReview(
            pid, rid, content, medias,
            object : ReviewViewModel.ReviewProgress() {
                override fun onProgressChanged(progress: Int) {
                    // Posting to the layout runs each HUD update on the view's UI thread, whatever
                    // thread reports progress.
                    layout.post { progressHud.setProgress(progress) }
                }
            }
        )

        // The dismissal is launched as its own coroutine in the scope instead of running inline
        // here.
        scope.launch {
            if (progressHud is PostProgressHUD) {
                progressHud.dismissWithAnimation()
            } else {
                progressHud.dismissFromContext()
            }
        }

        // A null review or an inactive scope leaves the text and gallery untouched, and the send
        // button comes back only when media remain.
        if (review != null && scope.isActive) {
            layout.inputBinding.inputEdit.apply {
                text?.clear()
                tag = null
                hint = getString(R.string.input_placeholder)
            }
            layout.reviewGalleryAdapter.replaceFiles(arrayListOf())
            layout.binding.topMask.apply {
                visibility = View.GONE
                isEnabled = false
            }
            layout.hideKeyboard()
            layout.clearTargetReply()
            // reviewCreated runs last, after the input, gallery, mask and reply target have been
            // reset.
            reviewCreated(review)
        } else if (layout.reviewGalleryAdapter.isNotEmpty()) {
            layout.inputBinding.sendButton.apply {
                isEnabled = true
                visibility = View.VISIBLE
            }
        }

        layout.isSending.set(false)
    }

}
