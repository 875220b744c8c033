/*
 * Forwards each received string to the user info dialog's updateSignText, if that dialog exists.
 */
package com.live.voicebar.voicelive.ui.room

internal class VoiceLiveRoomAtyShowUserDialogClosure1x4x1x2(
    private val aty: VoiceLiveRoomAty,
) : (String) -> Unit {

    override fun invoke(it : String) {
        aty.getUserInfoDialogOf()?.updateSignText(it)
    }
}
