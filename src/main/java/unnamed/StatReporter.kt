package unnamed

/**
 * Reports one stat event: [type] is its action, [stype] what it is about, [source] where it came
 * from, on page [curPage] reached from [fromPage], with [data]; stored by [StatTracker].
 */
object StatReporter {
    @JvmStatic
    fun report(
        type: String,
        stype: String,
        source: String?,
        curPage: String?,
        fromPage: String? = null,
        data: Map<String, Any?>? = null,
        product: String? = null
    ) = StatTracker.track(type, stype, source, fromPage, curPage, data, product)
}
