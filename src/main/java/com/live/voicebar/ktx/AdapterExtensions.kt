/*
 * Builds lazily created FlowAdapters from holder classes and syncs a full item list into an
 * adapter. Every builder, whatever its receiver or argument form, ends in a LazyFlowAdapter
 * holding the holder classes and an init block, and none of them uses its receiver. updateAdapter
 * compares the incoming list with the adapter's current items and then clears the adapter,
 * replaces its data or refreshes each item in place.
 */
package com.live.voicebar.ktx

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.flow.adapter.FlowHolder
import androidx.recyclerview.widget.RecyclerView
import unnamed.LazyFlowAdapter

/**
 * 说明：Activity FlowAdapter
 */
fun Activity.activityAdapter(
    vararg viewHolders: Class<out FlowHolder<*>>, adapterInit: FlowAdapter.() -> Unit = {}
): Lazy<FlowAdapter> {
    return LazyFlowAdapter(arrayOf(*viewHolders), adapterInit)
}

/**
 * 说明：Fragment FlowAdapter
 */
fun Fragment.fragmentAdapter(
    vararg viewHolders: Class<out FlowHolder<*>>, adapterInit: FlowAdapter.() -> Unit = {}
): Lazy<FlowAdapter> {
    return LazyFlowAdapter(arrayOf(*viewHolders), adapterInit)
}

/**
 * 说明：泛型 FlowAdapter
 */
fun Any.genericAdapter(
    vararg viewHolders: Class<out FlowHolder<*>>, adapterInit: FlowAdapter.() -> Unit
): Lazy<FlowAdapter> {
    return LazyFlowAdapter(arrayOf(*viewHolders), adapterInit)
}

/**
 * The array forms spread into the vararg forms; JvmName keeps their JVM signatures apart, since a
 * vararg also compiles to an array parameter.
 */
@JvmName("activityAdapterOf")
fun Activity.activityAdapter(
    viewHolders: Array<out Class<out FlowHolder<*>>>, adapterInit: FlowAdapter.() -> Unit = {}
): Lazy<FlowAdapter> = activityAdapter(*viewHolders, adapterInit = adapterInit)

@JvmName("fragmentAdapterOf")
fun Fragment.fragmentAdapter(
    viewHolders: Array<out Class<out FlowHolder<*>>>, adapterInit: FlowAdapter.() -> Unit = {}
): Lazy<FlowAdapter> = fragmentAdapter(*viewHolders, adapterInit = adapterInit)

fun adapter(
    vararg viewHolders: Class<out FlowHolder<*>>, adapterInit: FlowAdapter.() -> Unit = {}
): Lazy<FlowAdapter> = LazyFlowAdapter(arrayOf(*viewHolders), adapterInit)

@JvmName("adapterOf")
fun adapter(
    viewHolders: Array<out Class<out FlowHolder<*>>>, adapterInit: FlowAdapter.() -> Unit = {}
): Lazy<FlowAdapter> = adapter(*viewHolders, adapterInit = adapterInit)

/**
 * Both of these use the default empty init block.
 */
fun flowAdapter(vararg viewHolders: Class<out FlowHolder<*>>) = adapter(*viewHolders)

fun lazyFlowAdapter(vararg viewHolders: Class<out FlowHolder<*>>) = adapter(*viewHolders)

/**
 * 说明：更新全量数据
 */
fun FlowAdapter.updateAdapter(recyclerView: RecyclerView, list: List<Any>?) {
    // A null or empty list clears the adapter instead of being set.
    if (list.isNullOrEmpty()) {
        clearAllData()
        return
    }

    if (allItems().isEmpty()) {
        setData(list)
        return
    }

    // A size change, e.g. 10 current items against 12 incoming, replaces the data and scrolls back
    // to position 0.
    if (allItems().size != list.size) {
        setData(list)
        recyclerView.scrollToPosition(0)
        return
    }

    // diff collects incoming items that equals() finds nowhere among the current items.
    val diff = ArrayList<Any>()
    list.forEach {
        if (allItems().contains(it).not()) {
            diff.add(it)
        }
    }
    // Same size, no new items and the same order means every item is already in place, so each is
    // refreshed in place rather than replacing the list.
    if (diff.isNullOrEmpty() && allItems().toList() == list) {
        list.forEach { item ->
            updateItem(recyclerView, item)
        }
    } else {
        // A new item or a reordering replaces the whole list without scrolling.
        setData(list)
    }
}
