package unnamed

import android.content.MutableContextWrapper
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** The app's pooled WebView. */
typealias AppWebView = BridgeWebView

/** A WebView lent by [WebViewPool], with the key (url) it was obtained for. */
class WebViewWrapper<T : WebView>(private val key: String, private val webView: T) {
    internal var recycled = false

    fun key(): String = key

    fun webView(): T = webView
}

/**
 * Lends WebViews and takes them back: a returned WebView is cleared and kept (at most
 * [MAX_IDLE]) for the next page, so opening a page skips creating a WebView. Main thread only.
 */
object WebViewPool {
    private const val MAX_IDLE = 2
    private val idle = ArrayDeque<AppWebView>()

    fun obtain(url: String): WebViewWrapper<AppWebView> {
        val webView = idle.removeFirstOrNull() ?: AppWebView(MutableContextWrapper(AppContextProvider.get()))
        return WebViewWrapper(url, webView)
    }

    /** Takes the WebView out of the view it is shown in. */
    fun detach(wrapper: WebViewWrapper<*>) {
        if (wrapper.recycled) return
        val webView = wrapper.webView()
        (webView.parent as? ViewGroup)?.removeView(webView)
    }

    /** Gives the WebView back; a wrapper is taken back once. */
    fun recycle(wrapper: WebViewWrapper<out AppWebView>) {
        if (wrapper.recycled) return
        detach(wrapper)
        wrapper.recycled = true
        val webView = wrapper.webView()
        webView.stopLoading()
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = null
        webView.loadUrl("about:blank")
        webView.clearHistory()
        (webView.context as? MutableContextWrapper)?.baseContext = AppContextProvider.get()
        if (idle.size < MAX_IDLE) idle.addLast(webView) else webView.destroy()
    }

    fun loadUrl(webView: WebView, url: String) = webView.loadUrl(url)
}

/**
 * Lends the WebView to [activity] until it is destroyed: the WebView works in the activity's
 * context meanwhile, then goes back to the application's.
 */
fun WebViewWrapper<*>.bindLifecycle(activity: ComponentActivity) {
    val context = webView().context as? MutableContextWrapper ?: return
    context.baseContext = activity
    activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            if (context.baseContext === activity) context.baseContext = AppContextProvider.get()
        }
    })
}
