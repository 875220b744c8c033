/*
 * Lets page script read the stored HTML and request a minimum height for the hosting AppWebView.
 */
package com.live.voicebar.ui.detail

import android.view.ViewGroup
import android.webkit.JavascriptInterface

import androidx.annotation.Keep

import unnamed.AppWebView
import unnamed.WebViewSupplier

class PostJavascriptInterface {
    private var webView: WebViewSupplier<AppWebView>? = null
    private var content: String? = null

    companion object {
        /**
         * Multiplies i by the density truncated to an integer, so 300 at density 2.75 gives 600.
         * Only a positive height below that value is raised.
         */
        private fun applyMinHeight(view: AppWebView, i: Int) {
            val layoutParams = view.layoutParams as ViewGroup.LayoutParams
            val minHeight = i * view.resources.displayMetrics.density.toInt()
            if (layoutParams.height in 1..<minHeight) {
                layoutParams.height = minHeight
            }
            view.layoutParams = layoutParams
        }
    }

    fun setWebView(view: WebViewSupplier<AppWebView>?) {
        webView = view
    }

    fun setContent(html: String?) {
        content = html
    }

    @Keep
    @JavascriptInterface
    fun getContent(): String {
        return content ?: ""
    }

    @Keep
    @JavascriptInterface
    fun resizeHeight(heightPx: Int) {
        // Posting with a 200 ms delay runs the resize on the view's UI thread.
        val view = webView?.get()
        view?.postDelayed(Runnable { applyMinHeight(view, heightPx) }, 200L)
    }
}
