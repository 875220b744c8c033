/*
 * Handles taps, long presses and the add action on the publish gallery. A tap on a view type 0
 * tile opens the media picker. A tap on any other tile records each item's on-screen bounds, then
 * opens a preview over a copy of the draft's media. The preview's result replaces the gallery
 * items and is synced back into the draft. Long presses start drag-reordering under the limit
 * rules in onItemLongClick.
 */
package com.live.voicebar.ui.publish

import android.view.View
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.live.voicebar.album.AlbumExtensions
import com.mitalin.album.AlbumFile
import unnamed.ItemTouchViewHolder
import unnamed.ViewBounds
import unnamed.ViewUtils

class PublishActivitySetupGalleryClosure1x1(
    private val recyclerView: RecyclerView,
    private val activity: PublishActivity
) : GalleryAdapter.OnGalleryActionListener {

    override fun onItemClick(position: Int, data: AlbumFile, viewType: Int) {
        ViewUtils.hideKeyboard(recyclerView)
        if (viewType == 0) {
            if (activity.draftPost.medias.isEmpty()) {
                activity.binding.addMedia.callOnClick()
            } else {
                activity.binding.addMedia.callOnClick()
            }
            return
        }

        // The copy gives the preview its own list instead of the draft's live medias.
        val items: ArrayList<AlbumFile> = ArrayList(activity.draftPost.medias)
        val group = activity.binding.gallery
        // Record where each visible item sits so the preview can animate from it
        group.children.forEach { view ->
            val tag = view.tag
            // View tags are item indices, so views with non-Int or out-of-range tags are skipped.
            // Hidden views get an empty rect.
            if (tag is Int && tag >= 0 && tag < items.size) {
                val file = items[tag]
                if (view.visibility == View.VISIBLE) {
                    ViewBounds.fillRect(file.viewRect, view)
                } else {
                    file.viewRect.set(0, 0, 0, 0)
                }
            }
        }

        AlbumExtensions.startPreview(
            activity,
            true,
            items,
            items,
            activity.publishConfiguration.mediaSelectCount,
            position,
            { },
            { result ->
                if (result == null) {
                    // A null result empties the gallery, and the sync then carries the empty list
                    // into the draft.
                    activity.galleryAdapter.setItems(emptyList())
                    activity.syncGalleryToDraft()
                } else {
                    activity.lifecycleScope.launchWhenResumed {
                        val updated = ArrayList<AlbumFile>()
                        // Edited images are reloaded from their edit path, and any that come back
                        // null are dropped. All other files pass through unchanged.
                        result.forEach { file ->
                            if (file.isImage && file.editPath.isNotEmpty()) {
                                val prepared = activity.draftViewModel.getAlbumFileByPath(recyclerView.context, file.editPath)
                                if (prepared != null) updated.add(prepared)
                            } else {
                                updated.add(file)
                            }
                        }
                        activity.galleryAdapter.setItems(updated)
                        activity.syncGalleryToDraft()
                    }
                }
            }
        )
    }

    override fun onItemLongClick(holder: RecyclerView.ViewHolder, position: Int) {
        // Below the selection limit, only a holder that is an ItemTouchViewHolder may be dragged.
        // At or above the limit, any item except the add tile may be dragged.
        if (activity.galleryAdapter.itemCount < activity.publishConfiguration.mediaSelectCount) {
            if (holder is ItemTouchViewHolder) {
                activity.itemTouchHelper.startDrag(holder)
            }
            return
        }
        if (activity.galleryAdapter.items[position] !is GalleryAdd) {
            activity.itemTouchHelper.startDrag(holder)
        }
    }

    override fun onAddClick() {
        activity.syncGalleryToDraft()
    }
}
