/*
 * Renders the custom-theme cell of the room theme list and finds the owning VoiceLiveCreatePage
 * through the adapter's "page" extra. If a topic tag is known, it shows the tag name with the
 * select button; otherwise it shows the custom button. A tap on the select button is forwarded to
 * the custom button, which opens the page's topic selection. Nothing happens when the extra is
 * missing.
 */
package com.live.voicebar.voicelive.ui.create

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.solvevio.voice_live.base.bean.RoomTheme
import unnamed.ItemVlRoomCustomThemeBinding
import unnamed.matchesItem

class VLRoomCustomThemeHolder(itemView: View) : FlowHolder<RoomTheme>(itemView) {
    private val binding = ItemVlRoomCustomThemeBinding.bind(itemView)
    private val page
        get() = parentAdapter.extras["page"] as? VoiceLiveCreatePage

    init {
        binding.btnCustom.setOnClickListener(::onCustomClicked)
        binding.btnSelect.setOnClickListener(::onSelectClicked)

        binding.btnSelect.isSelected = true
    }

    private fun onSelectClicked(v: View) {
        binding.btnCustom.callOnClick()
    }

    private fun onCustomClicked(v: View) {
        page?.toSelectTopicTag()
    }

    // Binds the theme: shows the chosen topic tag if there is one, else the custom button
    override fun onBind(data: RoomTheme) {
        // The page's selected tag takes precedence over the theme's own topicTag.
        val topicTag = page?.getSelectedTag ?: data.topicTag
        if (topicTag != null) {
            binding.btnCustom.visibility = View.GONE
            binding.btnSelect.visibility = View.VISIBLE

            binding.tvTopic.text = topicTag.tagName
        } else {
            binding.btnCustom.visibility = View.VISIBLE
            binding.btnSelect.visibility = View.GONE
        }
    }

    override fun matches(data: RoomTheme): Boolean = matchesItem(data)
}
