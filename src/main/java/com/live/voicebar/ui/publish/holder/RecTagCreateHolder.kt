/*
 * Shows a Topic's name in a tag row; matches accepts every Topic without reading any field.
 */
package com.live.voicebar.ui.publish.holder

import android.view.View

import androidx.recyclerview.flow.adapter.FlowHolder

import com.live.voicebar.api.entity.Topic

import unnamed.RecTagCreateBinding

class RecTagCreateHolder(view: View) : FlowHolder<Topic>(view) {
    val binding: RecTagCreateBinding by lazy {
        RecTagCreateBinding.bind(view)
    }

    override fun onBind(data: Topic) {
        binding.tagName.text = data.name
    }

    override fun matches(data: Topic) = true
}
