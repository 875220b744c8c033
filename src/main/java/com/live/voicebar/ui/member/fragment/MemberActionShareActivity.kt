/*
 * Shows a card summarising one member activity record (mint, buy, transfer in, transfer out or
 * sell) that arrives as an intent extra. The activity slides up from the bottom on start and
 * slides out on finish. The companion starter writes the MemberActive under "active_share_data"
 * and adds tracker extras before starting. onCreate fills in the names and avatar, shows a
 * progress HUD, and launches a coroutine block once the root view has a layout. initActiveTypeView
 * then sets the type label, its colour and the price group for that type, and suspends while icon
 * images load.
 */
package com.live.voicebar.ui.member.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.ActiveType
import com.live.voicebar.api.entity.MemberActive
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ui.member.randomColor
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.glide.suspendLoadImageSource
import com.live.voicebar.ui.member.holder.MemberActiveUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import unnamed.ActivityMemberActionShareBinding
import unnamed.HostActivity
import unnamed.IntentFallback
import unnamed.PriceFormatter
import unnamed.StatTracker
import unnamed.UriUtils
import unnamed.StatusBarUtils
import unnamed.findAppCompatActivity

class MemberActionShareActivity : BaseBiTeaActivity() {

    companion object {
        /**
         * Both start branches are identical; the only difference an AppCompatActivity makes is that
         * IntentFallback defaults are skipped when one is found.
         */
        fun openActionShareActivity(activity: HostActivity, active: MemberActive) {
            val hostActivity = activity
            val intent = Intent(hostActivity, MemberActionShareActivity::class.java).apply {
                // This key must match the one the lazy `active` property reads back.
                putExtra("active_share_data", active)
            }
            val appCompatActivity = hostActivity.findAppCompatActivity()
            if (appCompatActivity == null) {
                // The defaults are applied only when no AppCompatActivity is found for the host.
                IntentFallback.applyDefaults(intent)
            }
            StatTracker.putTrackerExtras(intent, hostActivity, MemberActionShareActivity::class.java)
            if (appCompatActivity != null) {
                hostActivity.startActivity(intent, null)
            } else {
                hostActivity.startActivity(intent, null)
            }
            // The slide-in enter animation pairs with the slide-out exit animation in finish().
            hostActivity.overridePendingTransition(R.anim.slide_in_bottom, 0)
        }
    }

    /**
     * This is lazy so the layout is inflated on first use in onCreate, after layoutInflater is
     * available.
     */
    internal val binding by lazy {
        ActivityMemberActionShareBinding.inflate(layoutInflater)
    }

    /**
     * Resolved on first access through the delegate, reading the extra stored under
     * "active_share_data".
     */
    internal val active: MemberActive by lazy(
        MemberActionShareActivitySpecialInlinedExtraNotNullDefaultClosure(this, "active_share_data", null)
    )

    /**
     * Formats as year/month/day followed by the 24-hour time to the minute, in the device locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())

    /**
     * Rebuilt on every read as the type-specific label, a space, then the time. getTime is passed
     * to Date as epoch milliseconds. Any other type falls back to the generic time label.
     */
    internal val activeTimeLabel: String
        get() = buildString {
            val timeText = dateFormat.format(Date(MemberActiveUtils.getTime(active)))
            append(
                when (MemberActiveUtils.getActiveType(active)) {
                    ActiveType.Mint -> getString(R.string.activity_share_mint_time)
                    ActiveType.Buy -> getString(R.string.activity_share_buy_time)
                    ActiveType.TurnIn -> getString(R.string.activity_share_into_time)
                    ActiveType.TurnOut -> getString(R.string.activity_share_out_time)
                    ActiveType.Sell -> getString(R.string.activity_share_sell_time)
                    else -> getString(R.string.app_time)
                }
            )
            append(' ')
            append(timeText)
        }

    override fun finish() {
        super.finish()
        // Set after super.finish() so the exit animation applies to this closing transition.
        overridePendingTransition(0, R.anim.slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupStatusBar {
            // Pads the scroll view by the status bar height so the content starts below the bar.
            StatusBarUtils.applyStatusBarPadding(binding.scrollView, statusBarHeight)
        }

        // The HUD is shown before the card content is built.
        SDProgressHUD.show(this)
        // A null item or collection name shows as empty text.
        binding.tokenId.text = active.item?.name ?: ""
        binding.collectionName.text = active.collection?.name ?: ""
        // With an avatar layer, avatar2 replaces the token id text and gets a random tint, so its
        // colour can differ each time the screen opens.
        if (MemberActiveUtils.hasAvatarLayer(active)) {
            binding.avatar2.isVisible = true
            binding.tokenId.isVisible = false
            binding.avatar2.backgroundTintList = ColorStateList.valueOf(randomColor())
        } else {
            binding.tokenId.isVisible = true
            binding.avatar2.isVisible = false
        }

        // The share card is built only once the root view has been laid out
        val rootView = binding.root
        // If the view is already laid out with no layout pending, the block launches at once;
        // otherwise it waits for the first layout pass.
        if (ViewCompat.isLaidOut(rootView) && !rootView.isLayoutRequested) {
            lifecycleScope.launch(block = MemberActionShareActivityOnCreateClosure2x1(this))
        } else {
            rootView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so only the first layout change launches
                    // the block and later relayouts do not launch it again.
                    view.removeOnLayoutChangeListener(this)
                    lifecycleScope.launch(
                        block = MemberActionShareActivityOnCreateClosure2x1(this@MemberActionShareActivity)
                    )
                }
            })
        }
    }

    /**
     * This is a suspend function because each icon load awaits suspendLoadImageSource in turn.
     * Every branch assigns typeText and fgColor and sets the visibility of contentText,
     * costBigGroup and sellPriceGroup, so at most one of the three shows.
     */
    @SuppressLint("SetTextI18n")
    internal suspend fun initActiveTypeView() {
        val typeText: String
        val fgColor: String
        when (MemberActiveUtils.getActiveType(active)) {
            ActiveType.Mint -> {
                // A null mintNum counts as 1. For example, 3 gives "Mint x 3", while 1 or null
                // gives just "Mint".
                val num = active.mintNum ?: 1
                typeText = if (num > 1) "Mint x $num" else "Mint"
                fgColor = "#FACC59"
                val buyPrice = active.buyPrice
                // A null price, or an originPrice of zero or less, shows the free text instead of
                // the price group.
                if ((buyPrice?.originPrice ?: 0f) > 0f) {
                    binding.contentText.isVisible = false
                    binding.costBigGroup.isVisible = true
                    binding.costBig.text = PriceFormatter.text(active.buyPrice)
                    val iconUri = PriceFormatter.icon(active.buyPrice)
                    binding.costIconBig.suspendLoadImageSource(iconUri)
                } else {
                    binding.contentText.text = getString(R.string.nft_profile_active_free)
                    binding.contentText.isVisible = true
                    binding.costBigGroup.isVisible = false
                }
                binding.sellPriceGroup.isVisible = false
            }

            ActiveType.Buy -> {
                typeText = getString(R.string.activity_filter_buy)
                fgColor = "#FF546F"
                binding.costBig.text = PriceFormatter.text(active.buyPrice)
                val iconUri = PriceFormatter.icon(active.buyPrice)
                binding.costIconBig.suspendLoadImageSource(iconUri)
                binding.contentText.isVisible = false
                binding.costBigGroup.isVisible = true
                binding.sellPriceGroup.isVisible = false
            }

            ActiveType.TurnIn -> {
                typeText = getString(R.string.activity_filter_into)
                fgColor = "#C495FF"
                binding.contentText.text = typeText
                binding.contentText.isVisible = true
                binding.sellPriceGroup.isVisible = false
                binding.costBigGroup.isVisible = false
            }

            ActiveType.TurnOut -> {
                typeText = getString(R.string.activity_filter_rollout)
                fgColor = "#A3ACFF"
                binding.contentText.text = typeText
                binding.contentText.isVisible = true
                binding.sellPriceGroup.isVisible = false
                binding.costBigGroup.isVisible = false
            }

            ActiveType.Sell -> {
                typeText = getString(R.string.app_sale)
                fgColor = "#71E291"
                binding.contentText.isVisible = false
                binding.sellPriceGroup.isVisible = true
                binding.costBigGroup.isVisible = false
                // A null profitRate counts as 0, and the value is divided by 100 for display. For
                // example, 1250 gives "+12.5%", and -300 gives "-3.0%" with the sign coming from
                // the number itself.
                val profit = active.profitRate ?: 0
                if (profit > 0) {
                    binding.sellPercent.text = "+${profit / 100.0f}%"
                    binding.sellPercent.setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.CM_1,
                            theme
                        )
                    )
                } else if (profit < 0) {
                    binding.sellPercent.text = "${profit / 100.0f}%"
                    binding.sellPercent.setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.CH_2,
                            theme
                        )
                    )
                } else {
                    binding.sellPercent.text = "0%"
                    binding.sellPercent.setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.CT_3,
                            theme
                        )
                    )
                }
                binding.sellPrice.text = PriceFormatter.text(active.sellPrice)
                val sellIconUri = PriceFormatter.icon(active.sellPrice)
                binding.sellPriceIcon.suspendLoadImageSource(sellIconUri)
                binding.buyPriceText.text = PriceFormatter.text(active.buyPrice)
                // The icon's visibility follows whether its URI is valid, and the load below still
                // runs either way.
                binding.buyPriceIcon.isVisible = UriUtils.isValid(PriceFormatter.icon(active.buyPrice))
                val buyIconUri = PriceFormatter.icon(active.buyPrice)
                binding.buyPriceIcon.suspendLoadImageSource(buyIconUri)
            }

            else -> {
                // Unrecognised types show "--" with a white label.
                typeText = "--"
                fgColor = "#FFFFFF"
                binding.contentText.text = typeText
                binding.contentText.isVisible = true
                binding.sellPriceGroup.isVisible = false
                binding.costBigGroup.isVisible = false
            }
        }
        // One parsed colour drives both the label text and the background tint.
        val fgColorInt = Color.parseColor(fgColor)
        binding.typeLabel.setTextColor(fgColorInt)
        binding.typeLabel.text = typeText
        binding.typeBackground.backgroundTintList = ColorStateList.valueOf(fgColorInt)
    }

}
