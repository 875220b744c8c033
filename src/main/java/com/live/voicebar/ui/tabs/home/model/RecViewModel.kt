/*
 * Loads the recommended feed, either from a local post cache or from the network, and reports each
 * result through an OnPageLoadListener. loadWithCache shows cached posts first and hands off to
 * loadRemote when the cache is empty or reading it throws. loadRemote and loadMore both run
 * loadFeeds, which pages with the cursor saved from the previous response. A first page, but not
 * an appended one, gets a draft marker at its head when drafts exist.
 */
package com.live.voicebar.ui.tabs.home.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlavio.mojito.R
import com.live.voicebar.BiTea
import com.live.voicebar.api.EmptyResultException
import com.live.voicebar.api.model.OnPageLoadListener
import com.live.voicebar.configuration.subconfig.FeedIndexRecordHelper
import com.live.voicebar.ktx.showDefaultToastRes
import com.live.voicebar.ui.auth.AuthManager
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.publish.draft.database.DraftRepository
import com.live.voicebar.ui.publish.draft.entity.DraftContainer
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ColorResolver
import unnamed.MathUtils

class RecViewModel @Inject constructor(
    private val postReviewRepository: PostReviewRepository,
    internal val cacheRepository: PostCacheRepository
) : ViewModel() {

    private val draftRepository: DraftRepository by lazy(RecViewModelDraftRepositoryClosure2)

    /**
     * Cursor from the latest response. It is reset to empty when the response has none, which is
     * the same value loadRemote uses for a first page.
     */
    private var lastCursor = ""

    private suspend fun loadFeeds(cursor: String, append: Boolean, position: Int, listener: OnPageLoadListener<Any>) {
        runCatching {
            // Authenticates before the request when no token is stored; an exception from this
            // lands in onFailure like any other.
            if (TokenStore.getToken().isEmpty()) {
                AuthManager.authentication()
            }

            val page = postReviewRepository.recIndex(cursor)
            lastCursor = page?.cursor ?: ""

            val list = page?.list?.toMutableList() ?: mutableListOf()
            withContext(Dispatchers.IO, RecViewModelFeedsAPIClosure2(this@RecViewModel, list))

            cacheRepository.addPostCache(list)

            // A null page is still cached as an empty list before the listener gets an
            // empty-result failure.
            if (page == null) {
                listener.onFailed(EmptyResultException(ColorResolver.getString(R.string.hint_empty_recommend)))
            } else {
                // Appended pages go out unchanged with position -1, while a first page is wrapped
                // with drafts and sent with position 0.
                if (append) listener.onSuccess(list.toMutableList(), true, position)
                else listener.onSuccess(wrapWithDrafts(list.toMutableList()), false, position)
            }
        }.onFailure { error ->
            listener.onFailed(error)
            // Besides the listener callback, every failure also shows the empty-recommend toast.
            error.printStackTrace()
            R.string.hint_empty_recommend.showDefaultToastRes()
        }
    }

    fun loadMore(listener: OnPageLoadListener<Any>) {
        viewModelScope.launch { loadFeeds(lastCursor, true, -1, listener) }
    }

    fun loadRemote(listener: OnPageLoadListener<Any>) {
        viewModelScope.launch { loadFeeds("", false, 0, listener) }
    }

    fun loadWithCache(listener: OnPageLoadListener<Any>) {
        viewModelScope.launch {

            kotlin.runCatching {
                val cachedList = cacheRepository.loadFeedCache()
                // return@launch skips the cached callback, so the listener only receives the
                // remote result.
                if (cachedList.isNullOrEmpty()) {
                    this@RecViewModel.loadRemote(listener)
                    return@launch
                }

                val mappedList = ArrayList<Any>().also {

                    cachedList.forEach { cachedFeed ->
                        val post = cachedFeed.content
                        // Posts shared by several cache entries are kept once, at their first
                        // position.
                        if (!it.contains(post)) it.add(post)
                    }
                }

                val lastActionPostIndex = FeedIndexRecordHelper.getLastActionPostIndex()
                val targetIndex = MathUtils.coerceAtLeast(lastActionPostIndex, 0)

                val finalList = this@RecViewModel.wrapWithDrafts(mappedList)
                listener.cached(targetIndex, finalList)
            }.onFailure { error ->
                error.printStackTrace()

                // 如果报错，直接显示空界面
                val targetIndex = 0
                // On failure the listener first gets an empty list, plus a draft marker if drafts
                // exist, then the first remote page is loaded.
                val finalList = this@RecViewModel.wrapWithDrafts(mutableListOf<Any>())
                listener.cached(targetIndex, finalList)

                // 在之后，要加载第一页
                this@RecViewModel.loadRemote(listener)
            }
        }
    }

    fun shrinkFeedCache() {
        // Cache shrinking is skipped entirely while BiTea.enabled is set.
        if (BiTea.enabled) return
        viewModelScope.launch { cacheRepository.shrinkFeedCache() }
    }

    private suspend fun wrapWithDrafts(list: MutableList<Any>) = withContext(Dispatchers.IO) {
        if (draftRepository.getDraftCount() > 0) {
            // Inserts at index 0 so the marker leads the list; the passed list is changed in place
            // and returned.
            list.add(0, DraftContainer(1))
        }

        list
    }
}
