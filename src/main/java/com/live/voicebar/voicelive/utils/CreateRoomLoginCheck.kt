/*
 * Decides, once login completes, whether the current user may start a new voice room. The result
 * is consumed, then the shared room state is read: a user already hosting only gets a toast, a
 * user already in a room gets a confirmation dialog, and anyone else enters a new room under their
 * own user id.
 */
package com.live.voicebar.voicelive.utils

import android.app.Activity
import com.live.voicebar.ui.auth.TokenStore
import unnamed.CommonDialog
import unnamed.HostActivity
import unnamed.LoginResult
import unnamed.ToastUtils

class CreateRoomLoginCheck(val shouldCheckProfile: Boolean, val host: HostActivity, val aty: Activity) : Function1<LoginResult, Unit> {

    override fun invoke(result: LoginResult) {
        // Called before any check, so it runs on every path, including the early returns.
        result.consume()
        // Both branches run the same room checks; only one room may be hosted or joined at a time
        if (shouldCheckProfile) {
            // Hosting is tested before being in a room, so a hosting user only sees the toast,
            // never the exit dialog.
            if (VoiceLiveMgr.roomState().isHosting()) {
                ToastUtils.show("\u60a8\u6709\u623f\u95f4\u6b63\u5728\u76f4\u64ad\u4e2d\u54e6~")
                return
            }
            if (VoiceLiveMgr.roomState().isInRoom()) {
                // Room creation stops here; any follow-up after confirming is left to
                // CreateRoomExitConfirmListener, built with the same activity.
                CommonDialog.Builder(aty)
                    .setMessage("\u521b\u5efa\u623f\u95f4\uff0c\u9700\u9000\u51fa\u5f53\u524d\u623f\u95f4")
                    .setPositiveButton("\u786e\u5b9a", CreateRoomExitConfirmListener(aty))
                    .setNegativeButton("\u53d6\u6d88")
                    .show()
                return
            }
        } else {
            if (VoiceLiveMgr.roomState().isHosting()) {
                ToastUtils.show("\u60a8\u6709\u623f\u95f4\u6b63\u5728\u76f4\u64ad\u4e2d\u54e6~")
                return
            }
            if (VoiceLiveMgr.roomState().isInRoom()) {
                CommonDialog.Builder(aty)
                    .setMessage("\u521b\u5efa\u623f\u95f4\uff0c\u9700\u9000\u51fa\u5f53\u524d\u623f\u95f4")
                    .setPositiveButton("\u786e\u5b9a", CreateRoomExitConfirmListener(aty))
                    .setNegativeButton("\u53d6\u6d88")
                    .show()
                return
            }
        }
        // Reached only when the user neither hosts nor is in a room; both long arguments are zero
        // and the string is empty.
        VoiceLiveMgr.enterRoom(aty, 0L, "", TokenStore.currentUserId(), 0L, null, null)
    }
}
