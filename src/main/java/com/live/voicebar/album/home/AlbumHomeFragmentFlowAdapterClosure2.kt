/*
 * Builds a FlowAdapter that registers the AlbumMediaViewHolder and AlbumButtonViewHolder classes
 * as its two holder types.
 */
package com.live.voicebar.album.home

import androidx.recyclerview.flow.adapter.FlowAdapter

internal object AlbumHomeFragmentFlowAdapterClosure2 : () -> FlowAdapter {
    override fun invoke(): FlowAdapter {
        return FlowAdapter.builder()
            .addHolders(AlbumMediaViewHolder::class.java)
            .addHolders(AlbumButtonViewHolder::class.java)
            .build()
    }
}
