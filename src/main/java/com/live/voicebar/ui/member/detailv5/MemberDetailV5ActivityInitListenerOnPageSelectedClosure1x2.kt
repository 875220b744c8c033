/*
 * Coroutine run when a page is selected; it reloads the member's data through the view model's
 * onRefresh with refreshAll set to false.
 */
package com.live.voicebar.ui.member.detailv5

import kotlinx.coroutines.CoroutineScope

internal class MemberDetailV5ActivityInitListenerOnPageSelectedClosure1x2(
    private val activity: MemberDetailV5Activity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.memberViewModel.onRefresh(refreshAll = false)
    }
}
