/*
 * Shows only a Topic's name; matches returns true for every Topic without reading it.
 */
package com.live.voicebar.ui.publish.holder

import android.view.View

import androidx.recyclerview.flow.adapter.FlowHolder

import com.live.voicebar.api.entity.Topic

import unnamed.RecentTagBinding

class RecentTagHolder(view: View) : FlowHolder<Topic>(view) {
    val binding: RecentTagBinding by lazy {
        RecentTagBinding.bind(view)
    }

    override fun onBind(data: Topic) {
        binding.tagName.text = data.name
    }

    override fun matches(data: Topic) = true
}
