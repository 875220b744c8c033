/*
 * Wraps a view as a FlowHolder for FeedBanner items, running ContextUtils.setup once per holder,
 * and onBind goes through matches.
 */
package com.live.voicebar.ui.tabs.home

import android.view.View

import androidx.recyclerview.flow.adapter.FlowHolder

import unnamed.ContextUtils
import com.live.voicebar.api.entity.FeedBanner
import unnamed.FeedBannerBinding

class FeedBannerHolder(view: View) : FlowHolder<FeedBanner>(view) {
    /**
     * Bound once at construction from the view passed in.
     */
    val binding = FeedBannerBinding.bind(view)

    init {
        ContextUtils.setup(context)
    }

    override fun onBind(data: FeedBanner) {
        matches(data)
    }

    // The banner list is inspected but the holder always accepts the data.
    override fun matches(data: FeedBanner): Boolean {
        data.imageUrl.isNullOrEmpty()
        // Returns true for every banner, including one whose imageUrl is null or empty.
        return true
    }
}
