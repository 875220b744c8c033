/*
 * Loads the followed-members feed in cursor pages. loadWithCache first shows the posts saved by
 * flushCache, loadRemote replaces them with the first page, and loadMore appends from the stored
 * cursor. All three report through the caller's OnPageLoadListener. Each first-page or cached list
 * passes through wrapper, which puts a draft entry at the head when drafts exist. loadRemote
 * cancels any running request, while loadMore is refused as long as loading is set.
 */
package com.live.voicebar.ui.tabs.emotion.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlavio.mojito.R
import com.live.voicebar.api.EmptyResultException
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.PostFeedCache
import com.live.voicebar.api.model.OnPageLoadListener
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
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ColorResolver
import unnamed.FeedCache
import unnamed.hasMore
import javax.inject.Inject

/**
 * The follow page of the moments tab: posts of followed members, newest first, opened on the
 * posts cached when the page was last left.
 */
class EmotionFollowFeedViewModel @Inject constructor(private val repository: PostReviewRepository) : ViewModel() {

    /**
     * The job of the latest request; loadRemote cancels it first, so a refresh takes over from a
     * pending page.
     */
    private var remoteJob: Job? = null

    /** True while a request runs. */
    @Volatile
    var loading = false
        private set

    /** The cursor of the next page; empty for the first. */
    var cursor: String = ""
        private set

    @Volatile
    var hasMore: Boolean = true
        private set

    /**
     * Created on first use, from wrapper.
     */
    private val draftRepository: DraftRepository by lazy(EmotionFollowFeedViewModelDraftRepositoryClosure2)

    private val feedCache: FeedCache = FeedCache.create("follow_feed")

    private suspend fun feedsAPI(cursor: String, append: Boolean, listener: OnPageLoadListener<Any>) {
        try {
            loading = true
            // Appending with no more pages throws here; the catch below reports it as a failure.
            if (!hasMore && append) {
                throw Throwable("no more data")
            }
            // An empty token triggers authentication before the request is sent.
            if (TokenStore.getToken().isEmpty()) {
                AuthManager.authentication()
            }
            val result = repository.recFollowEmotionIndex(cursor)
            this.cursor = result?.cursor ?: ""
            // A null result keeps hasMore true and resets the cursor to empty, so the next load
            // more asks for the first page again.
            this.hasMore = result == null || result.hasMore()
            if (result == null) {
                return listener.onFailed(EmptyResultException(ColorResolver.getString(R.string.hint_empty_recommend)))
            }
            val list = result.list ?: arrayListOf()
            // The posts' live status is fetched before the listener sees them.
            LiveInRoomMgr.fetchStatusByPosts(list)
            if (append) {
                // Appended pages pass -1 and skip wrapper, so a draft entry appears only at the
                // head of a first page.
                listener.onSuccess(list.toMutableList(), true, -1)
            } else {
                listener.onSuccess(wrapper(list.toMutableList<Any>()), false, 0)
            }
        } catch (throwable: Throwable) {
            // Cancellation is rethrown, so a cancelled job ends without being reported as a
            // failure.
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            listener.onFailed(throwable)
        } finally {
            // A cancelled job leaves loading alone, so it cannot clear the flag that the replacing
            // request from loadRemote has set.
            if (currentCoroutineContext().isActive) loading = false
        }
    }

    /** Keeps at most the first 80 posts and the position reached, for the next start. */
    fun flushCache(currentPosition: Int, list: List<Post>) {
        // GlobalScope lets the write finish after the view model is cleared; both writes run on
        // IO.
        GlobalScope.launch(Dispatchers.IO) {
            feedCache.flushCache(currentPosition)
            // Example: of 120 posts, only the first 80 are saved.
            feedCache.saveCache(list.take(80).map { PostFeedCache(it) })
        }
    }

    fun loadMore(listener: OnPageLoadListener<Any>) {
        // A call made while a request runs is dropped, not queued.
        if (loading) return
        remoteJob = viewModelScope.launch {
            feedsAPI(cursor, true, listener)
        }
    }

    fun loadRemote(listener: OnPageLoadListener<Any>) {
        remoteJob?.cancel()
        remoteJob = viewModelScope.launch {
            feedsAPI("", false, listener)
        }
    }

    fun loadWithCache(listener: OnPageLoadListener<Any>) {
        viewModelScope.launch {
            // A failing cache read counts as no cache.
            val cache = withContext(Dispatchers.IO) {
                try {
                    feedCache.getCache()
                } catch (e: Throwable) {
                    null
                }
            }
            if (cache.isNullOrEmpty()) {
                // With no cache the listener still gets position 0 and a list that holds at most
                // the draft entry.
                listener.cached(0, wrapper(arrayListOf()))
            } else {
                // A negative stored position is raised to 0.
                listener.cached(feedCache.count().coerceAtLeast(0), wrapper(cache.mapTo(ArrayList<Any>()) { it.content }))
            }
        }
    }

    // Puts a draft entrance at the head of the list when drafts exist
    private suspend fun wrapper(list: MutableList<Any>) = withContext(Dispatchers.IO) {
        // The draft entry DraftContainer(1) goes at index 0, ahead of every post.
        if (draftRepository.getDraftCount() > 0) {
            list.add(0, DraftContainer(1))
        }
        return@withContext list
    }
}
