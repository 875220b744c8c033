/*
 * Shows a pre-mint item's follower count, spots and end time in a padded card. The init block sets
 * the background and 16dp of padding on every side. setData fills the three text fields on each
 * call, so calling it again refreshes the card. formatEndTime reuses one Date and one
 * SimpleDateFormat field, changing the shared Date's time each call instead of building new
 * objects.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.premint.widget

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.GoldenDog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.FloatFormatter
import unnamed.ViewGoldenDogPreMintInfoBinding

class GoldenDogPreMintInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    val binding = ViewGoldenDogPreMintInfoBinding.inflate(LayoutInflater.from(context), this)

    init {
        // This uses the system display metrics, not the context's, so the padding is 16 times the
        // system density, e.g. 48px at density 3.
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics
        ).toInt()

        setPadding(padding, padding, padding, padding)
        setBackgroundResource(R.drawable.bg_golden_dog_info)
    }

    private val dateFormat = SimpleDateFormat("MM.dd HH:mm", Locale.CHINA)
    private val date = Date()

    // The end time is in seconds; missing or out-of-range values show as "TBD".
    private fun formatEndTime(endTime: Long): String {
        // The upper bound allows at most ten digits, so e.g. 1700000000 seconds becomes
        // 1700000000000 ms, while a 13-digit millisecond value shows TBD.
        return if (endTime > 0 && endTime < 9999999999) {
            date.time = endTime * 1000
            dateFormat.format(date)
        } else {
            "TBD"
        }
    }

    fun setData(data: GoldenDog) {
        val followerCnt = data.twitterFollowerCount ?: 0L
        // Falls back to the textual follower count when the numeric one is absent.
        binding.followerCount.text = FloatFormatter.formatCount(
            if (followerCnt > 0L) {
                followerCnt
            } else {
                try {
                    // A null or empty string gives 0, and a non-numeric string makes toLong throw,
                    // which the catch also turns into 0.
                    data.twitterFollow?.takeIf { it.isNotEmpty() }?.toLong() ?: 0L
                } catch (_: Exception) {
                    0L
                }
            }
        )

        binding.spots.text = "${data.spots}/${data.spotPrice ?: ""}"
        binding.endTime.text = formatEndTime(data.spotEndTime ?: 0L)
    }
}
