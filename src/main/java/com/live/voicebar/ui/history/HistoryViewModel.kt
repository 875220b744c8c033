/*
 * Turns the repository's history records into paged data for a caller: queryPost collects, in the
 * caller's scope, a Pager flow that generateFlow builds on the IO dispatcher and caches in that
 * same scope.
 */
package com.live.voicebar.ui.history

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseViewModel
import unnamed.HistoryEntity

class HistoryViewModel @Inject constructor(private val repository: HistoryDBRepository) :
    BaseViewModel() {

    /**
     * Each call starts a new collection that lasts as long as [scope], and the callback runs once
     * for every PagingData emission.
     */
    fun queryPost(scope: CoroutineScope, result: (PagingData<HistoryEntity>) -> Unit) {
        scope.launch {
            generateFlow(scope).collect {
                result(it as PagingData<HistoryEntity>)
            }
        }
    }

    private suspend fun generateFlow(scope: CoroutineScope) =
        withContext(Dispatchers.IO) {
            // Ten items load per page, at most 200 stay in memory, and unloaded rows may appear as
            // placeholders.
            Pager(
                config = PagingConfig(pageSize = 10,
                    enablePlaceholders = true,
                    maxSize = 200
                )
            ) {
                // The Pager calls this factory each time it needs a fresh paging source.
                repository.getHistoryPostPagerDataFlow()
            }.flow.cachedIn(scope)
        }
}
