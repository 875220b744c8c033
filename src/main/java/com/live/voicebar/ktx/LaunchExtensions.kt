package com.live.voicebar.ktx

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import unnamed.StatTracker

/** Starts activity [T]; [block] fills in the intent first. */
inline fun <reified T : Activity> Context.launchActivity(
    noinline block: Intent.() -> Unit = AppExtensionsLaunchActivityClosure
) {
    val intent = Intent(this, T::class.java)
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    block(intent)
    StatTracker.putTrackerExtras(intent, this, T::class.java)
    startActivity(intent)
}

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
