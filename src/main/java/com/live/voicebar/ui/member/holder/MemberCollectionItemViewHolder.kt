/*
 * Binds an Item into a card showing its collection, name, icon, price, like count and rank. The
 * click handlers and card styling are set once in init, and the handlers read the holder's bound
 * item only when tapped. onBind sets the fields, then calls matches to refresh the like state and
 * the rank. The icon placeholder group is shown on every bind and is hidden only when an icon load
 * reports completion.
 */
package com.live.voicebar.ui.member.holder

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Item
import com.live.voicebar.ui.item.ItemDetailActivity
import com.live.voicebar.widget.glide.loadImageSource
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ImageLoadOptions
import unnamed.iconUri
import unnamed.isLiked
import unnamed.isRankEmpty
import unnamed.itemPriceIconUri
import unnamed.priceText
import unnamed.rankColor
import unnamed.rankText
import unnamed.MemberCollectionItemBinding
import unnamed.ViewUtils
import unnamed.styleAsCard
import unnamed.isValid
import unnamed.launchActivity

class MemberCollectionItemViewHolder(view: View) : FlowHolder<Item>(view) {

    val binding = MemberCollectionItemBinding.bind(view)

    init {
        binding.root.setOnSafeClickListener {
            // The lambda reads data at tap time, so it opens whichever item is bound then.
            context.launchActivity<ItemDetailActivity> { putExtra("__intent_data", data) }
        }
        binding.itemLikeCount.setOnSafeClickListener {
            // Forwards to itemLike's click listener so both views trigger one like action. If
            // itemLike has no listener, callOnClick does nothing.
            binding.itemLike.callOnClick()
        }

        // Converts dp to px with the system display metrics. At density 2.0 this gives 8, 16 and 2
        // px, and toInt truncates, so 1 dp at density 1.5 becomes 1 px.
        binding.root.styleAsCard(
            cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics
            ).toInt(),
            shadowRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics
            ).toInt(),
            borderWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics
            ).toInt(),
            clip = false,
            shadowAlpha = 0.2f
        )
        ViewUtils.applyTextStyle(binding.rank)
    }

    override fun onBind(data: Item) {
        binding.collectionName.text = data.collection?.name

        binding.placeholderName.text = data.name

        // Made visible again on every bind because a reused card may have hidden it after an
        // earlier load finished.
        binding.iconPlaceholderGroup.isVisible = true
        val uri = data.iconUri()
        // An invalid uri skips loading and shows the default drawable, and the placeholder group
        // then stays visible.
        if (uri.isValid) {
            binding.itemIcon.loadImageSource(
                uri,
                imageConfig = ImageLoadOptions(placeholder = R.drawable.ic_item_default),
                complete = {
                    binding.iconPlaceholderGroup.isInvisible = true
                }
            )
        } else {
            binding.itemIcon.setImageResource(R.drawable.ic_item_default)
        }

        binding.itemName.text = data.name

        binding.itemPrice.setText(data.priceText())

        val priceUri = data.itemPriceIconUri()
        // With no valid price icon uri the view is cleared so no earlier image remains.
        if (priceUri.isValid) {
            binding.itemPriceIcon.loadImageSource(priceUri)
        } else {
            binding.itemPriceIcon.setImageDrawable(null)
        }

        matches(data)
    }

    override fun matches(data: Item): Boolean {
        binding.itemLikeCount.text = data.likeCount.toString()
        binding.itemLike.isSelected = data.isLiked()

        // An empty rank hides the view. Otherwise the rank's own colour is used, falling back to
        // the theme's CT_3 colour when rankColor returns null.
        if (!data.rank.isRankEmpty()) {
            binding.rank.isVisible = true
            binding.rank.text = data.rank.rankText()
            val color = data.rank.rankColor()
            if (color != null) {
                binding.rank.setTextColor(color)
            } else {
                binding.rank.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources, R.color.CT_3, context.theme
                    )
                )
            }
        } else {
            binding.rank.isVisible = false
        }
        // Returns true for every item.
        return true
    }
}
