package com.live.voicebar.widget.dragged

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.Log
import android.view.View

/**
 * Ends a settle animation by putting the dragged view back where the callback recorded it and
 * clearing the layout's dragging and layout-lock flags.
 */
class SettleAnimatorListener(
    private val view: View,
    private val callback: DraggedLayout.DragCallback,
    private val layout: DraggedLayout
) : AnimatorListenerAdapter() {

    // Snaps the view back to the bounds, scale and position recorded by the callback
    // in case the settle animation left it slightly off.
    fun restoreFinalLayout() {
        // Any one of the four edges differing is enough to re-lay out all four at once.
        if (view.left != callback.initialLeft || view.top != callback.initialTop ||
            view.right != callback.initialRight || view.bottom != callback.initialBottom
        ) {
            Log.d("DraggedLayout", "left, right, top, bottom is not right")
            view.layout(callback.initialLeft, callback.initialTop, callback.initialRight, callback.initialBottom)
        }
        if (view.scaleX != 1.0f || view.scaleY != 1.0f) {
            view.scaleX = 1.0f
            view.scaleY = 1.0f
        }
        if (view.x != callback.initialX) {
            Log.d("DraggedLayout", "x is not right")
            view.x = callback.initialX
        }
        if (view.y != callback.initialY) {
            Log.d("DraggedLayout", "y is not right")
            view.y = callback.initialY
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        Log.d("DraggedLayout", "ViewDragCallback's animation cancel.")
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // A layout request deferred during the drag runs first, so restoreFinalLayout gets the
        // final word on position.
        if (layout.layoutPending) {
            layout.layoutPending = false; layout.superRequestLayout()
        }
        restoreFinalLayout()
        // Flags are cleared before listeners hear of it, so onStatusChanged sees a
        // settled layout.
        layout.dragging = false
        val onDraggedListener = layout.onDraggedListener
        onDraggedListener?.onStatusChanged(layout.dragStatus)
    }
}
