/*
 * Shows a Topic's name and its post count followed by a localized suffix.
 */
package com.live.voicebar.ui.publish.holder

import android.view.View

import androidx.recyclerview.flow.adapter.FlowHolder

import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Topic

import unnamed.RecTagBinding

class RecTagHolder(view: View) : FlowHolder<Topic>(view) {
    val binding: RecTagBinding by lazy {
        RecTagBinding.bind(view)
    }

    override fun onBind(data: Topic) {
        binding.tagName.text = data.name
        // No separator is added, so posts of 5 gives "5" directly followed by the resource text.
        binding.tagPosts.text = data.posts.toString() + context.getString(R.string.search_topic_cell_content)
    }

    override fun matches(data: Topic) = true
}
