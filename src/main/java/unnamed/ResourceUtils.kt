/*
 * Looks up colours, strings, drawables and pixel dimensions by resource id. Most methods use the
 * application context from AppContextProvider; one colour overload uses the caller's context.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/** Resources of the application context (or of a given one). */
object ResourceUtils {
    @JvmStatic fun getColor(@ColorRes id: Int): Int = ColorResolver.getColor(id)
    /**
     * ContextCompat resolves the colour against this context's theme, so themed colour state lists
     * can differ from the application-context overload.
     */
    @JvmStatic fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)
    @JvmStatic fun getString(@StringRes id: Int): String = AppContextProvider.get().getString(id)
    @JvmStatic fun getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(AppContextProvider.get(), id)
    /**
     * getDimensionPixelSize rounds the dimension to whole pixels, and a non-zero size never rounds
     * down to 0.
     */
    @JvmStatic fun dimenPx(@DimenRes id: Int): Int = AppContextProvider.get().resources.getDimensionPixelSize(id)
}
