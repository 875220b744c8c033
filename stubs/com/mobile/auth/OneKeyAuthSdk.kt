// Stand-in for the carrier one-key sign-in SDK (com.mobile.auth, not served): one-key sign-in is never available here.
package com.mobile.auth

import android.content.Context

/** The carrier's one-key sign-in: asks the carrier for a token of this phone's number. */
object OneKeyAuthSdk {
    /** The answer when the carrier can't sign this phone in (no SIM, no mobile data, no SDK). */
    const val CODE_NOT_AVAILABLE = -1

    /** Answers [listener] with a code and, on success, a token; here always "not available". */
    fun requestToken(context: Context, listener: (code: Int, token: String?) -> Unit) {
        listener(CODE_NOT_AVAILABLE, null)
    }
}
