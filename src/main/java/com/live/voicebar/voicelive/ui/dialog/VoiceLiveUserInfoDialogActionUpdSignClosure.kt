/*
 * Singleton callback for nullable sign info; invoke ignores any value, null included.
 */
package com.live.voicebar.voicelive.ui.dialog

import com.solvevio.voice_live.base.bean.biz.member.VLMemberSignInfo

internal object VoiceLiveUserInfoDialogActionUpdSignClosure : (VLMemberSignInfo?) -> Unit {
    override fun invoke(info: VLMemberSignInfo?) {

    }
}
