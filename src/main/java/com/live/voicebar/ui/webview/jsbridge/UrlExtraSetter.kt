/*
 * Intent initializer that stores the given url under the "url" extra.
 */
package com.live.voicebar.ui.webview.jsbridge

import android.content.Intent

class UrlExtraSetter(private val url: String) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("url", url)
    }
}
