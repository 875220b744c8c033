/*
 * Suspend block that ignores its scope and asks the member view model to refresh, passing false.
 */
package com.live.voicebar.ui.member.detailv2

import kotlinx.coroutines.CoroutineScope

internal class MeTabFragmentV5InitListenerOnPageSelectedClosure1x2(
    private val fragment: MeTabFragmentV5
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.memberViewModel.onRefresh(false)
    }
}
