package com.live.voicebar.ui.tabs.nft.goldendog.attention.viewholder

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.GoldenDogAttentionTimeItem
import unnamed.ViewHolderGoldenDogAttentionTimeBinding

/**
 * The date header above the projects that mint that day, formatted like the view model's dates
 * (e.g. 2024.3.5).
 */
internal class GoldenDogAttentionTimeViewHolder(view: View) : FlowHolder<GoldenDogAttentionTimeItem>(view) {

    private val binding = ViewHolderGoldenDogAttentionTimeBinding.bind(view)
    private val dateFormat = SimpleDateFormat("yyyy.M.d", Locale.getDefault())

    override fun matches(data: GoldenDogAttentionTimeItem): Boolean {
        return true
    }

    override fun onBind(data: GoldenDogAttentionTimeItem) {
        binding.time.text = if (data.isTbd) {
            context.getString(R.string.golden_attention_time_tbd)
        } else {
            dateFormat.format(Date(data.time * 1000L))
        }
    }
}
