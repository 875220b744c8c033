/*
 * Wraps an optional callback as a view click handler that ignores the clicked view; with a null
 * callback, a click does nothing.
 */
package com.live.voicebar.ui.feed.view

import android.view.View

internal class PostOperatorViewSetReviewClickCallBackClosure(private val callBack: (() -> Unit)?) : (View) -> Unit {
    override fun invoke(view: View) {
        callBack?.invoke()
    }
}
