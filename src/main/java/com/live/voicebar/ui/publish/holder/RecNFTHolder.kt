/*
 * Binds a Collection into a card-styled row showing an image from CollectionParser with 8dp
 * rounded corners, the name, and a label with the holders value. The card style is set once in
 * init, while onBind only replaces the image and texts.
 */
package com.live.voicebar.ui.publish.holder

import android.content.res.Resources
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.flow.adapter.FlowHolder

import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.widget.glide.BiTeaRoundedCorners
import com.live.voicebar.widget.glide.loadImageSourceWithDefaults

import unnamed.RecNftBinding
import unnamed.applyCardStyle
import unnamed.CollectionParser

// Converts dp to pixels using the system display metrics.
private val Int.dp: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()

class RecNFTHolder(view: View) : FlowHolder<Collection>(view) {
    val binding: RecNftBinding by lazy {
        RecNftBinding.bind(view)
    }

    init {
        // Sizes use dp, which truncates: at density 2.625, 1.dp gives 2 pixels and 4.dp gives 10.
        binding.root.applyCardStyle(
            margin = 4.dp,
            itemPadding = 8.dp,
            strokeWidth = 1.dp,
            me = false,
            alpha = 0.2f,
        )
    }

    override fun onBind(data: Collection) {
        binding.nftIcon.loadImageSourceWithDefaults(
            uri = CollectionParser.parseAvatar(data),
            transformation = BiTeaRoundedCorners.ofRadius(8.dp),
        )
        binding.nftName.text = data.name
        // Holders of 12 gives the localized label followed by ": 12".
        binding.nftCount.text =
            context.getString(R.string.search_col_cell_nfts) + ": " + data.holders
    }

    // Returns true for every Collection without reading it.
    override fun matches(data: Collection) = true
}
