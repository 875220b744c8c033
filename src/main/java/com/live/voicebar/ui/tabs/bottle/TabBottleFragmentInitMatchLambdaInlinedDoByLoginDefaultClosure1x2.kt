/*
 * Pairs with the settings callback: a non-null login error is printed and passed to
 * showErrorToast; otherwise nothing happens.
 */
package com.live.voicebar.ui.tabs.bottle

import com.live.voicebar.ktx.showErrorToast
import unnamed.LoginResult

class TabBottleFragmentInitMatchLambdaInlinedDoByLoginDefaultClosure1x2 : (LoginResult) -> Unit {
    override fun invoke(result: LoginResult) {
        result.error?.let {
            it.printStackTrace()
            showErrorToast(it)
        }
    }
}
