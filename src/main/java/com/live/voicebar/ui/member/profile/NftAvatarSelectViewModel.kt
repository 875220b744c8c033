/*
 * Pages an NFT avatar list from the item repository and publishes each outcome as a ListState in a
 * state flow. refresh clears the saved cursor and fetches from the start. loadMore resumes from
 * the cursor kept by the last non-empty page. Each result is tagged with whether it came from a
 * refresh.
 */
package com.live.voicebar.ui.member.profile

import androidx.lifecycle.ViewModel
import com.live.voicebar.api.entity.Item
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.item.ItemRepository
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.ListState

class NftAvatarSelectViewModel @Inject constructor(
    private val repository: ItemRepository,
) : ViewModel() {

    /**
     * Holds null until the first fetch finishes, so collectors first see null.
     */
    private val listState = MutableStateFlow<ListState<List<Item>>?>(null)
    private val cursorReference = AtomicReference("")

    private suspend fun fetchNftAvatarList(isRefresh: Boolean, cursor: String?) {
        try {
            val pageResult = repository.getNftAvatarList(cursor.orEmpty())
            // A null or empty page leaves the cursor untouched, so the next loadMore asks for the
            // same cursor again.
            if (pageResult?.list.isNullOrEmpty()) {
                listState.value = ListState.Empty(isRefresh)
            } else {
                cursorReference.set(pageResult?.cursor ?: "")
                listState.value = ListState.Success(isRefresh, pageResult?.list ?: emptyList())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                showErrorToast(e)
            }
            listState.value = ListState.Error(isRefresh, e)
        }
    }

    suspend fun loadMore() {
        val cursor = cursorReference.get()
        fetchNftAvatarList(isRefresh = false, cursor)
    }

    suspend fun refresh() {
        cursorReference.set("")
        fetchNftAvatarList(isRefresh = true, cursor = "")
    }

    fun getListState() = listState
}
