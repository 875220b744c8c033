/*
 * A predicate that returns true for every throwable it receives.
 */
package com.live.voicebar.voicelive.utils

object VoiceLiveMgrFetchConfigClosure2 : (Throwable) -> Boolean {
    override fun invoke(it: Throwable): Boolean = true
}
