/*
 * Error handler that takes the throwable and does nothing with it.
 */
package com.live.voicebar.voicelive.ui.gift

internal object VoiceLiveGiftSheetFetchCoinClosure : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
    }
}
