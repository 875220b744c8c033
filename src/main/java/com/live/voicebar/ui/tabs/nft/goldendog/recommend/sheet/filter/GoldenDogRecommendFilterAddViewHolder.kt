package com.live.voicebar.ui.tabs.nft.goldendog.recommend.sheet.filter

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import unnamed.FilterAddItem

/**
 * Binds nothing, so the row looks the same for every FilterAddItem and needs no refresh.
 */
internal class GoldenDogRecommendFilterAddViewHolder(view: View) : FlowHolder<FilterAddItem>(view) {

    override fun matches(data: FilterAddItem): Boolean {
        return true
    }

    override fun onBind(data: FilterAddItem) {
    }

}
