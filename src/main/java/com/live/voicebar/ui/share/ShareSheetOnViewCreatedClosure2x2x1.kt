/*
 * Coroutine body for the sheet's delete action. It awaits deletePost, then reports the Boolean
 * result and closes the sheet.
 */
package com.live.voicebar.ui.share

import androidx.framework.channel.sendEvent
import unnamed.PostRefreshEvent
import com.live.voicebar.widget.progress.ProgressHUB
import kotlinx.coroutines.CoroutineScope

internal class ShareSheetOnViewCreatedClosure2x2x1(
    private val sheet: ShareSheet
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val ok = sheet.viewModel.deletePost()
        if (ok && sheet.post != null) {
            sendEvent(PostRefreshEvent(sheet.post!!))
        }
        sheet.listener?.onShieldChanged(ok)
        // This runs after a failure as well as a success, so the HUD is hidden either way.
        // requireActivity throws if the sheet is no longer attached.
        ProgressHUB.dismiss(sheet.requireActivity())
        sheet.dismiss()
    }
}
