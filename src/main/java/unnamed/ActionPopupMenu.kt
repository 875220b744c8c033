package unnamed

import android.content.Context
import android.view.View
import androidx.appcompat.widget.PopupMenu

/**
 * A small action menu over a view (copy, report …): items are added with a title, an icon and an
 * id, and the listener hears the id of the item picked.
 */
class ActionPopupMenu(private val context: Context) {
    interface OnItemClickListener {
        fun onItemClick(operateId: Int?)
    }

    private class Item(val title: CharSequence, val iconRes: Int, val id: Int)

    private val items = ArrayList<Item>()
    private var listener: OnItemClickListener? = null

    val itemCount: Int get() = items.size

    fun addItem(title: CharSequence, iconRes: Int, id: Int) {
        items.add(Item(title, iconRes, id))
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun show(anchor: View) {
        val popup = PopupMenu(context, anchor)
        items.forEach { popup.menu.add(0, it.id, 0, it.title).setIcon(it.iconRes) }
        popup.setOnMenuItemClickListener { item ->
            listener?.onItemClick(item.itemId)
            true
        }
        popup.show()
    }
}
