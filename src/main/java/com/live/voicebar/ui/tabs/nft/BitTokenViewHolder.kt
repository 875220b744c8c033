/*
 * Binds one BitToken row: name, icon, subtitle, price change and volume. onBind fills every view
 * and then calls bindVolume. matches also reruns bindVolume on the holder's current data and
 * always returns true. Tapping the row opens the token detail screen; any exception from that call
 * is logged and not rethrown.
 */
package com.live.voicebar.ui.tabs.nft

import android.util.Log
import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.BitToken
import com.live.voicebar.ui.token.TokenDetailActivity
import com.live.voicebar.widget.glide.loadAvatarWithDefaults
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BitTokenExt
import unnamed.ItemBitTokenBinding
import unnamed.getResString

class BitTokenViewHolder(view: View) : FlowHolder<BitToken>(view) {

    val binding: ItemBitTokenBinding = ItemBitTokenBinding.bind(view)

    init {
        binding.root.setOnSafeClickListener {
            try {
                // data is read at click time, so a recycled holder opens the token it currently
                // shows.
                TokenDetailActivity.openByBitToken(context, data)
            } catch (e: Throwable) {
                Log.e("", "MemberV5DetailActivity.openByBitToken crash${e.message}")
            }
        }
    }

    override fun onDetached() {
        super.onDetached()
    }

    override fun onBind(data: BitToken) {
        binding.tokenName.apply {
            text = data.displayName
        }
        binding.tokenIcon.apply {
            loadAvatarWithDefaults(BitTokenExt.iconUrl(data), placeholder = R.drawable.ic_avatar_default)
        }
        binding.tokenSubtitle.apply {
            text = BitTokenExt.subtitle(data)
        }
        bindVolume()
    }

    override fun matches(data: BitToken): Boolean {
        bindVolume()
        return true
    }

    /**
     * A negative change leaves the label enabled and unselected. A positive change adds a "+" and
     * sets it selected. Zero disables the label and leaves its selection unchanged. For example,
     * change 2 with priceChangeText "2.00" shows "+2.00%". A null change clears the text but keeps
     * the earlier states.
     */
    fun bindVolume() {
        val content = StringBuilder()
        // Without a price change the change label stays empty
        data.priceChange?.toFloat()?.let { change ->
            if (change < 0) {
                binding.tokenChange.apply {
                    isSelected = false
                    isEnabled = true
                }
            } else if (change > 0) {
                content.append("+")
                binding.tokenChange.apply {
                    isSelected = true
                    isEnabled = true
                }
            } else {
                binding.tokenChange.apply {
                    isEnabled = false
                }
            }
            data.priceChangeText.let { content.append("$it%") }
        }
        binding.tokenChange.text = content.toString()
        // The resource prefix is joined to volumeText directly, with no separator added here.
        binding.tokenVolume.text = getResString(R.string.token_sort_volume_holder_desc) + data.volumeText
    }

}
