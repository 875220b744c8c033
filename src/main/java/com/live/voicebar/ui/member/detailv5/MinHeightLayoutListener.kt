/*
 * One-shot layout listener: it removes itself on the first layout change, then sets the content
 * container's minimum height to the laid-out view's height.
 */
package com.live.voicebar.ui.member.detailv5

import android.view.View

class MinHeightLayoutListener(
    private val activity: MemberDetailV5Activity,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        view.removeOnLayoutChangeListener(this)
        activity.binding.contentContainer.minimumHeight = view.height
    }
}
