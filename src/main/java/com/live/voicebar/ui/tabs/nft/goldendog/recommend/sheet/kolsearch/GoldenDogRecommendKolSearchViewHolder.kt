/*
 * Binds a KOL search result with its avatar, name and Twitter id, and marks its select indicator.
 * Selection is not stored here. matches asks selectionListener about the KOL id, and onBind calls
 * matches, so each bind refreshes the indicator.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.recommend.sheet.kolsearch

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.GoldenDogKol
import com.live.voicebar.widget.glide.loadImageSourceWithDefaults
import unnamed.GoldenDogKolUtils
import unnamed.GoldenDogRecommendKolSearchBinding

internal class GoldenDogRecommendKolSearchViewHolder(view: View) : FlowHolder<GoldenDogKol>(view) {

    private val binding: GoldenDogRecommendKolSearchBinding = GoldenDogRecommendKolSearchBinding.bind(view)

    /**
     * Supplied by the owner. It returns whether the given id is selected, and while it is null
     * every row shows as unselected.
     */
    var selectionListener: ((id: Long) -> Boolean)? = null

    override fun matches(data: GoldenDogKol): Boolean {
        val selected = selectionListener?.invoke(data.id) ?: false
        binding.selectIndicator.isSelected = selected
        return true
    }

    override fun onBind(data: GoldenDogKol) {
        val avatar = GoldenDogKolUtils.avatarUri(data)
        binding.avatar.loadImageSourceWithDefaults(avatar)
        binding.name.text = data.name.orEmpty()
        binding.twitterId.text = data.twitterIdStr.orEmpty()
        matches(data)
    }
}
