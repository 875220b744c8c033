/*
 * Every touch event reaches the ScaleGestureDetector, both while the list is deciding whether to
 * intercept and once it handles the event itself. While a pinch is in progress the list claims the
 * events, so neither children nor scrolling see them. Each scale step and the end of the pinch go
 * to the current manager.
 */
package com.live.voicebar.album.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.recyclerview.widget.RecyclerView

/** The album grid: a pinch changes its column count through the transition manager. */
class AlbumRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var transitionManager: AlbumTransitionManager? = null

    /**
     * A plain pinch is handled here; tap and other gestures keep the default listener behavior.
     */
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Returning true resets the detector's baseline, so each factor is relative to the
            // previous step, not to the pinch start.
            transitionManager?.onScale(detector.scaleFactor)
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            transitionManager?.onScaleEnd()
        }
    })

    fun setAlbumTransitionManager(manager: AlbumTransitionManager?) {
        // The old manager is released before it is replaced, even when the new one is null or the
        // same object.
        transitionManager?.release()
        transitionManager = manager
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(e)
        // Seeing the down event here lets the detector track a pinch that starts over a child.
        return scaleDetector.isInProgress || super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(e)
        return scaleDetector.isInProgress || super.onTouchEvent(e)
    }
}
