/*
 * Reads the ConfigTab argument stored under key, falling back to defaultValue when the argument is
 * absent or of another type.
 */
package com.live.voicebar.ui.tabs.nft

import androidx.fragment.app.Fragment
import com.live.voicebar.api.entity.ConfigTab

class TwitterCollectionFragmentSpecialInlinedExtraNotNullClosure(
    private val fragment: Fragment,
    private val key: String,
    private val defaultValue: Any?,
) : Function0<ConfigTab> {

    override fun invoke(): ConfigTab {
        // If neither the argument nor the fallback is a ConfigTab, this throws
        // IllegalArgumentException with the key as its message.
        return fragment.arguments?.get(key).let { v ->
            if (v is ConfigTab) {
                return@let v
            } else {
                return@let defaultValue
            }
        } as? ConfigTab ?: throw IllegalArgumentException(key.toString())
    }
}
