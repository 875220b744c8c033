/*
 * Sets up click, long-click and like handling for sub-review rows. The like button and a
 * placeholder content click are set once at creation. Row and content click handlers depend on the
 * holder's current data, so they are set again at every bind, which replaces the placeholder. A
 * tap makes the sub-review the reply target, and a delete removes the row and then rechecks the
 * empty state.
 */
package com.live.voicebar.ui.detail

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.live.voicebar.ui.detail.holder.SubReviewHolder
import com.live.voicebar.ui.detail.holder.onClickReviewLike
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch

class PostDetailActivityFlowAdapterClosure2x3(private val activity: PostDetailActivity) :
    FlowAdapter.HolderCallback<SubReviewHolder>() {

    override fun onHolderBindData(holder: SubReviewHolder) {
        super.onHolderBindData(holder)
        listOf(holder.binding.root, holder.binding.reviewContent).forEach {
            it.setOnSafeClickListener {
                // The callback makes this sub-review the reply target and clears the top-level
                // review target, so only one target is held at a time.
                activity.binding.inputLayout.bindTargetReply(holder.data) {
                    activity.reviewHolder = null
                    activity.subReviewHolder = holder
                }
            }
            activity.onLongClickReview(
                it,
                holder.data,
                onDeleteReview = {
                    activity.lifecycleScope.launch {
                        activity.removeSubReview(holder)
                        activity.triggerEmpty()
                    }
                },
            )
        }
    }

    override fun onHolderCreated(holder: SubReviewHolder) {
        super.onHolderCreated(holder)
        holder.binding.reviewLike.setOnSafeClickListener {
            holder.onClickReviewLike(activity.postViewModel.repository)
        }
        holder.binding.reviewContent.setOnSafeClickListener {
            // 空实现，绑定数据时再设置
        }
    }

}
