/*
 * Keeps a RecyclerView on a requested item across layouts and size changes. scrollToPosition and
 * smoothScrollToPosition record the target through saveScrollPos, and onSizeChanged records how
 * much the view grew or shrank along its scroll axis. The next onLayout branches on the sign of
 * that change and runs the real layout through layoutChildren. It compares the visible range with
 * the recorded target, keeps or clears a stored position, and ends with resetState. A flag set for
 * the length of onLayout stops scrolls made during layout from overwriting the record.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

/**
 * Overriding default behaviour to keep the scroll postion of RecyclerView
 */
open class SavePosRecyclerView : RecyclerView {
    private val tag = "savePosRecyclerView"
    /**
     * When false, onLayout lays out normally and discards any pending request.
     */
    var enableSavePos = false
    var emptyHeaderCnt = 0 // for fake headers and so on
    var emptyFooterCnt = 0 // for fake footers and so on
    /**
     * Change in size along the scroll axis since the last layout; its sign picks the onLayout
     * branch.
     */
    private var sizeDelta = 0
    private var layoutInProgress = false
    /**
     * Position requested since the last layout; resetState clears it, unlike the stored pair
     * below.
     */
    private var pendingPos = NO_POSITION
    private var storedFirstPos = NO_POSITION
    private var storedLastPos = NO_POSITION

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Any layout manager that is not a LinearLayoutManager is treated as vertical.
     */
    private val orientation: Int
        private get() {
            val layoutManager = layoutManager
            return if (layoutManager is LinearLayoutManager) {
                layoutManager.orientation
            } else {
                LinearLayoutManager.VERTICAL
            }
        }
    private val savedPos: Int
        /**
         * Prefers the last position when it is pinned to the final item. With 10 items and
         * storedLastPos 9 this gives 9; otherwise it gives storedFirstPos.
         */
        private get() = if (storedLastPos == itemCount - 1) storedLastPos else storedFirstPos
    val savedFirstPos: Int
        get() = if (pendingPos != NO_POSITION) {
            pendingPos
        } else {
            storedFirstPos
        }
    val savedLastPos: Int
        get() = if (pendingPos != NO_POSITION) {
            pendingPos
        } else {
            storedLastPos
        }
    val itemCount: Int
        get() {
            val adapter = adapter
            // Zero when no adapter is set.
            return adapter?.itemCount ?: 0
        }

    /**
     * Leaves storedFirstPos and storedLastPos alone, so a position that was not yet shown carries
     * over to later layouts.
     */
    fun resetState() {
        pendingPos = NO_POSITION
        sizeDelta = 0
        layoutInProgress = false
    }

    fun createLayoutManager(orientation: Int, reverseLayout: Boolean): LinearLayoutManager = SavePosLinearLayoutManager(this, orientation, reverseLayout)
    /**
     * With 5 items, 7 gives 4 and -3 gives 0; with no items, any input gives 0.
     */
    fun clampPos(pos: Int): Int = max(min(pos, itemCount - 1), 0)

    fun isBetween(first: Int, last: Int, value: Int): Boolean {
        return first <= value && value <= last
    }

    fun getFirstVisibleItemPos(): Int {
        val layoutManager = layoutManager
        val res = if (layoutManager is SavePosLinearLayoutManager) {
            layoutManager.firstVisiblePos()
        } else if (layoutManager is LinearLayoutManager) {
            layoutManager.findFirstVisibleItemPosition()
        } else {
            NO_POSITION
        }
        // Positions inside the fake header area map to 0; NO_POSITION is returned as is.
        return if (res != NO_POSITION && res <= emptyHeaderCnt) {
            0
        } else res
    }

    fun getLastVisibleItemPos(): Int {
        val layoutManager = layoutManager
        val res = if (layoutManager is SavePosLinearLayoutManager) {
            layoutManager.lastVisiblePos()
        } else if (layoutManager is LinearLayoutManager) {
            layoutManager.findLastVisibleItemPosition()
        } else {
            NO_POSITION
        }
        // Anything at or past the start of the fake footer maps to the final index. With 20 items
        // and 2 fake footers, 17 and above give 19.
        return if (res >= itemCount - 1 - emptyFooterCnt) {
            itemCount - 1
        } else res
    }

    fun restorePosition(i: Int) {
        scrollToPos(i)
    }

    val isSizeZero: Boolean
        get() = orientation == LinearLayoutManager.HORIZONTAL && measuredWidth == 0 || orientation == LinearLayoutManager.VERTICAL && measuredHeight == 0

    /**
     * On the LinearLayoutManager path the layout manager's own scroll methods are called, so this
     * class's overrides and saveScrollPos are not reached. Out-of-range indices are ignored there.
     */
    fun scrollToPos(i: Int, smooth: Boolean = false) {
        val adapter = adapter ?: return
        if (isComputingLayout()) {
            return
        }
        val layoutManager = layoutManager
        if (layoutManager is LinearLayoutManager) {
            (layoutManager as LinearLayoutManager).run {
                stopScroll()
                if (i >= 0 && i < adapter.itemCount) {
                    if (smooth) {
                        smoothScrollToPosition(this@SavePosRecyclerView, null, i)
                    } else {
                        scrollToPosition(i)
                    }
                }
            }
        } else { // by default behaviour
            scrollToPosition(i)
        }
    }

    fun saveScrollPos(position: Int, log: String) {
        // Scrolls issued from restorePosition inside onLayout land here and must not replace the
        // record being restored.
        if (layoutInProgress) {
            return
        }
        val p = clampPos(position)
        pendingPos = p
        // The target is stored as well only if one is already stored, the view has no size along
        // its axis, or nothing is visible yet. Otherwise only pendingPos is set and the next
        // layout decides whether to store it.
        if (storedFirstPos != NO_POSITION || storedLastPos != NO_POSITION || isSizeZero || getFirstVisibleItemPos() == NO_POSITION) {
            storedFirstPos = p
            storedLastPos = p
        }
    }

    @SuppressLint("WrongCall")
    fun layoutChildren(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun scrollToPosition(position: Int) {
        super.scrollToPosition(position)
        saveScrollPos(position, "rv st")
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        layoutInProgress = true
        if (!enableSavePos) {
            layoutChildren(changed, left, top, right, bottom)
            resetState()
            return
        }
        // The view shrank. A stored position with no new request needs no adjustment here.
        if (sizeDelta < 0) {
            if (storedFirstPos != NO_POSITION && pendingPos == NO_POSITION) {
                layoutChildren(changed, left, top, right, bottom)
            } else {
                val firstBefore = getFirstVisibleItemPos()
                val lastBefore = getLastVisibleItemPos()
                layoutChildren(changed, left, top, right, bottom)
                val firstAfter = getFirstVisibleItemPos()
                val lastAfter = getLastVisibleItemPos()
                if (pendingPos != NO_POSITION) { // we have here exact requested position
                    // If the requested item did not become visible after layout, it is kept as the
                    // stored position for a later layout.
                    if (!isBetween(firstAfter, lastAfter, pendingPos)) { // okay, we didn't see it, let's save it as e virtual position
                        storedFirstPos = pendingPos
                        storedLastPos = pendingPos
                    }
                } else if (firstAfter == NO_POSITION && firstBefore != NO_POSITION) { // nothing was visible, so trying to recover
                    storedFirstPos = firstBefore
                    storedLastPos = lastBefore
                }
            }
        } else if (sizeDelta > 0) { // We don't know the scrolling direction: to the top, or to the bottom
            if (storedFirstPos == NO_POSITION) { // No proper position saved, no restoration, let's use default behaviour
                layoutChildren(changed, left, top, right, bottom)
            } else {
                // The view grew, so it scrolls to the saved item before layout. The stored pair is
                // cleared once that item is visible again.
                restorePosition(savedPos)
                layoutChildren(changed, left, top, right, bottom)
                if (isBetween(getFirstVisibleItemPos(), getLastVisibleItemPos(), storedFirstPos)) {
                    storedFirstPos = NO_POSITION
                    storedLastPos = NO_POSITION
                }
            }
        } else {
            // Size is unchanged, so work is done only for a new request, with the same
            // before-and-after check as the shrinking case.
            if (pendingPos != NO_POSITION) {
                if (storedFirstPos != NO_POSITION && pendingPos == NO_POSITION) {
                    layoutChildren(changed, left, top, right, bottom)
                } else {
                    val firstBefore = getFirstVisibleItemPos()
                    val lastBefore = getLastVisibleItemPos()
                    layoutChildren(changed, left, top, right, bottom)
                    val firstAfter = getFirstVisibleItemPos()
                    val lastAfter = getLastVisibleItemPos()
                    if (pendingPos != NO_POSITION) {
                        if (!isBetween(firstAfter, lastAfter, pendingPos)) {
                            storedFirstPos = pendingPos
                            storedLastPos = pendingPos
                        }
                    } else if (firstAfter == NO_POSITION && firstBefore != NO_POSITION) {
                        storedFirstPos = firstBefore
                        storedLastPos = lastBefore
                    }
                }
            } else {
                layoutChildren(changed, left, top, right, bottom)
            }
        }
        resetState()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For example, a vertical list whose height goes from 800 to 600 gets -200 and takes the
        // shrinking branch in the next onLayout.
        sizeDelta = if (orientation == LinearLayoutManager.HORIZONTAL) {
            w - oldw
        } else {
            h - oldh
        }
    }

    override fun smoothScrollToPosition(position: Int) {
        super.smoothScrollToPosition(position)
        // The base call runs first and the target is recorded afterwards, as in scrollToPosition.
        saveScrollPos(position, "rv sst")
    }
}
