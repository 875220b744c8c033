package unnamed

import com.common.datamodel.ListDataModel

/** One change of a ListDataModel, replayed on the adapters bound to it (see dispatchChange). */
abstract class ListChange<T>

/** items go in at positionSpec; insertPosition is their index in the model's whole list. */
class InsertChange<T>(val items: List<T>, val positionSpec: PositionSpec, val insertPosition: Int) : ListChange<T>()

/** The list (or the model's window of it) is replaced by items. */
class ResetChange<T>(val items: List<T>) : ListChange<T>()

class UpdateChange<T>(val oldItem: T?, val newItem: T?) : ListChange<T>()

/** Every item of the window that predicate accepts is removed. */
class RemoveWhereChange<T>(val predicate: (unit: Any?) -> Boolean) : ListChange<T>()

/** item is moved to positionSpec. */
class MoveChange<T>(val item: T, val positionSpec: PositionSpec) : ListChange<T>()

/** The first item that predicate accepts is taken out and put back at positionSpec. */
class ReinsertChange<T>(val predicate: (unit: Any?) -> Boolean, val positionSpec: PositionSpec) : ListChange<T>()

class HasMoreChange<T>(val hasMore: Boolean) : ListChange<T>()

/**
 * A position inside the window that the comparators mark (the whole list without them):
 * START (-1) its first index, END (-3) just past its last item, a value of 0 or more that many
 * items after its start, at most its end.
 */
class PositionSpec(val value: Int) {

    fun resolve(
        list: List<*>,
        beforeComparator: ((before: Any?, item: Any?) -> Boolean)?,
        afterComparator: ((item: Any?, after: Any?) -> Boolean)?,
    ): Int {
        val start = ListDataModel.startPosition(list, beforeComparator)
        val endPosition = ListDataModel.endPosition(list, afterComparator)
        val end = if (endPosition < 0) list.size else endPosition.coerceAtLeast(start)
        return when {
            value == START -> start
            value >= 0 -> (start + value).coerceAtMost(end)
            else -> end
        }
    }

    companion object {
        const val START = -1
        const val END = -3
    }
}

/** Sees each change before an adapter applies it; true keeps the adapter from applying it. */
interface ChangeInterceptor<T> {
    fun intercept(change: ListChange<T>): Boolean = false

    fun afterDispatch(change: ListChange<T>) {}
}
