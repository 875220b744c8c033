package unnamed

/** The rectangle an animation is drawn in: its origin and its size. */
data class ViewBox(val x: Double, val y: Double, val width: Double, val height: Double)
