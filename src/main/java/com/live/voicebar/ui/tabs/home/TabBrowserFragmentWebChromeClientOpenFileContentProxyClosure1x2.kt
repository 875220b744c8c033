/*
 * A shared singleton callback that takes no arguments, does nothing, and returns Unit.
 */
package com.live.voicebar.ui.tabs.home

internal object TabBrowserFragmentWebChromeClientOpenFileContentProxyClosure1x2 : () -> Unit {
    override fun invoke() = Unit
}
