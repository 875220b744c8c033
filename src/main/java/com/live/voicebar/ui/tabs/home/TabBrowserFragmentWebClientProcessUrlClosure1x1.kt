/*
 * A callback that stores the captured url string on whatever Intent it receives, under the "url"
 * extra key.
 */
package com.live.voicebar.ui.tabs.home

import android.content.Intent

internal class TabBrowserFragmentWebClientProcessUrlClosure1x1(
    private val url: String
) : (Intent) -> Unit {
    override fun invoke(launchActivity: Intent) {
        launchActivity.putExtra("url", url)
    }
}
