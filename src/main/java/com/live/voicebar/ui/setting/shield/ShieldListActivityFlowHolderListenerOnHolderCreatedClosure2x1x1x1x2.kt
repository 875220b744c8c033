/*
 * Unshields the member bound to a holder and, when the call succeeds, sets its flag to 0 and
 * redraws that row in place.
 */
package com.live.voicebar.ui.setting.shield

import android.view.View
import kotlinx.coroutines.CoroutineScope

internal class ShieldListActivityFlowHolderListenerOnHolderCreatedClosure2x1x1x1x2(
    private val view: View,
    private val activity: ShieldListActivity,
    private val holder: ShieldMemberViewHolder,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Disabled while the request is pending, so repeated taps cannot start a second unshield.
        view.isEnabled = false

        val memberId: Long = holder.data.memberId
        val ok: Boolean = activity.viewModel.unshieldMember(memberId)
        if (ok) {
            // After unshielding the flag is set to 0, the reverse of the shield path.
            holder.data.isShield = 0
            activity.flowAdapter.updateItem(activity.binding.recyclerView, holder.data)
        }

        // Re-enabled whether the call returned true or false.
        view.isEnabled = true
    }
}
