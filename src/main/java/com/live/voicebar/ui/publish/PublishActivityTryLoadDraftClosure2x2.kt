package com.live.voicebar.ui.publish

/**
 * Storage may not be read: the shared image is left out and the page opens empty.
 */
internal object PublishActivityTryLoadDraftClosure2x2 : () -> Unit {
    override fun invoke() {
    }
}
