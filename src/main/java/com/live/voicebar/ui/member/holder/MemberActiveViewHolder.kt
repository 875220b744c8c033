/*
 * Binds one MemberActive record into a list row showing its collection and item names, icon, time
 * and a block of prices that depends on the activity type. onBind fills the fields taken from the
 * record's item and collection, then calls matches. matches chooses the label, the colour and
 * which price groups are shown from the active type, then paints the type text and its bar. The
 * collection name's max width comes from nameLayout's measured width, so it is set at once when
 * that layout is current and otherwise deferred to a one-shot layout listener. One dateFormat is
 * reused by every bind of the holder.
 */
package com.live.voicebar.ui.member.holder

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.View.OnLayoutChangeListener
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.ActiveType
import com.live.voicebar.api.entity.MemberActive
import com.live.voicebar.ui.member.fragment.MemberActionShareActivity
import com.live.voicebar.ui.member.randomColor
import com.live.voicebar.widget.glide.loadImageSource
import com.mitalin.ktx.setOnSafeClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.ImageLoadOptions
import unnamed.iconUri
import unnamed.MemberActiveBinding
import unnamed.PriceFormatter
import unnamed.ViewUtils
import unnamed.ContextUtils
import unnamed.HostActivity

class MemberActiveViewHolder(view: View) : FlowHolder<MemberActive>(view) {

    val binding = MemberActiveBinding.bind(view)
    /**
     * Keeps only hour and minute in the device locale, so the day of the timestamp is not shown.
     */
    private val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    /**
     * Runs once per holder, because these views are reused across binds and the style does not
     * depend on the record.
     */
    init {
        listOf(
            binding.price1,
            binding.price2,
            binding.price3,
            binding.price4,
            binding.profitRate
        ).forEach {
            ViewUtils.applyTextStyle(it)
        }
    }

    override fun onBind(data: MemberActive) {
        // The listener is replaced on each bind so that a tap opens the share screen for the
        // record bound now, not one from an earlier bind.
        binding.shareIcon.setOnSafeClickListener {
            // When the context yields no HostActivity, the tap does nothing.
            (ContextUtils.findActivity(context) as? HostActivity)?.let { hostActivity ->
                MemberActionShareActivity.openActionShareActivity(
                    hostActivity,
                    data
                )
            }
        }

        binding.collectionName.text = data.collection?.name.orEmpty()
        binding.tokenId.text = data.item?.name.orEmpty()

        // With the avatar layer, avatar2 takes tokenId's place and the collection name may use the
        // full width of nameLayout. Without it, tokenId stays visible beside the name and the name
        // is capped at 60% of that width.
        if (MemberActiveUtils.hasAvatarLayer(data)) {
            binding.avatar2.isVisible = true
            binding.tokenId.isVisible = false
            binding.avatar2.setBackgroundColor(randomColor())
            // measuredWidth is only current once the view has been laid out and no new layout is
            // pending. Otherwise the width is read after the next layout pass.
            if (binding.nameLayout.isLaidOut && !binding.nameLayout.isLayoutRequested) {
                binding.collectionName.maxWidth = binding.nameLayout.measuredWidth
            } else {
                binding.nameLayout.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself first so it runs once. Without this, every
                        // bind would add a listener that keeps resetting maxWidth on each later
                        // layout.
                        v.removeOnLayoutChangeListener(this)
                        binding.collectionName.maxWidth = binding.nameLayout.measuredWidth
                    }
                })
            }
        } else {
            binding.tokenId.isVisible = true
            binding.avatar2.isVisible = false
            if (binding.nameLayout.isLaidOut && !binding.nameLayout.isLayoutRequested) {
                // Example: a nameLayout 300 px wide gives the collection name a max width of 180
                // px, and toInt drops any fraction.
                binding.collectionName.maxWidth = (binding.nameLayout.measuredWidth * 0.6f).toInt()
            } else {
                binding.nameLayout.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        binding.collectionName.maxWidth = (binding.nameLayout.measuredWidth * 0.6f).toInt()
                    }
                })
            }
        }

        binding.avatar.loadImageSource(
            data.item?.iconUri(),
            imageConfig = ImageLoadOptions(placeholder = R.drawable.ic_collection_default)
        )

        // The value from getTime is used as epoch milliseconds by Date, then formatted as HH:mm
        // and inserted into the time string resource.
        binding.activeTime.text = context.getString(
            R.string.nft_profile_active_time, dateFormat.format(Date(MemberActiveUtils.getTime(data)))
        )

        // The Boolean result is ignored here, because matches is called only for its view updates.
        matches(data)
    }

    @SuppressLint("SetTextI18n")
    override fun matches(data: MemberActive): Boolean {
        // These defaults stay for any type that the when does not list, which gives a white "--"
        // label with both price groups hidden.
        var color = "#FFFFFF"
        var type = "--"
        when (MemberActiveUtils.getActiveType(data)) {
            ActiveType.Mint -> {
                // A null mintNum counts as 1. A count of 3 gives "Mint x 3", while 1 or less gives
                // plain "Mint".
                val count = data.mintNum ?: 1
                type = if (count > 1) "Mint x $count" else "Mint"
                color = "#FACC59"
                binding.group1.isVisible = true
                binding.group2.isGone = true
                binding.price1Title.text = context.getString(R.string.activity_cell_mint)
                binding.price1.text = PriceFormatter.format(data.buyPrice)
                binding.price1Icon.loadImageSource(PriceFormatter.iconUri(data.buyPrice))
                binding.price2Title.text = context.getString(R.string.nft_profile_active_gas)
                binding.price2.text = PriceFormatter.format(data.gasPrice)
                binding.price2Icon.loadImageSource(PriceFormatter.iconUri(data.gasPrice))
                binding.price3Title.text = context.getString(R.string.app_avg_cost)
                binding.price3.text = PriceFormatter.format(data.cost)
                binding.price3Icon.loadImageSource(PriceFormatter.iconUri(data.cost))
            }
            // Transfers in and out show no prices, so both groups are hidden.
            ActiveType.TurnIn -> {
                type = context.getString(R.string.activity_filter_into)
                color = "#C495FF"
                binding.group2.isGone = true
                binding.group1.isGone = true
            }
            ActiveType.TurnOut -> {
                type = context.getString(R.string.activity_filter_rollout)
                color = "#A3ACFF"
                binding.group2.isGone = true
                binding.group1.isGone = true
            }
            // Uses the same three slots as Mint (price, gas, cost) but with buy titles.
            ActiveType.Buy -> {
                type = context.getString(R.string.activity_filter_buy)
                color = "#FF546F"
                binding.group1.isVisible = true
                binding.group2.isGone = true
                binding.price1Title.text = context.getString(R.string.activity_cell_buy)
                binding.price1.text = PriceFormatter.format(data.buyPrice)
                binding.price1Icon.loadImageSource(PriceFormatter.iconUri(data.buyPrice))
                binding.price2Title.text = context.getString(R.string.nft_profile_active_gas)
                binding.price2.text = PriceFormatter.format(data.gasPrice)
                binding.price2Icon.loadImageSource(PriceFormatter.iconUri(data.gasPrice))
                binding.price3Title.text = context.getString(R.string.activity_cell_buy_cost)
                binding.price3.text = PriceFormatter.format(data.cost)
                binding.price3Icon.loadImageSource(PriceFormatter.iconUri(data.cost))
            }
            // Only a sale shows group2, which holds price4 and the profit rate. Every field in it
            // is rewritten because the views are reused across records.
            ActiveType.Sell -> {
                type = context.getString(R.string.app_sale)
                color = "#71E291"
                binding.group1.isVisible = true
                binding.group2.isVisible = true
                binding.price1Title.text = context.getString(R.string.activity_cell_sell)
                binding.price1.text = PriceFormatter.format(data.sellPrice)
                binding.price1Icon.loadImageSource(PriceFormatter.iconUri(data.sellPrice))
                binding.price2Title.text = context.getString(R.string.activity_cell_gas)
                binding.price2.text = PriceFormatter.format(data.gasPrice)
                binding.price2Icon.loadImageSource(PriceFormatter.iconUri(data.gasPrice))
                binding.price3Title.text = context.getString(R.string.activity_cell_profit)
                binding.price3.text = PriceFormatter.format(data.profit)
                binding.price3Icon.loadImageSource(PriceFormatter.iconUri(data.profit))
                binding.price4Title.text = context.getString(R.string.app_cost)
                binding.price4.text = PriceFormatter.format(data.cost)
                binding.price4Icon.loadImageSource(PriceFormatter.iconUri(data.cost))
                binding.profitRateTitle.text = context.getString(R.string.activity_cell_profit_rate)
                // The rate is stored in hundredths of a percent, and a null rate counts as 0. For
                // example, 1234 shows as "+12.34%" and -50 shows as "-0.5%".
                val profitRate = data.profitRate ?: 0
                if (profitRate > 0) {
                    binding.profitRate.text = "+${profitRate / 100f}%"
                    // isSelected marks a gain and isEnabled false marks a zero rate, so the view's
                    // state can style the three cases differently.
                    binding.profitRate.isSelected = true
                    binding.profitRate.isEnabled = true
                } else if (profitRate < 0) {
                    binding.profitRate.text = "${profitRate / 100f}%"
                    binding.profitRate.isSelected = false
                    binding.profitRate.isEnabled = true
                } else {
                    binding.profitRate.text = "0%"
                    binding.profitRate.isEnabled = false
                }
            }
            else -> {
                binding.group1.isGone = true
                binding.group2.isGone = true
            }
        }
        // Each colour is a fixed hex literal, and the same int tints both the label and the bar so
        // they always match.
        val colorInt = Color.parseColor(color)
        binding.activeType.setTextColor(colorInt)
        binding.activeType.text = type
        binding.activeTypeBar.setBackgroundColor(colorInt)
        // Returns true for every type.
        return true
    }
}
