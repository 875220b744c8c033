/*
 * Refreshes the item list behind a progress overlay and shows a toast when the view model reports
 * success.
 */
package com.live.voicebar.ui.collection

import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import kotlinx.coroutines.CoroutineScope

internal class CollectionItemListFragmentOnViewCreatedClosure2x1(

    private val fragment: CollectionItemListFragment

) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // Stops early if the fragment is detached, since there is no activity to host the overlay.
        if (!fragment.isAdded) return

        fragment.activity?.let { SDProgressHUD.show(it) }

        val refreshed = fragment.viewModel.refreshItemList()

        // The fragment may have detached while refreshItemList ran; returning here also skips
        // dismissing the overlay.
        if (!fragment.isAdded) return

        if (refreshed) showToastMessage("刷新成功")

        // Dismisses the overlay whether or not the refresh succeeded.
        fragment.activity?.let { ProgressHUB.dismiss(it) }

    }

}
