package com.live.voicebar.ui.token.model

import androidx.lifecycle.ViewModel
import com.live.voicebar.api.entity.BitToken
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.PageResult

/**
 * The token detail screen: the token shown, and its post lists by sort type (1 hot, 2 the
 * token's Twitter posts), each paged by its own cursor.
 */
@HiltViewModel
class TokenViewModel @Inject constructor(private val repository: TokenRepository) : ViewModel() {

    val tokenData = MutableStateFlow<BitToken?>(null)

    /** The page of the detail's pager that shows. */
    val selectedPage = AtomicInteger(0)

    /** Posts of a token belong to no topic: new posts are only put in when they name this id. */
    val topicId: Long = 0L

    val currentToken: BitToken? get() = tokenData.value

    private val cursors = ConcurrentHashMap<Int, String>()
    private val postFlows = ConcurrentHashMap<Int, MutableSharedFlow<PageResult<List<Post>>>>()

    fun initToken(token: BitToken) {
        tokenData.value = token
    }

    /** Reloads the token; a failure is shown as a toast only when [showError]. */
    suspend fun loadToken(showError: Boolean) {
        val id = currentToken?.id ?: return
        try {
            tokenData.value = repository.tokenDetail(id).token
        } catch (e: Exception) {
            e.printStackTrace()
            if (showError && e is APIException) showErrorToast(e)
        }
    }

    fun postFlow(sortType: Int): Flow<PageResult<List<Post>>> =
        postFlows.getOrPut(sortType) { MutableSharedFlow(replay = 1) }

    /** The hot posts: the first page, or the next one when [loadMore]. */
    suspend fun loadPosts(loadMore: Boolean) = loadPosts(1, !loadMore)

    /** The next page of the posts of [sortType]. */
    suspend fun loadPosts(sortType: Int) = loadPosts(sortType, false)

    private suspend fun loadPosts(sortType: Int, refresh: Boolean) {
        val id = currentToken?.id ?: return
        val flow = postFlows.getOrPut(sortType) { MutableSharedFlow(replay = 1) }
        val cursor = if (refresh) "" else cursors[sortType].orEmpty()
        try {
            val page = if (sortType == 2) {
                repository.tokenDetailTwitterList(id, cursor)
            } else {
                repository.tokenDetailHotList(id, cursor)
            }
            val list = page.list.orEmpty()
            cursors[sortType] = page.cursor.orEmpty()
            flow.emit(if (list.isEmpty()) PageResult.Empty(refresh) else PageResult.Success(refresh, list))
        } catch (e: Exception) {
            e.printStackTrace()
            flow.emit(PageResult.Failure(refresh, e))
        }
    }

    suspend fun follow(): Boolean = currentToken?.let { repository.tokenFollow(it.id) } ?: false

    suspend fun unfollow(): Boolean = currentToken?.let { repository.tokenFollowCancel(it.id) } ?: false
}
