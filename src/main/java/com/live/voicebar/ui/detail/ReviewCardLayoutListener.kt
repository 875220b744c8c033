/*
 * One-shot layout listener: on the first layout change of its view, it unregisters itself and asks
 * the activity to scroll the given review card at the stored position into view.
 */
package com.live.voicebar.ui.detail

import android.view.View
import com.live.voicebar.ui.detail.holder.ReviewCardViewHolder

class ReviewCardLayoutListener(
    private val activity: PostDetailActivity,
    private val holder: ReviewCardViewHolder,
    private val position: Int,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int,
        oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        // Removing itself first stops later layout passes from scrolling again.
        view.removeOnLayoutChangeListener(this)
        activity.scrollCardIntoView(holder, position)
    }
}
