/*
 * Runs a seckill attempt behind a dialog. A three-second countdown and the request run side by
 * side in the given scope, and the dialog stays up until both finish. The result then picks either
 * a success dialog, whose action opens the my tab, or a failure dialog.
 */
package com.live.voicebar.ui.airdropwall.detail

import com.live.voicebar.ui.airdropwall.AirdropWallActivity
import com.live.voicebar.ui.airdropwall.dialog.AirdropWallDialog
import com.live.voicebar.ui.airdropwall.dialog.AirdropWallSecKillDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

internal class AirdropWallDetailActivityInitListenerClosure3x1(private val activity: AirdropWallDetailActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dialog = AirdropWallSecKillDialog(activity)
        dialog.show()

        // Counts down 3, 2, 1 on the dialog while the request runs
        val textCount = scope.async {
            repeat(3) {
                val nextValue = 3 - it
                dialog.updateCenterText("$nextValue")
                delay(1000L)
            }
            dialog.updateCenterText("")
        }
        val secKill = scope.async {
            val viewModel = activity.viewModel
            viewModel.secKill()
        }

        val secKillResult = secKill.await()
        // Awaiting the countdown too keeps the dialog up for about three seconds, even if the
        // request returns sooner.
        textCount.await()
        dialog.dismiss()

        if (secKillResult) {
            AirdropWallDialog.showSecKillSuccessDialog(activity) { AirdropWallActivity.openMyTab(activity) }
        } else {
            AirdropWallDialog.showSecKillFailedDialog(activity)
        }
    }
}
