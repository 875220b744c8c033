/*
 * Suspend closure that returns the output stream of Paladin's current socket, and throws
 * NullPointerException if no socket is set.
 */
package com.live.voicebar.message

import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope

internal class PaladinDoConnectClosure3 : suspend CoroutineScope.() -> OutputStream {
    override suspend fun invoke(scope: CoroutineScope): OutputStream {
        return Paladin.socket!!.getOutputStream()
    }
}
