package unnamed

import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** Ends a refresh or a load-more, and tells the layout whether more data can be loaded. */
fun SmartRefreshLayout.updateNoMoreData(noMoreData: Boolean) {
    finishRefresh()
    finishLoadMore()
    setNoMoreData(noMoreData)
}

/** Removes the items from [fromIndex] (inclusive) to [toIndex] (exclusive). */
fun <T> MutableList<T>.clearRange(fromIndex: Int, toIndex: Int) {
    subList(fromIndex, toIndex).clear()
}
