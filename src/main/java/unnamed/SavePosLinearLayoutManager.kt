package unnamed

import androidx.recyclerview.widget.LinearLayoutManager

/** The linear layout of a [SavePosRecyclerView]: reports the items it shows. */
open class SavePosLinearLayoutManager(
    val recyclerView: SavePosRecyclerView,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(recyclerView.context, orientation, reverseLayout) {

    fun firstVisiblePos(): Int = findFirstVisibleItemPosition()

    fun lastVisiblePos(): Int = findLastVisibleItemPosition()
}
