package com.live.voicebar.ui.collection

import android.view.View

// Ignores the view it is given.
internal object CollectionDetailActivityInitListenerClosure6 : (View) -> Unit {
    /**
     * Does nothing; clicks routed here have no effect.
     */
    override fun invoke(it: View) {
    }
}
