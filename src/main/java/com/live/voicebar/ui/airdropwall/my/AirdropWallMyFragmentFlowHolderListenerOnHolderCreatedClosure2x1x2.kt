/*
 * Opens the goods detail page for the clicked order row, and does nothing when the order has no
 * goods or the fragment is detached.
 */
package com.live.voicebar.ui.airdropwall.my

import unnamed.HostActivity
import android.view.View
import com.live.voicebar.ui.airdropwall.detail.AirdropWallDetailActivity

/**
 * 查看详情
 */
internal class AirdropWallMyFragmentFlowHolderListenerOnHolderCreatedClosure2x1x2(
    private val holder: AirdropWallOrderViewHolder,
    private val fragment: AirdropWallMyFragment,
) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.data.goods?.let { goods ->
            fragment.activity?.let { activity ->
                AirdropWallDetailActivity.openAirdropWallDetail(activity as HostActivity, goods)
            }
        }
    }
}
