package unnamed

/** Whether the voice engine logs its debug traces. */
object DebugMode {
    @Volatile
    var isEnabled: Boolean = false
}
