/*
 * When the login result carries an error, prints its stack trace and shows an error toast;
 * otherwise does nothing.
 */
package com.live.voicebar.ui.tabs.nft

import com.live.voicebar.ktx.showErrorToast
import unnamed.LoginResult

class TabCollectionFragmentInitViewInvokeInlinedDoByLoginDefaultClosure2x2 : (LoginResult) -> Unit {
    override fun invoke(result: LoginResult) {
        result.error?.apply {
            printStackTrace()
            showErrorToast()
        }
    }

}
