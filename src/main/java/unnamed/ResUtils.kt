/*
 * Reads resources in two ways: without a context through ResourceUtils, or with a given context
 * through ContextCompat, which resolves colors against that context's theme.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** The application's colors, sizes and drawables; see [ResourceUtils]. */
object ResUtils {
    @JvmStatic fun getColor(@ColorRes id: Int): Int = ResourceUtils.getColor(id)
    @JvmStatic fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)
    /**
     * An alias of the two-argument getColor.
     */
    @JvmStatic fun color(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)
    @JvmStatic fun getDimenPixel(@DimenRes id: Int): Int = ResourceUtils.dimenPx(id)
    /**
     * An alias of getDimenPixel.
     */
    @JvmStatic fun dimenPx(@DimenRes id: Int): Int = ResourceUtils.dimenPx(id)
    @JvmStatic fun getDrawable(@DrawableRes id: Int): Drawable? = ResourceUtils.getDrawable(id)
}
