/*
 * One-shot layout listener: on the first layout change of its view, it unregisters itself and asks
 * the activity to scroll the given sub-review at the stored position into view.
 */
package com.live.voicebar.ui.detail

import android.view.View
import com.live.voicebar.ui.detail.holder.SubReviewHolder

class SubReviewLayoutListener(
    private val activity: PostDetailActivity,
    private val holder: SubReviewHolder,
    private val position: Int,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int,
        oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        // Unregistering before scrolling means the scroll layout pass does not trigger the
        // listener again.
        view.removeOnLayoutChangeListener(this)
        activity.scrollSubReviewIntoView(holder, position)
    }
}
