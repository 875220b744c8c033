/*
 * Builds a MatchService through HttpEngine.createService whenever it is invoked.
 */
package com.zentafen.data

import com.live.voicebar.api.HttpEngine
import unnamed.MatchService

internal object VoiceMatchRepositoryServiceClosure2 : () -> MatchService {

    override fun invoke(): MatchService = HttpEngine.createService(MatchService::class.java)
}
