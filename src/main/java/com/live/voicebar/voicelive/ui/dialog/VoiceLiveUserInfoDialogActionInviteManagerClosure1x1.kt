/*
 * Completion callback that closes the loading dialog before the user-info dialog, then toasts the
 * revocation message.
 */
package com.live.voicebar.voicelive.ui.dialog

import unnamed.ToastUtils

internal class VoiceLiveUserInfoDialogActionInviteManagerClosure1x1(
        private val dialog: VoiceLiveUserInfoDialog
) : () -> Unit {
    override fun invoke() {
        dialog.loadingDialog?.dismiss()
        dialog.dismiss()
        ToastUtils.show("管理员已撤销成功")
    }
}
