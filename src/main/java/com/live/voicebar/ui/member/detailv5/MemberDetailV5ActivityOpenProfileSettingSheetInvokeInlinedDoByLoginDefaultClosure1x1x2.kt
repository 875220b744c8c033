package com.live.voicebar.ui.member.detailv5

import com.live.voicebar.ktx.showErrorToast
import unnamed.LoginResult

class MemberDetailV5ActivityOpenProfileSettingSheetInvokeInlinedDoByLoginDefaultClosure1x1x2 : (LoginResult) -> Unit {
    override fun invoke(p1: LoginResult) {
        // Only a failed login result does anything here; a success is ignored.
        p1.error?.let {
            it.printStackTrace()
            showErrorToast(it)
        }
    }

}
