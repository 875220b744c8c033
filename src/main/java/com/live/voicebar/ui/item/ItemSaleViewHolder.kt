/*
 * Shows one sale record as a list row. onBind loads the avatar, exchange, etherscan and price
 * icons and the token id, then calls matches to fill the price, sale time and rank. The click
 * listeners are set once in init and read whatever data the holder holds when tapped. Tapping the
 * row opens ItemDetailActivity with the sale converted by toItem. Tapping either icon opens its
 * URL in a chooser.
 */
package com.live.voicebar.ui.item

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.HandleDeepLinkActivity
import com.live.voicebar.api.entity.SaleItem
import com.live.voicebar.widget.glide.loadImageSource
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ContextUtils
import unnamed.IntentFallback
import unnamed.ItemSaleBinding
import unnamed.StatTracker
import unnamed.ThemeColors
import unnamed.TimeFormatter
import unnamed.formatPrice
import unnamed.getSecondLong
import unnamed.isRankEmpty
import unnamed.parseFirstUrl
import unnamed.parseSecondUrl
import unnamed.parseThirdUrl
import unnamed.priceIconUri
import unnamed.rankColor
import unnamed.rankText
import unnamed.styleAsPrice
import unnamed.styleAsRank
import unnamed.toItem

class ItemSaleViewHolder(view: View) : FlowHolder<SaleItem>(view) {

    private val binding = ItemSaleBinding.bind(view)

    init {
        binding.root.setOnSafeClickListener {
            val intent = Intent(context, ItemDetailActivity::class.java)
            intent.putExtra("__intent_data", data.toItem())
            val activity = ContextUtils.findActivity(context)
            // Starting an activity from a context that is not an activity needs a new task flag,
            // so addNewTaskFlag is applied only when findActivity returns null.
            if (activity == null) {
                IntentFallback.addNewTaskFlag(intent)
            }
            StatTracker.putTrackerExtras(intent, context, ItemDetailActivity::class.java)
            context.startActivity(intent, null)
        }
        binding.price.styleAsPrice()
        binding.ethscanIcon.setOnSafeClickListener {
            // A null URL becomes an empty string, which openUrl returns on without starting
            // anything.
            openUrl(data.etherscanUrl ?: "")
        }
        binding.exchangeIcon.setOnSafeClickListener {
            openUrl(data.exchangeLinkUrl ?: "")
        }
        binding.rank.styleAsRank()
    }

    override fun onBind(data: SaleItem) {
        binding.avatar.loadImageSource(data.parseFirstUrl())
        binding.exchangeIcon.loadImageSource(data.parseThirdUrl())
        binding.ethscanIcon.loadImageSource(data.parseSecondUrl())
        binding.priceIcon.loadImageSource(data.price.priceIconUri())
        binding.tokenId.text = data.tokenId
        // The rest of the fields are filled through matches, so a full bind and a partial refresh
        // set them the same way.
        matches(data)
    }

    override fun matches(data: SaleItem): Boolean {
        binding.price.text = data.price.formatPrice()
        // The value from getSecondLong is scaled by 1000 before formatting, so 90 becomes 90000.
        binding.saleTime.text = TimeFormatter.format(context, data.getSecondLong().times(1000L))
        // Both branches set visibility because recycled rows may still show the previous item's
        // rank. A rank without its own color falls back to the theme color CT_4.
        if (data.rank.isRankEmpty()) {
            binding.rank.isVisible = false
        } else {
            binding.rank.isVisible = true
            binding.rank.text = context.getString(R.string.collection_item_rank) + " " + data.rank.rankText()
            data.rank.rankColor()?.let { binding.rank.setTextColor(it) } ?: run {
                binding.rank.setTextColor(ThemeColors.getColor(context.resources, R.color.CT_4, context.theme))
            }
        }
        // The result is always true. The method is used here for its side effect of refreshing the
        // changeable fields.
        return true
    }

    private fun openUrl(url: String) {
        if (url.isEmpty()) return
        // The view intent is wrapped in a chooser with an empty title, so the user picks the
        // handling app.
        val intent = Intent.createChooser(Intent(Intent.ACTION_VIEW, Uri.parse(url)), "")
        // EXTRA_EXCLUDE_COMPONENTS is only honored from API 24 (N), so older versions show the
        // chooser unfiltered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Keep the app's own deep-link handler out of the chooser
            intent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, arrayOf(ComponentName(context.applicationContext, HandleDeepLinkActivity::class.java)))
        }
        context.startActivity(intent)
    }
}
