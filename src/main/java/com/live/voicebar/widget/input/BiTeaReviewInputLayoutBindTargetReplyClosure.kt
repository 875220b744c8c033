/*
 * Wraps a no-argument callback so that invoking this object just runs it.
 */
package com.live.voicebar.widget.input

class BiTeaReviewInputLayoutBindTargetReplyClosure(val call: () -> Unit) : () -> Unit {

    override fun invoke() {
        call()
    }

}
