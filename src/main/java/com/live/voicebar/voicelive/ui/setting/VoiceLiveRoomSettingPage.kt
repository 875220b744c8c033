/*
 * Reuses the room-creation page to edit an existing room. The inherited submit path is redirected
 * to an info update tagged with the room id, and the page finishes when that update calls back. On
 * creation the title, button and label are relabelled and the name field is pre-filled. Room info
 * comes from the manager when its data matches this room, otherwise from the parent.
 */
package com.live.voicebar.voicelive.ui.setting

import android.content.Context
import android.os.Bundle

import com.mitalin.ktx.extra
import com.solvevio.voice_live.base.bean.RoomJson
import com.live.voicebar.voicelive.ui.create.VoiceLiveCreatePage
import com.live.voicebar.voicelive.utils.VoiceLiveMgr

import org.json.JSONObject

import unnamed.ActivityTracker
import unnamed.AppContextProvider
import unnamed.IntentKeys
import unnamed.launchActivity
import unnamed.setTextSafely

class VoiceLiveRoomSettingPage : VoiceLiveCreatePage() {

    companion object {
        fun open(roomId: Long?) {
            val context: Context? = ActivityTracker.currentActivity() ?: AppContextProvider.appContext()
            val roomIdReal = roomId ?: 0L
            context?.launchActivity<VoiceLiveRoomSettingPage> {
                putExtra(IntentKeys.roomIdKey(), roomIdReal)
            }
        }
    }

    private val roomId: Long? by extra(key = IntentKeys.roomIdKey(), default = 0X0L)


    override fun createRoom(param: JSONObject) {

        // Adds the room id under "sid" to the parameters the parent built, and sends them as an
        // update instead of a creation.
        param.put("sid", roomId)
        VoiceLiveMgr.updInfo(param) {
            finish()
        }

    }

    private val currentRoomJson: RoomJson?
        get() = VoiceLiveMgr.roomData.takeIf {
            it.roomId == roomId
        }?.roomDetail?.roomInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvTitle.text = "营地设置"
        binding.btnCreate.text = "完成"
        binding.tvLabel.text = "营地名字"
        // Pre-fills the name only from data whose room id matches this page's id.
        binding.etInput.setTextSafely(currentRoomJson?.title)
    }

    override val roomInfo: RoomJson?
        get() = currentRoomJson ?: super.roomInfo

}
