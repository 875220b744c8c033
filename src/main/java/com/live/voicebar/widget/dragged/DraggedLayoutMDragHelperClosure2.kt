/*
 * Builds, when invoked, a ViewDragHelper wired to the layout's DragCallback, with a density-scaled
 * minimum fling velocity.
 */
package com.live.voicebar.widget.dragged

import androidx.customview.widget.ViewDragHelper

internal class DraggedLayoutMDragHelperClosure2(
        private val layout: DraggedLayout) : () -> ViewDragHelper {

    override operator fun invoke(): ViewDragHelper {
        val dragHelper = ViewDragHelper.create(this.layout, this.layout.DragCallback())
        val density = this.layout.resources.displayMetrics.density
        // Converts 1000 dp per second to pixels; density 2.0 gives 2000 px/s.
        dragHelper.setMinVelocity(1000.0f * density)
        return dragHelper
    }
}
