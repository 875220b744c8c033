package unnamed

import android.content.Context
import android.media.AudioManager

/** Takes the audio focus before a recording so that other sound of the app and device pauses. */
@Suppress("DEPRECATION")
fun prepareForRecording(context: Context) {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
}
