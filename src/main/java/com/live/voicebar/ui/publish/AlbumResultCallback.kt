/*
 * Replaces the draft's media with the album picker's result rather than appending to it. It then
 * redraws the gallery and the publish state, and 100 ms later scrolls the page to its bottom.
 */
package com.live.voicebar.ui.publish

import android.view.View
import com.mitalin.album.AlbumFile
import unnamed.AlbumCallback

class AlbumResultCallback(private val activity: PublishActivity) : AlbumCallback<ArrayList<AlbumFile>> {
    override fun onResult(result: ArrayList<AlbumFile>) {
        activity.draftPost.medias.clear()
        activity.draftPost.medias.addAll(result)
        activity.refreshGallery()
        activity.updatePublishState()
        activity.binding.scrollView.postDelayed({ scrollToBottom(activity) }, 100L)
    }

    companion object {
        fun scrollToBottom(activity: PublishActivity) {
            activity.binding.scrollView.fullScroll(View.FOCUS_DOWN)
        }
    }
}
