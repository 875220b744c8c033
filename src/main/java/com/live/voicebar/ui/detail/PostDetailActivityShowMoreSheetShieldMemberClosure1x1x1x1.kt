/*
 * Shields one member from the post detail screen by calling the shield view model inside the
 * activity's lifecycle scope, then on success shows a toast and marks the cached post author as
 * shielded.
 */
package com.live.voicebar.ui.detail

import androidx.lifecycle.lifecycleScope
import com.live.voicebar.ktx.showToastMessage
import kotlinx.coroutines.launch

internal class PostDetailActivityShowMoreSheetShieldMemberClosure1x1x1x1(
    private val activity: PostDetailActivity,
    private val memberId: Long,
) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch {
            val shielded = activity.shieldViewModel.shieldMember(memberId)
            if (shielded) {
                activity.apply {
                    showToastMessage(getString(com.norlavio.mojito.R.string.profile_shield_toast))
                    // If the post or its member is null the flag is skipped, yet the header still
                    // refreshes.
                    postViewModel.post?.member?.apply {
                        // Sets the cached member flag to 1 after a successful shield call, then
                        // redraws the header from it.
                        isShield = 1
                    }
                    updatePostDetailHeader()
                }
            }
        }
    }
}
