/*
 * Adds NEW_TASK, CLEAR_TASK and CLEAR_TOP to an intent, so the started activity replaces the whole
 * existing task.
 */
package com.live.voicebar.ui.webview.jsbridge

import android.content.Intent

object LogoutIntentFlags : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
    }
}
