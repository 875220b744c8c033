/*
 * Binds one Item into an NFT avatar row, setting its names, verified badge and avatar image. The
 * placeholder group starts visible, and the image loader's trailing callback makes it invisible
 * while keeping its space. An invalid icon URI sets the default drawable instead and leaves the
 * placeholders shown.
 */
package com.live.voicebar.ui.member.profile

import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import unnamed.ItemNftAvatarBinding
import com.live.voicebar.api.entity.Item
import unnamed.iconUri
import unnamed.isVerified
import unnamed.isValidUri
import unnamed.ImageConfig
import com.live.voicebar.widget.glide.loadImageSourceWithDefaults

class NftAvatarViewHolder(view: View) : FlowHolder<Item>(view) {

    val binding: ItemNftAvatarBinding by lazy { ItemNftAvatarBinding.bind(view) }

    override fun matches(data: Item) = true

    override fun onBind(data: Item) {
        binding.placeholderCollectionName.text = data.collection?.name
        binding.placeholderItemName.text = data.name
        // Reset on every bind, since a recycled holder may have hidden it.
        binding.iconPlaceholderGroup.isVisible = true
        val uri = data.iconUri()
        if (uri.isValidUri()) {
            binding.itemAvatar.loadImageSourceWithDefaults(
                uri,
                config = ImageConfig(errorResId = R.drawable.ic_item_default),
                listener = null,
            ) {
                binding.iconPlaceholderGroup.isInvisible = true
            }
        } else {
            binding.itemAvatar.setImageResource(R.drawable.ic_item_default)
        }
        // A missing collection shows "-" here, unlike the placeholder label, which gets null.
        binding.collectionName.text = data.collection?.name ?: "-"
        binding.itemName.text = data.name
        binding.verifiedIcon.isVisible = data.isVerified()
    }
}
