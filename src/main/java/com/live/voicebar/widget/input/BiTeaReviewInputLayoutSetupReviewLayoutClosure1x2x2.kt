/*
 * Callback that does nothing when invoked and keeps no state.
 */
package com.live.voicebar.widget.input

internal object BiTeaReviewInputLayoutSetupReviewLayoutClosure1x2x2 : () -> Unit {

    override fun invoke() {
    }

}
