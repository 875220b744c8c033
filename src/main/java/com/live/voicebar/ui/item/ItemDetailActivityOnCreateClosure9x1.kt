/*
 * Reloads the item detail through the view model, then ends the pull-to-refresh animation and
 * redraws the screen.
 */
package com.live.voicebar.ui.item

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

import com.scwang.smart.refresh.layout.api.RefreshLayout

internal class ItemDetailActivityOnCreateClosure9x1(
    private val activity: ItemDetailActivity,
    private val refreshLayout: RefreshLayout
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        activity.viewModel.fetchItemDetail()
        // Skips the UI work if the scope was cancelled while fetching.
        if (coroutineScope.isActive) {
            refreshLayout.finishRefresh()
            activity.refreshUi()
        }
    }
}
