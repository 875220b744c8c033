/*
 * Clears the activity's sign input panel by setting it to null.
 */
package com.live.voicebar.voicelive.ui.room

internal class VoiceLiveRoomAtyShowUserDialogClosure1x4x1x1(
    private val aty: VoiceLiveRoomAty,
) : () -> Unit {

    override fun invoke() {
        aty.setSignInputPanel(null)
    }
}
