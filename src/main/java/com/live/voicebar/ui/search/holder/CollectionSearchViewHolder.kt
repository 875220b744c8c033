/*
 * Renders one Collection search result as a card whose tap opens its detail screen with the source
 * "search". Click handling and the card outline are set up once per holder in init. onBind fills
 * in the name, labels and images, then calls matches, which refreshes the follow, verified, price
 * and count views from CollectionParser.
 */
package com.live.voicebar.ui.search.holder

import android.content.res.Resources
import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.ui.collection.CollectionDetailActivity
import com.live.voicebar.widget.glide.BiTeaRoundedCorners
import com.live.voicebar.widget.glide.loadImageSourceWithDefaults
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.CollectionParser
import unnamed.CollectionSearchBinding
import unnamed.ImageConfig
import unnamed.applyCardStyle
import unnamed.hideKeyboardNow

class CollectionSearchViewHolder(view: View) : FlowHolder<Collection>(view) {

    val binding: CollectionSearchBinding = CollectionSearchBinding.bind(view)

    /**
     * Density comes from Resources.getSystem() and toInt truncates, so at a density of 2.75, 4dp
     * becomes 11px.
     */
    init {
        // data is read when the tap happens, so the detail screen opens for whichever item is
        // bound at that moment.
        binding.root.setOnSafeClickListener {
            CollectionDetailActivity.openByCollection(context, data, "search")
        }

        listOf(
            binding.priceView,
            binding.countView
        ).forEach { it.hideKeyboardNow() }

        // Card outline: 4dp and 8dp sizes, 1dp stroke, 0.2 alpha
        binding.root.applyCardStyle(
            Resources.getSystem().displayMetrics.density.times(4).toInt(),
            Resources.getSystem().displayMetrics.density.times(8).toInt(),
            strokeWidth = Resources.getSystem().displayMetrics.density.times(1).toInt(),
            showShadow = false,
            shadowAlpha = 0.2f
        )
    }

    /**
     * Updates the views that depend on state in place and returns false for every item.
     */
    override fun matches(data: Collection): Boolean {
        binding.followIcon.isSelected = CollectionParser.isFollowed(data)
        binding.priceView.text = CollectionParser.priceText(data)
        binding.countView.text = CollectionParser.countText(data)
        // GONE rather than INVISIBLE, so an unverified item leaves no empty space.
        binding.verifiedIcon.visibility = if (CollectionParser.isVerified(data)) View.VISIBLE else View.GONE
        return false
    }

    override fun onBind(data: Collection) {

        // Each label is rebuilt on every bind from its string resource plus a full-width colon.
        binding.volumeLabel.text = context.getString(R.string.app_volume) + "："
        binding.floorLabel.text = context.getString(R.string.search_col_cell_floor) + "："

        binding.nameText.text = data.name

        // The volume and floor icons both load the same background image.
        binding.volumeIcon.loadImageSourceWithDefaults(CollectionParser.backgroundUri(data))

        binding.floorIcon.loadImageSourceWithDefaults(CollectionParser.backgroundUri(data))

        // The avatar gets an 8dp corner radius scaled by the system density, for example 24px at a
        // density of 3.0.
        binding.topicIcon.loadImageSourceWithDefaults(
            uri = CollectionParser.avatarUri(data),
            config = ImageConfig(placeholder = com.norlavio.mojito.R.drawable.ic_collection_default),
            transformation = BiTeaRoundedCorners.ofRadius(Resources.getSystem().displayMetrics.density.times(8).toInt())
        )

        // Runs last so the follow, price, count and verified views reflect the data just bound.
        matches(data)
    }

}
