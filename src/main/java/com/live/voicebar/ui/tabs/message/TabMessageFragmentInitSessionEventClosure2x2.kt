/*
 * Predicate that is true while the fragment's session adapter has no items.
 */
package com.live.voicebar.ui.tabs.message

internal class TabMessageFragmentInitSessionEventClosure2x2(private val fragment: TabMessageFragment) : () -> Boolean {
  override fun invoke(): Boolean = fragment.adapter.isEmpty()
}
