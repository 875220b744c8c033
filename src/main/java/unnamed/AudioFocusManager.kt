/*
 * Asks AudioManager for lasting audio focus on the voice-call stream and gives it back, using the
 * older listener-based calls. Every focus change goes first to onFocusChange, then a gain or loss
 * code also goes to onFocusGain or onFocusLoss.
 */
package unnamed

import android.content.Context
import android.media.AudioManager

/** Requests and gives up the app's audio focus for voice, telling [listener] of each change. */
class AudioFocusManager(private val listener: AudioFocusListener) {

    private val audioManager: AudioManager?
        get() = AppContextProvider.get().getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    /**
     * Kept as one instance so abandonFocus removes the same listener that requestFocus registered.
     */
    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        listener.onFocusChange(focusChange)
        // Other codes, such as transient gains, reach only onFocusChange.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> listener.onFocusGain()
            AudioManager.AUDIOFOCUS_LOSS,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> listener.onFocusLoss()
        }
    }

    /** True when the focus was granted. */
    @Suppress("DEPRECATION")
    fun requestFocus(): Boolean {
        return audioManager?.requestAudioFocus(
            focusChangeListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN
        ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    @Suppress("DEPRECATION")
    fun abandonFocus() {
        audioManager?.abandonAudioFocus(focusChangeListener)
    }
}
