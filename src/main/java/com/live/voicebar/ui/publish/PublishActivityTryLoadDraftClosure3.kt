package com.live.voicebar.ui.publish

/**
 * Runs once the editor has focus and the keyboard shows; nothing more is needed.
 */
internal object PublishActivityTryLoadDraftClosure3 : () -> Unit {
    override fun invoke() {
    }
}
