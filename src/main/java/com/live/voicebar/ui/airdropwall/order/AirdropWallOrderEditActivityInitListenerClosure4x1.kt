/*
 * Suspending callback that keeps the four entered strings and passes them to the activity's view
 * model. When the result is false it does nothing further, so the activity stays open with its
 * input.
 */
package com.live.voicebar.ui.airdropwall.order

import android.content.Intent
import com.live.voicebar.ktx.showToastMessage
import kotlinx.coroutines.CoroutineScope

/**
 * Submits the edited order info and, on success, finishes the activity
 * with the entered values as the result.
 */
internal class AirdropWallOrderEditActivityInitListenerClosure4x1(
    private val activity: AirdropWallOrderEditActivity,
    private val orderId: String,
    private val address: String,
    private val discord: String,
    private val twitterId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val success = activity.viewModel.submitOrderInfo(orderId, address, discord, twitterId)
        if (success) {
            showToastMessage(activity.getString(com.norlavio.mojito.R.string.airdrop_submit_success_toast))
            // The result intent returns the three values under fixed string keys, and whatever
            // reads this result must use those keys as written.
            val result = Intent().apply {
                putExtra("order_address", address)
                putExtra("order_twitter", twitterId)
                putExtra("order_discord", discord)
            }
            activity.finishWithResultOK(result)
        }
    }
}
