package unnamed

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONObject

/**
 * A WebView that talks to its page's functions on window: whether one is defined, and calling one
 * with arguments (each passed as JavaScript source, e.g. a JSON text).
 */
open class BridgeWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs) {

    /** Answers on the main thread whether window[name] is a function. */
    fun hasMethod(name: String, callback: (Boolean) -> Unit) {
        evaluateJavascript("typeof window[${JSONObject.quote(name)}] === 'function'") { callback(it == "true") }
    }

    /** Calls window[name]() and hands back its result as JSON text. */
    fun callMethod(name: String, callback: (String?) -> Unit) = callJs(name, emptyArray(), callback)

    fun callJs(name: String, args: Array<String>, callback: (String?) -> Unit = {}) {
        evaluateJavascript("window[${JSONObject.quote(name)}](${args.joinToString(",")})") { callback(it) }
    }
}

/**
 * The app's WebViewClient: links go to shouldOverrideUrl, and the page is drawn dark when the
 * screen is in night mode.
 */
open class BaseWebViewClient : WebViewClient() {
    open fun isNightMode(): Boolean = false

    /** True when the app handled the link and the WebView should not load it. */
    open fun shouldOverrideUrl(view: WebView, url: String): Boolean = false

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        shouldOverrideUrlLoading(view, request.url.toString())

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = shouldOverrideUrl(view, url)

    override fun onPageStarted(view: WebView, url: String?, favicon: android.graphics.Bitmap?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            @Suppress("DEPRECATION")
            view.settings.forceDark = if (isNightMode()) WebSettings.FORCE_DARK_ON else WebSettings.FORCE_DARK_OFF
        }
        super.onPageStarted(view, url, favicon)
    }
}
