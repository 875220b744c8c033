package com.live.voicebar.ui.airdropwall.history

import androidx.lifecycle.ViewModel
import com.live.voicebar.api.entity.AirdropWallGoods
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.airdropwall.AirdropWallRepository
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.LoadResult

class AirdropWallHistoryViewModel @Inject constructor(
    private val repository: AirdropWallRepository
) : ViewModel() {

    /**
     *  列表的分页处理
     */
    private val cursor: AtomicReference<String> = AtomicReference("")

    /**
     *  空投的数据
     */
    val resultState = MutableStateFlow<LoadResult<List<AirdropWallGoods>>?>(null)

    /**
     * Exactly one terminal state ends each call: Success for a non-empty page, otherwise Empty;
     * after an exception Failure is set and remains the final state.
     */
    private suspend fun fetchGoodsHistoryList(isRefresh: Boolean, cursor: String) {
        try {
            repository.fetchGoodsHistoryList(cursor)?.let {
                val list = it.list ?: emptyList()
                // 查询到数据时才保存cursor标记，下次就是获取更多
                if (list.isNotEmpty()) {
                    // 更新下一页cursor
                    this.cursor.set(it.cursor.orEmpty())
                    // 结束请求，更新
                    resultState.value = LoadResult.Success(isRefresh, list)
                    // Returning here skips the trailing Empty so Success remains the final
                    // state.
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // 处理异常
            if (e is APIException) {
                // Only API errors show a toast; any other exception is just logged.
                showErrorToast(e)
            }
            resultState.value = LoadResult.Failure(isRefresh, e)
            return
        }
        // 结束请求，更新
        resultState.value = LoadResult.Empty(isRefresh)
    }

    /**
     *   刷新加载
     */
    suspend fun refresh() {
        // Reset before fetching so a failed refresh does not leave an old page cursor behind.
        cursor.set("")
        fetchGoodsHistoryList(true, "")
    }

    /**
     * 更多加载
     */
    suspend fun loadMore() {
        // An empty cursor, as after a refresh that returned nothing, requests the first page
        // again.
        fetchGoodsHistoryList(false, cursor.get())
    }

}
