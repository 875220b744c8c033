/*
 * Repeating check for the room activity: returns false once the activity is destroyed, and
 * otherwise returns whether the gift queues were pumped.
 */
package com.live.voicebar.voicelive.ui.room

import android.view.View
import unnamed.ActivityUtils

/**
 * 每 100 毫秒回调：推送礼物队列并显示礼物展示区
 */
internal class VoiceLiveRoomAtyMMilli100TimerClosure2x1(
    private val aty: VoiceLiveRoomAty,
) : () -> Boolean {

    override fun invoke(): Boolean {
        if (ActivityUtils.isDestroyed(aty)) return false
        var pumped = false
        if (aty.isRoomActive()) {
            // 推送礼物队列
            pumped = aty.getPageBindingOf()?.giftDisplayView?.pumpGiftQueues() == true
            // 管理礼物动画可见性
            aty.getPageBindingOf()?.giftDisplayView?.visibility = View.VISIBLE
        }
        // This stays false if the room is inactive, or if the binding or the gift view is null.
        return pumped
    }
}
