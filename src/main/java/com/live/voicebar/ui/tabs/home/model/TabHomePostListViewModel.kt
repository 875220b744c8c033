/*
 * Loads posts for a keyword one cursor-based page at a time and publishes each result through a
 * StateFlow of LoadResult. refresh clears the cursor and loads the first page, while loadMore
 * continues from the stored cursor. Every fetch posts Success, Empty or Error, flagged with
 * whether it was a refresh.
 */
package com.live.voicebar.ui.tabs.home.model

import androidx.lifecycle.ViewModel
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import unnamed.LoadResult

/**
 * # TabHomePostListViewModel
 *
 * 帖子列表ViewModel
 */
class TabHomePostListViewModel @Inject constructor(
    private val repository: PostReviewRepository
) : ViewModel() {

    // 为空时不请求列表
    var keyword: String = ""

    // 分页游标
    private val cursor = AtomicReference("")
    /**
     * The initial value is an empty Success marked as a refresh, so observers have a value before
     * any fetch.
     */
    val postListState =
        kotlinx.coroutines.flow.MutableStateFlow<LoadResult<List<Post>>>(
            LoadResult.Success(
                true,
                emptyList()
            )
        )

    /**
     * 刷新列表
     */
    suspend fun refresh() {
        cursor.set("")
        fetchTabList(true, "")
    }

    /**
     * 加载更多数据
     */
    suspend fun loadMore() {
        fetchTabList(false, cursor.get())
    }

    /**
     * 调用接口获取数据并更新UI
     */
    private suspend fun fetchTabList(isRefresh: Boolean, tempCursor: String) {
        // The method returns before touching state, so an empty keyword leaves the previous value
        // in place.
        if (keyword.isEmpty()) return
        try {
            // 接口调用
            val resp = repository.fetchTabList(keyword, tempCursor)
            val list = resp?.list
            // A null response or an empty list produces Empty and leaves the old cursor, so a
            // later loadMore repeats the same request.
            if (resp == null || list.isNullOrEmpty()) {
                postListState.value = LoadResult.Empty(isRefresh)
            } else {
                cursor.set(resp.cursor)
                postListState.value = LoadResult.Success(isRefresh, list)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                showErrorToast(e)
            }
            // Only an APIException shows a toast, but every caught exception is published as
            // Error.
            postListState.value = LoadResult.Error(isRefresh, e)
        }
    }
}
