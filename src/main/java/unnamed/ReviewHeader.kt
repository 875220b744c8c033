/*
 * Holds a mutable review count and sort value, which default to 0 and 1.
 */
package unnamed

data class ReviewHeader(
    var reviewCount: Long = 0,
    var sort: Int = 1,
)
