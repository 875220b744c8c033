package com.live.voicebar.ui.collection

import android.view.View

/**
 * After the first layout, uses the view's height as the pager's minimum height.
 */
class MinHeightLayoutListener(val activity: CollectionDetailActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Removing itself first makes this run once, so later layout changes never reset the
        // pager's minimum height.
        view.removeOnLayoutChangeListener(this)
        activity.binding.viewPager.minimumHeight = view.height
    }
}
