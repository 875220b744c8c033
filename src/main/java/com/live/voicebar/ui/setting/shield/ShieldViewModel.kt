/*
 * Loads the current user's shielded members page by page, publishes each result as a FetchState,
 * and sends shield and unshield requests to the repository. refresh clears the stored cursor
 * before fetching, while loadMore reuses the cursor saved by the last non-empty page.
 * memberListState stays null until the first fetch finishes.
 */
package com.live.voicebar.ui.setting.shield

import androidx.lifecycle.ViewModel
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.model.AccountRepository
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.FetchState

class ShieldViewModel @Inject constructor(private val repository: AccountRepository) : ViewModel() {

    /**
     * Holds the cursor for the next page; refresh uses the empty string to ask for the first page.
     */
    private val cursor = AtomicReference("")
    val memberListState = MutableStateFlow<FetchState<List<Member>>?>(null)

    suspend fun refresh() {
        cursor.set("")
        fetchShieldMemberList(true, "")
    }

    suspend fun loadMore() = fetchShieldMemberList(false, cursor.get())

    private suspend fun fetchShieldMemberList(refresh: Boolean, pageCursor: String) {
        try {
            val pageResult = repository.fetchShieldMemberList(pageCursor)
            val list = pageResult?.list
            // Only a non-empty page moves the cursor forward; a null or empty result keeps the old
            // cursor, so a later loadMore sends the same request again.
            if (pageResult != null && !list.isNullOrEmpty()) {
                cursor.set(pageResult.cursor)
                memberListState.value = FetchState.Success(refresh, list)
            } else {
                memberListState.value = FetchState.Empty(refresh)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Only an APIException shows a toast, but every exception ends as an Error state that
            // carries the refresh flag.
            if (e is APIException) {
                e.showErrorToast()
            }
            memberListState.value = FetchState.Error(refresh, e)
        }

    }

    suspend fun shieldMember(mid: Long): Boolean {
        // The user's own id is rejected here with false and no repository call, which matches the
        // hidden button for the current user in the row.
        return if (mid != TokenStore.getMemberUid()) {
            repository.shieldMember(mid)
        } else {
            false
        }
    }

    suspend fun unshieldMember(mid: Long): Boolean {
        return if (mid != TokenStore.getMemberUid()) {
            repository.deleteShieldMember(mid)
        } else {
            false
        }
    }
}
