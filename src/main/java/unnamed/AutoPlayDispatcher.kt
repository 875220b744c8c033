package unnamed

import androidx.recyclerview.flow.adapter.FlowHolder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.voicebar.api.entity.Post

/**
 * Plays the video of the first auto-playable [VideoPlayable] holder that is at least half shown
 * in a feed list and pauses the one before it. Added as a scroll listener while the page is
 * visible, it re-dispatches each time scrolling stops.
 */
class AutoPlayDispatcher(private val recyclerView: RecyclerView) : RecyclerView.OnScrollListener() {

    private var visible = false

    /** Adapter position of the holder that plays, or NO_POSITION. */
    private var playingPosition = RecyclerView.NO_POSITION

    /**
     * The page was shown or hidden: a shown page plays its best holder, a hidden one pauses it.
     * Returns the position that played before this call (NO_POSITION when none did).
     */
    fun onVisibilityChanged(visible: Boolean): Int {
        this.visible = visible
        val last = playingPosition
        if (visible) {
            dispatch()
        } else {
            stop(true, true)
        }
        return last
    }

    /** Plays again, e.g. after a full-screen player or the media viewer closed. */
    fun resume() {
        if (visible) {
            playingPosition = RecyclerView.NO_POSITION
            dispatch()
        }
    }

    /**
     * Pauses the playing holder when [pause], and forgets its position when [resetPosition], so
     * the next dispatch starts over (as before a refresh replaces the list).
     */
    fun stop(pause: Boolean, resetPosition: Boolean) {
        if (pause) {
            playableAt(playingPosition)?.onPausePlay(playingPosition)
        }
        if (resetPosition) {
            playingPosition = RecyclerView.NO_POSITION
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && visible) {
            dispatch()
        }
    }

    fun dispatch() {
        if (!visible) return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        var target = RecyclerView.NO_POSITION
        if (first != RecyclerView.NO_POSITION) {
            for (position in first..last) {
                val holder = recyclerView.findViewHolderForAdapterPosition(position) ?: continue
                val post = (holder as? FlowHolder<*>)?.data as? Post ?: continue
                if (holder is VideoPlayable && holder.isAutoPlayable(post) && isHalfShown(holder)) {
                    target = position
                    break
                }
            }
        }
        if (target == playingPosition) return
        stop(true, true)
        val playable = playableAt(target) ?: return
        playingPosition = target
        playable.onPositionChanged(target)
        playable.onResumePlay(target)
    }

    private fun isHalfShown(holder: RecyclerView.ViewHolder): Boolean {
        val view = holder.itemView
        if (view.height <= 0) return false
        val top = maxOf(view.top, 0)
        val bottom = minOf(view.bottom, recyclerView.height)
        return (bottom - top) * 2 >= view.height
    }

    private fun playableAt(position: Int): VideoPlayable? {
        if (position == RecyclerView.NO_POSITION) return null
        return recyclerView.findViewHolderForAdapterPosition(position) as? VideoPlayable
    }
}
