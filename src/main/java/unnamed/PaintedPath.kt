package unnamed

import android.graphics.Paint
import android.graphics.Path

/** A finished stroke: copies of its path and of the paint it was drawn with, for replay on undo. */
class PaintedPath(path: Path, paint: Paint) {
    val path = Path(path)
    val paint = Paint(paint)
}
