/*
 * A factory that creates a new VoiceLiveApi on every call.
 */
package com.live.voicebar.voicelive.utils

import com.live.voicebar.voicelive.net.VoiceLiveApi

object VoiceLiveMgrMApiClosure2 : () -> VoiceLiveApi {
    override fun invoke(): VoiceLiveApi {
        return VoiceLiveApi()
    }
}
