package unnamed

import java.util.Locale

/** A float written with two decimals, the same in every locale. */
object FloatFormat {
    @JvmStatic
    fun format(value: Float): String = String.format(Locale.US, "%.2f", value)
}
