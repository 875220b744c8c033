/*
 * Ignores the view it receives; invoking it has no effect.
 */
package com.live.voicebar.ui.tabs.nft

import android.view.View

internal object TabCollectionFragmentInitViewClosure4 : (View) -> Unit {
    override fun invoke(view: View) {
    }

}
