/*
 * Backs the publish page's media grid with a list of AlbumFile items plus one GalleryAdd
 * placeholder that renders as an add button. setItems replaces the list and appends the
 * placeholder while below mediaSelectCount, and removeItem and addItem make single changes with
 * item-level notifications. After registerAdapterDataObserver, GalleryAdapterDataObserver reacts
 * to each removal by adding or dropping the placeholder. Taps, long presses and deletes from cells
 * reach the OnGalleryActionListener.
 */
package com.live.voicebar.ui.publish

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norlavio.mojito.R
import com.mitalin.album.AlbumFile
import com.mitalin.ktx.setOnSafeClickListener

import unnamed.GalleryAddHolder
import unnamed.GalleryHolder
import unnamed.GalleryImageHolder

/**
 * 发布页面媒体适配器
 *
 */
class GalleryAdapter(internal val publishConfiguration: PublishConfiguration) : RecyclerView.Adapter<GalleryHolder<out AlbumFile>>() {

    /**
     * Holds real media and, when present, the placeholder, so its size counts the placeholder too.
     */
    internal val items = mutableListOf<AlbumFile>()
    /**
     * The one placeholder instance that hasNoRealItems, setItems and the observer compare against.
     */
    private val addItem = GalleryAdd()

    /**
     * Lazy so that register and unregister share the same observer instance.
     */
    private val adapterDataObserver by lazy { GalleryAdapterDataObserver(this) }

    internal var listener: OnGalleryActionListener? = null

    fun getItems(): List<AlbumFile> = items

    fun getAddItem(): GalleryAdd = addItem

    /**
     * True for an empty list or one holding only the placeholder; [addItem] gives true, [addItem,
     * photo] gives false.
     */
    fun hasNoRealItems() =
        items.isEmpty() || (items.size == 1 && items.contains(addItem))

    /**
     * Removes the first match, then rebinds from that index to the end so later cells pick up
     * their shifted positions; with 5 items, removing index 1 leaves 4 and rebinds range (1, 3).
     * An absent item changes nothing.
     */
    fun removeItem(item: Any?) {
        val index = items.indexOf(item)
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
            notifyItemRangeChanged(index, itemCount - index)
        }
    }

    /**
     * Appends and notifies one insert at the old size; it does not check mediaSelectCount.
     */
    fun addItem(item: AlbumFile) {
        val from = items.size
        items += item
        notifyItemInserted(from)
    }

    fun setItems(list: List<AlbumFile>) {
        this.items.clear()
        this.items.addAll(list)
        // 如果可选数量大于当前已经选择的数量，才需要添加add
        if (this.items.contains(addItem).not() && this.items.size < publishConfiguration.mediaSelectCount) {
            this.items.add(addItem)
        }
        // Whole list replaced, so a full refresh is needed.
        notifyDataSetChanged()
    }

    fun setListener(listener: OnGalleryActionListener) {
        this.listener = listener
    }

    fun getItem(position: Int): AlbumFile {
        return items[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryHolder<AlbumFile> {
        val inflater = LayoutInflater.from(parent.context)
        // Type 0 comes from getItemViewType for the placeholder; any other type inflates an image
        // cell.
        return if (viewType == 0) {
            val view = inflater.inflate(R.layout.item_gallery_add_image, parent, false)
            GalleryAddHolder(this, view)
        } else {
            val view = inflater.inflate(R.layout.item_gallery_image, parent, false)
            // Delete from an image cell removes that item, then calls onAddClick on the listener.
            GalleryImageHolder(this, view) { position, item ->
                removeItem(item)
                listener?.onAddClick()
            }
        }
    }

    override fun onBindViewHolder(holder: GalleryHolder<out AlbumFile>, position: Int) {
        holder.itemView.tag = holder.bindingAdapterPosition
        // The click and long-click listeners capture the bind-time position, which is why
        // removeItem rebinds the tail after a removal.
        holder.itemView.setOnSafeClickListener {
            listener?.onItemClick(position, getItem(position), getItemViewType(position))
        }

        holder.itemView.setOnLongClickListener { view ->
            listener?.onItemLongClick(holder, position)
            true
        }
        holder.bindItemData(position, items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int) =
        // 添加按钮为0，其余图片为1
        if (items[position] !is GalleryAdd) 1 else 0

    fun registerAdapterDataObserver() {
        registerAdapterDataObserver(adapterDataObserver)
    }

    fun unregisterAdapterDataObserver() {
        unregisterAdapterDataObserver(adapterDataObserver)
    }

    /**
     * viewType in onItemClick lets the host tell the add button (0) from an image (1).
     */
    interface OnGalleryActionListener {
        fun onItemClick(position: Int, item: AlbumFile, viewType: Int)
        fun onItemLongClick(holder: RecyclerView.ViewHolder, position: Int)
        fun onAddClick()
    }
}
