/*
 * Click-style handler that ignores its View and calls hideKeyboard and then clearTargetReply on
 * the layout.
 */
package com.live.voicebar.widget.input

import android.view.View
import unnamed.hideKeyboard

class BiTeaReviewInputLayoutClosure1x1(private val layout: BiTeaReviewInputLayout) : (View) -> Unit {

    override fun invoke(v: View) {
        layout.hideKeyboard()
        layout.clearTargetReply()
    }

}
