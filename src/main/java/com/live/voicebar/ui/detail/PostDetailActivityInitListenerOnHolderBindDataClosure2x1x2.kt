package com.live.voicebar.ui.detail

import androidx.lifecycle.lifecycleScope
import com.live.voicebar.ui.detail.holder.ReviewCardViewHolder
import kotlinx.coroutines.launch

/**
 * 插入评论，并更新评论数量
 */
internal class PostDetailActivityInitListenerOnHolderBindDataClosure2x1x2(
    private val activity: PostDetailActivity,
    private val holder: ReviewCardViewHolder
) : (() -> Unit) {
    /**
     * Runs on the activity's lifecycle scope, so the insert and count update are cancelled if the
     * activity is destroyed first.
     */
    override fun invoke() {
        activity.lifecycleScope.launch {
            activity.insertNewReview(holder.data)
            // The count drops by the review's subReviewCount plus one for the reply itself;
            // for example 3 gives -4.
            activity.updatePostCount(-(holder.data.subReviewCount + 1))
        }
    }
}
