package unnamed

import java.math.BigDecimal
import java.math.RoundingMode

/** Numbers for the NFT screens: values with at most two decimals, counts and percentages. */
object FloatFormatter {
    /** At most two decimals, trailing zeros dropped: 12.50f is "12.5", 3.0f is "3". */
    @JvmStatic
    fun format(value: Float): String =
        BigDecimal(value.toDouble()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    /** See [FormatUtils.formatCount]. */
    @JvmStatic
    fun formatCount(count: Long): String = FormatUtils.formatCount(count)

    /** The value is already in percent: 2.5f is "2.5%". */
    @JvmStatic
    fun formatPercent(value: Float): String = format(value) + "%"
}
