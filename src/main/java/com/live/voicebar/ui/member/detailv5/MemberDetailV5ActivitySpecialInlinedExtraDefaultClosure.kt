/*
 * Looks up the intent extra stored under key and returns it if it is a Member. Otherwise it
 * returns defaultValue.
 */
package com.live.voicebar.ui.member.detailv5

import android.app.Activity
import com.live.voicebar.api.entity.Member

class MemberDetailV5ActivitySpecialInlinedExtraDefaultClosure(
    private val activity: Activity,
    private val key: String,
    private val defaultValue: Any?
) : () -> Any? {
    override fun invoke(): Any? {
        // Covers a missing intent, missing extras, an absent key or a non-Member value.
        return activity.intent?.extras?.get(key)?.let {
            it as? Member
        } ?: defaultValue
    }
}
