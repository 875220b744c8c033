package unnamed

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat

/** Colours and sizes read from resources with a given context, or with the app's. */
object ColorResolver2 {
    @JvmStatic
    fun getColor(context: Context, @ColorRes resId: Int): Int = ContextCompat.getColor(context, resId)

    /** The colour of a colour resource, or of a colour state list's default state. */
    @JvmStatic
    fun resolveColor(context: Context, @ColorRes resId: Int): Int = ContextCompat.getColor(context, resId)

    @JvmStatic
    fun getDimensionPixelSize(@DimenRes resId: Int): Int =
        AppContextProvider.get().resources.getDimensionPixelSize(resId)
}
