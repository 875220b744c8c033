/*
 * Binds one airdrop order to a list row. onBind sets the cover, goods name and start time, then
 * calls matches, which fills the task text, the status with its submit deadline, the optional
 * contact rows and the commit button. matches rewrites those views and always returns false. One
 * SimpleDateFormat and one Date are shared by both methods, so each timestamp is set into date
 * just before it is formatted.
 */
package com.live.voicebar.ui.airdropwall.my

import android.os.Build
import android.os.SystemClock
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.AirdropWallOrder
import com.live.voicebar.api.entity.AirdropWallOrderStatus
import com.live.voicebar.widget.glide.loadImageSource
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.AirdropWallOrderHelper
import unnamed.ViewHolderAirdropWallOrderBinding

class AirdropWallOrderViewHolder(view: View) : FlowHolder<AirdropWallOrder>(view) {

    val binding = ViewHolderAirdropWallOrderBinding.bind(view)

    /**
     * With the default locale, a time of 14:05 on 3 July becomes 7.3 14:05.
     */
    private val dateFormat = SimpleDateFormat("M.d HH:mm", Locale.getDefault())
    private val date = Date()

    /**
     * On API 33 and up the network-synchronized clock is used; on older devices, or if that call
     * throws, it falls back to the device clock.
     */
    fun getNetworkTimeMillis(): Long {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return SystemClock.currentNetworkTimeClock().millis()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return System.currentTimeMillis()
    }

    override fun onBind(data: AirdropWallOrder) {

        binding.orderIcon.loadImageSource(AirdropWallOrderHelper.coverUri(data))
        binding.goodsName.text = data.goods?.name ?: ""

        // start time
        date.time = AirdropWallOrderHelper.startTime(data)
        binding.startTime.text = context.getString(R.string.airdrop_wall_start) +
            dateFormat.format(date)

        matches(data)
    }

    override fun matches(data: AirdropWallOrder): Boolean {

        binding.todo.text = data.goods?.todo.orEmpty().ifEmpty { "--" }

        // state
        val state = when (AirdropWallOrderHelper.status(data)) {
            // Expired orders show the same not-submitted text as unsubmitted ones.
            AirdropWallOrderStatus.NotSubmitted, AirdropWallOrderStatus.Expire -> {
                context.getString(R.string.airdrop_my_status_notcommit)
            }
            AirdropWallOrderStatus.Submitted -> {
                context.getString(R.string.airdrop_my_status_commited)
            }
        }

        // submit deadline
        date.time = AirdropWallOrderHelper.submitEndTime(data)
        binding.stateText.text = context.getString(
            R.string.airdrop_wall_order_state, state, dateFormat.format(date)
        )

        val address = data.address.orEmpty()
        binding.addressText.text = address
        // Each contact row is hidden when its value is null or empty.
        binding.orderAddressLayout.isVisible = address.isNotEmpty()

        val discord = data.discord.orEmpty()
        binding.discordText.text = discord
        binding.orderDiscordLayout.isVisible = discord.isNotEmpty()

        val twitter = data.twitter.orEmpty()
        binding.twitterText.text = twitter
        binding.orderTwitterLayout.isVisible = twitter.isNotEmpty()

        // Only NotSubmitted gets the commit label; Submitted and Expire orders show the edit
        // label.
        if (AirdropWallOrderHelper.status(data) == AirdropWallOrderStatus.NotSubmitted) {
            binding.commitButton.text = context.getString(R.string.airdrop_my_commit)
        } else {
            binding.commitButton.text = context.getString(R.string.airdrop_my_edit)
        }

        // Enabled only while the deadline is still ahead and the order is unsubmitted, so an
        // expired or already submitted order gets the disabled style.
        if (AirdropWallOrderHelper.submitEndTime(data) > getNetworkTimeMillis() &&
            AirdropWallOrderHelper.status(data) == AirdropWallOrderStatus.NotSubmitted
        ) {
            setCommitButtonEnabled(true)
        } else {
            setCommitButtonEnabled(false)
        }

        return false
    }

    /**
     * Only the style type and selection state change here; the button's enabled flag is not
     * touched.
     */
    fun setCommitButtonEnabled(enabled: Boolean) {
        if (enabled) {
            binding.commitButton.setStyleType(1)
            binding.commitButton.isSelected = true
        } else {
            binding.commitButton.setStyleType(2)
            binding.commitButton.isSelected = false
        }
    }

}
