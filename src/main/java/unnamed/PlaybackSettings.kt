/*
 * getInstance hands out the one shared instance; @Volatile lets any thread see the flag's latest
 * write.
 */
package unnamed

/** Playback preferences of the voice room. */
class PlaybackSettings private constructor() {
    @Volatile
    var volumeBoostEnabled: Boolean = false

    fun isVolumeBoostEnabled(): Boolean = volumeBoostEnabled

    companion object {
        private val settings = PlaybackSettings()

        fun getInstance(): PlaybackSettings = settings
    }
}
