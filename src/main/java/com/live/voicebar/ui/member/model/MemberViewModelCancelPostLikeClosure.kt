/*
 * Handles a throwable by showing an error toast only when it is an APIException; any other
 * throwable is silently ignored.
 */
package com.live.voicebar.ui.member.model

import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast

internal object MemberViewModelCancelPostLikeClosure : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        if (it is APIException) {
            showErrorToast(it)
        }
    }

}
