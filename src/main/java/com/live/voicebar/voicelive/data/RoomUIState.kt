package com.live.voicebar.voicelive.data

import android.graphics.PointF
import androidx.lifecycle.Lifecycle
import unnamed.StateHolder

/**
 * Holds per-room UI flags; each StateHolder is created on first access.
 */
class RoomUIState {
    /**
     * 生命周期状态
     */
    var lifecycleState: Lifecycle.State? = null

    /**
     * 投票状态
     */
    val voteState: StateHolder by lazy { StateHolder() }

    /**
     * cp状态
     */
    val cpState: StateHolder by lazy { StateHolder() }


    /**
     * 奖励任务状态
     */
    val rewardTaskState: StateHolder by lazy { StateHolder() }

    /** Where the vote float was dragged to (0, 0: not moved yet). */
    val voteFloatPos = PointF()

    /** Where the cp float was dragged to. */
    val floatPosition = PointF()

    /** Where the reward task entry was dragged to. */
    val entrPosition = PointF()

    /**
     * 在不在前台
     */
    val isResumed: Boolean
        get() = lifecycleState?.isAtLeast(Lifecycle.State.RESUMED) == true
}
