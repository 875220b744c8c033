/*
 * Starts a coroutine in the given scope that follows the view model's goods state, so invoke
 * returns at once. On each value it may show an update dialog, and then it refreshes the top box.
 */
package com.live.voicebar.ui.airdropwall.detail

import com.live.voicebar.ui.airdropwall.dialog.AirdropWallDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AppUpdater

internal class AirdropWallDetailActivityInitCollectorClosure1x1(private val activity: AirdropWallDetailActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch {
            activity.viewModel.goodsState.collect { goods ->

                // Any task other than ids 1, 101, 1001 and 1002 brings up the dialog
                val tasks = goods?.taskList
                    ?.filter { it.id !in listOf(1L, 101L, 1002L, 1001L) } ?: emptyList()

                // A null goods or null task list gives an empty list, so no dialog appears. The
                // dialog's second action finishes the activity.
                if (tasks.isNotEmpty()) {
                    AirdropWallDialog.showAirdropUpdateDialog(activity, { AppUpdater.update(activity) }, activity::finish)
                }

                // Runs for every value, including null.
                activity.updateTopBox(goods)
            }
        }
    }
}
