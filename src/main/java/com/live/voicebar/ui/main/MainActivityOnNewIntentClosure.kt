/*
 * Copies the captured intent's data URI into the intent being launched and sets its action to
 * ACTION_VIEW.
 */
package com.live.voicebar.ui.main

import android.content.Intent

internal class MainActivityOnNewIntentClosure(val intent: Intent) : (Intent) -> Unit {
    override fun invoke(launchActivity: Intent) {
        launchActivity.data = this.intent.data
        launchActivity.action = Intent.ACTION_VIEW
    }
}
