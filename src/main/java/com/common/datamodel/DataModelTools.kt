/*
 * Connects ListDataModel change events and LoadStateModel states to a FlowAdapter, a RecyclerView
 * and a SmartRefreshLayout. dispatchChange applies each ListChange to the adapter's own item list.
 * It can limit that work to a window of the list, found by the before/after comparators through
 * ListDataModel.startPosition and endPosition. The bind functions only register observers for the
 * given LifecycleOwner, and the extension functions forward to them. setLiveDataValue sets the
 * value directly or posts it, depending on the calling thread.
 */
package com.common.datamodel

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import unnamed.ChangeInterceptor
import unnamed.HasMoreChange
import unnamed.InsertChange
import unnamed.ListChange
import unnamed.LoadStateModel
import unnamed.MoveChange
import unnamed.RemoveWhereChange
import unnamed.ReinsertChange
import unnamed.ResetChange
import unnamed.ToastUtils
import unnamed.UpdateChange
import unnamed.clearRange
import unnamed.updateNoMoreData

/**
 * Applies one change to the adapter in place. The comparators mark a window: start is the first
 * index where beforeComparator accepts an adjacent pair (0 when absent or unmatched). End is found
 * the same way with afterComparator (list size when absent, -1 when unmatched).
 */
fun <T> dispatchChange(
    adapter: FlowAdapter,
    change: ListChange<T>,
    recyclerView: RecyclerView?,
    interceptor: ChangeInterceptor<T>?,
    beforeComparator: ((before: Any?, item: Any?) -> Boolean)?,
    afterComparator: ((item: Any?, after: Any?) -> Boolean)?,
) {
    // An interceptor that returns true consumes the change: nothing is applied and afterDispatch
    // is not called. A change that matches no branch below reaches only afterDispatch.
    if (interceptor?.intercept(change) == true) return
    when (change) {
        is InsertChange -> {
            val insertPosition = change.positionSpec
                .resolve(adapter.allItems(), beforeComparator, afterComparator)
            adapter.insertData(insertPosition, change.items)
        }
        
        is ResetChange -> {
            // Without comparators the whole adapter content is replaced; with them only the window
            // is cleared and refilled. Example: with 10 items and a window of 2..5, three items
            // are reported removed from index 2, then the new items are inserted at 2. An
            // unmatched end (-1) skips the clearing, so the items are just inserted at start.
            if (beforeComparator == null && afterComparator == null) {
                adapter.setData(change.items)
            } else {
                val startPosition = ListDataModel.startPosition(adapter.allItems(), beforeComparator)
                val endPosition = ListDataModel.endPosition(adapter.allItems(), afterComparator)
                if (endPosition > startPosition) {
                    adapter.allItems().clearRange(startPosition, endPosition)
                    adapter.notifyItemRangeRemoved(startPosition, endPosition - startPosition)
                }
                adapter.insertData(startPosition, change.items)
            }
        }
        
        is UpdateChange -> {
            // When the old and new item are equal and a RecyclerView is given, updateItem is called with
            // the item instead of replacing it by index.
            if (recyclerView != null && change.oldItem == change.newItem) {
                adapter.updateItem(recyclerView, change.newItem!!, null)
            } else {
                // oldItem must be non-null here, as must newItem in the branch above, or !!
                // throws. An item that indexOf does not find by equality leaves the adapter
                // unchanged.
                val index = adapter.allItems().indexOf(change.oldItem!!)
                if (index >= 0) {
                    adapter.setItem(index, change.newItem)
                }
            }
        }
        
        is RemoveWhereChange -> {
            val startPosition = ListDataModel.startPosition(adapter.allItems(), beforeComparator)
            val endPosition = ListDataModel.endPosition(adapter.allItems(), afterComparator)
            val list = adapter.allItems()
            val predicate: (unit: Any?) -> Boolean = change.predicate
            // A negative end means the whole tail from start is scanned. sP tracks the adapter
            // position of the item just read. After a removal it is decremented, so the next item,
            // which slid into that slot, keeps the same position. Example: with a window of 2..5
            // and a match at 3, removal at 3 is notified and the following item is then tested as
            // position 3.
            var sP = startPosition.coerceAtLeast(0)
            val eP = if (endPosition < 0) list.size else endPosition
            val iterator = list.listIterator(sP)
            while (iterator.hasNext() && sP < eP) {
                if (predicate.invoke(iterator.next())) {
                    iterator.remove()
                    adapter.notifyItemRemoved(sP)
                    sP--
                }
                sP++
            }
        }
        
        is MoveChange -> {
            val insertPosition = change.positionSpec.resolve(adapter.allItems(), beforeComparator, afterComparator)
            adapter.addItem(insertPosition, change.item)
        }
        
        is ReinsertChange -> {
            val startPosition = ListDataModel.startPosition(adapter.allItems(), beforeComparator)
            val endPosition = ListDataModel.endPosition(adapter.allItems(), afterComparator)
            val list = adapter.allItems()
            val predicate: (unit: Any?) -> Boolean = change.predicate
            var sP = startPosition.coerceAtLeast(0)
            val eP = if (endPosition < 0) list.size else endPosition
            val iterator = list.listIterator(sP)
            while (iterator.hasNext() && sP < eP) {
                val item = iterator.next()
                if (predicate.invoke(item)) {
                    iterator.remove()
                    // The target is resolved against the list with the item already taken out, so
                    // it indexes the shortened list. Only the first match in the window is moved.
                    val index =
                        change.positionSpec.resolve(
                            adapter.allItems(),
                            beforeComparator,
                            afterComparator
                        )
                    adapter.allItems().add(index, item)
                    adapter.notifyItemMoved(sP, index)
                    break
                }
                sP++
            }
        }
        
    }
    interceptor?.afterDispatch(change)
}

fun <T> bindListModel(
    owner: LifecycleOwner,
    adapter: FlowAdapter?,
    listModel: ListDataModel<T>,
    rvList: RecyclerView?,
    interceptor: ChangeInterceptor<T>?,
    startPos: ((before: Any?, item: Any?) -> Boolean)?,
    endPos: ((item: Any?, after: Any?) -> Boolean)?,
) {
    if (adapter == null) return
    // ListDataModel.observe delivers a ResetChange of the current snapshot at once, so the adapter
    // is filled as soon as it is bound.
    listModel.observe(owner) {
        dispatchChange(
            adapter,
            it,
            rvList,
            interceptor,
            startPos,
            endPos,
        )
    }
}

fun <T> bindListModel(
    owner: LifecycleOwner,
    srlRefresh: SmartRefreshLayout?,
    listModel: ListDataModel<T>
) {
    if (srlRefresh == null) return
    listModel.observe(owner) {
        // Only HasMoreChange affects the layout; the initial ResetChange and every other change
        // are ignored here.
        if (it is HasMoreChange) {
            srlRefresh.updateNoMoreData(!it.hasMore)
        }
    }
}

fun LoadStateModel.bindTo(
    owner: LifecycleOwner,
    context: Context,
    srlRefresh: SmartRefreshLayout?,
    hasMore: (() -> Boolean)?,
    emptyCheck: (() -> Unit)?
) {
    observe(owner) {
        // emptyCheck runs on every state, before the error toast. Once loading ends, success sets
        // the no-more-data flag only when hasMore is given and returns false, so a null hasMore
        // clears the flag. Failure just ends the refresh.
        emptyCheck?.invoke()
        it.getError()?.let {
            ToastUtils.showError(it)
        }
        
        if (!it.isLoading()) {
            if (it.isSuccess()) {
                srlRefresh?.updateNoMoreData(hasMore != null && !hasMore.invoke())
            } else {
                srlRefresh?.finishRefresh()
            }
        }
    }
}

fun <T> LoadStateModel.bindTo(
    owner: LifecycleOwner,
    srlRefresh: SmartRefreshLayout,
    listModel: ListDataModel<T>,
    emptyCheck: (() -> Unit)? = null
) {
    bindTo(
        owner,
        srlRefresh.context,
        srlRefresh,
        { listModel.hasMore },
        emptyCheck
    )
}

fun <T> ListDataModel<T>.bindAdapter(
    owner: LifecycleOwner,
    adapter: FlowAdapter?,
    recyclerView: RecyclerView? = null,
    interceptor: ChangeInterceptor<T>? = null,
) {
    // Null comparators make dispatchChange work on the whole adapter list and use a plain setData
    // on reset.
    bindAdapterWithComparators(owner, adapter, recyclerView, interceptor, null, null)
}

fun <T> ListDataModel<T>.bindAdapterWithComparators(
    owner: LifecycleOwner,
    adapter: FlowAdapter?,
    recyclerView: RecyclerView?,
    listChangeInterceptor: ChangeInterceptor<T>?,
    beforeComparator: ((before: Any?, item: Any?) -> Boolean)?,
    afterComparator: ((item: Any?, after: Any?) -> Boolean)?,
) {
    bindListModel(
        owner,
        adapter,
        this,
        recyclerView,
        listChangeInterceptor,
        beforeComparator,
        afterComparator
    )
}

fun <T> ListDataModel<T>.bindRefresh(
    owner: LifecycleOwner,
    refreshLayout: SmartRefreshLayout?
) {
    bindListModel(owner, refreshLayout, this)
}

fun <T> setLiveDataValue(liveData: MutableLiveData<T>, data: T) {
    // On the main thread the value is set and observers run before this returns. From other
    // threads postValue hands it to the main thread later, and posts made before that runs
    // collapse to the last value.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        liveData.value = data
    } else {
        liveData.postValue(data)
    }
}

fun <T> MutableLiveData<T>.dispatchLiveData(data: T) {
    setLiveDataValue(this, data)
}
