/*
 * Binds an album button item into a list cell. The item's icon is shown with the checkbox hidden,
 * and every item matches this holder.
 */
package com.live.voicebar.album.home

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import unnamed.AlbumButtonItem
import unnamed.ItemAlbumButtonBinding

class AlbumButtonViewHolder(view: View) : FlowHolder<AlbumButtonItem>(view) {

    val binding by lazy {
        ItemAlbumButtonBinding.bind(view)
    }

    override fun onBind(data: AlbumButtonItem) {
        with(binding) {
            imageView.showCheckBox = false
            imageView.setImageResource(data.iconRes)
        }
    }

    override fun matches(data: AlbumButtonItem): Boolean {
        return true
    }
}
