/*
 * Login callback that consumes the login result and then opens the chat screen for the member held
 * in the view model, with source "profile". Both values of shouldCheckProfile follow the same
 * steps, and nothing opens while the member state is null.
 */
package com.live.voicebar.ui.member.detailv5

import com.live.voicebar.ui.message.ChatActivity
import unnamed.HostActivity
import unnamed.LoginResult

class MemberDetailV5ActivityInitListenerInvokeInlinedDoByLoginDefaultClosure4x1(
    private val shouldCheckProfile: Boolean,
    private val host: HostActivity,
    private val activity: MemberDetailV5Activity,
) : (LoginResult) -> Unit {
    override fun invoke(result: LoginResult) {
        result.consume()
        if (shouldCheckProfile) {
            if (activity.memberViewModel.memberState.value != null) {
                ChatActivity.open(
                    activity.memberViewModel.memberState.value,
                    source = "profile"
                )
            }
        } else {
            if (activity.memberViewModel.memberState.value != null) {
                ChatActivity.open(
                    activity.memberViewModel.memberState.value,
                    source = "profile"
                )
            }
        }
    }
}
