/*
 * Handles a finished login on the topic detail screen by launching a coroutine that flips the
 * topic's follow state. toggleFollowStatus reads the current state from the view model's topic and
 * calls follow or unfollow. Only when that call succeeds does it update the cached topic and
 * refresh the follow button, so a failed request leaves both unchanged.
 */
package com.live.voicebar.ui.topic

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.HostActivity
import unnamed.LoginResult
import unnamed.isFollowed

class TopicDetailActivityInitListenerInvokeInlinedDoByLoginDefaultClosure4x1(
    private val shouldCheckProfile: Boolean,
    private val host: HostActivity,
    private val activity: TopicDetailActivity
) : Function1<LoginResult, Unit> {

    override fun invoke(result: LoginResult) {
        result.data
        if (shouldCheckProfile) {
            // lifecycleScope cancels this coroutine if the activity is destroyed while the request
            // is still running.
            activity.lifecycleScope.launch {
                activity.toggleFollowStatus()
            }
        } else {
            activity.lifecycleScope.launch {
                activity.toggleFollowStatus()
            }
        }
    }
}

/**
 * A successful follow writes status 1 and a successful unfollow writes status 2. If topic is null,
 * the ?. skips the cache write, but the button is still refreshed.
 */
private suspend fun TopicDetailActivity.toggleFollowStatus() {

    val viewModel = viewModelOf()
    if (!isFollowed(viewModel.topic)) {
        // 话题未关注，去关注
        if (viewModel.followTopic()) {
            // 关注成功，修改本地缓存的话题信息
            viewModel.topic?.setAttStatus(1)
            // 刷新关注按钮状态
            refreshFollowButtonOf()
        }
    } else {
        // 话题已经关注，去取消关注
        if (viewModel.unfollowTopic()) {
            // 取消关注成功，修改本地缓存的话题信息
            viewModel.topic?.setAttStatus(2)
            // 刷新关注按钮状态
            refreshFollowButtonOf()
        }
    }
}
