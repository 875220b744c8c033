/*
 * Holds a filter row for a GoldenDogFilterAddItem: matches accepts every item and onBind sets
 * nothing, so the row shows only its inflated layout.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.recommend.sheet.filter

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import unnamed.GoldenDogFilterAddItem

internal class GoldenDogRecommendFilterAddViewHolder(view: View) : FlowHolder<GoldenDogFilterAddItem>(view) {

    override fun matches(data: GoldenDogFilterAddItem): Boolean {
        return true
    }

    override fun onBind(data: GoldenDogFilterAddItem) {
    }

}
