/*
 * Suspend closure that runs Paladin.doConnect inside whichever coroutine invokes it; the scope
 * argument is unused.
 */
package com.live.voicebar.message

import kotlinx.coroutines.CoroutineScope

internal class PaladinConnectClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Paladin.doConnect()
    }
}
