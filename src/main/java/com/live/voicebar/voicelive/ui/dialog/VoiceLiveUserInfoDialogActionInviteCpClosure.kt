/*
 * Stateless member callback singleton; its invoke ignores the member and does nothing.
 */
package com.live.voicebar.voicelive.ui.dialog

import com.solvevio.voice_live.base.bean.MemberJson

internal object VoiceLiveUserInfoDialogActionInviteCpClosure : (MemberJson) -> Unit {
    override fun invoke(it: MemberJson) {

    }
}
