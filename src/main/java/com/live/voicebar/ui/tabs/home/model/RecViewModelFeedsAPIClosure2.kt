/*
 * Filters a mutable post list against the cached feed. Posts whose id matches a cached entry's pid
 * have their cache refreshed and are then removed from the list in place.
 */
package com.live.voicebar.ui.tabs.home.model

import com.live.voicebar.api.entity.Post
import kotlinx.coroutines.CoroutineScope

/**
 * 从列表中移除已在缓存中的帖子，并更新这些帖子的缓存。
 */
internal class RecViewModelFeedsAPIClosure2(
    private val model: RecViewModel,
    private val postList: MutableList<Post>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val cache = model.cacheRepository.loadFeedCache()
        val cachePostIdList = ArrayList<Post>()
        postList.forEach { post ->
            if (cache?.find { it.pid == post.id } != null) {
                cachePostIdList.add(post)
            }
        }
        model.cacheRepository.updatePostCache(cachePostIdList)
        postList.removeAll(cachePostIdList)
    }
}
