/*
 * Completion callback that toasts a fixed message and closes the dialog; loadingDialog is left
 * alone.
 */
package com.live.voicebar.voicelive.ui.dialog

import unnamed.ToastUtils

internal class VoiceLiveUserInfoDialogBindActionClosure18x1(
        private val dialog: VoiceLiveUserInfoDialog
) : () -> Unit {
    override fun invoke() {
        ToastUtils.show("已成功下麦")
        dialog.dismiss()
    }
}
