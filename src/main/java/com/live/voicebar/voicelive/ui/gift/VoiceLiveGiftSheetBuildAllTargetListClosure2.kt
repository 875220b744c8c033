/*
 * Maps a member to a selectable target entry for the gift sheet's full target list. It wraps only
 * the member and ignores the mic argument.
 */
package com.live.voicebar.voicelive.ui.gift

import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.MicJson

internal object VoiceLiveGiftSheetBuildAllTargetListClosure2 :
    (MemberJson, MicJson?) -> VoiceLiveGiftTargetItemHolder.SelectableMember {
    override fun invoke(member: MemberJson, mic: MicJson?): VoiceLiveGiftTargetItemHolder.SelectableMember {
        return VoiceLiveGiftTargetItemHolder.SelectableMember(member)
    }
}
