/*
 * Binds one MatchTag into a tag view. Whether the view shows as selected depends on the list of
 * selected names in the parent adapter's extras. Each bind also sets a click handler that looks up
 * the change function in the same extras. The handler flips the view's state only when that
 * function returns true. matches rebinds and accepts every item.
 */
package com.zentafen.setting.tag.widget.holder

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.MatchTag
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.MatchTagItemViewBinding

/**
 * One selectable match tag. A tap asks the container's change function, which may refuse it
 * (too many tags), before the tag shows its new state.
 */
class MatchTagHolder(view: View) : FlowHolder<MatchTag>(view) {

    private val binding by lazy { MatchTagItemViewBinding.bind(view) }

    override fun onBind(data: MatchTag) {
        // A null tag name shows as empty text and is looked up in the selected list as the empty
        // name.
        val name = data.tagName ?: ""
        binding.tvTag.text = name
        // When the selected-list extra is missing or of another type, this gives null and the tag
        // shows as unselected.
        binding.tvTag.isSelected = selectedTags()?.contains(name) == true
        binding.tvTag.setOnSafeClickListener {
            @Suppress("UNCHECKED_CAST")
            val changeFun = parentAdapter.extras[KEY_CHANGE_FUN] as? (String, Boolean) -> Boolean
            val select = !binding.tvTag.isSelected
            if (changeFun?.invoke(name, select) == true) {
                // This holder only reads the selected list; it never adds or removes names itself.
                binding.tvTag.isSelected = select
            }
        }
    }

    override fun matches(data: MatchTag): Boolean {
        onBind(data)
        return true
    }

    @Suppress("UNCHECKED_CAST")
    private fun selectedTags(): List<String>? = parentAdapter.extras[KEY_SELECTED] as? List<String>

    companion object {
        const val KEY_SELECTED = "selectTags"
        const val KEY_ALL_TAGS = "allTags"
        const val KEY_CHANGE_FUN = "tagChangeFun"
    }
}
