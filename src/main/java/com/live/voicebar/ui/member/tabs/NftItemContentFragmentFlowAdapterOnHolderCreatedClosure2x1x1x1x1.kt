/*
 * Flips a listed item's favorite state after a suspend check through the fragment's
 * MemberViewModel. The holder is then redrawn and an ItemUpdateEvent carrying the changed item is
 * sent. Nothing changes when the check returns false.
 */
package com.live.voicebar.ui.member.tabs

import androidx.framework.channel.sendEvent
import com.live.voicebar.ui.item.NftItemViewHolder
import kotlinx.coroutines.CoroutineScope
import unnamed.ItemUpdateEvent
import unnamed.isFavorited

internal class NftItemContentFragmentFlowAdapterOnHolderCreatedClosure2x1x1x1x1(
    private val holder: NftItemViewHolder,
    private val fragment: NftItemContentFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!holder.data.isFavorited()) {
            if (fragment.memberViewModel.checkItemFavorited(holder.data.id)) {
                holder.data.favoriteStatus = 1
                // The count moves by one and is clamped at zero in both branches, so removing a
                // favorite from 0 leaves 0.
                holder.data.favoriteCount = (holder.data.favoriteCount + 1L).coerceAtLeast(0L)
                holder.matches(holder.data)
                // The event lets collectors such as the fragment's merge the changed fields into
                // any listed item with the same id.
                sendEvent(ItemUpdateEvent(holder.data.id, holder.data))
            }
        } else {
            if (fragment.memberViewModel.checkItemLiked(holder.data.id)) {
                holder.data.favoriteStatus = 0
                holder.data.favoriteCount = (holder.data.favoriteCount - 1L).coerceAtLeast(0L)
                holder.matches(holder.data)
                sendEvent(ItemUpdateEvent(holder.data.id, holder.data))
            }
        }
    }
}
