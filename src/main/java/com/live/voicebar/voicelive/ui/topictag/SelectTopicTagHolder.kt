/*
 * Shows one topic tag's name in the tag grid and, on click, passes that tag to the sheet stored in
 * the adapter's "selectSheet" extra, which returns it as the result.
 */
package com.live.voicebar.voicelive.ui.topictag

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import unnamed.ItemSelectTopicTagBinding
import unnamed.extra
import unnamed.matchesItem

class SelectTopicTagHolder(view: View) : FlowHolder<TopicTag>(view) {

    private val binding = ItemSelectTopicTagBinding.bind(view)

    init {
        binding.root.setOnClickListener { parentFrag?.onTagPicked(data) }
    }

    /**
     * Null when the adapter carries no sheet extra, which turns clicks into no-ops.
     */
    val parentFrag: SelectTopicTagSheet?
        get() = parentAdapter.extra<Any>("selectSheet") as SelectTopicTagSheet?

    override fun onBind(data: TopicTag) {
        binding.tagText.text = data.tagName
    }

    override fun matches(data: TopicTag): Boolean {
        return matchesItem(data)
    }
}
