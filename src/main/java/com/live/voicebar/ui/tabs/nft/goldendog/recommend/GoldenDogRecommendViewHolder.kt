/*
 * Binds one GoldenDog item to a recommend list row. onBind loads the avatar, sets the name, screen
 * name and star rating, then calls matches to fill the info card. A refresh can call matches
 * alone, and it always answers true.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.recommend

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.GoldenDog
import com.live.voicebar.widget.glide.loadImageSource
import unnamed.GoldenDogUriMapper
import unnamed.ItemGoldenDogRecommendBinding

class GoldenDogRecommendViewHolder(view: View) : FlowHolder<GoldenDog>(view) {

    private val binding = ItemGoldenDogRecommendBinding.bind(view)

    override fun onBind(data: GoldenDog) {
        val uri = GoldenDogUriMapper.toUri(data)
        binding.avatar.loadImageSource(uri)
        binding.name.text = data.name ?: ""
        // Prefixes "@" to the screen name, and a null screen name gives empty text.
        binding.screenName.text = data.twitterScreenName?.let { "@$it" } as? CharSequence ?: ""

        binding.rate.setData(data)
        matches(data)
    }

    // Refreshes the part of the item that can change without a full rebind.
    override fun matches(data: GoldenDog): Boolean {
        binding.info.setData(data)
        return true
    }
}
