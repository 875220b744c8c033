/*
 * Binds one album folder row, showing its checked state, its name and the number of its files. The
 * cover is the first file drawn with rounded corners, or a placeholder when the folder is empty.
 * Partial binds always redo the full bind.
 */
package com.live.voicebar.album.home

import android.annotation.SuppressLint
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.widget.glide.BiTeaRoundedCorners
import com.live.voicebar.widget.glide.load
import com.mitalin.album.AlbumFolder
import unnamed.ItemAlbumFolderBinding

class FolderViewHolder(view: View) : FlowHolder<AlbumFolder>(view) {

    private val binding by lazy { ItemAlbumFolderBinding.bind(view) }

    @SuppressLint("SetTextI18n")
    override fun onBind(data: AlbumFolder) {
        binding.root.isSelected = data.isChecked
        val mediaList = data.albumFiles
        binding.folderName.text = data.name
        // The count is the size of the file list, so a folder with 12 files shows "12张".
        binding.folderCount.text = "${mediaList.size}张"
        if (mediaList.isEmpty()) {
            // An empty folder has no first file to draw as a cover, so the placeholder is shown
            // instead.
            binding.folderCover.setImageResource(R.drawable.album_placeholder)
        } else {
            // The corner radius is 8dp, converted to pixels with the system display metrics and
            // truncated to an int; at a density of 2.0 this gives 16 pixels.
            binding.folderCover.load(
                mediaList[0],
                cornerRadius = BiTeaRoundedCorners.ofRadius(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8f,
                        Resources.getSystem().displayMetrics
                    ).toInt()
                )
            )
        }
    }

    /**
     * Rebinds the item and reports the partial bind as handled.
     */
    override fun matches(data: AlbumFolder): Boolean {
        onBind(data)
        return true
    }
}
