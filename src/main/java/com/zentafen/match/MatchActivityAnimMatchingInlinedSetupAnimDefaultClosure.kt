/*
 * Prepares and plays the matching animation of a MatchActivity as a suspend block. It waits for
 * avatar preloading and logs whether a parsed animation item exists. It then puts the self and
 * target avatars into one dynamic entity, attaches that entity to vAnimMatch and starts a fixed
 * frame range.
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

class MatchActivityAnimMatchingInlinedSetupAnimDefaultClosure(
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
        // With no parsed item, nothing is bound or played.
        if (activity.videoItem != null) {
            val dynamicEntity = SVGADynamicEntity()
            // Falls back to the stored member's avatar when the result or its self is null.
            activity.setDynamicImage(
                dynamicEntity,
                MemberUtils.avatarUrl(result?.self ?: TokenStore.getMember()),
                "img_386"
            )
            activity.setDynamicImage(dynamicEntity, result?.target?.let { MemberUtils.avatarUrl(it) }, "img_385")
            activity.mView.vAnimMatch.setVideoItem(activity.videoItem, dynamicEntity)
            owner.mView.vAnimMatch.startAnimation(SVGARange(0, 721), false)
        }
    }
}
