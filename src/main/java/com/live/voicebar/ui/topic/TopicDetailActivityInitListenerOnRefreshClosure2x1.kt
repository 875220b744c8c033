/*
 * Pull-to-refresh body: it fetches topic details and refreshes posts at the same time in the given
 * scope, waits for both, then ends the refresh.
 */
package com.live.voicebar.ui.topic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 下拉刷新更新话题和广播
 */
internal class TopicDetailActivityInitListenerOnRefreshClosure2x1(
    private val refreshLayout: RefreshLayout,
    private val activity: TopicDetailActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // 拉取话题详情
        val fetchTopicJob = scope.async {
            activity.viewModelOf().fetchTopic(showLoading = false)
        }
        // 拉取广播
        val refreshPostsJob = scope.async {
            activity.viewModelOf().refreshPosts(showLoading = false)
        }
        // 等待全部数据拉取完毕
        fetchTopicJob.await()
        refreshPostsJob.await()
        // 完成刷新
        refreshLayout.finishRefresh()
    }
}
