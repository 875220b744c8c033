/*
 * Asks the fragment's dispatcher for more sessions, using the current page read at call time.
 */
package com.live.voicebar.ui.tabs.message

internal class TabMessageFragmentLoadMoreSessionsClosure1x1(private val fragment: TabMessageFragment) : () -> Unit {
  override fun invoke() {
    fragment.dispatcher.loadMore(fragment.getCurrentPage())
  }
}
