/*
 * Consumes a request result, then opens SettingActivity from the owning MeTabFragmentV5 with
 * tracker extras on the intent.
 */
package com.live.voicebar.ui.member.detailv2

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.live.voicebar.ui.setting.SettingActivity
import unnamed.IntentFallback
import unnamed.RequestResult
import unnamed.StatTracker

class MeTabFragmentV5OpenProfileSettingSheetInlinedDoByLoginDefaultClosure(
    val shouldCheckProfile: Boolean,
    val sourceFragment: Fragment,
    val owner: MeTabFragmentV5
) : (RequestResult) -> Unit {
    override fun invoke(result: RequestResult) {
        // Runs before the context check, so the result is consumed even when nothing launches.
        result.consume()
        val fragment: Fragment
        val configure: (Intent) -> Unit
        val intent: Intent
        // Both branches launch the settings screen the same way
        if (shouldCheckProfile) {
            fragment = owner
            configure = {}
            // A detached fragment has no context, so nothing is started.
            val context = fragment.context ?: return
            intent = Intent(context, SettingActivity::class.java)
            // A non-Activity context needs the new-task flag to start an activity.
            if (context !is Activity) {
                IntentFallback.addNewTaskFlag(intent)
            }
        } else {
            fragment = owner
            configure = {}
            val context = fragment.context ?: return
            intent = Intent(context, SettingActivity::class.java)
            if (context !is Activity) {
                IntentFallback.addNewTaskFlag(intent)
            }
        }
        // Extras go on before configure and startActivity, so the launched screen receives them.
        StatTracker.putTrackerExtras(intent, fragment, SettingActivity::class.java)
        configure(intent)
        fragment.startActivity(intent, null)
    }
}
