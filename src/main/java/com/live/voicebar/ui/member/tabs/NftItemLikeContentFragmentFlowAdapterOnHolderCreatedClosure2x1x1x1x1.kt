/*
 * The like state changes only when the member view-model check for the item's id returns true;
 * otherwise the holder and its count stay untouched. The sent ItemEvent is received by
 * NftItemLikeContentFragment's collector, which merges these fields into its own copy of the item.
 */
package com.live.voicebar.ui.member.tabs

import androidx.framework.channel.sendEvent
import com.live.voicebar.ui.item.NftItemViewHolder
import kotlinx.coroutines.CoroutineScope
import unnamed.ItemEvent
import unnamed.isLiked

/**
 * Toggles the like state of the holder's item, rebinds it and broadcasts the updated item.
 */
internal class NftItemLikeContentFragmentFlowAdapterOnHolderCreatedClosure2x1x1x1x1(
    private val holder: NftItemViewHolder,
    private val fragment: NftItemLikeContentFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!holder.data.isLiked()) {
            if (fragment.memberViewModel.checkItemLiked(holder.data.id)) {
                holder.data.likeStatus = 1
                holder.data.likeCount = (holder.data.likeCount + 1L).coerceAtLeast(0L)
                holder.matches(holder.data)
                sendEvent(ItemEvent(holder.data.id, holder.data))
            }
        } else {
            if (fragment.memberViewModel.checkItemFavorited(holder.data.id)) {
                holder.data.likeStatus = 0
                // coerceAtLeast keeps the count non-negative, so decrementing a count of 0 gives 0
                // rather than -1.
                holder.data.likeCount = (holder.data.likeCount - 1L).coerceAtLeast(0L)
                holder.matches(holder.data)
                sendEvent(ItemEvent(holder.data.id, holder.data))
            }
        }
    }
}
