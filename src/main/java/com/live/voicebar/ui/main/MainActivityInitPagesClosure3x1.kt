/*
 * Suspend block that asks MainActivity for its pending tab id and selects that tab in the activity
 * through selectTabSafely.
 */
package com.live.voicebar.ui.main

import kotlinx.coroutines.CoroutineScope

internal class MainActivityInitPagesClosure3x1(
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MainActivity.selectTabSafely(
            activity,
            MainActivity.getPendingTabId(
                activity
            )
        )
    }
}
