/*
 * Finishes the deferred header setup once the app bar it is attached to has laid out. It removes
 * itself, records the title's top and width and the header icon's width in the activity, then
 * reveals the root view.
 */
package com.live.voicebar.ui.item

import android.view.View

class PendingLayoutChangeListener(private val activity: ItemDetailActivity) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        view.removeOnLayoutChangeListener(this)

        activity.collapsedTop = activity.binding.titleView.top
        activity.collapsedWidth = activity.binding.titleView.measuredWidth
        activity.expandedIconSize = activity.binding.headerIcon.measuredWidth

        activity.binding.root.visibility = View.VISIBLE
    }
}
