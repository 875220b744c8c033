/*
 * Shows the picked album files as cards in a RecyclerView, reporting taps through
 * itemClickListener and deletions through onChanged. Callers fill it with replaceFiles, and each
 * card's delete button calls back into removeItem.
 */
package com.live.voicebar.ui.detail.input

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norlavio.mojito.R
import com.mitalin.album.AlbumFile
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.GalleryHolder
import unnamed.ReviewGalleryAddImageHolder

class ReviewGalleryAdapter : RecyclerView.Adapter<GalleryHolder<out AlbumFile>>() {
    interface ItemClickListener {
        fun onItemClick(position: Int, data: AlbumFile, viewType: Int)
    }

    /**
     * Runs after removeItem has removed a file and refreshed the list; replaceFiles does not call
     * it.
     */
    var onChanged: (() -> Unit)? = null
    var itemClickListener: ItemClickListener? = null
    val files = mutableListOf<AlbumFile>()

    fun getFile(position: Int): AlbumFile = files[position]

    fun isEmpty() = files.isEmpty()

    fun isNotEmpty() = files.isNotEmpty()

    /**
     * Finds the file by equality rather than by a position, so a card can delete its own file even
     * after earlier items have shifted; a file not in the list is ignored and nothing is notified.
     */
    fun removeItem(data: Any) {
        val pos = files.indexOf(data)
        if (pos < 0) return
        files.removeAt(pos)
        notifyDataSetChanged()
        onChanged?.invoke()
    }

    fun replaceFiles(list: List<AlbumFile>) {
        files.clear()
        files.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The click lambda keeps the position from this bind; every list change goes through
     * notifyDataSetChanged, which rebinds all cards and so refreshes that captured position.
     */
    override fun onBindViewHolder(holder: GalleryHolder<out AlbumFile>, position: Int) {
        holder.itemView.setOnSafeClickListener {
            itemClickListener?.onItemClick(position, getFile(position), this@ReviewGalleryAdapter.getItemViewType(position))
        }
        holder.bindItemData(position, files[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryHolder<out AlbumFile> =
        // View type 0 is the "add image" cell, anything else is an image card
        when (viewType) {
            0 -> {
                ReviewGalleryAddImageHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_review_gallery_add_image, parent, false))
            }

            else -> {
                ReviewGalleryCardHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_review_gallery_image, parent, false))
            }
        }

    override fun getItemCount(): Int = files.size

    /**
     * Every position gets view type 1, so onCreateViewHolder always takes its else branch and
     * builds a card holder.
     */
    override fun getItemViewType(position: Int): Int {
        val data = files[position]
        return 1
    }

}
