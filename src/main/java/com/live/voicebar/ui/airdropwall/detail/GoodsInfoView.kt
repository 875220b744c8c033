/*
 * Custom ConstraintLayout card that inflates its binding into itself and applies 16dp padding, a
 * background drawable and a shared text style. It then shows a goods item's stock, completed and
 * total task counts, and start time. setData can be called many times; it reuses one formatter and
 * one Date.
 */
package com.live.voicebar.ui.airdropwall.detail

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.AirdropWallGoods
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.GoodsInfoViewBinding
import unnamed.applyTextStyle
import unnamed.AirdropWallGoodsUtils

class GoodsInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Shows month.day hour:minute in the device's default locale, with no year.
     */
    private val dateFormat = SimpleDateFormat("MM.dd HH:mm", Locale.getDefault())
    /**
     * Changed in place by each setData call instead of allocating a new Date every time.
     */
    private val date = Date()
    private val binding: GoodsInfoViewBinding by lazy {
        GoodsInfoViewBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        // Uses the system display metrics instead of the context's. At density 2.0 this gives 32
        // px, and toInt truncates any fraction.
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics
        ).toInt()
        setPadding(padding, padding, padding, padding)
        background = ResourcesCompat.getDrawable(
            context.resources, R.drawable.nft_bg_collection_desc, context.theme
        )
        listOf(binding.stockText, binding.taskCountText, binding.timeText).forEach {
            it.applyTextStyle()
        }
    }

    fun setData(goods: AirdropWallGoods?) {
        // A null goods shows 0 instead of an empty string.
        binding.stockText.text = "${goods?.stock ?: 0L}"
        binding.taskCountText.text = context.getString(
            R.string.airdrop_wall_detail_task_count,
            "${AirdropWallGoodsUtils.getCompletedTaskCount(goods)}",
            "${AirdropWallGoodsUtils.getTaskTotal(goods)}"
        )
        // Date.time reads the start time as epoch milliseconds.
        date.time = AirdropWallGoodsUtils.getStartTime(goods)
        binding.timeText.text = dateFormat.format(date)
    }
}
