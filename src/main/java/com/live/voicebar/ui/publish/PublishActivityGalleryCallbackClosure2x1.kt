/*
 * Zero-argument callback that runs the activity's syncGalleryToDraft each time it is invoked.
 */
package com.live.voicebar.ui.publish

internal class PublishActivityGalleryCallbackClosure2x1(private val activity: PublishActivity) : () -> Unit {
    override fun invoke() {
        activity.syncGalleryToDraft()
    }
}
