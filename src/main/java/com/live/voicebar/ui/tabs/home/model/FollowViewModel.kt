/*
 * Fetches pages of posts from repository.postAttList and hands each page to an OnPageLoadListener.
 * loadRemote starts from an empty cursor, and loadMore continues from the cursor returned with the
 * last page. Both launch in viewModelScope, so a pending request is cancelled when the view model
 * is cleared. nextCursor is the only state shared between calls.
 */
package com.live.voicebar.ui.tabs.home.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlavio.mojito.R
import com.live.voicebar.api.EmptyResultException
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.model.OnPageLoadListener
import com.live.voicebar.api.model.PageResult
import unnamed.KvDao
import com.live.voicebar.ktx.showDefaultToastRes
import unnamed.ColorResolver
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class FollowViewModel @Inject constructor(
    val repository: PostReviewRepository, var kvDao: KvDao
) : ViewModel() {

    /**
     * An empty string asks for the first page, and a page whose cursor is null also resets it to
     * empty.
     */
    private var nextCursor = ""

    private suspend fun feedsAPI(cursor: String, append: Boolean, position: Int, listener: OnPageLoadListener<Any>) {
        try {
            val result: PageResult<Post>? = repository.postAttList(cursor)
            // Only updated when a page arrives, so a failed page keeps the cursor and the next
            // loadMore retries from the same place.
            if (result != null) nextCursor = result.cursor ?: ""
            val list = result?.list ?: ArrayList()

            if (result == null) {
                listener.onFailed(EmptyResultException(ColorResolver.getString(R.string.hint_empty_recommend)))
                return
            }

            // Fresh loads pass false and loadMore passes true, so the listener can tell a
            // replacement list from a continuation; both callers pass position -1.
            if (append) {
                listener.onSuccess(list.toList(), true, position)
            } else {
                listener.onSuccess(list.toList(), false, position)
            }
        } catch (e: Throwable) {
            // Rethrown so that coroutine cancellation is not reported to the listener as a
            // failure.
            if (e is CancellationException) throw e
            listener.onFailed(e)
            e.printStackTrace()
            R.string.hint_empty_recommend.showDefaultToastRes()
        }
    }

    fun loadRemote(listener: OnPageLoadListener<Any>) {
        viewModelScope.launch {
            feedsAPI("", false, -1, listener)
        }
    }

    fun loadMore(listener: OnPageLoadListener<Any>) {
        viewModelScope.launch {
            feedsAPI(nextCursor, true, -1, listener)
        }
    }
}
