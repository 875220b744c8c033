/*
 * Base for media fragments whose content sits inside a drag-to-dismiss layout, passing clicks,
 * long presses and drag-state changes to a listener. setupDragged ties a media item's thumbnail
 * rectangle and content view to the layout, and expandDragged and resetDragState animate the
 * layout in or out. The drag listener is attached only while the fragment is visible to the user.
 * A drag that reaches the out state finishes the host activity.
 */
package com.live.voicebar.ui.media

import android.view.View
import com.live.voicebar.api.entity.Media
import com.live.voicebar.widget.dragged.DraggedLayout
import com.live.voicebar.widget.dragged.DraggedStatus
import com.mitalin.ktx.fixAllScrollContainers
import com.mitalin.ktx.setOnSafeClickListener

abstract class BaseMediaFragment : MediaBaseFragment() {
    interface MediaListener {
        fun onMediaLongPress(media: Media) = Unit
        fun onDragStateChanged(isInDragged: Boolean)
        fun onContentClick(fragment: BaseMediaFragment)
    }

    abstract val draggedLayout: DraggedLayout

    var listener: MediaListener? = null
    /**
     * Stays null until the first report, so the first updateDragState call always reaches the
     * listener.
     */
    private var lastState: Boolean? = null

    private val draggedListener = object : DraggedLayout.OnDraggedListener {
        override fun onStatusChanged(status: DraggedStatus) {
            when (status) {
                DraggedStatus.STATE_IN -> onStateIn()
                DraggedStatus.STATE_OUT -> {
                    activity?.finish()
                }
                else -> Unit
            }
        }

        override fun onDragging(status: DraggedStatus) {
            when (status) {
                DraggedStatus.STATE_NORMAL -> updateDragState(true)
                DraggedStatus.STATE_IN -> onStateIn()
                DraggedStatus.STATE_OUT -> onStateOut()
                else -> Unit
            }
        }

        override fun onAnimatingChanged(animating: Boolean) {
            updateDragState(animating)
        }
    }

    fun onStateIn() {}
    fun onStateOut() {}

    fun resetDragState() {
        updateDragState(true)
        draggedLayout.animateOut()
    }

    open fun updateDragState(isInDragged: Boolean) {
        // Only real changes are passed on, so two true calls in a row notify the listener once.
        if (lastState != isInDragged) {
            lastState = isInDragged
            listener?.onDragStateChanged(isInDragged)
        }
    }

    fun setupDragged(media: Media?, contentView: View) {
        media?.let {
            draggedLayout.run {
                setThumbRect(it.drawCacheRect)
                contentView.setOnSafeClickListener {
                    listener?.onContentClick(this@BaseMediaFragment)
                }
                contentView.setOnLongClickListener { _ ->
                    listener?.onMediaLongPress(it)
                    true
                }
                setDragEnable(true)
                setContentView(contentView)
                // The ratio is width over height of the cached draw rect, so a 400 by 800 rect
                // gives 0.5. An empty rect gets a fixed ratio instead, which avoids dividing by a
                // height that may be zero.
                thumbViewPortRatio = if (!it.drawCacheRect.isEmpty) {
                    it.drawCacheRect.width().toFloat() / it.drawCacheRect.height()
                } else {
                    0.5625f
                }
            }
        }
    }

    fun expandDragged() {
        // Does nothing unless the fragment is added.
        if (isAdded) {
            updateDragState(true)
            draggedLayout.animateIn()
        }
    }

    override fun onDestroyView() {
        view?.fixAllScrollContainers()
        super.onDestroyView()
    }

    override fun onUserVisibleChanged(isVisible: Boolean) {
        super.onUserVisibleChanged(isVisible)
        // With the listener removed while the fragment is hidden, drags on a hidden page neither
        // report drag state nor finish the activity.
        draggedLayout.onDraggedListener = if (isVisible) {
            draggedListener
        } else {
            null
        }
    }
}
