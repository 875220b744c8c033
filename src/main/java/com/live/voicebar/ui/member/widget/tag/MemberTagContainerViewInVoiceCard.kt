/*
 * Shows MemberTag items as chips in a RecyclerView, each bound by MemberTagHolderInVoiceCard. The
 * init block installs a wrapping Flexbox layout manager and the flow adapter once, and callers
 * then hand over tags through setTagData.
 */
package com.live.voicebar.ui.member.widget.tag

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.live.voicebar.api.entity.MemberTag
import com.live.voicebar.ktx.lazyFlowAdapter
import com.live.voicebar.ui.member.widget.tag.holder.MemberTagHolderInVoiceCard
import unnamed.MemberTagContainerBinding

class MemberTagContainerViewInVoiceCard(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {
    val binding: MemberTagContainerBinding = MemberTagContainerBinding.inflate(LayoutInflater.from(context), this, true)
    private val flowAdapter: FlowAdapter by lazyFlowAdapter(MemberTagHolderInVoiceCard::class.java)

    /**
     * Runs after binding exists, since Kotlin initializes members in declaration order.
     */
    init {
        setupLayoutManager()
        setupAdapter()
    }

    private fun setupAdapter() {
        binding.recyclerView.adapter = flowAdapter
    }

    private fun setupLayoutManager() {
        FlexboxLayoutManager(context)
            .apply {
                // Flexbox constants: items go in a row, wrap onto new lines, and each line is
                // centered.
                setFlexDirection(0)
                setFlexWrap(1)
                setJustifyContent(2)
            }.let {
                binding.recyclerView.layoutManager = it
            }
    }

    fun setTagData(list: List<MemberTag>?) {
        // Copies into a fresh list, so null clears the tags and the caller's own list object is
        // never handed to the adapter.
        val newData = mutableListOf<MemberTag>()
        list?.let {
            newData.addAll(it)
        }
        flowAdapter.setData(newData)
    }
}
