package com.live.voicebar.voicelive.ui.view.giftplay

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// Resumes with no file; if the url is still the current one, ends the animation and drops its file
internal class LiveAnimViewGetAnimFileAsyncClosure2x2(
    private val continuation: Continuation<String?>,
    private val animUrl: String,
    private val view: LiveAnimView
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // The caller is resumed with no file before any check, so it never waits even when the url
        // is stale.
        continuation.resume(null)
        // A newer url means a newer animation owns the view, so the old failure must leave it
        // alone.
        if (animUrl != view.curUrl) return
        view.finishAnim()
        view.deleteAnimFileByUrl(view.curUrl)
    }
}
