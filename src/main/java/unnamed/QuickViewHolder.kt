package unnamed

import android.util.SparseArray
import android.view.View
import androidx.annotation.IdRes
import com.norlavio.mojito.R

/**
 * The holder of an item view of a SimpleQuickAdapter: the item bound to it and the child views
 * looked up by id, each found once.
 */
class QuickViewHolder(val itemView: View) {
    private var item: Any? = null
    private val views = SparseArray<View>()

    fun setItem(item: Any?) {
        this.item = item
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getItem(): T = item as T

    /** The bound item, as the caller's type. */
    fun <T> getData(): T = getItem()

    fun getView(@IdRes id: Int): View? =
        views[id] ?: itemView.findViewById<View>(id)?.also { views.put(id, it) }
}

object QuickViewHolderUtils {
    /** The holder kept on [view], made on first use. */
    @JvmStatic
    fun getHolder(view: View): QuickViewHolder =
        view.getTag(R.id.tag_quick_view_holder) as? QuickViewHolder
            ?: QuickViewHolder(view).also { view.setTag(R.id.tag_quick_view_holder, it) }
}
