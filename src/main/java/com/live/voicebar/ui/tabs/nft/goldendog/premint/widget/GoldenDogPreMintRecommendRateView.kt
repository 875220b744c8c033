/*
 * Shows a recommendation rating as up to five star icons in a horizontal row, centred vertically,
 * with the row wrapping its content.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.premint.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.live.voicebar.api.entity.GoldenDog
import unnamed.ViewGoldenDogPreMintRateBinding

class GoldenDogPreMintRecommendRateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val binding = ViewGoldenDogPreMintRateBinding.inflate(LayoutInflater.from(context), this)

    init {
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    fun setData(data: GoldenDog) {
        // A null recStar counts as zero, which hides every star.
        val star = data.recStar ?: 0

        val stars = listOf(
            binding.star1,
            binding.star2,
            binding.star3,
            binding.star4,
            binding.star5,
        )

        // Star n, counting from 1, shows when n <= star. A rating of 3 shows star1 to star3 and
        // hides the last two, any rating above 5 shows all five, and zero or a negative rating
        // shows none.
        stars.forEachIndexed { index, imageView ->
            imageView.isVisible = (index + 1) <= star
        }
    }
}
