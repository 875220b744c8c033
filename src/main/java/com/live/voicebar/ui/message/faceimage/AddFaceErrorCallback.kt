/*
 * Receives the album's cancel result and takes no action on it.
 */
package com.live.voicebar.ui.message.faceimage

import unnamed.ResultCallback

class AddFaceErrorCallback : ResultCallback<String> {

    override fun onResult(result: String) {

    }

}
