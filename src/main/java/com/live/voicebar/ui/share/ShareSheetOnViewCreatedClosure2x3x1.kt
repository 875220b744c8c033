/*
 * Coroutine body for the sheet's remove-from-topic action. It awaits removePostFromTopic, posts a
 * refresh event only on success with a post present, then closes the sheet.
 */
package com.live.voicebar.ui.share

import androidx.framework.channel.sendEvent
import unnamed.PostRefreshEvent
import com.live.voicebar.widget.progress.ProgressHUB
import kotlinx.coroutines.CoroutineScope

internal class ShareSheetOnViewCreatedClosure2x3x1(
    private val sheet: ShareSheet
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val ok = sheet.viewModel.removePostFromTopic()
        if (ok && sheet.post != null) {
            sendEvent(PostRefreshEvent(sheet.post!!))
        }
        // The listener is told false as well as true, so it can react to a failed removal.
        sheet.listener?.onShieldChanged(ok)
        ProgressHUB.dismiss(sheet.requireActivity())
        sheet.dismiss()
    }
}
