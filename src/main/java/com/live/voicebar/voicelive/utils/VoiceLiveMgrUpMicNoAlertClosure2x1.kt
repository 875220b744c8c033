/*
 * Makes the same choice as the dialog version but asks for no confirmation. It calls applyMic(pos)
 * at once, and only the success toast text differs.
 */
package com.live.voicebar.voicelive.utils

import unnamed.ToastUtils

/**
 * 不弹窗确认：需申请时直接向房主申请，否则直接上麦
 */
internal class VoiceLiveMgrUpMicNoAlertClosure2x1(private val pos: Int) : () -> Unit {

    override fun invoke() {
        // 房间需申请上麦且自己不是管理员时，走申请流程
        val shouldApply = VoiceLiveMgr.roomDetail?.roomInfo?.isUpMic == true
            && VoiceLiveMgr.roomDetail?.isSelfAdmin != true
        if (shouldApply) {
            VoiceLiveMgr.requireEngine().applyMic(pos) { ToastUtils.show("申请成功") }
        } else {
            VoiceLiveMgr.requireEngine().applyMic(pos) { ToastUtils.show("上麦成功") }
        }
    }
}
