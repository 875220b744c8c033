/*
 * Pages the news feed into a state flow of ResultState values. refresh resets the cursor and
 * requests the first page; loadMore sends the cursor kept from the last page that had posts. A
 * null response or an empty list yields Empty, and posts yield Success. Any exception is logged,
 * shown as a toast if it is an API error, and yields Error.
 */
package com.live.voicebar.ui.tabs.home.model

import androidx.lifecycle.ViewModel
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import unnamed.ResultState

class PostNewsViewModel @Inject constructor(private val repository: PostReviewRepository) : ViewModel() {

    val cursor = AtomicReference("")
    /**
     * Starts as an empty refresh Success, so collectors render an empty list before the first
     * fetch.
     */
    val resultState = MutableStateFlow<ResultState<List<Post>>>(ResultState.Success(true, emptyList()))

    private suspend fun fetchDiscussList(isRefresh: Boolean, cursor: String) {
        try {
            val result = repository.listFeedNews(cursor)
            if (result == null) {
                resultState.value = ResultState.Empty(isRefresh)
                return
            }
            val list = result.list
            if (list.isNullOrEmpty()) {
                resultState.value = ResultState.Empty(isRefresh)
            } else {
                this@PostNewsViewModel.cursor.set(result.cursor)
                resultState.value = ResultState.Success(isRefresh, list)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                showErrorToast(e)
            }
            resultState.value = ResultState.Error(isRefresh, e)
        }
    }

    suspend fun loadMore() {
        fetchDiscussList(false, cursor.get())
    }

    suspend fun refresh() {
        cursor.set("")
        fetchDiscussList(true, "")
    }
}
