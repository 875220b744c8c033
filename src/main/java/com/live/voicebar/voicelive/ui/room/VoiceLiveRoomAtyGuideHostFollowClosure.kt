/*
 * Wraps the guide's hide callback so the page can run it when the follow button is clicked.
 */
package com.live.voicebar.voicelive.ui.room

internal class VoiceLiveRoomAtyGuideHostFollowClosure(val hideAction: () -> Unit) : () -> Unit {
    override fun invoke() {
        hideAction()
    }
}
