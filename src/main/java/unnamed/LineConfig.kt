package unnamed

/**
 * One line of drifting bottles: its vertical offset, whether it moves left to right, its speed
 * relative to the base speed, the gap kept between two bottles and how many it starts with.
 */
data class LineConfig(
    val yOffset: Float,
    val direction: Boolean,
    val speedFactor: Float,
    val initialXOffset: Float,
    val initialCount: Int
)
