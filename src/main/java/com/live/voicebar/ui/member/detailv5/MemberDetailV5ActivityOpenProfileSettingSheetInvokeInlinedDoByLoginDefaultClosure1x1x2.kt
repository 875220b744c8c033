/*
 * Handles login failures only: when the result has an error, prints its stack trace and shows it
 * as an error toast.
 */
package com.live.voicebar.ui.member.detailv5

import com.live.voicebar.ktx.showErrorToast
import unnamed.LoginResult

class MemberDetailV5ActivityOpenProfileSettingSheetInvokeInlinedDoByLoginDefaultClosure1x1x2 : (LoginResult) -> Unit {
    override fun invoke(result: LoginResult) {
        result.error?.let {
            it.printStackTrace()
            showErrorToast(it)
        }
    }

}
