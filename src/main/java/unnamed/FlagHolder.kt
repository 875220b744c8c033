/*
 * Holds one mutable flag, readable as a JVM field or through isEnabled().
 */
package unnamed

class FlagHolder {
    @JvmField
    var enabled: Boolean = false

    fun isEnabled(): Boolean = enabled
}
