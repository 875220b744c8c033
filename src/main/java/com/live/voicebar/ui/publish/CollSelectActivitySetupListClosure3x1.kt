/*
 * Empties the activity's recent adapter and hides its recent layout, as a no-argument callback.
 */
package com.live.voicebar.ui.publish

import android.view.View

internal class CollSelectActivitySetupListClosure3x1(
    private val activity: CollSelectActivity,
) : Function0<Unit> {
    override fun invoke() {
        activity.recentAdapter.clearAllData()
        activity.binding.recentLayout.visibility = View.GONE
    }
}
