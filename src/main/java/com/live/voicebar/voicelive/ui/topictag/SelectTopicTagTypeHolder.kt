/*
 * Draws one tag-type row and, on click, reports its type to the sheet held in the adapter's
 * "selectSheet" extra. Each row compares its item with the sheet's items at the selected index and
 * one below and above. The sheet must therefore refresh those neighbours whenever the selection
 * moves.
 */
package com.live.voicebar.voicelive.ui.topictag

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import unnamed.ItemSelectTopicTagTypeBinding
import unnamed.extra
import unnamed.matchesItem

class SelectTopicTagTypeHolder(view: View) : FlowHolder<TopicTagType>(view) {

    private val binding = ItemSelectTopicTagTypeBinding.bind(view)

    init {
        binding.root.setOnClickListener { selectSheet?.onTagTypePicked(data) }
    }

    val selectSheet: SelectTopicTagSheet?
        get() = parentAdapter.extra<Any>("selectSheet") as SelectTopicTagSheet?

    val sheetSelectedIndex: Int
        get() = selectSheet?.selectedIndex ?: -1

    fun sheetTagTypeAt(index: Int): TopicTagType? = selectSheet?.getTagTypeAt(index)

    override fun onBind(data: TopicTagType) {
        binding.tagTypeText.text = data.typeName

        val selectIndex = sheetSelectedIndex

        // Holders are reused across rows, so the selected flag is cleared before the branch
        // decides.
        binding.tagTypeText.isSelected = false

        // The selected type and its two neighbours get their own backgrounds
        when {
            sheetTagTypeAt(selectIndex) == data -> {
                binding.tagTypeText.isSelected = true
                binding.root.setBackgroundResource(R.color.CB)
            }

            // With the selection at index 3, row 4 gets the top-rounded drawable and row 2 the
            // bottom-rounded one. A selection of -1 still gives row 0 the top-rounded drawable.
            sheetTagTypeAt(selectIndex + 1) == data -> {
                binding.root.setBackgroundResource(R.drawable.bg_right_top_radius10_cb1)
            }

            sheetTagTypeAt(selectIndex - 1) == data -> {
                binding.root.setBackgroundResource(R.drawable.bg_right_bottom_radius10_cb1)
            }

            else -> {
                binding.root.setBackgroundResource(R.color.CB_1)
            }
        }
    }

    override fun matches(data: TopicTagType): Boolean {
        return matchesItem(data)
    }
}
