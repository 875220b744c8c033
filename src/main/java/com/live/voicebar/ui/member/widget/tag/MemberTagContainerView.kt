/*
 * Shows member tags in a wrapping flex layout, with an optional add-tag item at the end. The init
 * block installs the layout manager and then the flow adapter. setTags replaces the whole list on
 * each call. The add item's click runs whatever addTagClickFun holds at click time, so
 * setAddTagClickFun works before or after setTags.
 */
package com.live.voicebar.ui.member.widget.tag

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.recyclerview.flow.adapter.FlowAdapter

import com.google.android.flexbox.FlexboxLayoutManager
import com.live.voicebar.api.entity.MemberAddTag
import com.live.voicebar.api.entity.MemberTag
import com.live.voicebar.ktx.adapter
import com.live.voicebar.ui.member.widget.tag.holder.MemberTagAddHolder
import com.live.voicebar.ui.member.widget.tag.holder.MemberTagHolder
import com.mitalin.ktx.setOnSafeClickListener

import unnamed.MemberTagContainerBinding

class MemberTagContainerView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {
    private val binding: MemberTagContainerBinding = MemberTagContainerBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Read on each click, not captured when the holder is created.
     */
    internal var addTagClickFun: (() -> Unit)? = null
    private val flowAdapter: FlowAdapter by adapter(
        MemberTagHolder::class.java,
        MemberTagAddHolder::class.java
    ) {
        addHolderCallback(object : FlowAdapter.HolderCallback<MemberTagAddHolder>() {
            override fun onHolderCreated(holder: MemberTagAddHolder) {
                super.onHolderCreated(holder)
                holder.binding.rootView.setOnSafeClickListener {
                    addTagClickFun?.invoke()
                }
            }
        })
    }

    init {
        setupLayoutManager()
        bindAdapter()
    }

    fun bindAdapter() {
        binding.recyclerView.adapter = flowAdapter
    }

    fun setupLayoutManager() {
        val layoutManager = FlexboxLayoutManager(context).apply {
            // In the Flexbox library these values are ROW, WRAP and FLEX_START. Tags run left to
            // right and wrap onto new lines.
            setFlexDirection(0)
            setFlexWrap(1)
            setJustifyContent(0)
        }
        binding.recyclerView.layoutManager = layoutManager
    }

    fun setTags(tags: List<MemberTag>?, showAddTagButton: Boolean) {
        // A new list is built on each call. With null tags and no button the adapter gets an empty
        // list.
        flowAdapter.setData(mutableListOf<Any>().apply {
            tags?.let {
                addAll(it)
            }
            if (showAddTagButton) {
                // The add item always goes last, after any tags.
                add(MemberAddTag())
            }
        })
    }

    fun setAddTagClickFun(addTagClickFun: (() -> Unit)?) {
        this.addTagClickFun = addTagClickFun
    }
}
