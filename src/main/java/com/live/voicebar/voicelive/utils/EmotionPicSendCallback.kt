/*
 * Success callback for an emotion-picture send request that ignores the returned data. It builds a
 * JSON message from the package id, picture id and result and pushes it to the room engine as
 * EMOTION_PIC content.
 */
package com.live.voicebar.voicelive.utils

import com.solvevio.voice_live.base.bean.MsgJson
import com.live.voicebar.api.entity.EmptyData
import com.live.voicebar.voicelive.net.bean.VLEmotionPicItem
import org.json.JSONObject
import unnamed.MsgType

internal class EmotionPicSendCallback(val pkgId: Long, val picItem: VLEmotionPicItem?, val result: Int) : Function1<EmptyData, Unit> {

    override fun invoke(data: EmptyData) {
        // A null picture item falls back to id 0, so pkgId 5 with no item sends package_id 5 and
        // meme_id 0.
        var customMsg: JSONObject = JSONObject().put("package_id", pkgId).put("meme_id", picItem?.id ?: 0).put("result", result)
        VoiceLiveMgr.requireEngine().updateRoomContent(MsgType.EMOTION_PIC, 0, customMsg, true, false)
    }
}
