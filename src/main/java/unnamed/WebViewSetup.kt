package unnamed

import android.annotation.SuppressLint
import android.webkit.WebView

/**
 * Readies a WebView for the app's pages: scripts and DOM storage on; [userAgentSuffix], when given,
 * is added to the user agent, and each of [jsInterfaces] is made callable from the page under its key.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
fun configureWebView(webView: WebView, userAgentSuffix: String, jsInterfaces: Map<String, Any>) {
    webView.settings.javaScriptEnabled = true
    webView.settings.domStorageEnabled = true
    if (userAgentSuffix.isNotEmpty()) {
        webView.settings.userAgentString = webView.settings.userAgentString + " " + userAgentSuffix
    }
    jsInterfaces.forEach { (name, api) -> webView.addJavascriptInterface(api, name) }
}
