/*
 * Writes posts to the feed table through FeedDao and reads them back. Every DAO call runs on
 * Dispatchers.IO. Each row is stamped with the current time plus the post's index.
 */
package com.live.voicebar.ui.tabs.home.model

import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.repository.BaseRepository
import unnamed.FeedDao
import unnamed.FeedItem
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class PostCacheRepository @Inject constructor(private var feedDao: FeedDao) : BaseRepository() {
    suspend fun addPostCache(list: List<Post>) {
        withContext(Dispatchers.IO) {
            val cacheTime = System.currentTimeMillis()
            // Adding the index gives each row a distinct stamp that follows list order. With
            // cacheTime 1000, three posts get 1000, 1001 and 1002.
            val rows = list.mapIndexed { index, post ->
                FeedItem(post.id, post, cacheTime + index)
            }
            feedDao.insertAll(rows)
        }
    }

    suspend fun updatePostCache(list: List<Post>) {
        withContext(Dispatchers.IO) {
            val cacheTime = System.currentTimeMillis()
            // Rows are updated one DAO call at a time, using the same ascending stamps as
            // addPostCache.
            list.forEachIndexed { index, post ->
                feedDao.update(FeedItem(post.id, post, cacheTime + index))
            }
        }
    }

    suspend fun loadFeedCache(): List<FeedItem> {
        return withContext(Dispatchers.IO) {
            feedDao.getAll()
        }
    }

    // Keeps at most 100 cached feed rows
    suspend fun shrinkFeedCache() {
        withContext(Dispatchers.IO) {
            feedDao.trim(100)
        }
    }

    companion object {

    }
}
