/*
 * Calls the view model's loadMoreActive and, once that call returns, calls finishRefresh on the
 * fragment's refresh layout.
 */
package com.live.voicebar.ui.member.fragment

import kotlinx.coroutines.CoroutineScope

class MemberDetailActionFragmentOnViewCreatedClosure4x1(private val fragment: MemberDetailActionFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.loadMoreActive()
        fragment.binding.refreshLayout.finishRefresh()
    }
}
