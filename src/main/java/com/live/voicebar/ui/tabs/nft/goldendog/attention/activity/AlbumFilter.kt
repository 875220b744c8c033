/*
 * Accepts an album file only when it is an image, rejecting everything else.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.attention.activity

import com.mitalin.album.AlbumFile

import unnamed.AlbumFileFilter

class AlbumFilter() : AlbumFileFilter {
    override fun accept(albumFile: AlbumFile): Boolean {
        return albumFile.isImage
    }
}
