/*
 * Asks the fragment to report visible sessions only when scrolling settles to idle, so dragging
 * and flinging frames trigger no reports.
 */
package com.live.voicebar.ui.tabs.message

import androidx.recyclerview.widget.RecyclerView

class ScrollIdleListener(private val fragment: TabMessageFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
        if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
            fragment.reportVisibleSessions()
        }
    }
}
