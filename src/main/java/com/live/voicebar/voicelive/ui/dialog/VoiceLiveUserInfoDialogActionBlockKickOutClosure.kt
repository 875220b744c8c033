/*
 * Opens a confirmation dialog for blocking the dialog's target member and removing them from the
 * room. Confirming starts two VoiceLiveMgr calls, and each call's callback toasts, then closes the
 * user-info dialog and its loading dialog. The title embeds the member name through a string
 * template, so a null member shows "null" in the title.
 */
package com.live.voicebar.voicelive.ui.dialog

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import com.norlavio.mojito.R
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.CommonDialog
import unnamed.ToastUtils
import unnamed.BlockReporter

internal class VoiceLiveUserInfoDialogActionBlockKickOutClosure(
        private val context: Context,
        private val dialog: VoiceLiveUserInfoDialog
) : () -> Unit {
    override fun invoke() {
        var builder = CommonDialog.CommonDialogBuilder(context)
        builder = builder.setTitle("将\"${dialog.member?.name}\"拉黑并踢出")
        val contentBuilder = CommonDialog.ContentBuilder()
        contentBuilder.setText("对方将被踢出营地，且无法和你进行任何互动")
        contentBuilder.setTextColor(R.color.CT_2)
        // Converts 14dp to pixels using the system display metrics, then truncates the result to
        // an Int before passing it on.
        contentBuilder.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, Resources.getSystem().displayMetrics).toInt())
        builder = builder.setContent(contentBuilder)
        builder.setPositiveButton("确定", ::onBlockConfirmClick)
                .setNegativeButton("取消")
                .show()
    }


    private fun onBlockConfirmClick(v: View) {
        VoiceLiveMgr.fetchRoomDetail(dialog.targetMid) {
            ToastUtils.show("操作成功")
            dialog.dismiss()
            dialog.loadingDialog?.dismiss()
            // Only the fetchRoomDetail callback reports the block; the kickUser callback below
            // does not.
            BlockReporter.onBlocked(dialog.context, dialog.targetMid)
        }
        VoiceLiveMgr.kickUser(dialog.roomId, dialog.targetMid, 1) {
            ToastUtils.show("操作成功")
            dialog.dismiss()
            dialog.loadingDialog?.dismiss()
        }
    }
}
