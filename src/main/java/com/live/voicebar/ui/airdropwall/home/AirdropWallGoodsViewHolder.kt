/*
 * Binds an airdrop wall goods item to a list row, showing its images, name, counters and a time
 * label driven by the item's start time. Both onBind and onAttached compute the milliseconds left
 * until start. updateTimeText then picks the label, and updateCountdown picks the color and, only
 * when less than a day remains, installs a one-second GoodsCountDown that feeds each tick back
 * into updateTimeText. The timer is started after bind or attach and cancelled on detach, so rows
 * off screen do not tick.
 */
package com.live.voicebar.ui.airdropwall.home

import android.os.CountDownTimer
import android.text.format.DateUtils
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.AirdropWallGoods
import com.live.voicebar.widget.glide.loadImageSourceWithDefaults
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.AirdropWallGoodsBinding
import unnamed.AirdropWallGoodsUtils
import unnamed.CountdownTimeUtils

class AirdropWallGoodsViewHolder(view: View) : FlowHolder<AirdropWallGoods>(view) {

    /**
     * Ticks once per second for the remaining span, so the label counts down live until the start
     * time passes.
     */
    class GoodsCountDown(millis: Long, private val holder: AirdropWallGoodsViewHolder) :
        CountDownTimer(millis, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            holder.updateTimeText(millisUntilFinished)
        }

        /**
         * Applies the same text and color that updateTimeText and updateCountdown use for an
         * offset of zero or less.
         */
        override fun onFinish() {
            holder.binding.time.text = holder.context.getString(R.string.airdrop_wall_snatching)
            holder.binding.time.setTextColor(
                ResourcesCompat.getColor(
                    holder.context.resources,
                    R.color.CM_1,
                    holder.context.theme
                )
            )
        }
    }

    private val binding = AirdropWallGoodsBinding.bind(view)

    /**
     * Reused for every date format call, with its time overwritten from startTime each time.
     */
    private val date = Date()
    private var startTime: Long = 0

    // Replacing the timer always cancels the previous one.
    private var timer: CountDownTimer? = null
        set(value) {
            field?.cancel()
            field = value
        }
    private val dateFormat = SimpleDateFormat("MM.dd HH:mm", Locale.getDefault())

    private fun updateCountdown(millisUntilFinished: Long) {
        // Only a strictly positive offset under one day gets a live timer. For example, 10 hours
        // ahead is 36,000,000 ms, which is below 86,400,000, so the label turns CH_G and counts
        // down. Two days ahead falls to the CT_3 branch with no timer.
        if (millisUntilFinished in 1..<DateUtils.DAY_IN_MILLIS) {
            binding.time.setTextColor(
                ResourcesCompat.getColor(context.resources, R.color.CH_G, context.theme)
            )
            // Assigning through the setter cancels any timer from an earlier bind. The new timer
            // is not started here, because callers start it afterwards.
            timer = GoodsCountDown(millisUntilFinished, this)
        } else {
            if (millisUntilFinished <= 0) {
                binding.time.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.CM_1,
                        context.theme
                    )
                )
            } else {
                binding.time.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.CT_3,
                        context.theme
                    )
                )
            }
            timer?.cancel()
            timer = null
        }
    }

    /**
     * Chooses the label by range: zero or less shows the snatching text, under a day shows the
     * remaining time, and anything longer shows the formatted start date.
     */
    private fun updateTimeText(millisUntilFinished: Long) {
        if (millisUntilFinished <= 0) {
            binding.time.text = context.getString(R.string.airdrop_wall_snatching)
        } else if (millisUntilFinished < DateUtils.DAY_IN_MILLIS) {
            val timeStr = CountdownTimeUtils.format(millisUntilFinished)
            binding.time.text = context.getString(R.string.airdrop_wall_left_time) + timeStr
        } else {
            date.time = startTime
            binding.time.text =
                context.getString(R.string.airdrop_wall_start) + dateFormat.format(date)
        }
    }

    override fun onAttached() {
        super.onAttached()
        // The offset is recomputed on attach because time has passed while the row was off screen.
        // The text is refreshed here as well, since no timer ticks once the start has passed.
        val timeOffset: Long = startTime - CountdownTimeUtils.now()
        updateTimeText(timeOffset)
        updateCountdown(timeOffset)
        timer?.start()
    }

    override fun onDetached() {
        super.onDetached()
        // Stopping here keeps a detached row from updating views it no longer shows.
        timer?.cancel()
        timer = null
    }

    /**
     * Rewrites only the copies, tasks and hot texts from the new data, leaving images, name and
     * timer untouched, and returns false in every case.
     */
    override fun matches(data: AirdropWallGoods): Boolean {
        // A missing stock or participant count is shown as 0.
        binding.copies.text = context.getString(R.string.airdrop_wall_copies) + (data.stock ?: 0L)
        binding.tasks.text =
            context.getString(R.string.airdrop_wall_tasks) + AirdropWallGoodsUtils.getCompletedTaskCount(
                data
            ) + "/" + AirdropWallGoodsUtils.getTaskTotal(data)
        binding.hot.text =
            context.getString(R.string.airdrop_wall_hot) + (data.participantCount ?: 0L)
        return false
    }

    override fun onBind(data: AirdropWallGoods) {
        binding.banner.loadImageSourceWithDefaults(AirdropWallGoodsUtils.getBannerUri(data))
        binding.goodsIcon.loadImageSourceWithDefaults(AirdropWallGoodsUtils.getAvatarUri(data))
        // A null name clears the text rather than keeping the previous row's name.
        binding.name.text = data.name ?: ""
        binding.copies.text = context.getString(R.string.airdrop_wall_copies) + (data.stock ?: 0L)
        binding.tasks.text =
            context.getString(R.string.airdrop_wall_tasks) + AirdropWallGoodsUtils.getCompletedTaskCount(
                data
            ) + "/" + AirdropWallGoodsUtils.getTaskTotal(data)
        binding.hot.text =
            context.getString(R.string.airdrop_wall_hot) + (data.participantCount ?: 0L)

        // Stops the old countdown before startTime changes, so a recycled row never ticks toward
        // the previous item's start.
        timer?.cancel()
        startTime = AirdropWallGoodsUtils.getStartTime(data)
        val timeOffset: Long = startTime - CountdownTimeUtils.now()
        updateTimeText(timeOffset)
        updateCountdown(timeOffset)
        timer?.start()
    }
}
