package unnamed

/** How runtime permissions are asked for. */
object PermissionConfig {
    /** Whether a request first explains its reason in a dialog; the voice room asks directly. */
    @Volatile
    var reasonDialog: Boolean = false

    fun useReasonDialog(): Boolean = reasonDialog
}
