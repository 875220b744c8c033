/*
 * Detaches itself on the first layout pass and copies the view's measured height onto the
 * activity's big box and content container.
 */
package com.live.voicebar.ui.token

import android.view.View
import unnamed.setLayoutHeight

class LayoutChangeListener(private val activity: TokenDetailActivity) : View.OnLayoutChangeListener {

    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Removing the listener first keeps the height changes below from triggering this callback
        // again.
        view.removeOnLayoutChangeListener(this)
        activity.binding.tokenBigBox.setLayoutHeight(view.height)
        activity.binding.contentContainer.setMinimumHeight(view.height)
    }
}
