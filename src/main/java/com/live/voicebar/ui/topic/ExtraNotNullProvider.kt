/*
 * Reads an Int fragment argument by key and falls back to default when it is missing. If both are
 * null it throws, with the key as the message.
 */
package com.live.voicebar.ui.topic

import androidx.fragment.app.Fragment

internal class ExtraNotNullProvider(
    private val fragment: Fragment,
    private val key: String,
    private val default: Int?,
) : Function0<Int> {
    override fun invoke(): Int {
        // A stored value of another type, such as a Long, fails the as? cast and is treated as
        // missing.
        return requireNotNull(fragment.arguments?.get(key) as? Int ?: default) { key }
    }
}
