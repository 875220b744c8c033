package unnamed

import android.graphics.Rect
import android.view.View

/** Where views stand on the screen. */
object ViewBounds {
    /** Sets [rect] to [view]'s bounds in screen coordinates. */
    fun fillRect(rect: Rect, view: View) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        rect.set(location[0], location[1], location[0] + view.width, location[1] + view.height)
    }
}
