package unnamed

/**
 * The base of the app's activities.
 */
open class CoreActivity : HostActivity()
