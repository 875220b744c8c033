/*
 * Pull-to-refresh coroutine. It fetches the profile and posts for the current member, rebinds the
 * header, applies the returned post page or falls back to onRefresh with refreshAll false, and
 * then stops the refresh indicator.
 */
package com.live.voicebar.ui.member.detailv5

import kotlinx.coroutines.CoroutineScope

internal class MemberDetailV5ActivityInitListenerOnRefreshClosure2x1(
    private val activity: MemberDetailV5Activity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val memberId = activity.memberViewModel.memberState.value.memberId
        val profilePage = activity.memberViewModel.fetchMemberProfileAndPost(memberId)
        activity.callBindHeader(activity.memberViewModel.memberState.value)
        val page = profilePage?.emotionPostPageRet
        if (page != null) {
            activity.memberViewModel.applyPostPage(page)
        } else {
            activity.memberViewModel.onRefresh(refreshAll = false)
        }
        activity.binding.refreshLayout.finishRefresh()
    }
}
