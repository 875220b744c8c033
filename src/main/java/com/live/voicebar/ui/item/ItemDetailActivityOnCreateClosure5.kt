package com.live.voicebar.ui.item

import android.view.View

/**
 * Click handler that consumes the click without any action.
 */
internal object ItemDetailActivityOnCreateClosure5 : (View) -> Unit {
    // Does nothing with the view.
    override fun invoke(view: View) {
    }
}
