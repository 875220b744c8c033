/*
 * Takes an ActionResult and calls proceed on it, with no other checks.
 */
package com.live.voicebar.ui.main

import unnamed.ActionResult
import unnamed.proceed

class MainActivityInitReceiverInvokeSuspendInlinedDoIntentActionDefaultClosure6x1 : (ActionResult) -> Unit {
    override fun invoke(result: ActionResult) {
        result.proceed()
    }
}
