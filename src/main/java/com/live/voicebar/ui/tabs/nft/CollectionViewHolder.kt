/*
 * Binds one collection into a list row and keeps the row current as fresh data arrives. A first
 * bind sets every field directly. Later matches calls redraw the details and, when the floor price
 * text differs from what is shown, run a two-step animation. The animation dims the price, swaps
 * the text at the dim point and brings the price back. Both paths share updateDetails, which picks
 * the labels and the description from the sort type, and detaching cancels the animation.
 */
package com.live.voicebar.ui.tabs.nft

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.CollectionSortType
import com.live.voicebar.ui.collection.CollectionDetailActivity
import com.live.voicebar.widget.glide.BiTeaRoundedCorners
import com.live.voicebar.widget.glide.loadImageSource
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.CollectionBinding
import android.view.animation.AccelerateDecelerateInterpolator
import unnamed.ImageConfig
import unnamed.applyPriceStyle
import unnamed.applyShadow
import unnamed.floorText
import unnamed.getFloorChange
import unnamed.getPriceUri
import unnamed.getAvatarUri
import unnamed.getTrendCountText
import unnamed.isVerified

class CollectionViewHolder(view: View) : FlowHolder<Collection>(view) {
    private val binding = CollectionBinding.bind(view)
    /**
     * Dims the floor price from full alpha to 0.3 over 200 ms, and runs first in animatorSet.
     */
    private val fadeInAnimator = ValueAnimator.ofFloat(1F, 0.3F).apply {
        setDuration(200L)
        setInterpolator(AccelerateDecelerateInterpolator())
        addUpdateListener {
            val value = it as? ValueAnimator
            (value?.animatedValue as? Float)?.let { alpha ->
                binding.floorPrice.alpha = alpha
            }
        }
    }
    /**
     * Brings the alpha back from 0.3 to 1 over 200 ms; the 200 + 200 ms make up the 400 ms fade.
     */
    private val fadeOutAnimator = ValueAnimator.ofFloat(0.3F, 1F).apply {
        setDuration(200L)
        setInterpolator(AccelerateDecelerateInterpolator())
        addUpdateListener {
            val value = it as? ValueAnimator
            (value?.animatedValue as? Float)?.let { alpha ->
                binding.floorPrice.alpha = alpha
            }
        }
        addListener(object : Animator.AnimatorListener {
            // Swap in the new floor price while the text is dimmed
            override fun onAnimationStart(animation: Animator) {
                binding.floorPrice.text = data.floorText
            }

            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }
    /**
     * Plays the dimming and the restoring back to back; only this set is ever started or
     * cancelled, never the child animators on their own.
     */
    private val animatorSet = AnimatorSet().apply {
        playSequentially(fadeInAnimator, fadeOutAnimator)
        // Applies to each child, so the whole fade takes 400 ms.
        setDuration(200L)
    }

    init {
        // The data property is read inside the listener, so a click opens whatever collection is
        // bound at click time.
        binding.root.setOnSafeClickListener {
            CollectionDetailActivity.openByCollection(context, data)
        }

        // Shadow sizes are given in dp and truncated to pixels with the system display metrics, so
        // 4 dp at density 2.0 becomes 8 px.
        binding.root.applyShadow(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4F, Resources.getSystem().displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8F, Resources.getSystem().displayMetrics).toInt(),
            shadowOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1F, Resources.getSystem().displayMetrics).toInt(),
            shadowAlpha = 0.2F,
        )

        binding.floorPrice.applyPriceStyle()
    }

    /**
     * Cancelling keeps pending alpha updates and the text swap from touching the row once it is
     * detached.
     */
    override fun onDetached() {
        animatorSet.cancel()
        super.onDetached()
    }

    /**
     * Deal sorts get the trend count label, floor sorts get the floor label, and floor price
     * change and volume sorts both get the volume label; every label ends in a colon, and any
     * other type gets an empty label.
     */
    private fun CollectionSortType?.getSortTypeLabel(): String {
        return when (this) {
            CollectionSortType.DealUp, CollectionSortType.DealDown -> context.getString(R.string.nfts_cell_trand_count) + ": "
            CollectionSortType.FloorUp, CollectionSortType.FloorDown -> context.getString(R.string.app_floor) + ": "
            CollectionSortType.FloorPriceChangeUp, CollectionSortType.FloorPriceChangeDown, CollectionSortType.VolumeUp, CollectionSortType.VolumeDown -> context.getString(
                R.string.app_volume) + ": "
            else -> ""
        }
    }

    /**
     * The floor price text is set directly here, so a first bind never animates; only matches can
     * start the fade.
     */
    override fun onBind(data: Collection) {
        binding.titleText.text = data.name
        binding.topicIcon.loadImageSource(
            data.getAvatarUri(),
            cornerRadius = BiTeaRoundedCorners.ofRadius(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, Resources.getSystem().displayMetrics).toInt()
            ),
            imageConfig = ImageConfig(placeholder = R.drawable.ic_collection_default),
        )
        binding.floorPrice.text = data.floorText
        updateDetails()
    }

    /**
     * Always returns true. The parameter goes unused, because both helpers read the holder's data
     * property, and the price check runs before the details are redrawn.
     */
    override fun matches(data: Collection): Boolean {
        animatePriceIfChanged()
        updateDetails()
        return true
    }

    private fun updateDetails() {
        binding.floorPriceIcon.loadImageSource(data.getPriceUri())
        binding.verifiedIcon.visibility = if (data.isVerified()) View.VISIBLE else View.GONE

        bindingAdapterPosition
        // Builds the change text from price.change divided by 100: 1250 gives +12.5%, -300 gives
        // -3.0% with the sign taken from the number, and 0 gives 0.0% with the view disabled. A
        // null price leaves the text empty.
        val priceString = buildString {
            val price = data.price
            if (price != null) {
                when {
                    // The selected and enabled flags tell a rise, a fall and no change apart; a
                    // zero change leaves isSelected as an earlier bind set it.
                    price.change < 0 -> {
                        binding.changeText.isSelected = false
                        binding.changeText.isEnabled = true
                    }
                    price.change > 0 -> {
                        append("+")
                        binding.changeText.isSelected = true
                        binding.changeText.isEnabled = true
                    }
                    else -> {
                        binding.changeText.isEnabled = false
                    }
                }
                append(price.change.toFloat() / 100F)
                append("%")
            }
        }
        binding.changeText.text = priceString

        // Every sort type except the two deal sorts shows the price icon, and that includes a null
        // sort type.
        if (data.sortType != CollectionSortType.DealUp && data.sortType != CollectionSortType.DealDown) {
            binding.sortIcon.visibility = View.VISIBLE
            binding.sortIcon.loadImageSource(data.getPriceUri())
        } else {
            binding.sortIcon.visibility = View.GONE
        }
        binding.sortLabel.text = data.sortType?.getSortTypeLabel()
        // The description follows the label and shows the trend count, the floor text or the floor
        // change. Any other type, including null, uses INVISIBLE, which keeps the row's layout
        // space.
        when (data.sortType) {
            CollectionSortType.DealUp, CollectionSortType.DealDown -> {
                binding.despLayout.visibility = View.VISIBLE
                binding.despText.text = data.getTrendCountText()
            }
            CollectionSortType.FloorUp, CollectionSortType.FloorDown ->{
                binding.despLayout.visibility = View.VISIBLE
                binding.despText.text = data.floorText
            }
            CollectionSortType.FloorPriceChangeUp, CollectionSortType.FloorPriceChangeDown, CollectionSortType.VolumeUp, CollectionSortType.VolumeDown ->{
                binding.despLayout.visibility = View.VISIBLE
                binding.despText.text = data.getFloorChange()
            }
            else -> binding.despLayout.visibility = View.INVISIBLE
        }
    }

    private fun animatePriceIfChanged() {
        // Equal text skips the animation, so repeated matches with an unchanged price start
        // nothing.
        if (binding.floorPrice.text != data.floorText) {
            animatorSet.start()
        }
    }
}
