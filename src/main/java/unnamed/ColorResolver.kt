/*
 * Resource reads that need no caller context. ColorResolver resolves through the context returned
 * by AppContextProvider, and its alias methods, ColorUtils and getResString all end in the same
 * getters. ContextHelper instead works on the context it is passed.
 */
package unnamed

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/** Reads colors, strings and drawables from the application's resources. */
object ColorResolver {
    /**
     * Values resolve against the application context, not against any activity's theme.
     */
    @JvmStatic fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(AppContextProvider.get(), id)
    @JvmStatic fun resolve(@ColorRes id: Int): Int = getColor(id)

    @JvmStatic fun getString(@StringRes id: Int): String = AppContextProvider.get().getString(id)
    @JvmStatic fun resolveString(@StringRes id: Int): String = getString(id)
    @JvmStatic fun loadString(@StringRes id: Int): String = getString(id)

    @JvmStatic fun getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(AppContextProvider.get(), id)
}

object ColorUtils {
    @JvmStatic fun getColor(@ColorRes id: Int): Int = ColorResolver.getColor(id)
}

fun getResString(@StringRes id: Int): String = ColorResolver.getString(id)

object ContextHelper {
    @JvmStatic
    fun checkSelfPermission(context: android.content.Context, permission: String): Int =
        ContextCompat.checkSelfPermission(context, permission)

    @JvmStatic
    fun getDrawable(context: android.content.Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    // Forwards to ContextUtils and accepts a null context.
    @JvmStatic
    fun findActivity(context: android.content.Context?): android.app.Activity? = ContextUtils.findActivity(context)
}
