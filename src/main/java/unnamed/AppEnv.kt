package unnamed

/** Settings of the voice engine. */
class AppEnv private constructor() {
    /** Interval of the speaker volume callbacks, in ms. */
    val audioVolumeInterval: Int = 500

    companion object {
        private val env = AppEnv()

        fun instance(): AppEnv = env
    }
}
