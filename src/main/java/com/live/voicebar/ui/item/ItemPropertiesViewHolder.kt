/*
 * Shows one property of an item as a key, value and attribute row, and hides the divider on the
 * last row of the parent adapter.
 */
package com.live.voicebar.ui.item

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.ItemProperty
import unnamed.ItemPropertiesBinding

class ItemPropertiesViewHolder(view: View) : FlowHolder<ItemProperty>(view) {
    private val binding by lazy { ItemPropertiesBinding.bind(view) }

    override fun onBind(data: ItemProperty) {
        binding.key.text = data.key
        binding.value.text = data.value
        binding.attribute.text = data.attribute

        // No divider after the last row
        val show = adapterPosition != parentAdapter.itemCount - 1
        binding.divideLine.isVisible = show
    }

    override fun matches(data: ItemProperty): Boolean {
        return true
    }
}
