package unnamed

/** Whether the hardware id (ANDROID_ID) may be read: only once the user has agreed to the privacy terms. */
object DeviceIdPolicy {
    fun isHardwareIdAllowed(): Boolean = StartupGate.canInitialize()
}
