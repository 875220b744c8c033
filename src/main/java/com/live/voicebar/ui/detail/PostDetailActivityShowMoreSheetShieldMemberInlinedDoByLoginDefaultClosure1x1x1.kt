/*
 * Login callback for the more-sheet shield action: it asks confirmShieldMember to confirm
 * shielding memberId on this activity and hands it a closure for the next step.
 */
package com.live.voicebar.ui.detail

import unnamed.HostActivity
import unnamed.confirmShieldMember
import unnamed.LoginResult

/**
 * 登录后执行屏蔽成员
 */
class PostDetailActivityShowMoreSheetShieldMemberInlinedDoByLoginDefaultClosure1x1x1(
    private val shouldCheckProfile: Boolean,
    private val host: HostActivity,
    private val activity: PostDetailActivity,
    private val memberId: Long
) : (LoginResult) -> Unit {
    override fun invoke(result: LoginResult) {
        result.isSuccess
        if (shouldCheckProfile) {
            // The closure carries activity and memberId for whatever confirmShieldMember runs
            // later.
            confirmShieldMember(
                activity, PostDetailActivityShowMoreSheetShieldMemberClosure1x1x1x1(activity, memberId)
            )
        } else {
            confirmShieldMember(
                activity, PostDetailActivityShowMoreSheetShieldMemberClosure1x1x1x1(activity, memberId)
            )
        }
    }
}
