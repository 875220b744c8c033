/*
 * Shows a looping Lottie speaking animation for one member and hides it when that member stops
 * speaking. updateSpeaking decides visibility from the room's volume info or from a start time
 * recorded within the last second. markSpeaking records each new volume timestamp per member id
 * and schedules a recheck one second later, which only invokes reCheckListener.
 */
package com.live.voicebar.voicelive.ui.membersview

import android.content.Context
import android.util.AttributeSet
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.room.RoomData
import com.live.voicebar.ui.widget.SafeLottieAnimationView
import unnamed.VolumeInfo

/**
 *  description: 语音房的说话动画
 */
class VLSpeakingAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
): SafeLottieAnimationView(context, attrs, defStyle) {

    // 记录说话开始时间
    internal var speakingStartTime: HashMap<Long, Long>? = null

    /**
     * Invoked when a scheduled recheck fires, one second after the latest new volume timestamp.
     */
    internal var reCheckListener: (() -> Unit)? = null

    companion object {
        private const val MIN_SPEAKING_DURATION = 1000L  // 最小验证时间
    }

    fun hide() {
        cancelAnimation()
        visibility = INVISIBLE
        // Dropping the pending recheck stops reCheckListener firing for a view that is already
        // hidden.
        removeCallbacks(recheckRunnable)
    }

    fun markSpeaking(volume: VolumeInfo?, json: MemberJson) {
        visibility = VISIBLE
        if (volume != null) {
            val speakingTime = speakingStartTime
            val timestamp = volume.timestamp
            // A repeated timestamp for the same member does not reschedule. Without a map, every
            // call counts as new and nothing is recorded.
            val needCheck = (speakingTime == null || timestamp != speakingTime[json.id])
            if (needCheck) {
                speakingStartTime?.put(json.id, volume.timestamp)
                removeCallbacks(recheckRunnable)
                // Example: timestamp 5000 schedules the recheck at 6000.
                recheckRunnable.scheduleRecheck(volume.timestamp + MIN_SPEAKING_DURATION)
            }
        }

        if (isAnimating().not()) playAnimation()
    }

    // 返回 1 表示显示动画，0 表示隐藏
    fun updateSpeaking(room: RoomData?, user: MemberJson?): Int {
        if (room == null || user == null) {
            hide()
            return 0
        }
        val volume = room.getVolumeInfo(user.id)
        // With no current volume, the view stays visible while the recorded start is under 1000 ms
        // old.
        if (volume == null && isRecentlySpeaking(user.id).not()) {
            hide()
            return 0
        }

        markSpeaking(volume, user)
        return 1
    }

    private fun isRecentlySpeaking(mid: Long): Boolean {
        var isRecentlySpeaking = false
        val startTime = speakingStartTime?.get(mid)
        if (startTime != null) {
            // Example: start 5000, now 5800 gives true; now 6000 gives false.
            isRecentlySpeaking = System.currentTimeMillis() - startTime < MIN_SPEAKING_DURATION
            if (!isRecentlySpeaking) {
                // An expired entry is removed so later calls return false without comparing
                // times again.
                speakingStartTime!!.remove(mid)
            }
        }
        return isRecentlySpeaking
    }

    // 用于处理延迟验证的 Runnable
    private inner class RecheckRunnable: Runnable {
        fun scheduleRecheck(time: Long) {
            removeCallbacks(this)
            // The absolute time is turned into a delay from now, so a recheck at 6000 posted at
            // 5200 waits 800 ms.
            postDelayed(this, time - System.currentTimeMillis())
        }

        override fun run() {
            reCheckListener?.invoke()
        }
    }

    private val recheckRunnable = RecheckRunnable()
}
