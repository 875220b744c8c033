/*
 * Handles a login result by printing and toasting its error, and does nothing when there is no
 * error.
 */
package com.live.voicebar.ui.member.tabs

import com.live.voicebar.ktx.showErrorToast
import unnamed.LoginResult

internal class MemberFollowLoginErrorHandler :
  (LoginResult) -> Unit {
  override fun invoke(result: LoginResult) {
    result.error?.let {
      it.printStackTrace()
      showErrorToast(it)
    }
  }
}
