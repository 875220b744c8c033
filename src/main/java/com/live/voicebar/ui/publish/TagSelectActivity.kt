/*
 * Picks a topic using three lists: a horizontal row of recent topics, the recommended topics, and
 * a search list paged through pageResult. Trimmed input drives search, which hides the recommended
 * list while a key is set and loads the first page. Load-more requests continue from pageResult's
 * cursor under searchKey. Any row tap reaches selectTopic, which records the topic in history and
 * then finishes with it as the result.
 */
package com.live.voicebar.ui.publish

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.live.voicebar.api.entity.Topic
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ui.publish.holder.RecTagHolder
import com.live.voicebar.ui.publish.holder.RecentTagHolder
import com.live.voicebar.ui.topic.model.TagViewModel
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.ActivityTagSelectBinding
import unnamed.mergeFrom

/**
 * Picks the topic of a post: recently used and recommended topics, and a search over all topics.
 * The picked topic goes back to the publish page under "__intent_data".
 */
class TagSelectActivity : BaseBiTeaActivity() {

    /**
     * Inflated lazily; setContentView in onCreate is its first use.
     */
    private val binding by lazy { ActivityTagSelectBinding.inflate(layoutInflater) }

    /**
     * The three producers supply store, factory and extras to ViewModelLazy, in that order; the
     * model is created once per activity store.
     */
    private val viewModel: TagViewModel by ViewModelLazy(
        TagViewModel::class,
        TagSelectActivitySpecialInlinedViewModelsDefaultClosure2(this),
        TagSelectActivitySpecialInlinedViewModelsDefaultClosure(this),
        TagSelectActivitySpecialInlinedViewModelsDefaultClosure3(null, this),
    )

    private val recentAdapter = FlowAdapter.builder().addHolders(RecentTagHolder::class.java).build()

    private val recAdapter = FlowAdapter.builder().addHolders(RecTagHolder::class.java).build()

    /**
     * Search results reuse RecTagHolder and the same tap callback class as the recommended list.
     */
    private val searchAdapter = FlowAdapter.builder().addHolders(RecTagHolder::class.java).build()

    /** Paging state of the search shown. */
    private val pageResult = PageResult<Topic>()

    /**
     * The latest search key; empty when no search is shown. Load more sends it, and stale replies
     * are compared with it.
     */
    private var searchKey = ""

    /**
     * These accessors give code outside the class read access to the private binding, adapters and
     * paging state.
     */
    fun bindingOf(): ActivityTagSelectBinding = binding

    fun recentAdapterOf(): FlowAdapter = recentAdapter

    fun searchAdapterOf(): FlowAdapter = searchAdapter

    fun pageResultOf(): PageResult<Topic> = pageResult

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.back.setOnSafeClickListener { finish() }
        setupList()
        setupSearch()
    }

    private fun setupList() {
        // Recent topics scroll sideways in one row.
        binding.recentList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recentList.adapter = recentAdapter
        recentAdapter.addHolderCallback(object : FlowAdapter.HolderCallback<RecentTagHolder>() {
            override fun onHolderBindData(holder: RecentTagHolder) {
                super.onHolderBindData(holder)
                // The listener is reset on each bind, so a recycled row selects the topic it shows
                // now.
                holder.itemView.setOnSafeClickListener { selectTopic(holder.data) }
            }
        })
        binding.recentClear.setOnSafeClickListener {
            // The clear request goes to the view model with a callback class holding this
            // activity.
            viewModel.clearRecentTags(TagSelectActivitySetupListClosure3x1(this))
        }
        // With no recent topics, the whole recent section is hidden.
        viewModel.getRecentTags { tags ->
            binding.recentLayout.visibility = if (tags.isEmpty()) View.GONE else View.VISIBLE
            recentAdapter.setData(tags)
        }

        binding.recList.layoutManager = LinearLayoutManager(this)
        binding.recList.adapter = recAdapter
        recAdapter.addHolderCallback(TagSelectActivitySearchAdapterClosure2x1(this))
        viewModel.getRecTags { recAdapter.setData(it) }
    }

    private fun setupSearch() {
        binding.searchList.layoutManager = LinearLayoutManager(this)
        binding.searchList.adapter = searchAdapter
        searchAdapter.addHolderCallback(TagSelectActivitySearchAdapterClosure2x1(this))
        // Refresh by pulling is disabled; the layout exists here only to load further search
        // pages.
        binding.searchRefresh.setEnableRefresh(false)
        // Further pages use the current key and pageResult's cursor; a null cursor restarts from
        // the first page.
        binding.searchRefresh.setOnLoadMoreListener { refreshLayout ->
            viewModel.searchTags(searchKey, pageResult.cursor ?: "", TagSelectActivitySetupSearchOnLoadMoreClosure6x1(refreshLayout, this))
        }
        // Each edit, including clearing the box, reruns search with trimmed text, so spaces alone
        // count as no key.
        binding.searchInput.doAfterTextChanged { text ->
            search(text?.toString()?.trim() ?: "")
        }
    }

    /** An empty key shows the recent and recommended topics again. */
    private fun search(key: String) {
        searchKey = key
        val searching = key.isNotEmpty()
        binding.searchRefresh.visibility = if (searching) View.VISIBLE else View.GONE
        binding.recTitle.visibility = if (searching) View.GONE else View.VISIBLE
        binding.recList.visibility = if (searching) View.GONE else View.VISIBLE
        if (!searching) {
            searchAdapter.clearAllData()
            return
        }
        // A new key starts at an empty cursor, and the reply clears the old results before showing
        // its own.
        viewModel.searchTags(key, "") { page ->
            // A reply to an older key is dropped, so fast typing shows only the last search.
            if (key != searchKey) return@searchTags
            searchAdapter.clearAllData()
            // For a null page the list stays empty and load more is switched off, since null?.more
            // is not 1.
            if (page != null) {
                // mergeFrom feeds the reply into pageResult, whose cursor the next load more
                // sends.
                pageResult.mergeFrom(page)
                searchAdapter.appendData(page.list)
            }
            // Load more is enabled only for more == 1.
            binding.searchRefresh.setEnableLoadMore(page?.more == 1)
        }
    }

    fun selectTopic(topic: Topic) {
        // The topic is written to history before the activity finishes, so the result follows the
        // save. Destroying the activity earlier cancels the launch, and no result is set.
        lifecycleScope.launch {
            // History is keyed by the topic id as a string.
            viewModel.saveTopicHistory(topic.id.toString(), topic)
            finishWithResultOK(Intent().putExtra("__intent_data", topic))
        }
    }
}
