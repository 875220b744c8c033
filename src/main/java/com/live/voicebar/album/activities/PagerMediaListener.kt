/*
 * Turns page drag and tap events into window background fades and top and bottom bar changes on
 * GalleryPreviewActivity.
 */
package com.live.voicebar.album.activities

import com.live.voicebar.ui.media.BaseMediaFragment
import unnamed.MediaDragHelper

class PagerMediaListener(private val activity: GalleryPreviewActivity) : BaseMediaFragment.MediaListener {
    @Suppress("DEPRECATION")
    override fun onDragStateChanged(previewing: Boolean) {
        if (previewing) {
            MediaDragHelper.onDragStart(activity)
            // Hides the black background so the screen behind shows during a drag.
            activity.window.decorView.background.alpha = 0
        } else {
            MediaDragHelper.onDragEnd(activity)
            activity.window.decorView.background.alpha = 255
        }
        if (previewing)
            activity.applyControlsVisibility(false)
        else if (activity.showControls)
            activity.applyControlsVisibility(true)
    }

    override fun onContentClick(fragment: BaseMediaFragment) {
        activity.toggleControls()
    }

}
