/*
 * Attaches click handlers to each order row as the flow adapter creates its holder, binding both
 * the commit button and the whole row to that holder and the fragment.
 */
package com.live.voicebar.ui.airdropwall.my

import androidx.recyclerview.flow.adapter.FlowAdapter
import com.mitalin.ktx.setOnSafeClickListener

class AirdropWallMyFragmentFlowHolderListenerClosure2x1(
    private val fragment: AirdropWallMyFragment
) : FlowAdapter.HolderCallback<AirdropWallOrderViewHolder>() {
    override fun onHolderCreated(holder: AirdropWallOrderViewHolder) {
        super.onHolderCreated(holder)
        // Set once per created holder rather than on each bind, so these listener objects serve
        // every item the holder later shows.
        holder.binding.commitButton.setOnSafeClickListener(
            AirdropWallMyFragmentFlowHolderListenerOnHolderCreatedClosure2x1x1(holder, fragment)
        )
        holder.itemView.setOnSafeClickListener(
            AirdropWallMyFragmentFlowHolderListenerOnHolderCreatedClosure2x1x2(holder, fragment)
        )
    }
}
