/*
 * Toggles the item's like state: the view is disabled during the request, cancel or add is called
 * depending on whether the view is selected, and the selection flips only on success.
 */
package com.live.voicebar.ui.item

import android.view.View

import kotlinx.coroutines.CoroutineScope

internal class ItemDetailActivityOnCreateClosure4x1(
    private val view: View,
    private val activity: ItemDetailActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        view.isEnabled = false
        val success =
            if (view.isSelected) activity.viewModel.itemLikeCancel() else activity.viewModel.itemLikeAdd()
        if (success) {
            view.isSelected = !view.isSelected
        }
        view.isEnabled = true
    }
}
