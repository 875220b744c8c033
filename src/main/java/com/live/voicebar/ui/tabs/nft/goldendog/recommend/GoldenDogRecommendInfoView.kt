/*
 * Shows a recommended item's KOL follower count with a whale-emoji level, its follower count, its
 * one-day change and its mint time in a padded card. The init block sets the background and 16dp
 * of padding and routes taps on the KOL row to onClickKolAttArrow. That callback is null, so taps
 * do nothing, until a caller assigns it. setData rewrites every field on each call, and the mint
 * time goes through formatEndTime, which reuses one shared Date and SimpleDateFormat.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.recommend

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.GoldenDog
import com.mitalin.ktx.setOnSafeClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.FloatFormatter
import unnamed.StringUtils
import unnamed.ViewGoldenDogRecommendInfoBinding

class GoldenDogRecommendInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val binding = ViewGoldenDogRecommendInfoBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(R.drawable.bg_golden_dog_info)
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics
        ).toInt()
        setPadding(padding, padding, padding, padding)
        // The callback is read when the tap happens, so assigning onClickKolAttArrow after
        // construction still takes effect.
        binding.kolAttLayout.setOnSafeClickListener {
            onClickKolAttArrow?.invoke()
        }
    }

    private val dateFormat = SimpleDateFormat("MM.dd HH:mm", Locale.CHINA)
    private val date = Date()

    // The time is in seconds; missing or out-of-range values show as "TBD".
    private fun formatEndTime(endTime: Long): String {
        return if (endTime > 0 && endTime < 9999999999) {
            date.time = endTime * 1000
            dateFormat.format(date)
        } else {
            "TBD"
        }
    }

    var onClickKolAttArrow: (() -> Unit)? = null

    fun setData(data: GoldenDog) {
        val followerCntKol = data.twitterKolFollowerCount ?: 0L
        binding.kolFollowerCount.text = FloatFormatter.formatCount(followerCntKol)
        // Under 10 gives one whale, 10 to 29 gives two, and 30 or more gives three; e.g. a count
        // of 25 shows two whales.
        binding.kolLevel.text = when {
            followerCntKol < 10 -> "🐳"
            followerCntKol < 30 -> StringUtils.repeat("🐳", 2)
            else -> StringUtils.repeat("🐳", 3)
        }

        val initialFollowerCount = data.twitterFollowerCount ?: 0L
        binding.followerCount.text = FloatFormatter.formatCount(initialFollowerCount)

        // The raw change is divided by 100 before formatting; e.g. 250 becomes 2.5f and a null
        // becomes 0f.
        val oneDayChange = (data.twitterChange ?: 0L) / 100f
        // Positive values get an explicit plus, zero shows a fixed "+0%", and both are selected;
        // only negative values leave isSelected false.
        when {
            oneDayChange > 0 -> {
                binding.oneDayChange.text = "+${FloatFormatter.formatPercent(oneDayChange)}"
                binding.oneDayChange.isSelected = true
            }

            oneDayChange < 0 -> {
                binding.oneDayChange.text = FloatFormatter.formatPercent(oneDayChange)
                binding.oneDayChange.isSelected = false
            }

            else -> {
                binding.oneDayChange.text = "+0%"
                binding.oneDayChange.isSelected = true
            }
        }

        binding.remark.text = data.userRemark ?: ""
        // mintTime goes through the same seconds range check, so null, zero or a millisecond-sized
        // value shows TBD.
        binding.mintTime.text = formatEndTime(data.mintTime ?: 0L)
    }
}
