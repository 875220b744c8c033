/*
 * A function object whose invoke passes each View straight to the wrapped listener.
 */
package com.live.voicebar.widget

import android.view.View

class InitItemSheetBtnInitItemSheetBtnClosure(private val clickListener: (View) -> Unit) : (View) -> Unit {

    override fun invoke(it: View) {
        clickListener(it)
    }

}
