/*
 * Predicate that is true while the fragment's session adapter holds no items.
 */
package com.live.voicebar.ui.tabs.message

internal class TabMessageFragmentRefreshSessionsByPageClosure1x2(private val fragment: TabMessageFragment) : () -> Boolean {
  override fun invoke(): Boolean = fragment.adapter.isEmpty()
}
