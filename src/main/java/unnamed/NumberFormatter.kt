package unnamed

/** Counts as lists show them; see [FormatUtils.formatCount]. */
object NumberFormatter {
    @JvmStatic fun format(count: Int): String = FormatUtils.formatCount(count)
    @JvmStatic fun formatCount(count: Long): String = FormatUtils.formatCount(count)
    @JvmStatic fun formatNumber(count: Long): String = FormatUtils.formatCount(count)
}
