/*
 * Handles the submit-address click on an order row. Past the submission deadline it shows only a
 * toast. Otherwise it opens the order edit screen, and when that screen returns, it marks the
 * order Submitted, stores the address and social handles on the row's data object, and redraws
 * that row.
 */
package com.live.voicebar.ui.airdropwall.my

import android.view.View
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.AirdropWallOrderStatus
import com.live.voicebar.ktx.showDefaultToastRes
import com.live.voicebar.ui.airdropwall.order.AirdropWallOrderEditActivity
import unnamed.AirdropWallOrderHelper
import unnamed.HostActivity

/**
 * 提交地址
 */
internal class AirdropWallMyFragmentFlowHolderListenerOnHolderCreatedClosure2x1x1(
    private val holder: AirdropWallOrderViewHolder,
    private val fragment: AirdropWallMyFragment,
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The comparison is strict, so a click at exactly the deadline time still opens the
        // editor.
        if (holder.getNetworkTimeMillis() > AirdropWallOrderHelper.submitEndTime(holder.data)) {
            // 提交已截止
            showDefaultToastRes(R.string.airdrop_my_submit_expire_toast)
        } else {
            (fragment.activity as? HostActivity)?.let {
                AirdropWallOrderEditActivity.open(it, holder.data) { address, twitter, discord ->
                    // 提交并保存地址
                    holder.data.apply {
                        this.status = AirdropWallOrderStatus.Submitted.status
                        this.address = address
                        this.twitter = twitter
                        this.discord = discord
                    }
                    // holder.data was changed in place, so updateItem only needs to rebind that
                    // item.
                    fragment.adapter.updateItem(fragment.binding.recyclerView, holder.data)
                }
            }
        }
    }
}
