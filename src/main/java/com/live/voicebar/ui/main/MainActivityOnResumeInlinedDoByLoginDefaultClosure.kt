/*
 * Holds a profile-check flag and a HostActivity, and when invoked calls proceed on the given
 * ActionResult.
 */
package com.live.voicebar.ui.main

import unnamed.ActionResult
import unnamed.proceed
import unnamed.HostActivity

class MainActivityOnResumeInlinedDoByLoginDefaultClosure(
    val shouldCheckProfile: Boolean,
    val host: HostActivity
) : (ActionResult) -> Unit {
    override fun invoke(result: ActionResult) {
        result.proceed()
    }
}
