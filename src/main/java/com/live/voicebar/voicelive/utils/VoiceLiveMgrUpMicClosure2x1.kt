/*
 * Shows a confirmation dialog before taking mic seat pos. When the room requires an application
 * and the user is not an admin, confirming sends an application. Otherwise confirming takes the
 * seat. Both confirm buttons call the same engine applyMic(pos), and only the dialog text and the
 * success toast differ. Cancel does nothing.
 */
package com.live.voicebar.voicelive.utils

import android.app.Activity
import android.view.View
import unnamed.CommonDialog
import unnamed.ToastUtils

/**
 * 上麦前弹窗确认：需申请时向房主申请，否则直接上麦
 */
internal class VoiceLiveMgrUpMicClosure2x1(
    private val aty: Activity,
    private val pos: Int,
) : () -> Unit {

    override fun invoke() {
        // 房间需申请上麦且自己不是管理员时，走申请流程
        val shouldApply = VoiceLiveMgr.roomDetail?.roomInfo?.isUpMic == true
            && VoiceLiveMgr.roomDetail?.isSelfAdmin != true
        if (shouldApply) {
            CommonDialog.CommonDialogBuilder(aty)
                .setMessage("向房主申请上麦，房主同意后自动开麦哦~")
                .setPositiveButton("确定", View.OnClickListener {
                    VoiceLiveMgr.requireEngine().applyMic(pos) { ToastUtils.show("申请成功") }
                })
                .setNegativeButton("取消")
                .show()
        } else {
            CommonDialog.CommonDialogBuilder(aty)
                .setMessage("请遵守发言秩序，确保当前环境无较大噪声，以防打扰其他小伙伴哦~")
                .setPositiveButton("立即上麦", View.OnClickListener {
                    VoiceLiveMgr.requireEngine().applyMic(pos) { ToastUtils.show("上麦成功") }
                })
                .setNegativeButton("取消")
                .show()
        }
    }
}
