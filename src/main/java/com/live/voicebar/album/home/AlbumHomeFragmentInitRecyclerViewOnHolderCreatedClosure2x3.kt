/*
 * Click handler for a media holder: with selectModel 1 it previews the holder's file as an avatar,
 * otherwise it opens preview at the holder's adapter position.
 */
package com.live.voicebar.album.home

import android.view.View

internal class AlbumHomeFragmentInitRecyclerViewOnHolderCreatedClosure2x3(private val fragment: AlbumHomeFragment, private val holder: AlbumMediaViewHolder) : (View) -> Unit {
    override fun invoke(it: View) {
        if (fragment.viewModel.selectModel == 1) {
            val data = holder.data
            fragment.previewAvatar(data)
        } else {
            fragment.preview(holder.bindingAdapterPosition)
        }
    }
}
