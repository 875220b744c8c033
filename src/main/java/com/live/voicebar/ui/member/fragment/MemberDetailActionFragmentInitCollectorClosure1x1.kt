/*
 * Starts two coroutines in the given scope: one runs
 * MemberDetailActionFragmentInitCollectorClosure1x1x1, and the other feeds the view model's
 * activesState flow into an ActiveCollector.
 */
package com.live.voicebar.ui.member.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MemberDetailActionFragmentInitCollectorClosure1x1(private val fragment: MemberDetailActionFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(block = MemberDetailActionFragmentInitCollectorClosure1x1x1(fragment))
        scope.launch { fragment.viewModel.activesState.collect(ActiveCollector(fragment)) }
    }
}
