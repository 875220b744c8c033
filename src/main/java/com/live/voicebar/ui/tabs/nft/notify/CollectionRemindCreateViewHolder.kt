/*
 * Binds a Collection to a reminder-creation list item. It loads the collection icon, or falls back
 * to a default drawable, and sets the name and verified badge. It then hands the price text and
 * price icon to matches.
 */
package com.live.voicebar.ui.tabs.nft.notify

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.widget.glide.loadImageSourceWithDefaults
import unnamed.CollectionRemindCreateBinding
import unnamed.ImageConfig
import unnamed.iconUri
import unnamed.isUsable
import unnamed.isVerified
import unnamed.priceIconUrl
import unnamed.priceText

class CollectionRemindCreateViewHolder(view: View) : FlowHolder<Collection>(view) {

    /**
     * The binding is created from the holder's view on first access, so later binds reuse the same
     * binding.
     */
    val binding by lazy { CollectionRemindCreateBinding.bind(view) }

    override fun onBind(data: Collection) {
        val icon = data.iconUri
        // When the icon URI is not usable, the default drawable is set directly instead of being
        // loaded.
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
        // The price views are filled only through matches, and its Boolean result is ignored here.
        matches(data)
    }

    /**
     * This rewrites the price text and price icon on every call and returns true for any
     * Collection.
     */
    override fun matches(data: Collection): Boolean {
        binding.collectionPrice.text = data.priceText
        binding.priceIcon.loadImageSourceWithDefaults(data.priceIconUrl)
        return true
    }
}
