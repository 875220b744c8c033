/*
 * A LinearLayoutManager that lays out extra space beyond the viewport, swallows layout exceptions
 * and turns off predictive item animations.
 */
package com.live.voicebar.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.voicebar.initializer.logger

open class PreCacheLayoutManager(context: Context) : LinearLayoutManager(context) {
    companion object {
    }

    var extraLayoutSpace = -1

    // Falls back to 800 when no positive space has been set
    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        // For example, the default -1 and a value of 0 both give 800, while 1200 gives 1200.
        return if (extraLayoutSpace > 0) {
            extraLayoutSpace
        } else 800
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Any Throwable thrown during layout is printed and logged instead of crashing the app.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (ex: Throwable) {
            ex.printStackTrace()
            logger.d("PreCacheLayoutManager",ex)
        }
    }

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

}
