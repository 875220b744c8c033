/*
 * Only consumes the login result and does no other work on this path.
 */
package com.live.voicebar.voicelive.utils

import unnamed.LoginResult

/**
 * 未继续登录流程时的回调
 */
class VoiceLiveMgrResInviteUpMicInlinedDoByLoginDefaultClosure2 : (LoginResult) -> Unit {
    override fun invoke(result: LoginResult) {
        result.consume()
    }
}
