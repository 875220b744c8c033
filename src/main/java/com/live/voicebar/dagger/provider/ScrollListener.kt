/*
 * Keeps a ScrollerPositionProvider updated from RecyclerView scroll events. On each scroll it
 * copies the first completely visible and last visible positions from a LinearLayoutManager into
 * the provider, then sets the provider's flag to whether the last visible position is past 4.
 */
package com.live.voicebar.dagger.provider

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ScrollListener constructor(private val provider: ScrollerPositionProvider) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        (recyclerView.layoutManager as? LinearLayoutManager)?.apply {
            // A NO_POSITION result is skipped, so the provider keeps its earlier value, for
            // example while no item is fully visible.
            val firstPosition = findFirstCompletelyVisibleItemPosition()
            if (firstPosition != RecyclerView.NO_POSITION) {
                provider.firstVisiblePosition = firstPosition
            }

            val lastPosition = findLastVisibleItemPosition()
            if (lastPosition != RecyclerView.NO_POSITION) {
                provider.lastVisiblePosition = lastPosition
            }
        }


        // Last visible position 5 gives true and 4 gives false.
        val scrollPastThreshold = provider.lastVisiblePosition > 4

        if (scrollPastThreshold != provider.scrollPastThreshold) {
            provider.scrollPastThreshold = provider.lastVisiblePosition > 4
        }
    }
}
