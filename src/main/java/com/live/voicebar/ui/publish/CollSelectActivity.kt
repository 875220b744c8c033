/*
 * Three lists share one page: a horizontal row of recent collections, a list from getPostCollList,
 * and a search list paged through resultPage. Typed text is trimmed and drives search. search
 * swaps the lower lists and starts a first-page search. Later pages come from the load-more
 * callback, which uses the stored cursor. Every row tap ends in selectCollection, which saves the
 * pick to history and then finishes with it as the result.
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
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ui.publish.holder.RecNFTHolder
import com.live.voicebar.ui.publish.holder.RecentNFTHolder
import com.live.voicebar.ui.topic.model.TagViewModel
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.ActivityCollSelectBinding
import unnamed.mergeFrom

/**
 * Picks the NFT collection a post is about: recently used collections, the member's own, and a
 * search over all. The picked collection goes back to the publish page under "__intent_data".
 */
class CollSelectActivity : BaseBiTeaActivity() {

    /**
     * Inflated on first access; onCreate forces it through setContentView before any view is
     * touched.
     */
    internal val binding by lazy { ActivityCollSelectBinding.inflate(layoutInflater) }

    /**
     * ViewModelLazy takes the store, factory and extras producers in that order; the model is
     * fetched on first access and kept in the activity's store.
     */
    private val viewModel: TagViewModel by ViewModelLazy(
        TagViewModel::class,
        CollSelectActivitySpecialInlinedViewModelsDefaultClosure2(this),
        CollSelectActivitySpecialInlinedViewModelsDefaultClosure(this),
        CollSelectActivitySpecialInlinedViewModelsDefaultClosure3(null, this),
    )

    internal val recentAdapter = FlowAdapter.builder().addHolders(RecentNFTHolder::class.java).build()

    /**
     * recAdapter and searchAdapter use the same holder and the same row-tap callback class, so a
     * tap picks its collection in either list.
     */
    private val recAdapter = FlowAdapter.builder().addHolders(RecNFTHolder::class.java).build()

    internal val searchAdapter = FlowAdapter.builder().addHolders(RecNFTHolder::class.java).build()

    /** Paging state of the search shown. */
    internal val resultPage = PageResult<Collection>()

    /**
     * The key of the latest search. Load-more requests send it, and late replies are checked
     * against it. An empty key means no search is shown.
     */
    private var searchKey = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.back.setOnSafeClickListener { finish() }
        // Both setup steps only wire views and start loads, so their order does not matter for the
        // data.
        setupList()
        setupSearch()
    }

    private fun setupList() {
        // Recent collections scroll sideways in one row.
        binding.recentList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recentList.adapter = recentAdapter
        recentAdapter.addHolderCallback(object : FlowAdapter.HolderCallback<RecentNFTHolder>() {
            override fun onHolderBindData(holder: RecentNFTHolder) {
                super.onHolderBindData(holder)
                // The listener is set on each bind, so a reused row picks the collection it shows
                // now.
                holder.itemView.setOnSafeClickListener { selectCollection(holder.data) }
            }
        })
        binding.recentClear.setOnSafeClickListener {
            // The clear goes through the view model, and the callback class is given this
            // activity.
            viewModel.clearRecentNFTs(CollSelectActivitySetupListClosure3x1(this))
        }
        // An empty recent list hides the whole recent section rather than showing an empty row.
        viewModel.getRecentNFTs { colls ->
            binding.recentLayout.visibility = if (colls.isEmpty()) View.GONE else View.VISIBLE
            recentAdapter.setData(colls)
        }

        binding.recList.layoutManager = LinearLayoutManager(this)
        binding.recList.adapter = recAdapter
        recAdapter.addHolderCallback(CollSelectActivitySearchAdapterClosure2x1(this))
        viewModel.getPostCollList { recAdapter.setData(it) }
    }

    private fun setupSearch() {
        binding.searchList.layoutManager = LinearLayoutManager(this)
        binding.searchList.adapter = searchAdapter
        searchAdapter.addHolderCallback(CollSelectActivitySearchAdapterClosure2x1(this))
        // Pull-to-refresh is off; this layout only pages the search by loading more.
        binding.searchRefresh.setEnableRefresh(false)
        // Each load-more asks for the current key from resultPage's cursor, or from the start when
        // that cursor is null.
        binding.searchRefresh.setOnLoadMoreListener { refreshLayout ->
            viewModel.searchNFTs(searchKey, resultPage.cursor ?: "", CollSelectActivitySetupSearchOnLoadMoreClosure5x1(refreshLayout, this))
        }
        // Every edit searches, including deleting down to nothing; text of only spaces trims to
        // empty and counts as no search.
        binding.searchInput.doAfterTextChanged { text ->
            search(text?.toString()?.trim() ?: "")
        }
    }

    /** An empty key shows the recent and own collections again. */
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
        // The first page is asked for with an empty cursor, and its reply replaces the list
        // instead of adding to it.
        viewModel.searchNFTs(key, "") { page ->
            // A reply to an older key is dropped, so fast typing shows only the last search.
            if (key != searchKey) return@searchNFTs
            searchAdapter.clearAllData()
            // A null page leaves the list empty and turns off load more, because null?.more is not
            // 1.
            if (page != null) {
                // resultPage takes the reply through mergeFrom, and its cursor is what load more
                // sends next.
                resultPage.mergeFrom(page)
                searchAdapter.appendData(page.list)
            }
            // Load more stays on only when more equals 1; any other value turns it off.
            binding.searchRefresh.setEnableLoadMore(page?.more == 1)
        }
    }

    fun selectCollection(collection: Collection) {
        // The history save comes before finishing, so the result is set only after it returns. If
        // the activity is destroyed first, lifecycleScope cancels the launch.
        lifecycleScope.launch {
            viewModel.saveNFTCollHistory(collection.id, collection)
            finishWithResultOK(Intent().putExtra("__intent_data", collection))
        }
    }
}
