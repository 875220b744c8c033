/*
 * Click callback for an image view that toggles the holder's AlbumFile in the fragment's
 * selection.
 */
package com.live.voicebar.album.home

import com.live.voicebar.album.views.AlbumImageView
import com.mitalin.album.AlbumFile

class AlbumImageCallback(private val fragment: AlbumHomeFragment, private val holder: AlbumMediaViewHolder) : AlbumImageView.ClickCallback {
    override fun onClick() {
        fragment.toggleSelection(holder.data as AlbumFile)
    }
}
