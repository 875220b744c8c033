/*
 * Asks for confirmation before removing the dialog's target member from the room. Only the
 * positive button triggers the request, and its callback toasts success and closes both dialogs.
 */
package com.live.voicebar.voicelive.ui.dialog

import android.content.Context
import android.view.View
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.CommonDialog
import unnamed.ToastUtils

internal class VoiceLiveUserInfoDialogActionKickOutClosure(
        private val context: Context,
        private val dialog: VoiceLiveUserInfoDialog
) : () -> Unit {
    override fun invoke() {
        CommonDialog.CommonDialogBuilder(context)
                .setTitle("确定踢出该用户么")
                .setPositiveButton("确定", ::onKickConfirmClick)
                .setNegativeButton("取消")
                .show()
    }


    private fun onKickConfirmClick(v: View) {
        // Uses the same arguments as the block-and-kick path, so both flows remove the user
        // identically.
        VoiceLiveMgr.kickUser(dialog.roomId, dialog.targetMid, 1) {
            ToastUtils.show("踢出成功")
            dialog.dismiss()
            dialog.loadingDialog?.dismiss()
        }
    }
}
