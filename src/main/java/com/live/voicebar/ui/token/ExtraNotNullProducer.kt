package com.live.voicebar.ui.token

import androidx.fragment.app.Fragment

/**
 * Reads an Int argument of the fragment by [key], falling back to [default];
 * throws if neither is available.
 */
@Suppress("UNCHECKED_CAST")
internal class ExtraNotNullProducer(
    private val fragment: Fragment,
    private val key: String,
    private val default: Any?,
) : () -> Any {

    override fun invoke(): Any {
        // A value stored under the key that is not an Int is ignored and the default is used.
        val value: Any? = fragment.arguments?.get(key)
            .takeIf { it is Int } ?: default
        // Throws with the key as its message when neither an Int argument nor a default exists.
        requireNotNull(value) { key }
        return value
    }
}
