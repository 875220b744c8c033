package unnamed

import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.flow.adapter.FlowHolder
import com.mitalin.album.AlbumFile

/** Helpers for FlowAdapter lists: their items, their extras, and the data of their holders. */
object ListUtils {
    @JvmStatic fun get(extras: Map<String, Any?>, key: String): Any? = extras[key]

    @JvmStatic fun getAdapter(holder: FlowHolder<*>): FlowAdapter = holder.parentAdapter

    @JvmStatic fun getExtra(adapter: FlowAdapter, key: String): Any? = adapter.extras[key]

    /** A value the adapter was given under this name (see FlowAdapter.W). */
    @JvmStatic fun getField(adapter: FlowAdapter, name: String): Any? = adapter.extras[name]

    @JvmStatic fun items(adapter: FlowAdapter): MutableList<Any> = adapter.allItems()

    @JvmStatic fun currentItems(adapter: FlowAdapter): MutableList<Any> = adapter.allItems()

    /** Removes every row whose item matches, and tells the list. */
    @JvmStatic
    fun removeIf(adapter: FlowAdapter, predicate: (Any) -> Boolean) {
        for (index in adapter.allItems().size - 1 downTo 0) {
            if (predicate(adapter.allItems()[index])) adapter.removeItemAt(index)
        }
    }

    /** Whether the holder currently shows this data; false before its first bind. */
    @JvmStatic
    fun <H : FlowHolder<T>, T : Any> matches(holder: H, data: T): Boolean =
        try {
            holder.data == data
        } catch (e: UninitializedPropertyAccessException) {
            false
        }

    @JvmStatic fun <T : Any> isSameData(holder: FlowHolder<T>, data: T): Boolean = matches(holder, data)
    @JvmStatic fun <T : Any> isSameItem(holder: FlowHolder<T>, data: T): Boolean = matches(holder, data)
    @JvmStatic fun <T : Any> itemMatches(holder: FlowHolder<T>, data: T): Boolean = matches(holder, data)

    /** Newest first (AlbumFile's own order). */
    @JvmStatic
    fun sortByAddDate(files: MutableList<AlbumFile>?) {
        files?.sort()
    }
}

fun FlowAdapter.getExtra(key: String): Any? = extras[key]

/** The FlowAdapter the holder belongs to. */
val FlowHolder<*>.adapter: FlowAdapter get() = parentAdapter
