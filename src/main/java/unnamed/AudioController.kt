package unnamed

/** Whether the voice room's audio may play; the room switches it off while it disables all voice. */
class AudioController private constructor() {
    @Volatile
    var isEnabled: Boolean = true
        private set

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    companion object {
        private val controller = AudioController()

        @JvmStatic
        fun getInstance(): AudioController = controller
    }
}
