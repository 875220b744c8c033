/*
 * Suspend block that ignores its scope and only asks the fragment to force-update the profile.
 */
package com.live.voicebar.ui.member.detailv2

import kotlinx.coroutines.CoroutineScope

internal class MeTabFragmentV5InitActionEventClosure1x1(
    private val fragment: MeTabFragmentV5
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.callForceUpdateProfile()
    }
}
