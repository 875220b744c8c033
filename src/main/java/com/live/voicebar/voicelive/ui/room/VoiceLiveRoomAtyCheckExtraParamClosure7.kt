/*
 * Pending action for an enableCamp join extra; it turns camp mode on through VoiceLiveHelper.
 */
package com.live.voicebar.voicelive.ui.room

import com.live.voicebar.voicelive.utils.VoiceLiveHelper

internal object VoiceLiveRoomAtyCheckExtraParamClosure7 : () -> Unit {
    override fun invoke() {
        VoiceLiveHelper.enableCamp()
    }
}
