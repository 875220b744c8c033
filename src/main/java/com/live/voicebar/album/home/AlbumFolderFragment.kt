/*
 * Lists the album folders held in the activity-scoped AlbumViewModel and tracks which one is
 * selected. When the view is created, a click handler is attached to each new holder, then the
 * layout manager and adapter are set up, and then the folders are submitted. A click moves the
 * checked flag from the previous row to the clicked row, redraws both rows and publishes the
 * folder to currentAlbumFlow.
 */
package com.live.voicebar.album.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.live.voicebar.album.AlbumViewModel
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.ktx.fragmentAdapter
import com.mitalin.album.AlbumFolder
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.FragmentAlbumFolderBinding
import unnamed.setupLayoutManager

class AlbumFolderFragment : BaseBiTeaFragment() {

    /**
     * Adapter index of the checked folder. It starts at 0 and changes only on a click, and
     * allItems() is indexed with it, so it must lie within the submitted list.
     */
    internal var position = 0
    internal val viewModel: AlbumViewModel by activityViewModels()
    private val binding by lazy {
        FragmentAlbumFolderBinding.inflate(layoutInflater)
    }

    internal val adapter by fragmentAdapter(FolderViewHolder::class.java)

    companion object

    /**
     * Empty folders are dropped, so position counts rows of this filtered list, not of
     * viewModel.folders.
     */
    fun submitFolders() {
        adapter.setData(
            //增加过滤，有些文件夹数量为0
            viewModel.folders.filter { it.albumFiles.isNotEmpty() }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(adapter) {
            addHolderCallback(object : FlowAdapter.HolderCallback<FolderViewHolder>() {
                override fun onHolderCreated(holder: FolderViewHolder) {
                    super.onHolderCreated(holder)
                    holder.itemView.setOnSafeClickListener {
                        val newPosition = holder.bindingAdapterPosition
                        // A click on the row that is already checked does nothing.
                        if (position != newPosition) {
                            val prev = allItems()[position]
                            if (prev is AlbumFolder) {
                                prev.isChecked = false
                            }

                            holder.data.isChecked = true

                            // Both rows are redrawn before position is reassigned, because this
                            // call still needs the old index.
                            notifyItemChanged(position)
                            notifyItemChanged(newPosition)
                            viewModel.currentAlbumFlow.value = holder.data
                            position = newPosition
                        }
                    }
                }
            })
        }

        with(binding.recyclerView) {
            setupLayoutManager(this)
                .setAdapter(this@AlbumFolderFragment.adapter)
        }

        submitFolders()
    }
}
