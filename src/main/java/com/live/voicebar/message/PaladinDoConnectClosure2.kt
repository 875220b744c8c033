/*
 * Suspend closure that returns the input stream of Paladin's current socket, and throws
 * NullPointerException if no socket is set.
 */
package com.live.voicebar.message

import java.io.InputStream
import kotlinx.coroutines.CoroutineScope

internal class PaladinDoConnectClosure2 : suspend CoroutineScope.() -> InputStream {
    override suspend fun invoke(scope: CoroutineScope): InputStream {
        return Paladin.socket!!.getInputStream()
    }
}
