package com.live.voicebar.ui.tabs.nft.goldendog.attention.viewholder

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.GoldenDog
import com.live.voicebar.widget.glide.loadImageSource
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.GoldenDogUriMapper
import unnamed.ViewHolderGoldenDogAttentionGoldenDogBinding

/** A followed golden dog project in the attention list: avatar, name and mint time. */
internal class GoldenDogAttentionGoldenDogViewHolder(view: View) : FlowHolder<GoldenDog>(view) {

    private val binding = ViewHolderGoldenDogAttentionGoldenDogBinding.bind(view)
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    override fun onBind(data: GoldenDog) {
        binding.avatar.loadImageSource(GoldenDogUriMapper.toUri(data))
        binding.name.text = data.name ?: ""
        matches(data)
    }

    // The mint time and the member's remark can change without a full rebind.
    override fun matches(data: GoldenDog): Boolean {
        val mintTime = data.mintTime ?: 0L
        binding.mintTime.text = if (mintTime > 0L) timeFormat.format(Date(mintTime * 1000L)) else ""
        binding.remark.text = data.userRemark ?: ""
        return true
    }
}
