package com.live.voicebar.ktx

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import unnamed.StatTracker

/** Starts activity [T] from this fragment; [block] fills in the intent first. */
inline fun <reified T : Activity> Fragment.launchActivity(
    noinline block: Intent.() -> Unit = AppExtensionsLaunchActivityClosure2
) {
    val intent = Intent(requireContext(), T::class.java)
    if (requireContext() !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    StatTracker.putTrackerExtras(intent, this, T::class.java)
    block(intent)
    startActivity(intent)
}
