/*
 * Holds one item for the detail screen: fetchItemDetail replaces it with the repository's copy,
 * and the like methods update its like state and count only when the repository reports success.
 * Each method reads item's id, so item must be set first.
 */
package com.live.voicebar.ui.item

import androidx.framework.channel.post
import com.live.voicebar.api.entity.Item
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import javax.inject.Inject
import unnamed.BaseViewModel
import unnamed.ItemUpdateEvent
import unnamed.MathUtils

class ItemDetailViewModel @Inject constructor(
    private val repository: ItemRepository
) : BaseViewModel() {

    var item: Item? = null

    suspend fun fetchItemDetail() {
        try {
            // Returns early when the id is empty and does nothing when item is null; a failed
            // fetch leaves the current item unchanged.
            item?.id?.ifEmpty { return }?.let { item = repository.getItemDetail(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                showErrorToast(e)
            }
        }
    }

    suspend fun itemLikeAdd(): Boolean {
        val result = repository.addItemLike(item?.id.orEmpty())
        if (result) {
            item?.setLikeState(1)
            // The local count and like state change only after the server confirms, then
            // ItemUpdateEvent carries the updated item to listeners.
            item?.likeCount = (item?.likeCount ?: 0L) + 1
            item?.let { ItemUpdateEvent(it.id, it).post() }
        }
        return result
    }

    suspend fun itemLikeCancel(): Boolean {
        // A null item sends an empty id to the repository.
        val result = repository.delItemLike(item?.id.orEmpty())
        if (result) {
            item?.setLikeState(0)
            // The like count never drops below zero
            item?.likeCount = MathUtils.atLeast((item?.likeCount ?: 0L) - 1, 0L)
            item?.let { ItemUpdateEvent(it.id, it).post() }
        }
        return result
    }
}
