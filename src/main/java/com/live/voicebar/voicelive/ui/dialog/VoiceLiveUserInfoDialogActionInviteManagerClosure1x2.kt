/*
 * Sends a request through the dialog's sApi. On the next emitted value, it closes both dialogs and
 * toasts that the invitation was sent.
 */
package com.live.voicebar.voicelive.ui.dialog

import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import unnamed.ToastUtils

internal class VoiceLiveUserInfoDialogActionInviteManagerClosure1x2(
        private val dialog: VoiceLiveUserInfoDialog
) : () -> Unit {
    override fun invoke() {
        // A null member sends id 0.
        dialog.sApi.requestCpBind(dialog.roomId, dialog.member?.id ?: 0L)
                .subscribeFlowNext {
                    dialog.loadingDialog?.dismiss()
                    dialog.dismiss()
                    ToastUtils.show("邀请已发送，成员同意后即可成为管理员~")
                }
    }
}
