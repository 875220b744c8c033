/*
 * Predicate that marks a member as preselected when its id matches any member in initTarget. A
 * null list matches nothing.
 */
package com.live.voicebar.voicelive.ui.gift

import com.solvevio.voice_live.base.bean.MemberJson

internal class VoiceLiveGiftSheetBuildAllTargetListClosure3(private val initTarget: List<MemberJson>?) : (MemberJson) -> Boolean {
    override fun invoke(member: MemberJson): Boolean {
        return initTarget?.any { it.id == member.id } ?: false
    }
}
