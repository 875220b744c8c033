/*
 * Default pending action when the join extras set no flag; it does nothing.
 */
package com.live.voicebar.voicelive.ui.room

internal object VoiceLiveRoomAtyCheckExtraParamClosure5 : () -> Unit {
    override fun invoke() {}
}
