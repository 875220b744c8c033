/*
 * Sends each picked album file, in list order, as its own chat image message through
 * ChatPanelHelp.sendAlbumFile.
 */
package com.live.voicebar.ui.message.faceimage

import com.mitalin.album.AlbumFile

import java.util.ArrayList

import unnamed.ResultCallback

class AlbumResultCallback(
    private val help: ChatPanelHelp
) : ResultCallback<ArrayList<AlbumFile>> {

    override fun onResult(result: ArrayList<AlbumFile>) {
        for (entity in result) {
            help.sendAlbumFile(entity)
        }

    }

}
