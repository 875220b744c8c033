package com.zentafen.setting.tag.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.live.voicebar.api.entity.MatchTag
import com.live.voicebar.ktx.lazyFlowAdapter
import com.zentafen.setting.tag.widget.holder.MatchTagHolder
import unnamed.MatchTagContainerBinding

/**
 * One category of match tags: its title and its tags, which a tap selects or unselects. The
 * selected tag names live in the list given by [setSelectTagList], shared by all categories;
 * the change function may refuse a selection.
 */
class MatchTagContainerView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val binding = MatchTagContainerBinding.inflate(LayoutInflater.from(context), this, true)

    private val flowAdapter: FlowAdapter by lazyFlowAdapter(MatchTagHolder::class.java)

    init {
        orientation = VERTICAL
        binding.recyclerView.layoutManager = FlexboxLayoutManager(context).apply {
            setFlexDirection(0)
            setFlexWrap(1)
        }
        binding.recyclerView.adapter = flowAdapter
    }

    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }

    fun setSelectTagList(selectTags: MutableList<String>) {
        flowAdapter.putExtra(MatchTagHolder.KEY_SELECTED, selectTags)
    }

    /** Every tag name offered, over all categories. */
    fun setAllTagStringSet(allTags: Set<String>) {
        flowAdapter.putExtra(MatchTagHolder.KEY_ALL_TAGS, allTags)
    }

    fun bindTags(list: List<MatchTag>?, tagChangeFun: (String, Boolean) -> Boolean) {
        flowAdapter.putExtra(MatchTagHolder.KEY_CHANGE_FUN, tagChangeFun)
        flowAdapter.setData(list.orEmpty().toMutableList())
    }
}
