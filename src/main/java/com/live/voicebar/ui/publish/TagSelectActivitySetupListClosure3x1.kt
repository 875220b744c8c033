/*
 * Empties the activity's recent adapter and hides its recent layout, as a no-argument callback.
 */
package com.live.voicebar.ui.publish

import android.view.View

internal class TagSelectActivitySetupListClosure3x1(private val activity: TagSelectActivity) : () -> Unit {

    override fun invoke() {
        activity.recentAdapterOf().clearAllData()
        with(activity.bindingOf()) {
            recentLayout.visibility = View.GONE
        }
    }
}
