/*
 * Shows the checked album files as thumbnails and turns taps into check-state changes and removals
 * on the same list the caller passed in. Each view holder gets its own listener from
 * onCreateViewHolder. On a tap, that listener forwards to itemListener first, then flips isChecked
 * or removes the file and notifies the affected rows. Click positions are read from the holder
 * when the click happens, so they follow rows that shifted after a removal.
 */
package com.live.voicebar.album.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norlavio.mojito.R
import com.mitalin.album.AlbumFile
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.AlbumGalleryThumbItemBinding
import unnamed.AlbumImageLoader
import unnamed.ItemActionListener
import unnamed.Singletons

/**
 * Thumbnails of the checked gallery files, each with a remove button.
 */
class GalleryThumbAdapter(context: Context, @get:JvmName("checkedListValue") val checkedList: ArrayList<AlbumFile>) :
    RecyclerView.Adapter<GalleryThumbAdapter.GalleryThumbViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    var selectedIndex = 0

    /**
     * The checkedList getter is renamed to checkedListValue on the JVM so it does not clash with
     * this method's signature.
     */
    fun getCheckedList(): ArrayList<AlbumFile> {
        return checkedList
    }

    override fun onBindViewHolder(holder: GalleryThumbViewHolder, position: Int) {
        val adapterPosition = holder.adapterPosition
        val albumFile = checkedList[adapterPosition]
        holder.bindAlbumFile(albumFile, selectedIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryThumbViewHolder {
        val itemView = inflater.inflate(R.layout.album_gallery_thumb_item, parent, false)
        // Created once per view holder, so each holder's listener keeps its own lastChecked rather
        // than sharing one across rows.
        val thumbListener = object : ItemActionListener {
            var lastChecked = 0
            override fun onItemClick(itemView: View, adapterPosition: Int) {
                itemListener?.onItemClick(itemView, adapterPosition)

                // The outer listener is told first, before the check state changes; it may remove
                // the tapped file, so the row can be past the end now.
                val albumFile = getCheckedList().getOrNull(adapterPosition) ?: return
                // Tapping a file that is already checked changes nothing here beyond the outer
                // callback.
                if (!albumFile.isChecked) {
                    albumFile.isChecked = true

                    // lastChecked starts at 0, so the first switch unchecks item 0 even if it was
                    // never checked; removals shift it, and -1 means there is no row to uncheck.
                    if (lastChecked in getCheckedList().indices) {
                        getCheckedList()[lastChecked].isChecked = false
                        // With no payload-aware bind override, the payload still leads to a full
                        // onBindViewHolder for that row.
                        notifyItemChanged(lastChecked, Singletons.of(adapterPosition))
                    }
                    notifyItemChanged(adapterPosition, Singletons.of(adapterPosition))
                    lastChecked = adapterPosition
                }
            }

            override fun onRemoveClick(itemView: View, adapterPosition: Int) {
                // The file is fetched before the outer listener runs, and it is then removed by
                // reference, not by index.
                val albumFile = getCheckedList()[adapterPosition]
                itemListener?.onRemoveClick(itemView, adapterPosition)

                albumFile.isChecked = false
                getCheckedList().remove(albumFile)
                // Keeps lastChecked on the same file: with lastChecked 3, removing row 1 makes it
                // 2, removing row 3 makes it -1, and removing row 5 leaves it at 3.
                if (adapterPosition == lastChecked) lastChecked = -1
                else if (adapterPosition < lastChecked) lastChecked--

                notifyItemRemoved(adapterPosition)
            }
        }
        return GalleryThumbViewHolder(itemView, thumbListener)
    }


    override fun getItemCount(): Int {
        return checkedList.size
    }

    var itemListener: ItemActionListener? = null
        /**
         * Renaming the setter avoids a JVM signature clash with setItemListener below.
         */
        @JvmName("assignItemListener") set

    fun setItemListener(f: ItemActionListener?) {
        itemListener = f
    }

    class GalleryThumbViewHolder(itemView: View, private val clickListener: ItemActionListener) :
        RecyclerView.ViewHolder(itemView) {

        private val binding: AlbumGalleryThumbItemBinding = AlbumGalleryThumbItemBinding.bind(itemView)

        init {
            binding.thumbCover.setOnSafeClickListener {
                clickListener.onItemClick(it, adapterPosition)
            }
            binding.removeButton.setOnSafeClickListener {
                clickListener.onRemoveClick(it, adapterPosition)
            }
        }

        @SuppressLint("SetTextI18n")
        fun bindAlbumFile(albumFile: AlbumFile, position: Int) {
            // The last argument is 6 dp converted to pixels with the system display metrics and
            // truncated to an Int: at density 2.75 that is 16.5, so 16.
            AlbumImageLoader
                .getInstance()
                .loadThumbnail(
                    binding.thumbCover,
                    albumFile,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        6f,
                        Resources.getSystem().displayMetrics
                    ).toInt()
                )

            binding.removeButton.setImageResource(
                R.drawable.ic_album_remove
            )
        }

    }
}
