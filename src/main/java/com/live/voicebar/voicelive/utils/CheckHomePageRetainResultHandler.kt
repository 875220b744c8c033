/*
 * Result callback for the lobby retain room request. Unless ActivityUtils reports the context
 * destroyed, it passes the result's room, or null, to showAction.
 */
package com.live.voicebar.voicelive.utils

import android.content.Context
import com.solvevio.voice_live.base.bean.RoomJson
import com.live.voicebar.voicelive.net.bean.VoiceLiveRoomResult
import unnamed.ActivityUtils

internal class CheckHomePageRetainResultHandler(
    private val context: Context,
    private val showAction: (RoomJson?) -> Unit
) : (VoiceLiveRoomResult?) -> Unit {
    override fun invoke(result: VoiceLiveRoomResult?) {
        if (ActivityUtils.isDestroyed(context)) {
            return
        }
        val tempJson = result
            ?.room
            ?.takeIf { it.roomId > 0L }
        showAction(tempJson)
    }
}
