/*
 * Loads the self avatar's bitmap through BitmapMgr as a suspend block, and the URL may be null.
 */
package com.zentafen.match

import com.common.mgr.BitmapMgr
import kotlinx.coroutines.CoroutineScope

internal class MatchActivityLoadAnimResClosure(val selfAvatar: String?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        BitmapMgr.loadBitmap(selfAvatar)
    }
}
