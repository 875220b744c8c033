/*
 * Suspend block that leaves its scope unused and only triggers the fragment's forced profile
 * update.
 */
package com.live.voicebar.ui.member.detailv2

import kotlinx.coroutines.CoroutineScope

internal class MeTabFragmentV5InitListenerOnRefreshClosure2x1(
    private val fragment: MeTabFragmentV5
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.callForceUpdateProfile()
    }
}
