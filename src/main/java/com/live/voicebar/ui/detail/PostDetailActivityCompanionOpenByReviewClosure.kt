/*
 * Fills an intent with a post and a JSON extra, sent as a string, that tells the opened screen to
 * show either a review or a sub-review. Review and reply ids are added only when they are
 * positive.
 */
package com.live.voicebar.ui.detail

import android.content.Intent
import com.live.voicebar.api.entity.Post
import org.json.JSONObject

internal class PostDetailActivityCompanionOpenByReviewClosure(
    private val post: Post,
    private val isSubReview: Boolean,
    private val reviewId: Long,
    private val replyId: Long,
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("__intent_data", post)
        val extra = JSONObject().apply {
            put("open", if (isSubReview) "sub_review" else "review")
            // Ids of zero or below are left out. For example, reviewId 0 and replyId 5 give only
            // "open" and "reply_id".
            if (reviewId > 0L) {
                put("review_id", reviewId)
            }
            if (replyId > 0L) {
                put("reply_id", replyId)
            }
        }
        intent.putExtra("__intent_extra", extra.toString())
    }
}
