package com.live.voicebar.ui.member.fragment

import com.live.voicebar.api.entity.MemberActive

/** The active's time in milliseconds, or -1 when the server sent none. */
internal fun MemberActive.timeOf(): Long = time ?: -1
