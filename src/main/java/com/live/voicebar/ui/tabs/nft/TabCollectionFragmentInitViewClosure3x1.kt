/*
 * Leaves the given intent untouched; invoking it has no effect.
 */
package com.live.voicebar.ui.tabs.nft

import android.content.Intent

internal object TabCollectionFragmentInitViewClosure3x1 : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
    }
}
