package com.live.voicebar.ui.media

import android.os.Bundle
import android.view.View
import com.live.voicebar.api.entity.Media
import unnamed.VideoPlayerProvider

/** A video page: plays on the shared player like the GIF page, but with sound. */
class VideoFragment : GifVideoFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        videoProvider.getPlayer().volume = 1f
    }

    companion object {
        fun newInstance(media: Media, videoPlayProvider: VideoPlayerProvider): VideoFragment {
            return VideoFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("Medias", media)
                }
                videoProvider = videoPlayProvider
            }
        }
    }
}
