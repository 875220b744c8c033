/*
 * Keeps the add placeholder in step with the list after every removal the adapter notifies.
 */
package com.live.voicebar.ui.publish

import androidx.recyclerview.widget.RecyclerView

class GalleryAdapterDataObserver(private val adapter: GalleryAdapter) : RecyclerView.AdapterDataObserver() {

    /**
     * Branches are tried in order on the post-removal list; with mediaSelectCount 9, removing one
     * of nine photos leaves 8 with no placeholder, so the third branch adds it back. Each
     * removeItem here notifies another removal, so this runs again on the shorter list.
     */
    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        super.onItemRangeRemoved(positionStart, itemCount)
        val size = adapter.getItems().size
        val isAdded = adapter.getItems().contains(adapter.getAddItem())
        val isBelowMax = adapter.getItems().size < adapter.publishConfiguration.mediaSelectCount
        if (isBelowMax.not()) { // 如果超过上限，删除add添加项
            adapter.removeItem(adapter.getAddItem())
        } else if (size == 0 && adapter.publishConfiguration.showMediaHolderIcon) { // 0项，显示add项
            adapter.addItem(adapter.getAddItem())
        } else if (isBelowMax && isAdded.not() && adapter.getItems().size != 0) { // 不超过上限，维持add项
            adapter.addItem(adapter.getAddItem())
        } else if (size == 1 && isAdded) { // 1项（1项只可能是add项）时，移除add项
            adapter.removeItem(adapter.getAddItem())
        }
    }

}
