package com.live.voicebar.ui.member.detailv2

import android.view.View

/**
 * After the first layout pass, gives the fragment's content view a minimum height
 * equal to the height of the observed view, then stops listening.
 */
class MinHeightListener(private val fragment: MeTabFragmentV5) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Removing itself first makes the minimum height get applied only once, on the first
        // layout change.
        view.removeOnLayoutChangeListener(this)
        fragment.binding.contentView.setMinimumHeight(view.height)
    }
}
