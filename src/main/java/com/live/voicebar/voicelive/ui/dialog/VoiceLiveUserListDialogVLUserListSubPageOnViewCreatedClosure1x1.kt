/*
 * Predicate that returns true for members whose id is in filterMid; an empty list makes it false
 * for everyone.
 */
package com.live.voicebar.voicelive.ui.dialog

import com.solvevio.voice_live.base.bean.MemberJson

internal class VoiceLiveUserListDialogVLUserListSubPageOnViewCreatedClosure1x1(
        private val filterMid: List<Long>
) : (MemberJson) -> Boolean {
    override fun invoke(it: MemberJson): Boolean {
        return filterMid.contains(it.id)
    }
}
