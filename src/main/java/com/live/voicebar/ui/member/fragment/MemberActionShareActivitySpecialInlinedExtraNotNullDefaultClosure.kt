/*
 * Lazy intent-extra reader: returns the extra under key when it is a MemberActive, else the
 * default. It throws IllegalArgumentException naming the key when both are null.
 */
package com.live.voicebar.ui.member.fragment

import android.app.Activity
import com.live.voicebar.api.entity.MemberActive

class MemberActionShareActivitySpecialInlinedExtraNotNullDefaultClosure(
    private val activity: Activity,
    private val key: String,
    private val default: Any?
) : () -> MemberActive {

    override fun invoke(): MemberActive {
        val extra = activity.intent?.extras?.get(key)
        val value = if (extra is MemberActive) extra else default
        return (value ?: throw IllegalArgumentException(key)) as MemberActive
    }
}
