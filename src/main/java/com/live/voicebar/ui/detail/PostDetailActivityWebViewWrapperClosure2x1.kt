package com.live.voicebar.ui.detail

import android.webkit.WebView
import com.live.voicebar.ui.webview.BrowserActivity
import unnamed.BaseWebViewClient
import unnamed.launchActivity

class PostDetailActivityWebViewWrapperClosure2x1(
    private val activity: PostDetailActivity,
) : BaseWebViewClient() {
    // http(s) links open in the in-app browser; every load is consumed here
    override fun shouldOverrideUrlLoading(view: WebView, url: String) = true.also {
        // Any scheme starting with "http" covers both http and https; other schemes are swallowed
        // without loading.
        if (url.startsWith("http")) {
            activity.launchActivity<BrowserActivity> {
                putExtra("url", url)
            }
        }
    }
}
