/*
 * Loads the target avatar's bitmap through BitmapMgr as a suspend block, passing a possibly null
 * URL through unchanged.
 */
package com.zentafen.match

import com.common.mgr.BitmapMgr
import kotlinx.coroutines.CoroutineScope

internal class MatchActivityLoadAnimResClosure2(val targetAvatar: String?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        BitmapMgr.loadBitmap(targetAvatar)
    }
}
