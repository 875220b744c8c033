/*
 * Triggers the review card's root view click listener, so an item action behaves like tapping the
 * card.
 */
package com.live.voicebar.ui.detail

import com.live.voicebar.ui.detail.holder.ReviewCardViewHolder

/**
 * RecyclerView item 点击处理
 */
internal class PostDetailActivityInitListenerOnHolderBindDataClosure2x1x3(
    private val holder: ReviewCardViewHolder
) : (() -> Unit) {
    override fun invoke() {
        holder.binding.root.callOnClick()
    }
}
