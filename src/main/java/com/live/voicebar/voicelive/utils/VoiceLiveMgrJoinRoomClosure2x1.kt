/*
 * Takes the recovery info from the user config, if there is one, and discards it, then calls the
 * optional onNext.
 */
package com.live.voicebar.voicelive.utils

class VoiceLiveMgrJoinRoomClosure2x1(private val onNext: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        VoiceLiveMgr.getUserConfig()?.takeRecoveryInfo()
        onNext?.invoke()
    }
}
