package unnamed

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.live.voicebar.ui.publish.GalleryAdapter
import com.live.voicebar.ui.publish.GalleryAdd
import java.util.Collections

/**
 * Drag to reorder the publish gallery: images move in any direction, the "add" cell stays last.
 * [onChanged] runs when a drag ends, so the draft takes the new order.
 */
class GalleryCallback(
    private val adapter: GalleryAdapter,
    private val onChanged: () -> Unit,
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val position = viewHolder.bindingAdapterPosition
        if (position < 0 || adapter.items.getOrNull(position) is GalleryAdd) {
            return makeMovementFlags(0, 0)
        }
        val drag = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(drag, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        if (from < 0 || to < 0 || adapter.items.getOrNull(to) is GalleryAdd) return false
        Collections.swap(adapter.items, from, to)
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun isLongPressDragEnabled(): Boolean = false

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Cells keep their positions as tags for the preview's bounds.
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
        onChanged()
    }
}
