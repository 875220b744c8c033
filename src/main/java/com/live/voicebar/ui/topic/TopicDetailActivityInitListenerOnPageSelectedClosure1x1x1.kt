/*
 * Coroutine body run when a page is selected. It reloads the post list without showing a loading
 * indicator.
 */
package com.live.voicebar.ui.topic

import kotlinx.coroutines.CoroutineScope

/**
 * 当页面被选中时刷新帖子列表
 */
internal class TopicDetailActivityInitListenerOnPageSelectedClosure1x1x1(
    private val activity: TopicDetailActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // 刷新帖子列表数据
        activity.viewModelOf().refreshPosts(showLoading = false)
    }
}
