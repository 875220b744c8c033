package com.live.voicebar.ui.publish

/**
 * Supplies one shared no-argument callback whose body does nothing when invoked.
 */
internal object TagSelectActivitySetupSearchClosure5 : () -> Unit {

    override fun invoke() {
        // Intentionally does nothing.
    }
}
