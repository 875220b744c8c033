/*
 * Binds one Collection to a list card. The name and rounded avatar are set in onBind, while the
 * index-driven counts, verified badge and change indicator are set in matches, which onBind calls
 * last. Click handling, shadow and marquee are set up once per holder in init because the views
 * are reused across binds.
 */
package com.live.voicebar.ui.tabs.nft

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.ui.collection.CollectionDetailActivity
import com.live.voicebar.widget.glide.BiTeaRoundedCorners
import com.live.voicebar.widget.glide.loadImageSource
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.CollectionTwitterBinding
import unnamed.ImageConfig
import unnamed.applyShadow
import unnamed.applyMarquee
import unnamed.getAvatarUri
import unnamed.changeText
import unnamed.followerText
import unnamed.isVerified
import unnamed.whaleText

class CollectionTwitterViewHolder(view: View) : FlowHolder<Collection>(view) {

    val binding = CollectionTwitterBinding.bind(view)

    init {
        // The click reads data at tap time, so it opens whichever collection is bound at that
        // moment.
        binding.root.setOnSafeClickListener {
            CollectionDetailActivity.openByCollection(context, data)
        }

        // Sizes convert dp to pixels with the system display metrics and are truncated by toInt.
        // For example, at density 2.75, 4 dp gives 11 px and 1 dp gives 2 px.
        binding.root.applyShadow(
            cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                Resources.getSystem().displayMetrics
            ).toInt(),
            shadowRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                Resources.getSystem().displayMetrics
            ).toInt(),
            strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                Resources.getSystem().displayMetrics
            ).toInt(),
            shadowAlpha = 0.2f
        )

        binding.followerCount.applyMarquee()
    }

    override fun onBind(data: Collection) {
        binding.nameView.text = data.name

        // The default collection drawable is the placeholder, and the 10 dp corner radius is
        // converted the same way as the shadow sizes.
        binding.topicIcon.loadImageSource(
            uri = data.getAvatarUri(),
            cornerRadius = BiTeaRoundedCorners.ofRadius(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            ),
            imageConfig = ImageConfig(placeholder = R.drawable.ic_collection_default)
        )

        matches(data)
    }

    /**
     * Always returns true after refreshing the fields that depend on twitterIndex and the verified
     * flag.
     */
    override fun matches(data: Collection): Boolean {
        binding.followerCount.text = data.twitterIndex.followerText()
        binding.whaleCount.text = data.twitterIndex.whaleText()
        binding.verifiedIcon.visibility =
            if (data.isVerified()) android.view.View.VISIBLE else android.view.View.GONE
        // The selected state marks a non-negative change; when the index or change is null it
        // is cleared.
        binding.changeView.isSelected = data.twitterIndex?.change?.let { it >= 0L } ?: false
        binding.changeView.text = data.twitterIndex.changeText()
        return true
    }
}
