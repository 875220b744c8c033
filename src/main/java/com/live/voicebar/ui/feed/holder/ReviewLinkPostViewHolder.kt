/*
 * Binds a Post into a review card with content, link, tags and footer, and opens the detail or
 * collection screen on tap. The click listeners are set once in init and read data at click time,
 * so they act on whichever post is bound then. The adapter's "from" extra turns on topic-detail
 * mode, which hides the topic tags and ignores tag taps.
 */
package com.live.voicebar.ui.feed.holder

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.Post
import com.live.voicebar.ui.collection.CollectionDetailActivity
import com.live.voicebar.ui.detail.PostDetailActivity
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ItemReviewLinkPostBinding
import unnamed.PostExtensions

class ReviewLinkPostViewHolder(view: View) : FlowHolder<Post>(view) {
    val binding = ItemReviewLinkPostBinding.bind(view)
    /**
     * Read once on first use and then kept for the holder's life; a missing or non-String value
     * gives "".
     */
    private val from by lazy {
        parentAdapter.extras["from"] as? String ?: ""
    }

    private val isTopicDetail: Boolean
        get() {
            return from == "topic-detail"
        }

    override fun matches(data: Post): Boolean {
        // Always reports no match.
        return false
    }

    override fun onBind(data: Post) {
        // Content taps go to the root, which opens the detail screen.
        binding.postContent.setData(data) {
            binding.root.callOnClick()
        }
        binding.postLink.setLink(data.link)
        if (isTopicDetail) {
            binding.postTag.setTopic(arrayListOf())
        } else {
            binding.postTag.setTopic(data.topics)
        }
        binding.postFooter.setData(data)
    }

    init {
        binding.root.setOnSafeClickListener {
            PostDetailActivity.openByPost(context, data)
        }
        binding.postTag.setOnSafeClickListener {
            if (isTopicDetail) {
                return@setOnSafeClickListener
            }
            val collection = PostExtensions.collection(data)
            // A tag tap does nothing when the post has no collection.
            collection?.let {
                CollectionDetailActivity.openByCollection(context, it)
            }
        }
    }
}
