/*
 * Wraps the history DAO as a single injected instance. Search-history reads, deletes and inserts
 * run on the IO dispatcher, so callers can await them from the main thread. The post-history
 * paging source is returned directly, and the paging library does its loading.
 */
package com.live.voicebar.ui.history

import androidx.paging.PagingSource
import com.live.voicebar.api.repository.BaseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.HistoryDao
import unnamed.HistoryEntity
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HistoryDBRepository @Inject constructor(private val historyDao: HistoryDao) : BaseRepository() {

    suspend fun querySearchHistory(type: Int) = withContext(Dispatchers.IO) {
        historyDao.querySearchHistory(type)
    }

    suspend fun deleteSearchHistory(type: Int) {
        withContext(Dispatchers.IO) {
            historyDao.deleteSearchHistory(type)
        }
    }

    /**
     * If a caller omits extra, an empty string is stored rather than null.
     */
    suspend fun insertSearch(type: Int, key: String?, extra: String? = "") {
        withContext(Dispatchers.IO) {
            historyDao.insertSearch(type, key, extra)
        }
    }

    fun getHistoryPostPagerDataFlow(): PagingSource<Int, HistoryEntity> = historyDao.historyPagingSource()
}
