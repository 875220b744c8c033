/*
 * Before publishing, if the draft has text, this checks the trimmed text with the repository while
 * a progress HUD is shown. A failed check shows an error toast and stops.
 */
package com.live.voicebar.ui.publish

import android.content.Context
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import kotlinx.coroutines.CoroutineScope

internal class PublishActivitySetupEventClosure7x1(
    private val activity: PublishActivity,
    private val context: Context?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (activity.hasText()) {
            try {
                SDProgressHUD.show(activity).setInterceptTouchEvent(false)
                val content = activity.binding.publishEdit.text.toString().trim()
                val pair = activity.publishRepository.checkPostContent(content)
                // A failed check shows the returned message, dismisses the HUD itself and returns,
                // so publish is not reached.
                if (!pair.first) {
                    showErrorToast(pair.second)
                    ProgressHUB.dismiss(activity)
                    return
                }
            } catch (em: Throwable) {
                // Failures are ignored; the HUD is dismissed below
            }
            // Reached when the check passes or anything throws, because the catch leaves errors
            // unhandled here.
            ProgressHUB.dismiss(activity)
        }
        // With no text the check is skipped, but publishing still requires a non-null context.
        if (context != null) {
            activity.publish()
        }
    }
}
