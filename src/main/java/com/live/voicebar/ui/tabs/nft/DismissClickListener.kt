/*
 * Click handler that closes the filter sheet with dismissAllowingStateLoss and applies nothing.
 */
package com.live.voicebar.ui.tabs.nft

import android.view.View

internal class DismissClickListener(
    private val sheet: CollectionTwitterFilterSheet
) : (View) -> Unit {
    override fun invoke(view: View) {
        sheet.dismissAllowingStateLoss()
    }
}
