/*
 * A factory that returns a new DisableAllVoiceTask on every call.
 */
package com.live.voicebar.voicelive.utils

object VoiceLiveMgrMDisableAllVoiceRunClosure2 : () -> DisableAllVoiceTask {
    override fun invoke(): DisableAllVoiceTask = DisableAllVoiceTask()
}
