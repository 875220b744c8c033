/*
 * Reads the String argument stored under key, falling back to defaultValue when the argument is
 * absent or of another type.
 */
package com.live.voicebar.ui.tabs.nft

import androidx.fragment.app.Fragment

class TwitterCollectionFragmentSpecialInlinedExtraClosure(
    private val fragment: Fragment,
    private val key: String,
    private val defaultValue: Any?,
) : Function0<String> {

    override fun invoke(): String {
        // The final cast throws if the fallback is used and is null or not a String.
        return fragment.arguments?.get(key).let { v ->
            if (v is String) {
                return@let v
            } else {
                return@let defaultValue
            }
        } as String
    }
}
