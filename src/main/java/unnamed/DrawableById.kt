package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat

/** A drawable of the app's resources in this context's theme, mutable so a tint stays on this copy. */
fun Context.drawableById(@DrawableRes id: Int): Drawable? =
    ResourcesCompat.getDrawable(resources, id, theme)?.mutate()
