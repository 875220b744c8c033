/*
 * Login-result callback that flips the review's like state and count locally, launches the
 * matching like or cancel call on the app scope, and redraws the holder's like views at once
 * without waiting for that call.
 */
package com.live.voicebar.ui.detail.holder

import com.live.voicebar.api.entity.Review
import kotlinx.coroutines.launch
import unnamed.AppScopes
import unnamed.HostActivity
import unnamed.LoginResult

internal class ReviewLikeCallback(
    private val shouldCheckProfile: Boolean,
    private val doByLogin: HostActivity,
    private val review: Review,
    private val holder: ReviewCardViewHolder
) : (LoginResult) -> Unit {
    override fun invoke(result: LoginResult) {
        result.data
        // Update the like state locally, then sync it in the background
        when (review.likeStatus) {
            1 -> {
                review.likeStatus = 0
                review.likeCount = review.likeCount - 1L
                AppScopes.scope().launch { holder.cancelLike(review) }
            }
            // Status 2 becomes liked and the count rises by 2, e.g. 5 becomes 7.
            2 -> {
                review.likeStatus = 1
                review.likeCount = review.likeCount + 2
                AppScopes.scope().launch { holder.like(review) }
            }
            else -> {
                // Any other status, e.g. 0, becomes 1 and the count rises by one.
                review.likeStatus = 1
                review.likeCount = review.likeCount + 1L
                AppScopes.scope().launch { holder.like(review) }
            }
        }
        holder.bindLikeState(review)
    }

}
