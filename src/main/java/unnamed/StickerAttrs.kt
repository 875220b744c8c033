package unnamed

import android.graphics.Bitmap

/** A picture laid over the edited image: its centre in the editor, its scale and its rotation. */
class StickerAttrs(val bitmap: Bitmap) {
    var centerX = Float.NaN
    var centerY = Float.NaN
    var scale = 1f
    var rotation = 0f
}

/** Told each time the user moves, scales or turns a sticker. */
interface StickerListener {
    fun onStickerChanged(attrs: StickerAttrs)
}
