/*
 * Shows one PriceRemind row in a list: matches() fills the views and onBind reuses it, so both
 * calls leave the row looking the same.
 */
package com.live.voicebar.ui.tabs.nft.notify

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.PriceRemind
import com.live.voicebar.widget.glide.loadImageSourceWithDefaults
import unnamed.BinderCollectionPriceRemindBinding
import unnamed.getPrice
import unnamed.up

class CollectionPriceRemindViewHolder(view: View) : FlowHolder<PriceRemind>(view) {

    /**
     * Built on first access from the holder's view, so each holder binds its views only once.
     */
    val binding by lazy {
        BinderCollectionPriceRemindBinding.bind(
            view
        )
    }

    override fun matches(data: PriceRemind): Boolean {
        // Each branch sets both the selected flag and the label, so a reused holder never keeps
        // the previous row's direction.
        if (data.up()) {
            binding.flDownUp.isSelected = true
            binding.tvUpDownTo.text = context.getString(R.string.floor_alert_up_to)
        } else {
            binding.flDownUp.isSelected = false
            binding.tvUpDownTo.text = context.getString(R.string.floor_alert_down_to)
        }
        binding.tvPrice.text = data.getPrice()
        binding.priceIcon.loadImageSourceWithDefaults(data.priceAvatar)
        // Reports a match for every PriceRemind, after the views are filled.
        return true
    }

    // Binding is delegated to matches(), which fills the views.
    override fun onBind(data: PriceRemind) {
        matches(data)
    }
}
