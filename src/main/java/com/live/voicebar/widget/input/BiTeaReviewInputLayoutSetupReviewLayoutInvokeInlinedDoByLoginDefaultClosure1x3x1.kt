/*
 * Login callback that calls consume on the result and then has the held layout create and send a
 * review. It passes along the activity, view model, rootId and pid it was built with.
 * reviewCreated is forwarded as the onCreated callback, so the caller hears about the new review
 * through it. Both branches of the shouldCheckProfile test make the same call with the same
 * arguments.
 */
package com.live.voicebar.widget.input

import com.live.voicebar.ui.detail.model.ReviewViewModel
import com.live.voicebar.api.entity.Review
import unnamed.HostActivity
import unnamed.LoginResult

class BiTeaReviewInputLayoutSetupReviewLayoutInvokeInlinedDoByLoginDefaultClosure1x3x1(
    private val shouldCheckProfile: Boolean,
    private val loginHost: HostActivity,
    private val layout: BiTeaReviewInputLayout,
    outerLayout: BiTeaReviewInputLayout,
    private val activity: HostActivity,
    private val reviewViewModel: ReviewViewModel,
    private val rootId: Long,
    private val pid: Long,
    private val reviewCreated: (Review) -> Unit
) : (LoginResult) -> Unit {
    override fun invoke(loginResult: LoginResult) {
        // The result is consumed before the review request starts, on every path.
        loginResult.consume()
        if (shouldCheckProfile) {
            layout.createAndSendReview(
                activity = activity,
                viewModel = reviewViewModel,
                rootId = rootId,
                pid = pid,
                onCreated = reviewCreated
            )
        } else {
            layout.createAndSendReview(
                activity = activity,
                viewModel = reviewViewModel,
                rootId = rootId,
                pid = pid,
                onCreated = reviewCreated
            )
        }
    }
}
