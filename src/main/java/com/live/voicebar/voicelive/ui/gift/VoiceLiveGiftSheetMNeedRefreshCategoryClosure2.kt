/*
 * Supplier that creates a new, empty HashSet of strings on each call.
 */
package com.live.voicebar.voicelive.ui.gift

internal object VoiceLiveGiftSheetMNeedRefreshCategoryClosure2 : () -> HashSet<String> {
    override fun invoke(): HashSet<String> {
        return HashSet()
    }
}
