/*
 * Shows a Collection's avatar and name in a row, and accepts every Collection in matches.
 */
package com.live.voicebar.ui.publish.holder

import android.view.View

import androidx.core.net.toUri
import androidx.recyclerview.flow.adapter.FlowHolder

import com.live.voicebar.api.entity.Collection
import com.live.voicebar.widget.glide.loadAvatarWithDefaults

import unnamed.RecentNftBinding

class RecentNFTHolder(view: View) : FlowHolder<Collection>(view) {

    val binding: RecentNftBinding by lazy {
        RecentNftBinding.bind(view)
    }

    override fun onBind(data: Collection) {
        // The raw avatarUrl string goes through toUri, unlike RecNFTHolder, which gets its image
        // through CollectionParser.
        binding.nftIcon.loadAvatarWithDefaults(data.avatarUrl.toUri())
        binding.nftName.text = data.name
    }

    override fun matches(data: Collection) = true
}
