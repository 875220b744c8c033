package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

/**
 * A fragment pager over a list of items, each known by a key [K]: a page is created per item, and
 * when the list is set again pages whose item is still there keep their fragment (found by the
 * page's id), the others are dropped.
 */
abstract class FragmentPagerAdapterBase<K, D>(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val items = ArrayList<D>()

    abstract fun <Q> createItem(dataId: K, data: D): Q where Q : Fragment, Q : ItemPagerAdapter.Item<K>

    abstract fun getItemKey(data: D): K

    open fun getItemId(data: D): Long = getItemKey(data).hashCode().toLong()

    fun getItemData(dataId: K): D? = items.firstOrNull { getItemKey(it) == dataId }

    fun setItems(list: List<D>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Fragment {
        val data = items[position]
        return createItem(getItemKey(data), data)
    }

    override fun getItemPosition(obj: Any): Int {
        // A page stays when its item is still in the list, at that item's new place.
        val key = (obj as? PageIdOwner.Provider<*>)?.getPageId() ?: return PagerAdapter.POSITION_NONE
        val index = items.indexOfFirst { getItemKey(it) == key }
        return if (index >= 0) index else PagerAdapter.POSITION_NONE
    }
}
