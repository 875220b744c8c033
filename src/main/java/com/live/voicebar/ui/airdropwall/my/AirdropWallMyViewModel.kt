/*
 * Keeps the member profile and a cursor-paged order list as state flows for the screen to collect.
 * onRefresh clears the saved cursor, reloads the member, then requests the first page, while
 * loadNextPage requests the page after the cursor kept from the last non-empty page. Failures are
 * printed, with API errors also shown as a toast.
 */
package com.live.voicebar.ui.airdropwall.my

import androidx.lifecycle.ViewModel
import com.live.voicebar.api.entity.AirdropWallOrder
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.airdropwall.AirdropWallRepository
import com.live.voicebar.ui.auth.TokenStore
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.FetchState

class AirdropWallMyViewModel @Inject constructor(
    private val repository: AirdropWallRepository,
) : ViewModel() {

    val memberInfo = MutableStateFlow<Member?>(null)

    val orderList = MutableStateFlow<FetchState<List<AirdropWallOrder>>?>(null)

    private val cursor = AtomicReference("")

    suspend fun fetchMemberInfo() {
        try {
            val member = repository.fetchAirdropWallMemberInfo()
            // The token store is updated only for a positive id, but memberInfo takes the result
            // even when it is null.
            if (member != null && member.memberId > 0L) {
                TokenStore.updateMember(member)
            }
            memberInfo.value = member
        } catch (ex: Exception) {
            ex.printStackTrace()
            if (ex is APIException) {
                showErrorToast(ex)
            }
        }
    }

    /**
     * The cursor parameter shadows the field, so the saved cursor is reached through this.cursor.
     */
    suspend fun fetchMyOrderList(isRefresh: Boolean, cursor: String) {
        try {
            val orderList = repository.fetchMyOrderList(cursor)
            if (orderList != null) {
                val list = orderList.list ?: emptyList()
                if (list.isNotEmpty()) {
                    // The cursor advances only on a non-empty page, so after an empty one a later
                    // loadNextPage asks again from the same place.
                    this.cursor.set(orderList.cursor.orEmpty())
                    this.orderList.value = FetchState.Success(isRefresh, list)
                    return
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            if (ex is APIException) {
                showErrorToast(ex)
            }
            this.orderList.value = FetchState.Error(isRefresh, ex)
            return
        }
        // Reached when the result is null or its list is empty: the flow gets Loading rather than
        // Success, and the saved cursor is left unchanged.
        this.orderList.value = FetchState.Loading(isRefresh)
    }

    suspend fun loadNextPage() {
        val cursor = this.cursor.get()
        fetchMyOrderList(false, cursor)
    }

    suspend fun onRefresh() {
        cursor.set("")
        fetchMemberInfo()
        fetchMyOrderList(true, "")
    }

}
