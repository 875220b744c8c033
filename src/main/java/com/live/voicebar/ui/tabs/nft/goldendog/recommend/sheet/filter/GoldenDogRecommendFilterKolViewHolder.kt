/*
 * Binds a GoldenDogKol to a filter row. onBind loads the avatar uri from GoldenDogKolUtils into
 * the avatar view and sets the name text, and matches accepts every item.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.recommend.sheet.filter

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.GoldenDogKol
import com.live.voicebar.widget.glide.loadImageSourceWithDefaults
import unnamed.GoldenDogKolUtils
import unnamed.GoldenDogRecommendFilterKolBinding

internal class GoldenDogRecommendFilterKolViewHolder(view: View) : FlowHolder<GoldenDogKol>(view) {

    private val binding: GoldenDogRecommendFilterKolBinding = GoldenDogRecommendFilterKolBinding.bind(view)

    override fun matches(data: GoldenDogKol): Boolean {
        return true
    }

    override fun onBind(data: GoldenDogKol) {
        val avatar = GoldenDogKolUtils.avatarUri(data)
        binding.avatar.loadImageSourceWithDefaults(avatar)
        // A null name is shown as empty text rather than leaving the text of an earlier item bound
        // to this recycled holder.
        binding.name.text = data.name.orEmpty()
    }
}
