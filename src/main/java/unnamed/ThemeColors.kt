/*
 * Exposes ResourcesCompat's color lookup as one static call for Java callers.
 */
package unnamed

import android.content.res.Resources
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat

/** Colors resolved against a theme. */
object ThemeColors {
    /**
     * JvmStatic lets Java skip INSTANCE.
     */
    @JvmStatic
    fun getColor(resources: Resources, @ColorRes id: Int, theme: Resources.Theme?): Int =
        ResourcesCompat.getColor(resources, id, theme)
}
