/*
 * Fills an Intent with the current collection's id and name, read from the view model's state.
 */
package com.live.voicebar.ui.collection

import android.content.Intent

internal class CollectionDetailActivityInitListenerClosure16x1(
    private val activity: CollectionDetailActivity
) : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        val current = activity.viewModel.collectionState.value
        // While no collection is loaded, the Intent is left without these extras.
        if (current != null) {
            intent.putExtra("__intent_data", current.collectionId)
            intent.putExtra("__intent_extra", current.name)
        }
    }
}
