package com.live.voicebar.voicelive.ui.create

import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.flow.adapter.FlowHolder
import com.solvevio.voice_live.base.bean.RoomTheme
import com.live.voicebar.voicelive.ui.holder.RoomThemeTagViewHolder

class ThemeHolderSelector : FlowAdapter.HolderSelector<RoomTheme>() {
    // Custom themes get their own holder, all others use the tag holder
    override fun select(data: RoomTheme): Class<out FlowHolder<*>> = if (data.custom == 1) {
        VLRoomCustomThemeHolder::class.java
    } else {
        RoomThemeTagViewHolder::class.java
    }
}
