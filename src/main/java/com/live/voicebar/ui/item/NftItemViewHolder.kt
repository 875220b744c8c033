/*
 * Shows an Item as a styled card in a list. init sets up the click handlers, the card shape and
 * the rank style. onBind fills the collection and item names, the icon with its placeholder, the
 * verified badge and the price, then calls matches. matches refreshes the like count, the liked
 * state and the rank. The row tap forwards the bound Item itself to ItemDetailActivity.
 */
package com.live.voicebar.ui.item

import android.content.Intent
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Item
import com.live.voicebar.widget.glide.loadImageSource
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ContextUtils
import unnamed.ImageConfig
import unnamed.IntentFallback
import unnamed.NftItemBinding
import unnamed.StatTracker
import unnamed.ThemeColors
import unnamed.iconUri
import unnamed.isLiked
import unnamed.isRankEmpty
import unnamed.isValid
import unnamed.isVerified
import unnamed.itemPriceIconUri
import unnamed.priceText
import unnamed.rankColor
import unnamed.rankText
import unnamed.styleAsCard
import unnamed.styleAsRank

class NftItemViewHolder(view: View) : FlowHolder<Item>(view) {

    /**
     * The binding is created lazily on first access, which happens in init, and it is internal so
     * other code in the module can reach the views.
     */
    internal val binding by lazy { NftItemBinding.bind(view) }

    init {
        binding.root.setOnSafeClickListener {
            val intent = Intent(context, ItemDetailActivity::class.java)
            intent.putExtra("__intent_data", data)
            val activity = ContextUtils.findActivity(context)
            if (activity == null) {
                IntentFallback.addNewTaskFlag(intent)
            }
            StatTracker.putTrackerExtras(intent, context, ItemDetailActivity::class.java)
            context.startActivity(intent, null)
        }
        // Tapping the like count acts as a tap on the like button, so both share one handler.
        binding.itemLikeCount.setOnSafeClickListener { binding.itemLikeButton.callOnClick() }
        // The dp values are converted with the system display metrics and truncated by toInt. At
        // density 2.0, 4dp gives 8px and 1dp gives a 2px border.
        binding.root.styleAsCard(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt(),
            borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics).toInt(),
            clip = false,
            shadowAlpha = 0.2f
        )
        binding.rank.styleAsRank()
    }

    override fun onBind(data: Item) {
        binding.collectionName.text = data.collection?.name
        binding.itemName.text = data.name
        // The placeholder group is shown on every bind and becomes invisible, keeping its space,
        // only in the load callback. An invalid icon leaves it visible over the default drawable.
        binding.iconPlaceholderGroup.isVisible = true
        val itemIcon = data.iconUri()
        if (itemIcon.isValid()) {
            binding.itemIcon.loadImageSource(itemIcon,
                imageConfig = ImageConfig(placeholder = R.drawable.ic_item_default)) {
                binding.iconPlaceholderGroup.isInvisible = true
            }
        } else {
            binding.itemIcon.setImageResource(R.drawable.ic_item_default)
        }
        binding.verifiedIcon.isGone = !data.isVerified()
        // The bottom collection label shows "-" when there is no collection. The top label is
        // given the nullable name directly.
        binding.collectionNameBottom.text = data.collection?.name ?: "-"
        binding.itemNameBottom.text = data.name
        binding.itemPrice.text = data.priceText()
        val priceIcon = data.itemPriceIconUri()
        // When the price icon is not valid, no new load starts, so the view is cleared instead.
        if (priceIcon.isValid()) {
            binding.itemPriceIcon.loadImageSource(priceIcon)
        } else {
            binding.itemPriceIcon.setImageDrawable(null)
        }
        // Like the sale row, the changeable fields are set only through matches.
        matches(data)
    }

    override fun matches(data: Item): Boolean {
        binding.itemLikeCount.text = data.likeCount.toString()
        binding.itemLikeButton.isSelected = data.isLiked()
        // Visibility is set in both branches for recycled cards. Without a rank color, the text
        // falls back to the theme color CT_3.
        if (data.rank.isRankEmpty()) {
            binding.rank.isVisible = false
        } else {
            binding.rank.isVisible = true
            binding.rank.text = context.getString(R.string.collection_item_rank) + " " + data.rank.rankText()
            data.rank.rankColor()?.let { binding.rank.setTextColor(it) } ?: run {
                binding.rank.setTextColor(ThemeColors.getColor(context.resources, R.color.CT_3, context.theme))
            }
        }
        return true
    }
}
