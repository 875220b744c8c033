/*
 * Login-failure callback that only consumes the result and does nothing else.
 */
package com.live.voicebar.voicelive.utils

import unnamed.LoginResult

class CreateRoomLoginError : Function1<LoginResult, Unit> {
    constructor() { }

    override fun invoke(result: LoginResult) {
        result.consume()
    }
}
