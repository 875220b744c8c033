/*
 * Shows one sale entry in a list. onBind loads the avatar, buy and price icons and the token id,
 * then calls matches to fill in the price, sale time and rank. The click listeners are set once in
 * init and read the holder's data when tapped, so they act on whichever entry is bound at that
 * moment. Tapping the row opens ItemDetailActivity with the entry converted to an item, and
 * tapping the buy area opens the entry's exchange link through a chooser.
 */
package com.live.voicebar.ui.item

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.HandleDeepLinkActivity
import com.live.voicebar.api.entity.SaleItem
import com.live.voicebar.widget.glide.loadImageSource
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ItemOnSaleBinding
import unnamed.TimeFormatter
import unnamed.applyPriceStyle
import unnamed.applyRankStyle
import unnamed.color
import unnamed.findAppCompatActivity
import unnamed.formatPrice
import unnamed.getFirstLong
import unnamed.getPriceIcon
import unnamed.isEmpty
import unnamed.parseFirstUrl
import unnamed.parseThirdUrl
import unnamed.putTrackerExtras
import unnamed.setup
import unnamed.text
import unnamed.toItem

class ItemOnSaleViewHolder(view: View) : FlowHolder<SaleItem>(view) {
    private val binding = ItemOnSaleBinding.bind(view)

    init {
        binding.root.setOnSafeClickListener {
            context.apply {
                val intent = Intent(this, ItemDetailActivity::class.java)
                intent.putExtra("__intent_data", data.toItem())

                // Only when findAppCompatActivity returns null is setup applied to the intent.
                val appCompatActivity = findAppCompatActivity()
                if (appCompatActivity == null) {
                    intent.setup()
                }

                intent.putTrackerExtras(this, ItemDetailActivity::class.java)
                startActivity(intent, null)
            }
        }
        // The price and rank styles are applied once here, and each bind only changes their text
        // and color.
        binding.price.applyPriceStyle()

        binding.buyLayout.setOnSafeClickListener {
            val uri = data.exchangeLinkUrl.orEmpty()
            if (uri.isEmpty()) {
                return@setOnSafeClickListener
            }

            // The app's own handler is also excluded from the chooser.
            val intent = Intent.createChooser(Intent(Intent.ACTION_VIEW, Uri.parse(uri)), "")
            // EXTRA_EXCLUDE_COMPONENTS is honoured only from API 24 (N), so older versions show
            // the full chooser.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Keep the app's own deep link handler out of the chooser
                val componentName = ComponentName(context.applicationContext, HandleDeepLinkActivity::class.java)
                intent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, arrayOf(componentName))
            }
            context.startActivity(intent)
        }

        binding.rank.applyRankStyle()
    }

    override fun onBind(data: SaleItem) {
        binding.avatar.loadImageSource(uri = data.parseFirstUrl())
        binding.buyIcon.loadImageSource(uri = data.parseThirdUrl())
        binding.priceIcon.loadImageSource(uri = data.price.getPriceIcon())
        binding.tokenId.text = data.tokenId
        // Price, sale time and rank are set only in matches, so onBind and matches share that
        // code.
        matches(data)
    }

    override fun matches(data: SaleItem): Boolean {
        binding.price.text = data.price.formatPrice()
        // getFirstLong is treated as seconds and is passed on as milliseconds, so 1,700,000,000
        // becomes 1,700,000,000,000.
        binding.saleTime.text = TimeFormatter.formatTime(context, data.getFirstLong() * 1000)

        if (data.rank.isEmpty()) {
            binding.rank.visibility = View.GONE
        } else {
            binding.rank.visibility = View.VISIBLE
            binding.rank.text = context.getString(R.string.collection_item_rank) + " " + data.rank.text()
            // Both branches set a color. A recycled holder therefore never keeps the previous
            // entry's rank color, and CT_4 is used when color() returns null.
            data.rank.color()?.let {
                binding.rank.setTextColor(it)
            } ?: let {
                binding.rank.setTextColor(ResourcesCompat.getColor(context.resources, R.color.CT_4, context.theme))
            }
        }
        // Returns true whatever the data.
        return true
    }
}
