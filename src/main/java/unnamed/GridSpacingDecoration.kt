package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps between the cells of a grid of [spanCount] columns: [horizontalSpacing] between
 * columns, [verticalSpacing] between rows and [edgeSpacing] along the grid's outer edges.
 */
class GridSpacingDecoration(
    private val spanCount: Int,
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int,
    private val edgeSpacing: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        // Each column gives up the same width, so the cells stay equal.
        val total = horizontalSpacing * (spanCount - 1) + edgeSpacing * 2
        val share = total / spanCount
        outRect.left = edgeSpacing + column * horizontalSpacing - column * share
        outRect.right = share - outRect.left
        outRect.top = if (position < spanCount) edgeSpacing else verticalSpacing
        outRect.bottom = if (position >= (state.itemCount - 1) / spanCount * spanCount) edgeSpacing else 0
    }
}
