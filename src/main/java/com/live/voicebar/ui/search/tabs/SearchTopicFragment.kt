/*
 * Lists topic search results, highlighting the current key in each tag and opening topic details
 * on tap. Key changes arrive through onSearchKeyChanged, which stores the key and asks the
 * activity-scoped SearchViewModel to search, with this fragment as the page-load listener. The
 * view model answers through onSuccess or onFailed, which stop the refresh indicators, fill or
 * append the adapter, and switch the state layout. Pull-to-refresh is off, so only load-more calls
 * refreshTopics with the stored key.
 */
package com.live.voicebar.ui.search.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlavio.mojito.R
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.OnPageLoadListener
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ui.publish.holder.RecTagHolder
import com.live.voicebar.ui.search.SearchViewModel
import com.live.voicebar.ui.topic.TopicDetailActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.mitalin.ktx.requestFocusThen
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.OnSearchKeyChangedListener
import unnamed.SearchHighlighter
import unnamed.SearchTopicBinding
import java.util.concurrent.atomic.AtomicReference

class SearchTopicFragment : BaseBiTeaFragment(), OnPageLoadListener<Any>, OnSearchKeyChangedListener {

    /**
     * Created on first access and kept for the fragment's lifetime, so onCreateView returns the
     * same root view each time.
     */
    private val binding by lazy { SearchTopicBinding.inflate(layoutInflater) }
    private val flowAdapter by fragmentAdapter(RecTagHolder::class.java) {
        addHolderCallback(object : FlowAdapter.HolderCallback<RecTagHolder>() {
            override fun onHolderBindData(holder: RecTagHolder) {
                super.onHolderBindData(holder)
                // The key is read at bind time, so rows bound after a key change highlight the new
                // key.
                val key = searchKey.get()
                holder.binding.tagText.text = SearchHighlighter.highlight(
                    holder.data.name,
                    key,
                    ResourcesCompat.getColor(resources, R.color.CM_1, requireContext().theme)
                )
            }

            override fun onHolderCreated(holder: RecTagHolder) {
                super.onHolderCreated(holder)
                // holder.data is read at click time, so a rebound holder opens the topic it
                // currently shows.
                holder.itemView.setOnSafeClickListener { view ->
                    TopicDetailActivity.openByTopic(requireContext(), holder.data)
                }
            }
        })
    }
    private val viewModel by activityViewModels<SearchViewModel>()
    /**
     * Holds the last key applied and starts empty, which counts as no search.
     */
    private val searchKey by lazy { AtomicReference("") }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            flowAdapter.putExtra("__state_from", "page_search")
            adapter = flowAdapter
        }
        binding.refreshLayout.run {
            // Only load-more is enabled, so pulling down does not refresh.
            setEnableRefresh(false)
            setOnLoadMoreListener { refreshSearch(it) }
            requestFocusThen {
                // An empty key means no search has been requested, so no automatic load starts.
                if (searchKey.get().isNotEmpty()) {
                    autoRefresh()
                }
            }
        }
    }

    override fun onSearchKeyChanged(key: String) {
        // Repeating the current key does nothing, so no duplicate request is sent.
        if (key == searchKey.get()) return
        searchKey.set(key)
        // Blank keys, including whitespace-only ones, are still stored, but they clear the results
        // and show the empty state instead of querying.
        if (key.isBlank()) {
            flowAdapter.clearAllData()
            showEmpty()
        } else {
            // The loading state shows only when nothing is listed; otherwise old results stay
            // visible until new data arrives.
            if (flowAdapter.isEmpty()) {
                binding.stateLayout.showLoading()
            }
            viewModel.searchTopics(key, this)
        }
    }

    override suspend fun onFailed(throwable: Throwable) {
        binding.refreshLayout.finishRefresh()
        // API errors show their own message; any other failure falls back to the no-data string.
        val errorMsg = if (throwable is APIException) {
            throwable.msg
        } else {
            requireContext().getString(R.string.empty_nodata)
        }
        binding.stateLayout.showError(errorMsg, throwable) { flowAdapter.isEmpty() }
    }

    private fun showEmpty() {
        binding.stateLayout.run {
            showEmpty(requireContext().getString(R.string.empty_nodata)) { flowAdapter.isEmpty() }
        }
    }

    override suspend fun onSuccess(
        list: List<Any>,
        append: Boolean,
        position: Int,
        total: Long
    ) {
        // Both indicators are stopped because either a refresh or a load-more may have started
        // this load.
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        flowAdapter.run {
            // True adds the page after the existing rows; false replaces the whole list.
            if (append) {
                appendData(list)
            } else {
                setData(list)
            }
        }
        // Called after every page load; the lambda passed to the state layout receives the
        // adapter's isEmpty() result.
        showEmpty()
    }

    /**
     * Load-more handler that asks for further topics matching the stored key.
     */
    private fun refreshSearch(refreshLayout: RefreshLayout) {
        viewModel.refreshTopics(searchKey.get(), this@SearchTopicFragment)
    }
}
