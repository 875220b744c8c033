/*
 * Prepares the success animation of a MatchActivity in the same way as the matching setup: after
 * avatar preloading, it binds the self and target avatars into one dynamic entity on vAnimMatch.
 * It differs by attaching the owner's animCallback and playing from frame 720 onward.
 */
package com.zentafen.match

import com.live.voicebar.initializer.logger
import com.live.voicebar.ui.auth.TokenStore
import com.zentafen.data.bean.MatchResult
import com.opensource.svgaplayer.SVGADynamicEntity
import kotlinx.coroutines.CoroutineScope
import com.opensource.svgaplayer.SVGARange
import unnamed.MemberUtils
import unnamed.ScopeRunner

class MatchActivityAnimSuccessInlinedSetupAnimClosure(
    val activity: MatchActivity,
    val result: MatchResult?,
    val owner: MatchActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits until the animation resources and avatars are loaded
        ScopeRunner.runScoped {
            activity.preloadAvatars(this, result)
        }
        logger.log("matchLog", "loadRes Finish ${activity.videoItem != null}")
        if (activity.videoItem != null) {
            val dynamicEntity = SVGADynamicEntity()
            activity.setDynamicImage(
                dynamicEntity,
                MemberUtils.avatarUrl(result?.self ?: com.live.voicebar.ui.auth.TokenStore.getMember()),
                "img_386"
            )
            // Passes null as the URL when the result or its target is null.
            activity.setDynamicImage(dynamicEntity, result?.target?.let { MemberUtils.avatarUrl(it) }, "img_385")
            activity.mView.vAnimMatch.setVideoItem(activity.videoItem, dynamicEntity)
            // The callback is set before playback starts, so it is in place for the whole run.
            owner.mView.vAnimMatch.callback = owner.animCallback
            owner.mView.vAnimMatch.startAnimation(SVGARange(720, Int.MAX_VALUE), false)
        }
    }
}
