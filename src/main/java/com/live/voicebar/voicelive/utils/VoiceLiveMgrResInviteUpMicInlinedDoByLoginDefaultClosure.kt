/*
 * Answers an up-mic invitation for roomId and seat pos after login, through the engine's
 * resInviteUpMic, passing onNext and onError along. Accepting first runs
 * VoiceLiveHelper.checkPermissionForUpMic with aty, and the reply is sent from its callback.
 * Refusing replies at once.
 */
package com.live.voicebar.voicelive.utils

import android.app.Activity
import unnamed.HostActivity
import unnamed.LoginResult

/**
 * 登录后响应上麦邀请：同意时先检查上麦权限，否则直接回复
 */
class VoiceLiveMgrResInviteUpMicInlinedDoByLoginDefaultClosure(
    private val shouldCheckProfile: Boolean,
    private val hostActivity: HostActivity,
    private val agree: Boolean,
    private val aty: Activity,
    private val roomId: Long,
    private val pos: Int,
    private val onNext: (() -> Unit)?,
    private val onError: ((Throwable) -> Unit)?,
) : (LoginResult) -> Unit {

    override fun invoke(result: LoginResult) {
        // The login result is consumed before any reply is sent.
        result.consume()
        if (shouldCheckProfile) {
            // Only acceptance waits on the permission check, and no reply is sent unless its
            // callback runs.
            if (agree) {
                VoiceLiveHelper.checkPermissionForUpMic(aty) {
                    VoiceLiveMgr.requireEngine().resInviteUpMic(roomId, agree, pos, onNext, onError)
                }
            } else {
                VoiceLiveMgr.requireEngine().resInviteUpMic(roomId, agree, pos, onNext, onError)
            }
        } else {
            if (agree) {
                VoiceLiveHelper.checkPermissionForUpMic(aty) {
                    VoiceLiveMgr.requireEngine().resInviteUpMic(roomId, agree, pos, onNext, onError)
                }
            } else {
                VoiceLiveMgr.requireEngine().resInviteUpMic(roomId, agree, pos, onNext, onError)
            }
        }
    }
}
