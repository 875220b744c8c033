/*
 * Displays a collection's summary card: title, description, item count, floor price, one-day
 * change, images, exchange hint and holder and blue-chip ratios. The view inflates its binding
 * during construction, pads itself by 16dp and applies a shared text style to five text views.
 * Callers fill it through setData for the collection fields and setSupplyStats for the
 * supply-versus-holders figures. The two methods write separate views, so they can be called in
 * either order.
 */
package com.live.voicebar.ui.collection

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.widget.glide.loadImageSource
import com.mitalin.ktx.setOnSafeClickListener
import kotlin.math.abs
import unnamed.CollectionInfoBinding
import unnamed.applyTextStyle
import unnamed.description
import unnamed.exchangeIconUri
import unnamed.exchangeText
import unnamed.floorText
import unnamed.holdersValue
import unnamed.imageUri
import unnamed.intString
import unnamed.isUriEmpty
import unnamed.isUrl
import unnamed.itemsText
import unnamed.longString
import unnamed.oneDecimalString
import unnamed.percentString
import unnamed.title
import unnamed.wholeString

class CollectionInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Lazy, but init touches it first, so inflation into this layout happens during construction.
     */
    private val binding by lazy { CollectionInfoBinding.inflate(LayoutInflater.from(context), this) }

    init {
        // Converts 16dp with the system display metrics rather than the context's, giving one
        // pixel value for all four sides.
        val value = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics
        ).toInt()
        setPadding(value, value, value, value)
        background = ResourcesCompat.getDrawable(context.resources, R.drawable.nft_bg_collection_desc, context.theme)

        binding.titleView.applyTextStyle()
        binding.descriptionView.applyTextStyle()
        binding.itemsView.applyTextStyle()
        binding.supplyPercentView.applyTextStyle()
        binding.floorView.applyTextStyle()
    }

    @SuppressLint("SetTextI18n")
    fun setSupplyStats(supply: Int, holders: Long) {
        // Guards the division below: without a positive supply, both fields show a dash.
        if (supply <= 0) {
            binding.supplyPercentView.text = "-"
            binding.supplyCountView.text = "-"
            return
        }
        // Example: 50 holders of a supply of 200 gives 25.0.
        val percent = holders.toFloat() / supply.toFloat() * 100.0f
        binding.supplyPercentView.text = percent.percentString
        binding.supplyCountView.text = "${holders.longString}/${supply.intString}"
    }

    @SuppressLint("SetTextI18n")
    fun setData(coll: Collection?) {
        binding.titleView.text = coll?.title ?: "-"
        binding.descriptionView.text = coll?.description ?: "-"
        binding.itemsView.text = coll.itemsText
        binding.floorView.text = coll.floorText

        // The change is multiplied by 100, and missing stats count as zero. For example, 0.054
        // becomes 5.4 and takes the one-decimal branch, 0.5 becomes 50 and takes the whole-number
        // branch, and 1.5 becomes 150 and is truncated by toInt.
        val change = (coll?.stats?.oneDayChange ?: 0.0) * 100
        binding.changeView.text = when {
            change == 0.0 -> "+0%"
            abs(change) < 10 -> "${change.oneDecimalString}%"
            abs(change) < 100 -> "${change.wholeString}%"
            else -> "${change.toInt()}%"
        }

        // Reassigned on every setData call, so a tap reads the collection passed most recently; an
        // empty exchange text shows no toast.
        binding.floorsTitleLayout.setOnSafeClickListener {
            val exchangeText = coll.exchangeText
            if (exchangeText.isNotEmpty()) {
                showToastMessage(context.getString(R.string.collection_exchange_toast) + " " + exchangeText)
            }
        }
        // The icon is still loaded below even when it is hidden here.
        binding.priceExchangeIcon.isVisible = coll.exchangeText.isNotEmpty() && coll.exchangeIconUri.isUrl
        binding.priceExchangeIcon.loadImageSource(coll.exchangeIconUri)

        listOf(binding.imageView, binding.secondaryImageView).forEach {
            val uri = coll.imageUri
            when {
                uri.isUriEmpty -> {
                    it.setImageResource(R.drawable.ic_nft_collection_big)
                }

                else -> {
                    it.loadImageSource(uri)
                }
            }
        }

        val totalHolders = coll?.holdersValue ?: 0L
        val blueChips = coll?.stats?.blueChipNum ?: 0L
        // Zero holders yields 0 instead of dividing by zero; for example, 30 blue chips among 120
        // holders passes 25.0.
        val blues = if (totalHolders <= 0) 0.0F else blueChips.toFloat() / totalHolders.toFloat()
        binding.blueChipView.setBlueChip(blues * 100)

        binding.holdersView.text = "${blueChips.longString}/${totalHolders.longString}"
    }
}
