/*
 * Fills a collection reminder row from a Collection. The icon is loaded with a default
 * placeholder, or the default drawable is set outright. The name and verified badge follow, and
 * then the price is set through matches.
 */
package com.live.voicebar.ui.tabs.nft.notify

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.widget.glide.loadImageSourceWithDefaults
import unnamed.CollectionRemindBinding
import unnamed.ImageConfig
import unnamed.iconUri
import unnamed.isUsable
import unnamed.isVerified
import unnamed.priceIconUrl
import unnamed.priceText

class CollectionRemindViewHolder(view: View) : FlowHolder<Collection>(view) {

    /**
     * The binding is bound to the item view once, on first use, and shared by onBind and matches.
     */
    val binding by lazy { CollectionRemindBinding.bind(view) }

    override fun onBind(data: Collection) {
        val icon = data.iconUri
        // An unusable icon URI skips image loading and shows the default collection drawable at
        // once.
        if (icon.isUsable) {
            binding.collectionIcon.loadImageSourceWithDefaults(
                uri = icon,
                config = ImageConfig(
                    placeholder = R.drawable.ic_collection_default
                ),
                listener = null
            )
        } else {
            binding.collectionIcon.setImageResource(R.drawable.ic_collection_default)
        }
        binding.collectionName.text = data.name
        binding.verifiedIcon.isVisible = data.isVerified
        // The price text and price icon are set here through matches, and its return value is
        // discarded.
        matches(data)
    }

    /**
     * This always returns true after refreshing the price text and loading the price icon URL.
     */
    override fun matches(data: Collection): Boolean {
        binding.collectionPrice.text = data.priceText
        binding.priceIcon.loadImageSourceWithDefaults(data.priceIconUrl)
        return true
    }
}
