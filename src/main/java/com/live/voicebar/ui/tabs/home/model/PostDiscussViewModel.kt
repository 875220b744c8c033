/*
 * Pages a discussion feed of posts from the repository into a state flow that the UI collects.
 * refresh clears the cursor and loads the first page; loadMore resumes from the cursor saved by
 * the last page that had posts. Each fetch publishes one LoadResult, flagged with whether it was a
 * refresh: Empty, Success, or Failure.
 */
package com.live.voicebar.ui.tabs.home.model

import androidx.lifecycle.ViewModel
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import unnamed.LoadResult

class PostDiscussViewModel @Inject constructor(private val repository: PostReviewRepository) : ViewModel() {

    /**
     * Only a page with items overwrites this, so an empty or failed load keeps the previous
     * cursor.
     */
    val cursor = AtomicReference("")
    val resultState = MutableStateFlow<LoadResult<List<Post>>>(LoadResult.Success(true, emptyList()))

    private suspend fun fetchDiscussList(isRefresh: Boolean, cursor: String) {
        try {
            val result = repository.listFeedDiscuss(cursor)
            if (result == null) {
                resultState.value = LoadResult.Empty(isRefresh)
                return
            }
            val list = result.list
            if (list.isNullOrEmpty()) {
                resultState.value = LoadResult.Empty(isRefresh)
            } else {
                this@PostDiscussViewModel.cursor.set(result.cursor)
                resultState.value = LoadResult.Success(isRefresh, list)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                showErrorToast(e)
            }
            resultState.value = LoadResult.Failure(isRefresh, e)
        }
    }

    suspend fun loadMore() {
        fetchDiscussList(false, cursor.get())
    }

    suspend fun refresh() {
        // Cleared before fetching, so after a failed refresh loadMore also restarts at the first
        // page.
        cursor.set("")
        fetchDiscussList(true, "")
    }
}
