package unnamed

/** An event of a page's life (shown first, shown again, destroyed) told to the page's listener. */
class PageEvent

/** A tab page that wants its page events. */
interface PageEventListener {
    fun onPageEvent(first: Boolean, isDestroy: Boolean, pageEvent: PageEvent)
}
