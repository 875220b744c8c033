/*
 * Posted to the queue panel; when the post fires, it runs the page's pending action once.
 */
package com.live.voicebar.voicelive.ui.room

internal class VoiceLiveRoomAtyInitPanelQueueClosure3x1(val aty: VoiceLiveRoomAty) : () -> Unit {
    override fun invoke() {
        aty.runPendingAction()
    }
}
