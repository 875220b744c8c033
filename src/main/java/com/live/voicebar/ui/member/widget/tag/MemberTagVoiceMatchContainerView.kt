/*
 * Shows MemberTag items as chips through MemberTagVoiceMatchHolder in a RecyclerView whose
 * MaxLineFlexboxLayoutManager is given a line limit of 2. The init block sets the layout manager,
 * then the adapter. setTagData replaces the tags, and clearTags passes null to it.
 */
package com.live.voicebar.ui.member.widget.tag

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.live.voicebar.api.entity.MemberTag
import com.live.voicebar.ktx.lazyFlowAdapter
import com.live.voicebar.ui.member.widget.tag.holder.MemberTagVoiceMatchHolder
import com.live.voicebar.ui.search.MaxLineFlexboxLayoutManager
import unnamed.MemberTagContainerBinding

class MemberTagVoiceMatchContainerView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {
    val binding: MemberTagContainerBinding = MemberTagContainerBinding.inflate(LayoutInflater.from(context), this, true)
        private val flowAdapter: FlowAdapter by lazyFlowAdapter(MemberTagVoiceMatchHolder::class.java)


    init {
        setupLayoutManager()
        setupAdapter()
    }

    private fun setupAdapter() {
        binding.recyclerView.adapter = flowAdapter
    }

    private fun setupLayoutManager() {
        MaxLineFlexboxLayoutManager(context)
            .apply {
                // The limit is set together with row direction, wrapping, and lines packed to the
                // start edge.
                setMaxLine(2)
                setFlexDirection(0)
                setFlexWrap(1)
                setJustifyContent(0)
            }.let {
                binding.recyclerView.layoutManager = it
            }
    }

    fun setTagData(list: List<MemberTag>?) {
        // A null list yields an empty one, and the adapter always receives a new list rather than
        // the caller's.
        val newData = mutableListOf<MemberTag>()
        list?.let {
            newData.addAll(it)
        }
        flowAdapter.setData(newData)
    }

    /** Removes every tag shown. */
    fun clearTags() = setTagData(null)
}
