/*
 * Login result callback that prints the stack trace and shows an error toast when the result
 * carries an error, and otherwise does nothing.
 */
package com.live.voicebar.ui.search.tabs

import com.live.voicebar.ktx.showErrorToast
import unnamed.LoginResult

class LoginErrorHandler : (LoginResult) -> Unit {

	override fun invoke(result: LoginResult) {
		val throwable = result.error
		if (throwable != null) {
			throwable.printStackTrace()
			showErrorToast(throwable)
		}
	}
}
