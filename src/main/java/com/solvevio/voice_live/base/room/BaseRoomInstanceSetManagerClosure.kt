/*
 * Adapts MemberJson.setRole into a reusable function object that applies one fixed setOrCancel
 * flag to each member it is invoked on.
 */
package com.solvevio.voice_live.base.room

import com.solvevio.voice_live.base.bean.MemberJson

internal class BaseRoomInstanceSetManagerClosure(private val setOrCancel: Boolean) : (MemberJson) -> Unit {
    override fun invoke(it: MemberJson) {
        it.setRole(setOrCancel)
    }

}
