/*
 * Stateless no-argument callback singleton whose invoke performs no action.
 */
package com.live.voicebar.voicelive.ui.dialog

internal object VoiceLiveUserInfoDialogActionSendGiftClosure : () -> Unit {
    override fun invoke() {

    }
}
