/*
 * Binary version with a compatibility check that rejects 1.0.x and otherwise compares against
 * 1.7.1, strictly or loosely.
 */
package unnamed

internal class Version(
    versionArray: IntArray,
    private val strict: Boolean,
) : BinaryVersion(versionArray.copyOf()) {
    constructor(vararg numbers: Int) : this(numbers, false)

    fun isCompatible(): Boolean {
        // 1.0.x is never treated as compatible
        if (major == 1 && minor == 0) {
            return false
        }
        if (strict) {
            return isCompatibleWith(VERSION_1_7_1)
        }
        // The loose check needs major 1 and minor at most 8, so 1.8.0 passes while 1.9.0 and 2.0.0
        // fail.
        return (major == VERSION_1_7_1.major && minor <= VERSION_1_7_1.minor + 1)
    }

    companion object {
        @JvmField
        val VERSION_1_7_1: Version = Version(1, 7, 1)

        @JvmField
        val EMPTY: Version = Version()
    }
}
