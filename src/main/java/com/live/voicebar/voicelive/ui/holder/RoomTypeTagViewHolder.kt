/*
 * Binds one room type chip with its selection state, title colour, red dot and mark image. The row
 * is clickable only after setOnItemClickListener is called, and a click passes the bound RoomType
 * to that callback.
 */
package com.live.voicebar.voicelive.ui.holder

import android.annotation.SuppressLint
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.RoomType
import unnamed.ItemRoomTypeTagBinding
import unnamed.getTypeRedDotVersion
import androidx.core.content.ContextCompat
import unnamed.matchesItem

class RoomTypeTagViewHolder(
    view: View
) : FlowHolder<RoomType>(view) {

    private val binding = ItemRoomTypeTagBinding.bind(view)

    /**
     * A click hides the dot at once, but the next bind recomputes it from getTypeRedDotVersion.
     */
    fun setOnItemClickListener(onItemClickListener: (RoomType) -> Unit) {
        binding.root.setOnClickListener {
            binding.redDot.isVisible = false
            onItemClickListener.invoke(data)
        }
    }

    init {
        binding.redDot.isVisible = false
    }

    @SuppressLint("SetTextI18n")
    override fun onBind(data: RoomType) {
        binding.root.isSelected = data.tagSelected

        //标题
        val title = binding.title
        // The title reads the selected flag that the root passed down to it, so this line has to
        // come after the root is set.
        title.setTextColor(ContextCompat.getColor(title.context, if (title.isSelected) R.color.CM else R.color.CT_2))
        title.text = data.name

        //红点
        val showRedDot = !data.tagSelected && data.redDotVersion > 0 && data.redDotVersion > getTypeRedDotVersion(data)
        binding.redDot.isVisible = showRedDot

        //图片
        binding.markImage.loadWebImage(data.mark)
    }

    override fun matches(data: RoomType): Boolean {
        return matchesItem(data)
    }
}
