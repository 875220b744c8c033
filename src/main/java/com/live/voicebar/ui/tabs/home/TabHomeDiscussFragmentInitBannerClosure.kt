/*
 * Does nothing when invoked, and the scope it receives is not used.
 */
package com.live.voicebar.ui.tabs.home

import kotlinx.coroutines.CoroutineScope

class TabHomeDiscussFragmentInitBannerClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}
