/*
 * Binds one album media item in a grid. It shows a thumbnail, a type label (GIF, video duration or
 * long image) and a selection badge. Binding loads the thumbnail only when the item's bound key
 * changes. Enabled state and the selection count are refreshed on every call.
 */
package com.live.voicebar.album.home

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.widget.glide.load
import com.mitalin.album.AlbumFile
import unnamed.DurationUtils
import unnamed.ItemAlbumMediaBinding
import unnamed.boundKey
import unnamed.getIntOrDefault
import unnamed.imageId
import unnamed.screenSize
import kotlin.math.min

class AlbumMediaViewHolder(view: View) : FlowHolder<AlbumFile>(view) {

    val binding by lazy { ItemAlbumMediaBinding.bind(view) }

    // Thumbnail edge: a quarter of the shorter screen side
    private val thumbSize by lazy {
        min(screenSize(context).first, screenSize(context).second) / 4
    }

    /**
     * The callback returns the item's zero-based selection index, or -1 when the item is not
     * selected; by default every item is unselected.
     */
    var checkCount: (AlbumFile) -> Int = { -1 }

    /**
     * Starts empty, so the first call to matches always loads the image.
     */
    private var boundKey = ""

    override fun onBind(data: AlbumFile) {
        binding.root.tag = bindingAdapterPosition
        val selectModel = parentAdapter.getIntOrDefault("KEY_INPUT_SELECT_MODEL", 0)
        // The checkbox is shown only when the select model is 0, which is also the default when
        // the key is missing.
        binding.root.showCheckBox = selectModel == 0
        when {
            data.isGifType -> binding.image.mediumType = "GIF"
            data.isVideo -> binding.image.mediumType = DurationUtils.convertDuration(data.duration)
            data.isLongImage -> binding.image.mediumType = "长图"
            else -> binding.image.mediumType = ""
        }
        matches(data)
    }

    override fun matches(data: AlbumFile): Boolean {
        // The reload is skipped when the same item is bound again, so refreshing the selection
        // does not reload the thumbnail.
        if (boundKey != data.boundKey()) {
            boundKey = data.boundKey()
            binding.image.load(data, thumbSize, thumbSize)
            binding.image.setImageId(data.imageId())
        }
        binding.image.isEnabled = !data.isDisable && !data.isOutOfLimit
        val check = checkCount(data)
        val selected = check != -1
        // This turns the zero-based index into a one-based badge number: index 0 shows 1, and -1
        // gives 0 for an unselected item.
        binding.image.clickBoxCount = check + 1
        binding.image.isSelected = selected
        return true
    }
}
