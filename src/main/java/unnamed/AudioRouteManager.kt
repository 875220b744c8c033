/*
 * Turns the speakerphone on or off through AudioManager, from one instance created on the first
 * getInstance call.
 */
package unnamed

import android.content.Context
import android.media.AudioManager

/** Where the voice is played: the loudspeaker or the earpiece. */
class AudioRouteManager private constructor() {

    fun setSpeakerOn(on: Boolean) {
        // Without the audio service the call changes nothing.
        val audioManager = AppContextProvider.get().getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        audioManager.isSpeakerphoneOn = on
    }

    companion object {
        private val manager by lazy { AudioRouteManager() }

        @JvmStatic
        fun getInstance(): AudioRouteManager = manager
    }
}
