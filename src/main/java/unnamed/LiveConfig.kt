package unnamed

/** Timing of the room engine's periodic work. */
class LiveConfig private constructor() {
    /** How often a joined room's detail is fetched again. */
    fun detailRefreshInterval(): Long = 30_000L

    companion object {
        private val config = LiveConfig()

        fun instance(): LiveConfig = config
    }
}
