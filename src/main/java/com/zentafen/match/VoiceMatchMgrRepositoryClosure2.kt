/*
 * Builds a new VoiceMatchRepository on every call.
 */
package com.zentafen.match

import com.zentafen.data.VoiceMatchRepository

internal object VoiceMatchMgrRepositoryClosure2 : () -> VoiceMatchRepository {
    override fun invoke(): VoiceMatchRepository = VoiceMatchRepository()
}
