/*
 * Hosts the scrolling search hint: inflates its layout, binds it, and forwards topics to the bound
 * scrollHintView as (topic, name) pairs.
 */
package com.live.voicebar.widget.search

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Topic

import unnamed.ColorResolver
import unnamed.SearchMarqueeViewBinding

class SearchMarqueeView : RelativeLayout {

    private var topics: List<Topic> = arrayListOf()

    private var hint: String = ""

    private var binding: SearchMarqueeViewBinding? = null

    /**
     * Starts with no pairs and a default hint string, so only that hint shows until topics arrive.
     */
    constructor(context: Context) : super(context) {
        val root = inflate(context, R.layout.search_marquee_view, this)
        binding = SearchMarqueeViewBinding.bind(root)
        binding?.scrollHintView?.setHints(null, ColorResolver.getString(R.string.rec_search_hit))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val root = inflate(context, R.layout.search_marquee_view, this)
        binding = SearchMarqueeViewBinding.bind(root)
        binding?.scrollHintView?.setHints(null, ColorResolver.getString(R.string.rec_search_hit))
    }

    /**
     * Replaces the list and restarts the cycle; scheduleAnimation scrolls only when the shown
     * current and next names have text.
     */
    fun updateTopics(topicList: List<Topic>, hit: String) {
        this.topics = topicList
        val pairs = arrayListOf<Pair<Topic, String>>()
        this.topics.forEach {
            pairs.add(Pair(it, it.name))
        }
        this.hint = hit
        binding?.scrollHintView?.setHints(pairs, hit)
        binding?.scrollHintView?.scheduleAnimation()
    }

    fun startScrolling() {
        if (topics.isNotEmpty()) {
            binding?.scrollHintView?.scheduleAnimation()
        }
    }

    /**
     * Shows the current name still; scrolling resumes through startScrolling or updateTopics.
     */
    fun resumeScrolling() {
        binding?.scrollHintView?.resumeAnimation()
    }

}
