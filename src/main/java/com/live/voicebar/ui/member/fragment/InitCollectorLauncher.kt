/*
 * Starts both collectors in parallel coroutines, so neither blocks the other; cancelling the scope
 * stops both.
 */
package com.live.voicebar.ui.member.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchCollectors(fragment: MemberDetailItemListFragment) {
    launch { fragment.collectFirstItems() }
    launch { fragment.collectCollectionsState() }
}
