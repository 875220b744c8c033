/*
 * On a login result with an error, prints its stack trace and shows an error toast; otherwise does
 * nothing.
 */
package com.live.voicebar.ui.member.detailv2

import com.live.voicebar.ktx.showErrorToast
import unnamed.LoginResult

class MeTabFragmentV5OpenProfileEditInlinedDoByLoginDefaultClosure2 : (LoginResult) -> Unit {
    override fun invoke(result: LoginResult) {
        result.error?.let { e ->
            e.printStackTrace()
            e.showErrorToast()
        }
    }
}
