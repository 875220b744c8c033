/*
 * Binds a Post into a feed card and tracks how much of the card is visible. onBind wires the
 * clicks and fills the content, media, link, tags and footer. It then calls matches, which binds
 * the header and the action bar. Last, it builds a fresh PostExposureReporter for the post.
 * Visibility changes, onHidden and onDetached all go through that reporter, so onBind must run
 * before any of them. Page-specific header choices come from the adapter's extras map.
 */
package com.live.voicebar.ui.feed.holder

import android.util.Log
import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.Post
import com.live.voicebar.ktx.startPreload
import com.live.voicebar.ui.detail.PostDetailActivity
import com.live.voicebar.ui.feed.view.HeaderType
import com.mitalin.ktx.setOnSafeClickListener
import org.json.JSONObject
import unnamed.ExposureListener
import unnamed.GridImageExtensions
import unnamed.ItemPostBinding
import unnamed.MediaUri
import unnamed.PostExposureReporter
import unnamed.PostExtensions
import unnamed.StatTracker
import unnamed.StringUtils

class PostViewHolder(view: View) : FlowHolder<Post>(view), ExposureListener {

    companion object {
        /**
         * Adapter extras key. An Int value of 1 turns the header's topic-and-remove flag on; any
         * other value or type turns it off.
         */
        val removeTopicFlagKey = "REMOVE_FROM_TOPIC_FLAG"
    }

    val binding = ItemPostBinding.bind(view)

    override fun onVisibilityChanged(percent: Int, inViewport: Boolean) {
        postExposureReporter.onVisibilityChanged(percent, inViewport)
        Log.d("跟房-帖子", "holder:${hashCode()} 漏出percent: $percent")
        // The top icon follows every visibility change, not only bind.
        updateTopIcon(percent)
    }

    private fun updateTopIcon(percent: Int) {
        // The header switches state at 10% visibility
        if (percent > 10) {
            // The test is strict: 11% shows the top icon, while exactly 10% hides it.
            binding.postHeader.showTopIcon()
        } else {
            binding.postHeader.hideTopIcon()
        }
    }

    private fun bindHeader(post: Post) {
        // A missing or non-String value becomes "", which falls to NORMAL; for example,
        // "page_favor" gives FAVOR.
        val stateFrom = parentAdapter.extras["__state_from"] as? String ?: ""
        when (stateFrom) {
            "page_emotion_feed" -> {
                binding.postHeader.setHeadType(HeaderType.FOLLOW)
            }

            "page_favor" -> {
                binding.postHeader.setHeadType(HeaderType.FAVOR)
            }

            "page_emotion_follow" -> {
                binding.postHeader.setHeadType(HeaderType.OTHER)
            }

            else -> {
                binding.postHeader.setHeadType(HeaderType.NORMAL)
            }
        }
        val removeTopicFlag = parentAdapter.extras[removeTopicFlagKey] as? Int ?: 0
        binding.postHeader.setTopicAndRemoveFlag(removeTopicFlag == 1)
        val intentExtra = parentAdapter.extras["__intent_extra"] as? String ?: ""
        var removeWhenCancelRecommend = true
        var otherTopicFeed = true
        var forceShowTopIcon = false
        // With a blank or missing intent extra the defaults stand: remove on cancel is true,
        // other-topic feed is true and the top icon is not forced.
        if (!StringUtils.isBlank(intentExtra)) {
            // Malformed JSON throws in the constructor before any assignment, so all three flags
            // keep their defaults.
            try {
                val json = JSONObject(intentExtra)
                // A missing self_mid reads as -1, so the feed counts as another's unless the
                // author id is also -1; self_mid 42 with author 42 gives false.
                otherTopicFeed = (json.optLong("self_mid", -1L) != PostExtensions.authorId(post))
                removeWhenCancelRecommend = json.optBoolean("remove_when_cancel_recommend", true)
                forceShowTopIcon = json.optBoolean("show_top_icon", false)
            } catch (_: Exception) {
            }
        }
        binding.postHeader.setTopicAndRemoveFlag(removeTopicFlag == 1)
        binding.postHeader.setHeaderDate(
            parentAdapter,
            post.member,
            post,
            otherTopicFeed,
            removeWhenCancelRecommend,
            forceShowTopIcon
        )
    }


    lateinit var postExposureReporter: PostExposureReporter

    override fun onPrefetch(index: Int) {
        // Only the first media item is checked, and preloading starts only when it is a video.
        val media = PostExtensions.mediaList(data).firstOrNull()
        if (!MediaUri.isVideo(media)) return
        media.startPreload()
    }

    private fun initExposureReporter(post: Post) {
        // A new JSON object and reporter are made on every bind, so a recycled holder reports for
        // its current post; tid comes from the first topic only.
        jsonObject = JSONObject()
        jsonObject.put("pid", post.id)
        if (!post.topics.isNullOrEmpty()) {
            jsonObject.put("tid", post.topics?.get(0)?.id)
        }
        postExposureReporter = PostExposureReporter(post, getCurPage(), jsonObject)
    }

    private fun getCurPage(): String {
        // Falls back to "other" when the extra is missing or is not a String.
        return parentAdapter.extras["cur_page"] as? String ?: "other"
    }

    lateinit var jsonObject: JSONObject

    override fun onBind(data: Post) {
        binding.root.setOnSafeClickListener {
            val statPage = StatTracker.getStatPage(context)
            // The click is logged with the author id (0 when member is null) and the post id
            // before the detail screen opens.
            StatTracker.track(
                "click", "post", "post", statPage.fromPage, statPage.curPage, mapOf(
                    "author" to (data.member?.memberId ?: 0L), "pid" to data.id
                )
            )
            PostDetailActivity.openByPost(context, data)
        }
        // Taps inside the content area go to the root, so they take the same log-and-open path.
        binding.postContent.setData(data, false) {
            binding.root.callOnClick()
        }
        updateMediaGrid()
        binding.postLink.setLink(data.link)
        binding.postTag.setTopic(data.topics)
        binding.postFooter.setData(data)
        // The header and action bar are bound through matches. initExposureReporter comes last
        // because postExposureReporter is lateinit and is read by the visibility and hide
        // callbacks.
        matches(data)
        initExposureReporter(data)
    }

    override fun onAttached() {
        super.onAttached()
    }

    override fun onDetached() {
        // Marks the card hidden before the base class handles the detach.
        postExposureReporter.onHidden()
        super.onDetached()
    }

    /**
     * Rebinds the header and action bar for the given post and always reports a match.
     */
    override fun matches(data: Post): Boolean {
        bindHeader(data)
        binding.postAction.setPost(data) {
            updateStatParams(data)
        }
        return true
    }

    override fun shouldTrack(percentageAreaVisibleInParent: Int): Boolean {
        return super.shouldTrack(percentageAreaVisibleInParent)
    }

    override fun onHidden(position: Int): Boolean {
        postExposureReporter.onHidden()
        return false
    }


    private fun updateStatParams(post: Post) {
        val param = mutableMapOf<String, Any>(
            "pid" to post.id,
        )
        if (!post.topics.isNullOrEmpty()) {
            param["tid"] = post.topics?.get(0)?.id ?: 0L
        }
    }

    private fun updateMediaGrid() {
        val media = PostExtensions.mediaList(data)
        // With no media, the single view is hidden and the grid still goes to bindPost. Two or
        // more items use the grid, and exactly one uses the single view; three images, for
        // example, go to the grid.
        if (media.isNullOrEmpty()) {
            binding.singleMedia.visibility = View.GONE
            GridImageExtensions.bindPost(binding.gridImages, data)
        } else if (media.size > 1) {
            binding.singleMedia.visibility = View.GONE
            binding.gridImages.visibility = View.VISIBLE
            GridImageExtensions.bindPost(binding.gridImages, data)
        } else {
            binding.singleMedia.visibility = View.VISIBLE
            binding.singleMedia.setPostMedia(data)
            binding.gridImages.visibility = View.GONE
        }
    }

}
