package unnamed

import android.webkit.WebView

/** Hands out the WebView a holder shows, or null once it has gone back to its pool. */
fun interface WebViewSupplier<T : WebView> {
    fun get(): T?
}
