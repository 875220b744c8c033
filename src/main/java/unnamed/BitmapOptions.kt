package unnamed

import android.graphics.BitmapFactory

/** The decode options that an animation's images share. */
object BitmapOptions {
    private val options = BitmapFactory.Options()

    fun get(): BitmapFactory.Options = options
}
