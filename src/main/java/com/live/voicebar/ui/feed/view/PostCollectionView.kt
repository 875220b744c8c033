/*
 * Shows a post's collection entries as a vertical list, and hides the whole view when the post has
 * none. Both constructors set up the same layout manager and FlowAdapter. setData then only
 * switches visibility and hands the entries to that adapter.
 */
package com.live.voicebar.ui.feed.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.voicebar.api.entity.Post
import com.live.voicebar.ui.feed.holder.CollItemHolder

class PostCollectionView : RecyclerView {
    val flowAdapter = FlowAdapter.builder()
            .addHolders(CollItemHolder::class.java) //将解析的对应布局绑定的ViewHolder
            .build()

    constructor(context: Context) : super(context) {
        layoutManager = LinearLayoutManager(context)
        adapter = flowAdapter
        // Set in both constructors, so this list does not take part in a parent's nested
        // scrolling.
        isNestedScrollingEnabled = false
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutManager = LinearLayoutManager(context)
        adapter = flowAdapter
        isNestedScrollingEnabled = false
    }

    fun setData(post: Post) {
        val pairs = post.collections
        if (pairs.isEmpty()) {
            // With no entries the view is hidden and returns early, so the adapter keeps whatever
            // it last held.
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }

        flowAdapter.setData(pairs)
    }

}
