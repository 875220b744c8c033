/*
 * Runs once, on the first layout change of the view it is attached to, and removes itself. It then
 * posts TranslateViewsRunnable on the content panel so the runnable runs after that layout pass.
 */
package com.live.voicebar.ui.tabs.nft

import android.view.View

internal class LayoutShiftListener(
    private val sheet: CollectionTwitterFilterSheet
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        val self = this
        view.removeOnLayoutChangeListener(self)
        val contentPanel = CollectionTwitterFilterSheet.bindingOf(sheet).contentPanel
        contentPanel.post(TranslateViewsRunnable(sheet))
    }
}
