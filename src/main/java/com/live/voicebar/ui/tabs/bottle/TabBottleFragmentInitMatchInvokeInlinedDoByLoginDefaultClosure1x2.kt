/*
 * When the login result carries an error, prints its stack trace and shows it in an error toast;
 * otherwise nothing happens.
 */
package com.live.voicebar.ui.tabs.bottle

import com.live.voicebar.ktx.showErrorToast
import unnamed.LoginResult

/**
 * 匹配登录错误处理
 */
class TabBottleFragmentInitMatchInvokeInlinedDoByLoginDefaultClosure1x2 : (LoginResult) -> Unit {
    override fun invoke(loginResult: LoginResult) {
        loginResult.error?.run {
            printStackTrace()
            showErrorToast(this)
        }
    }
}
