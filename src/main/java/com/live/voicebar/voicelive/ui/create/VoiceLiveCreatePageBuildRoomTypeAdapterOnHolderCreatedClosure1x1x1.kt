/*
 * Function object that forwards a chosen room type to the page's selectRoomType.
 */
package com.live.voicebar.voicelive.ui.create

import com.solvevio.voice_live.base.bean.RoomType

internal class VoiceLiveCreatePageBuildRoomTypeAdapterOnHolderCreatedClosure1x1x1(private val page: VoiceLiveCreatePage) : (RoomType) -> Unit {
    override fun invoke(roomType: RoomType) {
        page.selectRoomType(roomType)
    }
}
