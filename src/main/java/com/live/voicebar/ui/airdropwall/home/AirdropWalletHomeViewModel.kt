/*
 * Loads pages of airdrop wall goods from the repository by cursor and publishes each outcome to
 * uiState as a FetchState. refresh clears the cursor and fetches the first page; loadMore fetches
 * with the stored cursor. The stored cursor advances only when a page yields valid goods, so an
 * empty or failed page leaves it unchanged.
 */
package com.live.voicebar.ui.airdropwall.home

import com.live.voicebar.api.entity.AirdropWallGoods
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.airdropwall.AirdropWallRepository

import java.util.concurrent.atomic.AtomicReference

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

import unnamed.BaseViewModel
import unnamed.CoroutineDispatchers
import unnamed.FetchState
import unnamed.isValid

class AirdropWalletHomeViewModel @Inject constructor(
    private val repository: AirdropWallRepository,
) : BaseViewModel() {

    /**
     * Null until the first fetch finishes; afterwards it holds Success, Failure or Empty for the
     * latest fetch.
     */
    val uiState = MutableStateFlow<FetchState<List<AirdropWallGoods>>?>(null)

    private val cursor = AtomicReference("")


    suspend fun loadMore() = cursor.get().let { fetchGoodsList(false, it) }

    suspend fun refresh() {
       cursor.set("").let { fetchGoodsList(true, "") }
    }

    suspend fun fetchGoodsList(isRefresh: Boolean, cursor: String) {
        try {
            repository.fetchGoodsList(cursor)?.run {
                // Only goods passing the check are shown
                val list = withContext(CoroutineDispatchers.background()) {
                    this@run.list?.filter { it.isValid() } ?: emptyList()
                }
                if (list.isNotEmpty()) {
                    // A null next cursor is stored as empty, so the next loadMore fetches from an
                    // empty cursor, the same as refresh.
                    this@AirdropWalletHomeViewModel.cursor.set(this.cursor ?: "")
                    uiState.value = FetchState.Success(isRefresh, list)
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                e.showErrorToast()
            }
            // Return here, so Failure is the only state emitted.
            uiState.value = FetchState.Failure(isRefresh, e)
            return
        }
        // Reached when the response is null or has no valid goods.
        uiState.value = FetchState.Empty(isRefresh)
    }
}
