package com.live.voicebar.ui.member.holder

import com.live.voicebar.api.entity.ActiveType
import com.live.voicebar.api.entity.MemberActive
import unnamed.activeTypeOf

/** Reads the fields of a member's activity row. */
object MemberActiveUtils {

    /** An activity with no single item (a collection-level one) shows a coloured avatar instead of a token id. */
    fun hasAvatarLayer(data: MemberActive): Boolean = data.item == null

    /** The activity's time in epoch milliseconds, or -1 when the server sent none. */
    fun getTime(data: MemberActive): Long = data.time ?: -1

    /** The activity's kind; an unknown or missing code counts as [ActiveType.All]. */
    fun getActiveType(data: MemberActive): ActiveType = activeTypeOf(data.activeType ?: 0, ActiveType.All)
}
