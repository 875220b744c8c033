/*
 * Receives the chat album's cancel result and takes no action on it.
 */
package com.live.voicebar.ui.message.faceimage

import unnamed.ResultCallback

class AlbumErrorCallback : ResultCallback<String> {

    override fun onResult(result: String) {

    }

}
