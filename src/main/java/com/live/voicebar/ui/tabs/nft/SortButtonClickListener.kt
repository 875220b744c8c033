/*
 * Shared singleton click handler whose invoke does nothing with the click.
 */
package com.live.voicebar.ui.tabs.nft

import android.view.View

internal object SortButtonClickListener : (View) -> Unit {
    override fun invoke(view: View) {
        // No-op.
    }
}
