/*
 * Login callback that calls consume on the result and then sets the layout's isSending flag back
 * to false.
 */
package com.live.voicebar.widget.input

import unnamed.LoginResult

class BiTeaReviewInputLayoutSetupReviewLayoutInvokeInlinedDoByLoginDefaultClosure1x3x2(
    private val layout: BiTeaReviewInputLayout
) : (LoginResult) -> Unit {
    override fun invoke(loginResult: LoginResult) {
        loginResult.consume()
        layout.isSending.set(false)
    }
}
