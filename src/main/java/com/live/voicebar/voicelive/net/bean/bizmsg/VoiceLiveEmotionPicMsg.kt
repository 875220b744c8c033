/*
 * Carries an emotion picture message and tracks local playback of its animation. On each access,
 * the picture is looked up in the current config by package and picture id. resultFrame,
 * resultText and hasAnimation all depend on that lookup. updateAnimFrame only moves the frame
 * forward until -1 arrives, which freezes it and stamps finishTime. After that, getDisplayFrame
 * shows the result frame.
 */
package com.live.voicebar.voicelive.net.bean.bizmsg

import android.os.SystemClock
import com.live.voicebar.voicelive.net.bean.VLEmotionPicItem
import com.live.voicebar.voicelive.net.bean.VoiceLiveEmotionPicPkg
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VoiceLiveEmotionPicMsg(
    @Json(name = "package_id")
    var pkgId: Long = 0,

    @Json(name = "meme_id")
    var picId: Int = 0,

    @Json(name = "result")
    var result: Int = 0,
) {
    @Json(ignore = true)
    private var mAnimFrame: Int = 0

    val resultFrame: Int
        get() {
            val emotion = emotionItem
            // Gives 0 when no picture is found or the lookup yields no frame for this result.
            return emotion?.getFrameAt(result) ?: 0
        }

    val resultText: String?
        get() = emotionItem?.getUrlAt(result)

    @Json(ignore = true)
    var finishTime: Long = 0

    fun hasAnimation(): Boolean {
        return emotionItem?.hasResultFrame == true
    }

    fun getDisplayFrame(): Int {
        if (isFrameUnset()) return resultFrame
        return mAnimFrame
    }

    fun isFrameUnset(): Boolean {
        return mAnimFrame == -1
    }

    fun updateAnimFrame(frame: Int) {
        // Once the frame is -1, every later update returns here, so finishTime is stamped only
        // once. For example, starting from 0, updates 3, 2, -1 leave 3, then 3, then -1.
        if (isFrameUnset()) {
            return
        }
        // Frames only move forward; -1 ends the animation and records the finish time
        if (frame == -1 || frame > mAnimFrame) {
            mAnimFrame = frame
        }
        if (isFrameUnset()) {
            finishTime = SystemClock.elapsedRealtime()
        }
    }

    fun toDebugString(): String {
        return "${javaClass.simpleName}@${Integer.toHexString(System.identityHashCode(this))} animFrame:$mAnimFrame result:$result;"
    }

    fun isSystemDefault(): Boolean {
        return pkgId == 10000L && picId == 1
    }

    /**
     * Nothing is cached, so a config change between calls can change this result or make it null.
     */
    val emotionItem: VLEmotionPicItem?
        get() = VoiceLiveMgr.currentConfig?.findEmotionPic(pkgId, picId)

    companion object {
        fun VoiceLiveEmotionPicMsg.getResultOffset(): Int {
            // 40 per result step, negative direction
            return result * -40
        }

        /** A parsed emotion pic counts only when the current config knows its picture. */
        fun isEmotionPicValid(msg: VoiceLiveEmotionPicMsg?): Boolean {
            return msg != null && msg.emotionItem != null
        }

        fun VoiceLiveEmotionPicMsg?.isFreeEmotion(): Boolean {
            return this != null && pkgId == VoiceLiveEmotionPicPkg.defaultPkgId && picId == VLEmotionPicItem.emotionPicTypeId
        }
    }
}
