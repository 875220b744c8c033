/*
 * Runs viewModel.loadMore in a coroutine and stops the load-more indicator only after that
 * suspending call returns.
 */
package com.live.voicebar.ui.setting.shield

import kotlinx.coroutines.CoroutineScope

class ShieldListActivityInitViewOnLoadMoreClosure2x1(
    private val activity: ShieldListActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.loadMore()
        activity.binding.refreshLayout.finishLoadMore()
    }
}
