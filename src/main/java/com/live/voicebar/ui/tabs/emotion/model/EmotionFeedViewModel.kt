/*
 * Loads the emotion recommendation feed page by page from PostReviewRepository and reports each
 * page to an OnPageLoadListener. It also keeps a window of at most 80 posts in a disk-backed
 * FeedCache. loadRemote restarts the feed from an empty cursor. loadMore continues from the cursor
 * and hasMore values that feedsAPI stores after each response. loadWithCache replays the saved
 * posts. Refreshed pages and cached lists pass through wrapper, so a draft entrance can lead the
 * list, while appended pages do not.
 */
package com.live.voicebar.ui.tabs.emotion.model

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlavio.mojito.R
import com.live.voicebar.api.EmptyResultException
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.PostFeedCache
import com.live.voicebar.api.model.OnPageLoadListener
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.showDefaultToastRes
import com.live.voicebar.ui.auth.AuthManager
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.model.livestatus.LiveInRoomMgr
import com.live.voicebar.ui.publish.draft.database.DraftRepository
import com.live.voicebar.ui.publish.draft.entity.DraftContainer
import com.live.voicebar.ui.tabs.home.model.PostReviewRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ColorResolver
import unnamed.FeedCache
import unnamed.hasMore
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

class EmotionFeedViewModel @Inject constructor(private val repository: PostReviewRepository) : ViewModel() {

    /**
     * Holds the latest page request so loadRemote can cancel it before starting over.
     */
    private var remoteJob: Job? = null

    /**
     * Set under a lock in saveCache so only one cache save runs at a time.
     */
    @Volatile
    private var loading = false

    /**
     * True while feedsAPI runs; loadMore returns early while it is set.
     */
    @Volatile
    var requesting = false
        private set

    private val draftRepository: DraftRepository by lazy(EmotionFeedViewModelDraftRepositoryClosure2)

    private val feedCache: FeedCache = FeedCache.create("index_feed")

    /**
     * Any read failure becomes null, which loadWithCache treats the same as an empty cache.
     */
    suspend fun loadFeedCache(): List<PostFeedCache>? = withContext(Dispatchers.IO) {
        return@withContext try {
            feedCache.getCache()
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Overwritten by every response and passed back by loadMore to fetch the next page.
     */
    private var cursor: String = ""

    @Volatile
    var hasMore: Boolean = true
        private set

    /**
     * Authenticates if needed, fetches one page and updates cursor and hasMore. It then reports
     * success, or failure with a toast, through the listener.
     */
    private suspend fun feedsAPI(
        cursor: String,
        append: Boolean,
        position: Int,
        listener: OnPageLoadListener<Any>,
    ) {
        try {
            requesting = true
            Log.e("FeedPostModel", "feedsAPI  -------------> $requesting")
            // Appending after the last page throws here, and the catch below turns it into a
            // listener failure.
            if (!hasMore && append) {
                throw Throwable("no more data")
            }
            if (TokenStore.getToken().isEmpty()) {
                AuthManager.authentication()
            }
            val result = repository.recEmotionIndex(cursor)
            this.cursor = result?.cursor ?: ""
            // A null result leaves hasMore true, so a later loadMore may still retry.
            this.hasMore = result == null || result.hasMore()
            val list = result?.list ?: arrayListOf()
            if (result == null) {
                return listener.onFailed(EmptyResultException(ColorResolver.getString(R.string.hint_empty_recommend)))
            }
            LiveInRoomMgr.fetchStatusByPosts(list)
            // Appended pages are passed on as they are; only a fresh first page goes through
            // wrapper.
            if (append) {
                listener.onSuccess(list.toMutableList(), true, position)
            } else {
                val ret = wrapper(list.toMutableList<Any>())
                listener.onSuccess(ret, false, position)
            }
        } catch (throwable: Throwable) {
            // Rethrowing keeps a cancel from loadRemote from being reported to the listener as a
            // failed load.
            if (throwable is CancellationException) {
                throw throwable
            }
            listener.onFailed(throwable)
            throwable.printStackTrace()
            showDefaultToastRes(R.string.hint_empty_recommend)
        } finally {
            // Runs on cancellation too, so loadMore is never left blocked.
            requesting = false
            Log.e("FeedPostModel", "feedsAPI  finally-------------> $requesting")
        }
    }

    fun flushCache(currentPosition: Int, list: List<Post>) {
        // GlobalScope lets the write finish even after the ViewModel is cleared.
        GlobalScope.launch(Dispatchers.IO) {
            saveCache(currentPosition, list)
        }
    }

    private suspend fun saveCache(currentPosition: Int, list: List<Post>) {
        // Check-and-set under the lock: a call made while a save is running is dropped, not
        // queued.
        synchronized(this) {
            if (loading) {
                return
            }
            loading = true
        }
        feedCache.flushCache(currentPosition)
        val cacheList = arrayListOf<PostFeedCache>()
        // Lists of 80 or fewer posts are saved whole, with the position unchanged.
        if (list.size <= 80) {
            list.forEachIndexed { _, post ->
                cacheList.add(PostFeedCache(post))
            }
            feedCache.saveCache(cacheList)
        } else {
            var subStart = -1;
            var subEnd = -1;
            if (list.isNotEmpty() && list.size > 80) {
                // Centres an 80-post window on currentPosition and shifts it back inside the list.
                // With 200 posts and position 10, the start -30 clamps to 0 and the end becomes
                // 80. With position 190, the window 150..230 ends at 200, so the start moves back
                // 30 to 120.
                subStart = currentPosition - 40
                subEnd = currentPosition + 40
                if (subStart < 0) {//头部
                    subStart = 0
                }
                if (subEnd - subStart < 80) {//尾部
                    subEnd = 80 - subStart
                }
                if (subEnd > list.size) {
                    subEnd = list.size
                }
                val subSize = subEnd - subStart
                if (subSize < 80) {//重新缩小
                    if (subStart > 0) {
                        subStart -= 80 - subSize
                    }
                }
                if (subStart < 0) {//防止超过缕边界
                    subStart = 0
                }
            }
            val firstPostions = subStart
            val lastPostions = subEnd
            var datas = CopyOnWriteArrayList(list)
            if (datas.size > 80 && firstPostions != -1 && lastPostions != -1 && firstPostions >= 0 && lastPostions <= datas.size && firstPostions < lastPostions) {
                logger.debug(
                    "IndexViewModel",
                    "currentPositon is 【$currentPosition】 total size is【${datas.size}】subStart is【${firstPostions}】subEnd is【${lastPostions}】realyPosition is 【${currentPosition - firstPostions}】"
                )
                // The saved position is made relative to the window; for position 190 with the
                // window 120..200 it becomes 70.
                datas = CopyOnWriteArrayList(datas.subList(firstPostions, lastPostions))
                //subList之后重置resetCurrentPositon
                val resetCurrentPositon = currentPosition - firstPostions
                if (resetCurrentPositon >= 0) {
                    feedCache.flushCache(resetCurrentPositon)
                }
            }
            // Caps the saved list at 80 even if no window was applied.
            for (i in 0..<datas.size.coerceAtMost(80)) {
                val post = datas[i]
                cacheList.add(PostFeedCache(post))
            }
            feedCache.saveCache(cacheList)
        }
        loading = false
    }

    /**
     * Dropped rather than queued while another request runs.
     */
    fun loadMore(listener: OnPageLoadListener<Any>) {
        if (requesting) {
            Log.e("FeedPostModel", "load more 触发失败，有正在请求的---")
            return
        }
        Log.e("FeedPostModel", "load more 触发")
        remoteJob = viewModelScope.launch {
            feedsAPI(cursor, true, -1, listener)
        }
    }

    /**
     * Unlike loadMore, this ignores requesting and cancels any running request.
     */
    fun loadRemote(listener: OnPageLoadListener<Any>) {
        remoteJob?.cancel()
        remoteJob = viewModelScope.launch {
            feedsAPI("", false, 0, listener)
        }

    }

    /**
     * Always calls listener.cached, even when the cache is empty or reading it fails. The total
     * comes from feedCache.count and is clamped to at least 0.
     */
    fun loadWithCache(listener: OnPageLoadListener<Any>) {
        viewModelScope.launch {
            try {
                val cache = loadFeedCache()
                if (cache.isNullOrEmpty()) {
                    val ret = wrapper(arrayListOf())
                    listener.cached(0, ret)
                } else {
                    val total = feedCache.count()
                    val ret = wrapper(cache.mapTo(ArrayList<Any>()) { it.content })
                    listener.cached(total.coerceAtLeast(0), ret)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                val ret = wrapper(arrayListOf())
                listener.cached(0, ret)
            }
        }
    }

    // Puts a draft entrance at the head of the list when drafts exist
    private suspend fun wrapper(list: MutableList<Any>) = withContext(Dispatchers.IO) {
        // The draft count is read on the IO dispatcher, and the list is changed in place and
        // returned.
        if (draftRepository.getDraftCount() > 0) {
            val container = DraftContainer(1)
            list.add(0, container)
        }
        return@withContext list
    }

    companion object
}
