/*
 * Suspends while collecting the view model's member state and refreshes the fragment's header only
 * when logged in and the member's id is above zero; other values are skipped.
 */
package com.live.voicebar.ui.member.detailv2

import com.live.voicebar.ui.auth.TokenStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class MeTabFragmentV5InitMemberCollectionClosure1x1(
    private val fragment: MeTabFragmentV5
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.memberViewModel.memberState.collectLatest { member ->
            if (TokenStore.isLoggedIn() && member.memberId > 0L) {
                fragment.refreshMemberHeader(member)
            }
        }
    }
}
