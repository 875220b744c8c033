package unnamed

/**
 * A tab page that its host can reload: [isFirstPage] reloads from the first page, [clearData]
 * empties the list first. [options] is not read by the pages.
 */
interface PageReloadable {
    fun pageReload(isFirstPage: Boolean = true, clearData: Boolean = false, options: Any? = null)
}
