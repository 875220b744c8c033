package com.live.voicebar.ui.setting.shield

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class ShieldListActivityFlowHolderListenerOnHolderCreatedClosure2x1x1x1x1(
    private val activity: ShieldListActivity,
    private val holder: ShieldMemberViewHolder,
) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch {
            // Only a successful server call changes the row; on failure the shown state stays as
            // it was.
            val memberId: Long = holder.data.memberId
            val ok: Boolean = activity.viewModel.shieldMember(memberId)
            if (ok) {
                // After shielding the flag is set to 1, and the row is redrawn in place rather
                // than removed.
                holder.data.isShield = 1
                activity.flowAdapter.updateItem(activity.binding.recyclerView, holder.data)
            }
        }
    }
}
