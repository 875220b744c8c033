package unnamed

/**
 * Used for list diffing: sameness of identity is checked first, then contents.
 */
interface DiffItem {
    /**
     * @param newItem the item to compare with.
     * @return True if [newItem] represents the same item as this one.
     */
    fun isSameItem(newItem: DiffItem): Boolean

    /**
     * @param newItem the item to compare with.
     * @return True if [newItem] has the same content as this one.
     */
    fun isContentSame(newItem: DiffItem): Boolean
}
