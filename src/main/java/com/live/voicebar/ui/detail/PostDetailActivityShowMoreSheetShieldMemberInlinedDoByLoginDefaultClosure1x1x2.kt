package com.live.voicebar.ui.detail

import com.live.voicebar.ktx.showErrorToast
import unnamed.CallResult

class PostDetailActivityShowMoreSheetShieldMemberInlinedDoByLoginDefaultClosure1x1x2 : (CallResult) -> Unit {
    override fun invoke(result: CallResult) {
        // A null exception means the call succeeded, so nothing is shown.
        result.exceptionOrNull()?.apply {
            printStackTrace()
            // Failures are only logged and toasted; the caller gets no retry or rethrow.
            showErrorToast()
        }
    }
}
