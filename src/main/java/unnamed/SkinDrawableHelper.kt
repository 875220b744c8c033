package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources

/** Resolves a background resource of the current skin (the app ships one skin: its own resources). */
object SkinDrawableHelper {
    fun getDrawable(context: Context, resId: Int): Drawable? =
        if (resId == 0) null else runCatching { AppCompatResources.getDrawable(context, resId) }.getOrNull()
}
