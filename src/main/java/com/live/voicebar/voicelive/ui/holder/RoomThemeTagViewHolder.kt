/*
 * Binds one room theme chip: its selection state, title colour, a red dot for a newer unseen
 * version, and a web mark image. Tapping the title asks the VoiceLiveCreatePage passed in the
 * adapter's "page" extra to select this theme. If no page is passed, the tap does nothing.
 */
package com.live.voicebar.voicelive.ui.holder

import android.annotation.SuppressLint
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.RoomTheme
import com.live.voicebar.voicelive.ui.create.VoiceLiveCreatePage
import unnamed.ItemRoomThemeTagBinding
import androidx.core.content.ContextCompat
import unnamed.extra
import unnamed.getThemeRedDotVersion
import unnamed.matchesItem

class RoomThemeTagViewHolder(view: View) : FlowHolder<RoomTheme>(view) {

    private val binding = ItemRoomThemeTagBinding.bind(view)

    private fun onItemClick(view: View) {
        page?.selectRoomTheme(data)
    }

    private val page: VoiceLiveCreatePage?
        get() = parentAdapter.extra<Any>("page") as? VoiceLiveCreatePage

    init {
        binding.title.setOnClickListener { onItemClick(it) }
        // The dot stays hidden until the first bind decides it.
        binding.redDot.isVisible = false
    }

    @SuppressLint("SetTextI18n")
    override fun onBind(data: RoomTheme) {
        binding.root.isSelected = data.tagSelected
        //标题
        val title = binding.title
        // Setting selected on the root is passed to its child views, so the title's flag mirrors
        // tagSelected. The root must be set before this line.
        title.setTextColor(ContextCompat.getColor(title.context, if (title.isSelected) R.color.CM else R.color.CT_2))
        title.text = data.name

        //红点
        val showRedDot = !data.tagSelected && data.redDotVersion > 0 && data.redDotVersion > getThemeRedDotVersion(data)
        binding.redDot.isVisible = showRedDot

        //图片
        binding.markImage.loadWebImage(data.mark)
    }

    override fun matches(data: RoomTheme): Boolean {
        return matchesItem(data)
    }
}
