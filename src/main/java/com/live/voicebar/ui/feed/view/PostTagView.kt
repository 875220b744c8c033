/*
 * Shows the first topic of a post as a tappable tag, or hides the whole view when there are no
 * topics. The binding inflates into this layout the first time it is read, and only the branch
 * that shows a topic reads it, so the child views exist only after setTopic has first received a
 * non-empty list.
 */
package com.live.voicebar.ui.feed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.live.voicebar.api.entity.Topic
import com.live.voicebar.ui.topic.TopicDetailActivity
import com.live.voicebar.uikit.view.BiTeaLinearLayout
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.PostTagViewBinding
import unnamed.isGroupChat

class PostTagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) :
    BiTeaLinearLayout(context, attrs) {

    private val binding: PostTagViewBinding by lazy {
        PostTagViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setTopic(topics: List<Topic>?) {
        // Null and empty lists are treated alike, and topics after the first are never shown.
        if (topics.isNullOrEmpty()) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            binding.topicName.text = topics[0].name
            // The click opens the detail page for the same first topic whose name is displayed.
            binding.tagContainer.setOnSafeClickListener { v ->
                TopicDetailActivity.openByTopic(context, topics[0])
            }
            // This is set on every call, so a reused view does not keep the icon from an earlier
            // group-chat topic.
            binding.groupChatIcon.visibility =
                if (topics[0].isGroupChat()) VISIBLE else GONE
        }

    }
}
