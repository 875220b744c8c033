/*
 * Supplies a height offset, either as a fixed distance or resolved against a default the caller
 * passes in.
 */
package unnamed

interface RecyclerLayoutOffset {

    /**
     * 高度偏移
     */
    val distance: Int

    /**
     * 高度偏移量
     */
    fun resolveDistance(defaultDistance: Int): Int
}
