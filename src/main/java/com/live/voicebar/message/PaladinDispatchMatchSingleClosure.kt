/*
 * Suspend closure that posts the given match result through the framework event channel, wrapped
 * in a MatchEvent whose first argument is 1.
 */
package com.live.voicebar.message

import androidx.framework.channel.postEvent
import com.zentafen.data.bean.MatchResult
import kotlinx.coroutines.CoroutineScope
import unnamed.MatchEvent

internal class PaladinDispatchMatchSingleClosure(
    private val matchResult: MatchResult
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        postEvent(MatchEvent(1, matchResult))
    }
}
