/*
 * Login callback for the follow action. After consuming the result, it asks for confirmation
 * through a FrodoDialog wired to UnfollowConfirmListener when the member is already followed.
 * Otherwise it passes the member to callDoFollow at once. Both values of shouldCheckProfile lead
 * to the same check.
 */
package com.live.voicebar.ui.member.detailv5

import com.norlavio.mojito.R
import com.live.voicebar.ui.dialog.FrodoDialog
import unnamed.HostActivity
import unnamed.LoginResult
import unnamed.MemberUtils

class MemberDetailV5ActivityInitListenerInvokeInlinedDoByLoginDefaultClosure7x1(
    private val shouldCheckProfile: Boolean,
    private val host: HostActivity,
    private val activity: MemberDetailV5Activity,
) : (LoginResult) -> Unit {
    override fun invoke(result: LoginResult) {
        result.consume()
        if (shouldCheckProfile) {
            if (MemberUtils.isFollowed(activity.memberViewModel.memberState.value)) {
                val dialog = FrodoDialog(activity)
                dialog.setDialogListener(
                    message = activity.getString(R.string.app_cancel_follow_member),
                    negative = activity.getString(R.string.app_cancel),
                    positive = activity.getString(R.string.app_done),
                    dialogListener = UnfollowConfirmListener(dialog, activity)
                )
                dialog.show()
                // Returning here leaves the unfollow to the dialog's positive button. Without it,
                // the code would also reach callDoFollow below without waiting for confirmation.
                return
            }
        } else if (MemberUtils.isFollowed(activity.memberViewModel.memberState.value)) {
            val dialog = FrodoDialog(activity)
            dialog.setDialogListener(
                message = activity.getString(R.string.app_cancel_follow_member),
                negative = activity.getString(R.string.app_cancel),
                positive = activity.getString(R.string.app_done),
                dialogListener = UnfollowConfirmListener(dialog, activity)
            )
            dialog.show()
            return
        }
        // This is reached only when the member is not followed, so this path goes ahead without a
        // prompt.
        activity.callDoFollow(activity.memberViewModel.memberState.value)
    }
}
