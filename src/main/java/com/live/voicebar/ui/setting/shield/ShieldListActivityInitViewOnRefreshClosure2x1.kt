/*
 * Runs viewModel.refresh in a coroutine and ends the pull-to-refresh animation only after that
 * suspending call returns.
 */
package com.live.voicebar.ui.setting.shield

import kotlinx.coroutines.CoroutineScope

class ShieldListActivityInitViewOnRefreshClosure2x1(
    private val activity: ShieldListActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.refresh()
        activity.binding.refreshLayout.finishRefresh()
    }
}
