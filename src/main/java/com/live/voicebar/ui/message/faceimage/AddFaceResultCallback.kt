/*
 * Hands the images picked in the add-face album flow to StickerManager.addStickers in one call.
 */
package com.live.voicebar.ui.message.faceimage

import com.mitalin.album.AlbumFile

import unnamed.ResultCallback

class AddFaceResultCallback : ResultCallback<ArrayList<AlbumFile>> {

    override fun onResult(result: ArrayList<AlbumFile>) {
        StickerManager.addStickers(result)
    }

}
