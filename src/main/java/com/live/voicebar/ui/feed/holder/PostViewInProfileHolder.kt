/*
 * Binds a Post into a profile-list card that also shows the post's month and day, and tracks its
 * visibility. onBind sets a number font on the day and wires the clicks. It fills the content,
 * date, media, link, tags and footer, then calls matches for the intent-extra check and the action
 * bar. Last, it builds a fresh PostExposureReporter. Visibility changes, onHidden and onDetached
 * forward to that reporter, so onBind must run before them. Unlike the feed card, this card has no
 * header-type or top-icon handling.
 */
package com.live.voicebar.ui.feed.holder

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.Post
import com.live.voicebar.ktx.startPreload
import com.live.voicebar.ui.detail.PostDetailActivity
import com.mitalin.ktx.setOnSafeClickListener
import org.json.JSONObject
import unnamed.DateFormatter
import unnamed.ExposureListener
import unnamed.GridImageExtensions
import unnamed.ItemPostInProfileBinding
import unnamed.MediaUri
import unnamed.PostExposureReporter
import unnamed.PostExtensions
import unnamed.StatTracker
import unnamed.StringUtils
import unnamed.TextViewExtensions

class PostViewInProfileHolder(view: View) : FlowHolder<Post>(view), ExposureListener {

    val binding = ItemPostInProfileBinding.bind(view)

    override fun onVisibilityChanged(percent: Int, inViewport: Boolean) {
        // Only forwards to the reporter; this card keeps no icon state of its own.
        postExposureReporter.onVisibilityChanged(percent, inViewport)
    }


    override fun shouldTrack(percentageAreaVisibleInParent: Int): Boolean {
        return super.shouldTrack(percentageAreaVisibleInParent)
    }

    override fun onHidden(position: Int): Boolean {
        // Marks the card hidden, then returns false.
        postExposureReporter.onHidden()
        return false
    }


    lateinit var postExposureReporter: PostExposureReporter

    override fun onPrefetch(index: Int) {
        // Only the first media item is checked, and preloading starts only when it is a video.
        val media = PostExtensions.mediaList(data).firstOrNull()
        if (!MediaUri.isVideo(media)) return
        media.startPreload()
    }

    private fun initExposureReporter(post: Post) {
        // The object and reporter are rebuilt on each bind, so a recycled holder reports its
        // current post; tid is taken from the first topic only.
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
        TextViewExtensions.applyNumberFont(binding.day)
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
        // Content taps go to the root and follow the same log-and-open path.
        binding.postContent.setData(data, false) {
            binding.root.callOnClick()
        }
        bindDate()
        updateMediaGrid()
        binding.postLink.setLink(data.link)
        binding.postTag.setTopic(data.topics)
        binding.postFooter.setData(data)
        // matches runs the intent-extra check and binds the action bar. The reporter is built last
        // because postExposureReporter is lateinit.
        matches(data)
        initExposureReporter(data)
    }

    override fun onAttached() {
        super.onAttached()
    }

    override fun onDetached() {
        postExposureReporter.onHidden()
        super.onDetached()
    }

    override fun matches(data: Post): Boolean {
        checkIntentExtra(data)
        binding.postAction.setPost(data) {
            updateStatParams(data)
        }
        return true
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
        // Empty or null media hides the single view and still calls bindPost on the grid. More
        // than one item shows the grid, and exactly one shows the single view.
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

    @SuppressLint("SetTextI18n")
    private fun bindDate() {
        // ct is multiplied by 1000 before formatting, so seconds become milliseconds; a ct of 60
        // becomes 60000.
        val date = DateFormatter.monthAndDay(context, data.ct * 1000)
        // The first part of the pair gets a fixed suffix, and the second part goes unchanged into
        // the day view.
        binding.month.text = date.first + "月"
        binding.day.text = date.second
    }

    private fun checkIntentExtra(post: Post) {
        val intentExtra = parentAdapter.extras["__intent_extra"] as? String ?: ""
        var removeWhenCancelRecommend = true
        var otherTopicFeed = true
        var forceShowTopIcon = false
        if (!StringUtils.isBlank(intentExtra)) {
            try {
                // Malformed JSON throws in the constructor, and the flags keep their defaults of
                // true, true and false.
                val json = JSONObject(intentExtra)
                // A missing self_mid reads as -1; self_mid 42 against author 42 gives false.
                otherTopicFeed = (json.optLong("self_mid", -1L) != PostExtensions.authorId(post))
                removeWhenCancelRecommend = json.optBoolean("remove_when_cancel_recommend", true)
                forceShowTopIcon = json.optBoolean("show_top_icon", false)
            } catch (_: Exception) {
            }
        }
    }


}
