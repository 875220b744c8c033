package com.live.voicebar.voicelive.ui.room

import unnamed.ActivityUtils
import unnamed.getRewardTaskSecondsLeft
import unnamed.getRoomTaskSecondsLeft

/**
 * 每秒回调：更新投票、CP、任务浮标
 * 返回是否仍需继续秒级计时
 */
internal class VoiceLiveRoomAtyMSecondTimerClosure2x1(
    private val aty: VoiceLiveRoomAty,
) : () -> Boolean {
    override fun invoke(): Boolean {
        // Returns false once the activity is destroyed, so no dialog or float view is refreshed
        // after that.
        if (ActivityUtils.isDestroyed(aty)) return false
        // 更新投票弹窗信息
        aty.getVoteExpandedDialogOf()?.refreshView()
        // 更新投票浮标
        aty.getVoteFloatViewOf()?.refreshTotal()

        // 更新 CP 弹窗时间
        aty.getCpExpandedDialogOf()?.refreshViews()
        // 更新 CP 浮标时间
        aty.getCpFloatViewOf()?.updateRestTime()

        // 更新 rewardTask 浮标时间
        aty.getRewardTaskViewOf()?.updateTip()
        // 刷新排行更新本地计时
        aty.refreshRankBannerOf()
        // CP 状态变化，自动刷新
        val room = aty.getRoomDetailOf()
        // A null room or cpInfo makes this false, so the CP state is refreshed only for a busy CP
        // with an id that has expired.
        val hasValidCp = room?.cpInfo?.let { it.hasId() && it.isBusy() && it.isExpired() } == true
        if (hasValidCp) {
            aty.refreshCpStateOf()
        }

        // 投票还未过期
        if (aty.getRoomDetailOf()?.voteDetail?.vote?.let { it.hasVoteId && !it.isExpired(true) } == true) {
            // An unexpired vote with an id keeps the per-second ticking alive.
            return true
        }

        // CP 还未过期
        if (aty.getRoomDetailOf()?.cpInfo?.let { it.hasId() && it.isBusy() && !it.isExpired() } == true)
            // A busy CP with an id that has not expired still needs its timer, so ticking
            // continues.
            return true

        // rewardTask key 不为空
        if (getRoomTaskSecondsLeft(aty.getRoomDetailOf()) > 0 || getRewardTaskSecondsLeft(aty.getRoomDetailOf()?.rewardTaskInfo) > 0)
            // A positive room task key or reward task key keeps the rewardTask float counting.
            return true

        // Nothing time-based is pending, so the per-second ticking can stop.
        return false
    }
}
