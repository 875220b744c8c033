/*
 * When called with room JSON, shows a retain dialog, hands it and a true disable flag to the page,
 * then saves the current time under the room invite key.
 */
package com.live.voicebar.voicelive.ui.home

import android.content.Context
import com.solvevio.voice_live.base.bean.RoomJson
import com.live.voicebar.voicelive.utils.VoiceLiveHelper
import unnamed.AppPreferences
import unnamed.RoomRetainDialog

class RetainDialogShower(private val hostContext: Context, private val page: VoiceLiveHomePage) :
    (RoomJson) -> Unit {
    override fun invoke(json: RoomJson) {
        // 弹出挽留弹窗
        val dialog = RoomRetainDialog(hostContext).apply {
            setOnCloseAction(RetainDialogCloseAction(page))
            // Choosing exit finishes the Activity behind hostContext, and does nothing if none is
            // found.
            setOnExitAction(FinishActivityAction(hostContext))
        }
        dialog.show(json, false)
        VoiceLiveHomePage.setRetainDialogOf(page, dialog)
        VoiceLiveHomePage.setDisableDialogOf(page, true)
        // 记录弹窗展示时间
        AppPreferences.getDefault().edit().putLong(VoiceLiveHelper.roomInviteTimeKey, System.currentTimeMillis())
            .apply()
    }
}
