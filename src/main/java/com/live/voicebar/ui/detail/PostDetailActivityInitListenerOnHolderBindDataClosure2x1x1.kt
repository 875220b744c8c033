/*
 * Callback that sets the review's top flag to 1 for true or 0 for false. It then pushes the
 * changed item back into the adapter so its row is redrawn.
 */
package com.live.voicebar.ui.detail

import com.live.voicebar.ui.detail.holder.ReviewCardViewHolder

internal class PostDetailActivityInitListenerOnHolderBindDataClosure2x1x1(
    private val holder: ReviewCardViewHolder,
    private val activity: PostDetailActivity,
) : (Boolean) -> Unit {

    override fun invoke(direction: Boolean) {
        holder.data.isTop = if (direction) 1 else 0
        activity.flowAdapter.updateItem(activity.binding.recycler, holder.data)
    }

}
