/*
 * A single shared function object that sets a given animator to 200 ms with VoiceLiveResources'
 * default interpolator.
 */
package com.live.voicebar.voicelive.ui.room.queuetool

import android.animation.Animator
import unnamed.VoiceLiveResources

/**
 * 下一个用户动画配置器
 *
 * 为动画设置时长200ms和插值器
 */
object VLQueuePanelBuildNextAnimClosure1x1 : (Animator) -> Unit{

    /**
     * Changes the passed animator in place and returns nothing.
     */
    override fun invoke(animator: Animator) {
        animator.apply {
            duration = 200
            interpolator = VoiceLiveResources.getDefaultInterpolator()
        }
    }
}
