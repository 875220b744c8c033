package com.live.voicebar.ui.feed.view

import com.live.voicebar.ktx.showErrorToast
import unnamed.ApiResult

class PostHeaderViewShowFollowUserInvokeInlinedDoByLoginDefaultClosure1x1x2 : Function1<ApiResult, Unit> {

    override fun invoke(result: ApiResult) {
        // A result with no error does nothing; only failures are logged and shown as a toast.
        result.error?.let {
            val error = it as Throwable
            error.printStackTrace()
            error.showErrorToast()
        }
    }
}
