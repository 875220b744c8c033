/*
 * Completion callback for a chat-ban change: it toasts the matching message, records the new state
 * on the member, then closes both dialogs.
 */
package com.live.voicebar.voicelive.ui.dialog

import unnamed.ToastUtils

internal class VoiceLiveUserInfoDialogActionBanChatClosure1x1(
        private val toChatBanned: Boolean,
        private val dialog: VoiceLiveUserInfoDialog
) : () -> Unit {
    override fun invoke() {
        ToastUtils.show(if (toChatBanned) "禁言成功" else "解除禁言成功")
        dialog.member?.setChatBanned(toChatBanned)
        dialog.loadingDialog?.dismiss()
        dialog.dismiss()
    }
}
