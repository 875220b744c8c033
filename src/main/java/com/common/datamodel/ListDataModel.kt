/*
 * Holds a list of items that may only be touched on the main thread and reports each mutation to
 * observers as a ListChange, which DataModelTools replays onto an adapter. Mutators edit curList
 * first, then dispatch an event that describes the edit. resetItems and each new observer get a
 * copied snapshot, with sourceList items ahead of curList items. The companion helpers turn typed
 * selectors and adjacent-pair comparators into indexes usable on untyped adapter lists.
 */
package com.common.datamodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import unnamed.HasMoreChange
import unnamed.InsertChange
import unnamed.ListChange
import unnamed.MainHandler
import unnamed.PositionSpec
import unnamed.RemoveWhereChange
import unnamed.ResetChange

class ListDataModel<T>: ChangeLiveData<ListChange<T>>() {
   companion object{
       @Suppress("UNCHECKED_CAST")
       fun <T> convertSelector(origin: (unit: T)->Boolean): ((unit: Any?) -> Boolean) {
           return {
               it?.let {
                   try {
                       origin.invoke(it as T)
                   }catch (e: Throwable){
                       null
                   }
               } ?: false
           }
       }
       
       //依次传入相邻两项 (before, item)，返回第一个使 action 为 true 的 item 下标；末尾再传入 (最后一项, null)，都不满足时返回 -1
       fun <T> findAdjacentIndex(list: List<T>, action: (before: Any?, item: Any?) -> Boolean): Int{
           // Example: for [a, b, c], an action that is true only for a null item is called with
           // (null, a), (a, b), (b, c), (c, null) and returns 3, the list size.
           var before: Any? = null
           var i = -1
           list.forEach {
               i++
               if (action.invoke(before, it)){
                   return i
               }
               before = it
           }
           i++
           if (action.invoke(before, null)){
               return i
           }
           return -1
       }
       
       fun startPosition(list: List<*>,beforeComparator: ((before: Any?, item: Any?) -> Boolean)?) =
           (beforeComparator?.let { findAdjacentIndex(list, it) }
               ?: 0).coerceAtLeast(0)
       
       
       /**
        * Unlike startPosition, an unmatched comparator yields -1 here, which callers read as
        * running to the end of the list.
        */
       fun endPosition(list: List<*>,afterComparator: ((item: Any?, after: Any?) -> Boolean)?): Int =
           afterComparator?.let { findAdjacentIndex(list, it) }
               ?:list.size
   }

    private val sourceList = java.util.ArrayList<T>()

    private val currentList = java.util.ArrayList<T>()

    /**
     * Every access through curList, including size, enforces the main-thread rule.
     */
    val curList get() = currentList.also { checkMainThread() }

    var hasMore = true
        set(value) {
            field = value
            // Dispatches even when the value is unchanged.
            dispatchChange(HasMoreChange(value))
        }

    val isEmpty get() = size == 0

    fun addItems(items: List<T>?) {
        checkMainThread()
        if (items.isNullOrEmpty()) return
        // The insert index counts sourceList items too and is taken before the add, so it is the
        // old end of the list.
        val insertPosition = size
        curList.addAll(items)
        dispatchChange(InsertChange(items, PositionSpec(-3), insertPosition))
    }

    /**
     * Returns the last removed item, or the first one when stopIfRemove is set. The event carries
     * the matcher, not positions, so the adapter re-runs the predicate over its own list. It is
     * dispatched even when nothing matched.
     */
    fun removeWhere(selector: (unit: T) -> Boolean,stopIfRemove: Boolean): T? {
        val matcher = convertSelector(selector)
        val list = curList
        var position = 0.coerceAtLeast(0)
        // endPosition always ends up as list.size.
        val endPosition = if (list.size < 0) list.size else list.size
        var result: T? = null
        val iterator = list.listIterator(position)
        while (iterator.hasNext() && position < endPosition) {
            val item = iterator.next()
            if (matcher.invoke(item)) {
                iterator.remove()
                result = item
                if (stopIfRemove){break}
                position--
            }
            position++
        }
        dispatchChange(RemoveWhereChange(matcher))
        return result
    }

    fun resetItems(items: List<T>?) {
        replaceItems(items)
        // snapshot makes a copy, so later edits to curList do not alter the delivered event.
        dispatchChange(ResetChange(snapshot()))
    }

    /**
     * Replaces the content without notifying observers; null or empty input just clears it.
     */
    fun replaceItems(items: List<T>?) {
        checkMainThread()
        curList.clear()
        if (items.isNullOrEmpty()) return
        curList.addAll(items)
    }

    fun checkMainThread(){
        if (!MainHandler.isMainThread()) throw RuntimeException("thread error,must be main thread,因为未对数据集合保障线程安全")
    }

    val size get() = curList.size + sourceList.size


    override fun observe(owner: LifecycleOwner, observer: Observer<in ListChange<T>>) {
        // LiveData.removeObservers drops every observer already tied to this owner, so each owner
        // keeps only its latest binding. The new observer then gets the current snapshot at once
        // as a ResetChange.
        removeObservers(owner)
        super.observe(owner, observer)
        observer.onChanged(ResetChange(snapshot()))
    }

    /**
     * Searches curList only, unlike findFirst, which also falls back to sourceList.
     */
    inline fun anyMatch(noinline selector: (unit: T) -> Boolean): Boolean {
        return curList.firstOrNull(selector) != null
    }

    fun findFirst(selector: (unit: T) -> Boolean): T? {
        return curList.firstOrNull(selector) ?: sourceList.firstOrNull(selector)
    }

    fun snapshot(): List<T> {
        val result = java.util.ArrayList<T>(sourceList.size + curList.size)
        result.addAll(sourceList)
        result.addAll(curList)
        return result
    }

}
