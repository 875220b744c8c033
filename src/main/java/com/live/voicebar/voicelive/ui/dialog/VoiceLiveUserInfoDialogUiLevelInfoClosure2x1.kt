/*
 * Intent decorator that adds the PetHelper URL under the "url" extra, overwriting any existing
 * value for that key.
 */
package com.live.voicebar.voicelive.ui.dialog

import android.content.Intent
import unnamed.PetHelper

internal object VoiceLiveUserInfoDialogUiLevelInfoClosure2x1 : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("url", PetHelper.getPetUrl())
    }
}
