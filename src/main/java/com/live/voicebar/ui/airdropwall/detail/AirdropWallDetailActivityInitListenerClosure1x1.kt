/*
 * Reloads the goods detail and member info, then stops the refresh layout's spinner after both
 * calls return.
 */
package com.live.voicebar.ui.airdropwall.detail

import kotlinx.coroutines.CoroutineScope

internal class AirdropWallDetailActivityInitListenerClosure1x1(private val activity: AirdropWallDetailActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.fetchGoodsDetail()
        activity.fetchMemberInfo()

        activity.binding.refreshLayout.finishRefresh()
    }
}
