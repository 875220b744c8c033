/*
 * Marks a chosen review as the input layout's reply target, and passes a callback that points the
 * activity at this card.
 */
package com.live.voicebar.ui.detail

import com.live.voicebar.api.entity.Review
import com.live.voicebar.ui.detail.holder.ReviewCardViewHolder

/**
 * 绑定要回复的评论
 */
internal class PostDetailActivityInitListenerOnHolderBindDataClosure2x2(
    private val activity: PostDetailActivity,
    private val holder: ReviewCardViewHolder
) : ((Review) -> Unit) {
    override fun invoke(review: Review) {
        activity.binding.inputLayout.bindTargetReply(
            review
        ) {
            // 记录当前评论，清空二级评论
            activity.reviewHolder = holder
            // Setting both holder fields in one callback leaves no earlier nested card held as the
            // target.
            activity.subReviewHolder = null
        }
    }

}
