/*
 * Leaves the given intent unchanged; invoking it has no effect.
 */
package com.live.voicebar.ui.tabs.nft

import android.content.Intent

internal object LoginIntentConfig : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
    }
}
