package com.live.voicebar.ui.tabs.nft

import android.os.Looper
import android.view.View
import com.live.voicebar.AppHost
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [cond] holds (5 s at most): the stand-in answers on IO threads. */
fun waitFor(cond: () -> Boolean) {
    AppHost.waitFor(timeoutMs = 5000, condition = cond)
}

/**
 * Taps [toggle] on, then off once the click throttle lets a second tap through; what [kept] (the
 * stand-in's state) says after each tap.
 */
fun tapOnAndOff(toggle: View, press: (View) -> Unit = { it.performClick() }, kept: () -> Boolean): List<Boolean> {
    press(toggle)
    waitFor { toggle.isSelected }
    val on = kept()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    press(toggle)
    waitFor { !toggle.isSelected }
    return listOf(on, kept())
}
