/*
 * Shows a video post in a feed list, filling the header, the text content and the video player,
 * and pausing or resuming that player when the list asks. isAutoPlayable returns false for every
 * post. onPostUpdated and the one-argument onBind are empty, so all binding happens in the payload
 * overload.
 */
package com.live.voicebar.ui.feed.holder

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.Post
import com.live.voicebar.initializer.logger
import unnamed.ContextUtils
import unnamed.ItemVideoPostBinding
import unnamed.VideoPlayable
import unnamed.PostExtensions

/** 视频帖子 **/
class VideoPostViewHolder(view: View) : FlowHolder<Post>(view), VideoPlayable {

    private val binding: ItemVideoPostBinding = ItemVideoPostBinding.bind(view)

    override fun isAutoPlayable(data: Post): Boolean {
        return false
    }

    override fun onPostUpdated(data: Post) {
    }

    /**
     * Always reports true once the pause is requested, whatever state the player was in.
     */
    override fun onPausePlay(position: Int): Boolean {
        logger.d(ContextUtils.logTag(this), "onPausePlay: ${toString()}")
        binding.videoPlayer.pausePlayback()
        return true
    }

    override fun onResumePlay(position: Int): Boolean {
        logger.d(ContextUtils.logTag(this), "onResumePlay: ${toString()}")
        binding.videoPlayer.startPlayback()
        return true
    }

    override fun onPositionChanged(position: Int) {
        super.onPositionChanged(position)
        // After a move, the player gets the whole media list of the holder's current data, not
        // just the first item set during bind.
        binding.videoPlayer.handleMediaList(PostExtensions.mediaList(data))
    }

    override fun onBind(data: Post) {
    }

    override fun matches(data: Post): Boolean = false

    override fun onBind(data: Post, payloads: List<Any>) {
        super.onBind(data, payloads)
        data.let { bean ->
            binding.postHeader.setHeaderDate(parentAdapter, bean.member, bean)

            // Taps on the content area are forwarded to the root view's click handler, so they act
            // like a tap on the row.
            binding.postContent.setData(bean) { binding.root.callOnClick() }

            // Only a full bind (empty payloads) loads a video; a partial update refreshes header
            // and content without calling setData.
            if (payloads.isEmpty()) {
                // A post with no media skips setData and leaves the player as it was.
                PostExtensions.mediaList(bean).firstOrNull()?.let { media ->
                    binding.videoPlayer.setData(media, "")
                }
            }
        }
    }
}
