/*
 * Reports a request failure: if the result holds an error, prints the stack trace and shows an
 * error toast, else does nothing.
 */
package com.live.voicebar.ui.member.detailv2

import com.live.voicebar.ktx.showErrorToast
import unnamed.RequestResult

class MeTabFragmentV5OpenProfileSettingSheetInlinedDoByLoginDefaultClosure2 : (RequestResult) -> Unit {
    override fun invoke(result: RequestResult) {
        val error = result.error
        if (error != null) {
            error.printStackTrace()
            showErrorToast(error)
        }
    }
}
