package unnamed

/** How many room messages the engine keeps. */
class MsgConfig private constructor() {
    val maxCount: Int = 500

    companion object {
        private val config = MsgConfig()

        fun getInstance(): MsgConfig = config
    }
}
