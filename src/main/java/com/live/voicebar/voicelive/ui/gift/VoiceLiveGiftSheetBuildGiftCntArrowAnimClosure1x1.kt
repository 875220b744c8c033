/*
 * A (View?, Boolean) callback that ignores both of its arguments.
 */
package com.live.voicebar.voicelive.ui.gift

import android.view.View

internal object VoiceLiveGiftSheetBuildGiftCntArrowAnimClosure1x1 : (View?, Boolean) -> Unit {
    override fun invoke(view: View?, value: Boolean) {
    }
}
