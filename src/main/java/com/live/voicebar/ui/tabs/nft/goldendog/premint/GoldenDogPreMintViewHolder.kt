/*
 * Binds one GoldenDog item to a pre-mint list row. onBind loads the avatar from the mapped URI,
 * sets the name and highlight text, and fills the star rating and tags. It then calls matches,
 * which pushes the same data into the info panel and always answers true.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.premint

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.GoldenDog
import com.live.voicebar.widget.glide.loadImageSource
import unnamed.GoldenDogUriMapper
import unnamed.ItemGoldenDogPreMintBinding

class GoldenDogPreMintViewHolder(view: View) : FlowHolder<GoldenDog>(view) {

    private val binding = ItemGoldenDogPreMintBinding.bind(view)

    override fun onBind(data: GoldenDog) {
        val uri = GoldenDogUriMapper.toUri(data)
        binding.avatar.loadImageSource(uri)
        binding.name.text = data.name ?: ""
        binding.highlight.text = data.highlight ?: ""

        binding.rate.setData(data)
        binding.tags.setData(data)
        // Calling matches here means a full bind and a partial refresh fill the info panel the
        // same way.
        matches(data)
    }

    // Refreshes the part of the item that can change without a full rebind.
    override fun matches(data: GoldenDog): Boolean {
        binding.info.setData(data)
        return true
    }
}
