package com.live.voicebar.ui.token

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.scwang.smart.refresh.layout.api.RefreshLayout

internal class TokenDetailActivityInitListenerOnRefreshClosure2x1(
    private val refreshLayout: RefreshLayout,
    private val activity: TokenDetailActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Both loads run in parallel; the refresh indicator stops once both are done
        val fetchTopic = scope.launch { activity.viewModel.fetchTopic(false) }
        val refresh = scope.launch { activity.viewModel.refresh(false) }
        // Joining both jobs means the indicator stops only after the slower load finishes;
        // stopping earlier would leave one still loading.
        fetchTopic.join()
        refresh.join()
        // finishRefresh is called only once both loads above have completed.
        refreshLayout.finishRefresh()
    }
}
