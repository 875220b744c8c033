/*
 * Shows one home tab's post list in a RecyclerView and switches a state view between loading,
 * content, empty and error. Its arguments are the tab config and a source string, which Factory
 * writes and the extra delegates read back. Pull-to-refresh, load-more and the initial collection
 * each launch closure objects that receive this fragment; appendWithDiff, triggerEmpty and
 * triggerError are internal so those closures can call them. Auto-play, scroll-position and
 * network listeners are attached only while the page is visible to the user and are detached when
 * it is hidden.
 */
package com.live.voicebar.ui.tabs.home

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norlavio.mojito.R
import com.live.voicebar.BiTea
import com.live.voicebar.api.entity.ConfigTab
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.dagger.provider.ScrollerPositionProvider
import com.live.voicebar.event.FlowObserver
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.extra
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ui.feed.holder.PostViewHolder
import com.live.voicebar.ui.publish.draft.entity.DraftContainer
import com.live.voicebar.ui.publish.draft.holder.DraftHolder
import com.live.voicebar.ui.tabs.home.model.TabHomePostListViewModel
import com.live.voicebar.widget.PreCacheLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.PageReloadable
import unnamed.AutoPlayDispatcher
import unnamed.AutoPlayResumeLiveData
import unnamed.NetworkMonitor
import unnamed.PageAnnotation
import unnamed.StatTracker
import unnamed.TabHomePostListBinding
import unnamed.RecyclerViewHelper
import unnamed.tag

@PageAnnotation(alternate = "tab_home_post", name = "首页_Post_Tab")
class TabHomePostListFragment : TabHomePostListBaseFragment(), PageReloadable {

    @Inject
    lateinit var scrollerMonitor: ScrollerPositionProvider

    companion object Factory {
        /**
         * The bundle keys must match the ones read by the extra delegates for configTab and from,
         * or those fall back to null and "".
         */
        fun newInstance(from: String, configTab: ConfigTab): TabHomePostListFragment {
            val instance = TabHomePostListFragment()
            val bundle = Bundle()
            bundle.putParcelable("__intent_data", configTab)
            bundle.putString("__intent_extra", from)
            instance.arguments = bundle
            return instance
        }
    }

    private val configTab: ConfigTab? by extra<ConfigTab?>("__intent_data", null)
    private val from: String by extra("__intent_extra", "")

    internal val viewModel: TabHomePostListViewModel by viewModels()

    /**
     * Inflated only once per fragment instance, on first access; onCreateView returns this same
     * root.
     */
    internal val binding: TabHomePostListBinding by lazy {
        TabHomePostListBinding.inflate(layoutInflater)
    }

    /**
     * The adapter can hold both drafts and posts, so the code filters allItems by type wherever it
     * needs one kind.
     */
    internal val adapter: FlowAdapter by fragmentAdapter(
        DraftHolder::class.java,
        PostViewHolder::class.java,
    )

    private val scrollListener = object : RecyclerView.AdapterDataObserver() {

        // Called on whole-list changes, such as a data-set notify, so the empty or content state
        // is re-checked after each one.
        override fun onChanged() {
            super.onChanged()
            if (adapter.isEmpty()) {
                binding.state.showEmpty("暂无推荐")
            } else {
                binding.state.showContent()
            }

            // Pending drafts currently shown in the list are handed back to the adapter
            val drafts =
                adapter.allItems().filterIsInstance<DraftContainer>()
            if (drafts.isNotEmpty()) {
                adapter.removeDuplicates(drafts)
            }
        }

    }
    private val flowObserver = FlowObserver()

    /**
     * Lazy because it needs binding.recyclerView; the same instance is added and removed as a
     * scroll listener when visibility changes.
     */
    internal val autoPlayDispatcher: AutoPlayDispatcher by lazy {
        AutoPlayDispatcher(binding.recyclerView)
    }

    private val netWorkStateChangedListener:
            NetworkMonitor.Listener by lazy {
        // Holds a reference to this fragment and is registered with NetworkMonitor only while the
        // page is visible.
        PostListNetworkStateListener(this)
    }

    // Appends only the posts whose id is not already present in the adapter
    internal suspend fun appendWithDiff(newItems: List<Post>) {
        val itemsToAdd = mutableListOf<Post>()
        // Builds the id comparison off the main thread; itemsToAdd is read only after withContext
        // returns, so the append runs back on the caller's context. Example: adapter holds posts 1
        // and 2, newItems are 2 and 3, so only 3 is appended. Items within newItems are not
        // checked against each other.
        withContext(Dispatchers.IO) {
            val currentList = adapter.allItems().filterIsInstance<Post>()
            newItems.forEach { item ->
                if (currentList.none { (it.id) == item.id }) {
                    itemsToAdd.add(item)
                }
            }
        }
        if (itemsToAdd.isNotEmpty()) {
            adapter.appendData(itemsToAdd)
        }
    }

    private fun initCollector() {
        lifecycleScope.launch {
            // Repeats the closure each time the view lifecycle reaches CREATED, bound to the view
            // lifecycle rather than the fragment's.
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.CREATED,
                TabHomePostListFragmentInitCollectorClosure1x1(this@TabHomePostListFragment)
            )
        }
    }

    private fun setupRecycler() {
        // The observer is registered before the adapter is attached, so the first data change
        // already updates the state view.
        adapter.registerAdapterDataObserver(scrollListener)
        val layoutManager = PreCacheLayoutManager(requireContext())
        layoutManager.setItemPrefetchEnabled(true)
        // Lays out up to six items ahead of time during prefetch.
        layoutManager.setInitialPrefetchItemCount(6)
        layoutManager.setRecycleChildrenOnDetach(true)
        binding.recyclerView.run {
            this.layoutManager = layoutManager
            this.adapter = this@TabHomePostListFragment.adapter
        }

        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                lifecycleScope.launch(
                    block = TabHomePostListFragmentSetupRecyclerOnRefreshClosure1x1(
                        this@TabHomePostListFragment,
                        refreshLayout
                    )
                )
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                lifecycleScope.launch(
                    block = TabHomePostListFragmentSetupRecyclerOnLoadMoreClosure1x1(
                        this@TabHomePostListFragment,
                        refreshLayout
                    )
                )
            }

        })
    }

    internal fun triggerEmpty() {
        // The lambda reports whether the adapter is empty, evaluated when the state view calls it.
        binding.state.showEmpty(
            message = "暂无帖子"
        ) {
            adapter.isEmpty()
        }
    }

    internal fun triggerError(err: Throwable) {
        // An APIException contributes its own msg; any other error shows the generic no-data
        // string.
        val errMsg = if (err is APIException) {
            err.msg
        } else {
            requireContext().getString(R.string.empty_nodata)
        }
        binding.state.showError(
            message = errMsg,
            error = err
        ) {
            adapter.isEmpty()
        }
    }

    override fun pageReload(
        isUpdate: Boolean,
        isRefresh: Boolean,
        params: Any?
    ) {
        // A refresh clears the list first, so it always takes the empty branch below: loading view
        // plus a view-model refresh. Without a refresh and with items present, it scrolls to the
        // top and lets the refresh layout run its own refresh.
        if (isRefresh) {
            adapter.clearAllData()
        }
        if (adapter.isEmpty()) {
            binding.state.showLoading()
            lifecycleScope.launch {
                viewModel.refresh()
            }
        } else {
            BiTea.scrollTo(binding.recyclerView, 0)
            binding.refreshLayout.autoRefresh()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing tab config leaves the keyword as an empty string.
        viewModel.keyword = configTab?.id ?: ""
        setupRecycler()
        // Each emission re-runs auto-play over the currently shown items.
        AutoPlayResumeLiveData().observe(viewLifecycleOwner) {
            autoPlayDispatcher.dispatch()
        }
        RecyclerViewHelper.setup(binding.recyclerView)
        flowObserver.subscribe(viewLifecycleOwner, binding.recyclerView) {
            when (it) {
                // Code 1 shows the content only when there are items; codes 8 and 9 start a
                // refresh; other codes are ignored.
                1 -> {
                    if (!adapter.isEmpty()) {
                        binding.state.showContent()
                    }
                }
                8,
                9 -> {
                    binding.refreshLayout.autoRefresh()
                }
            }
        }
        initCollector()
    }

    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        // Each show adds the listeners and each hide removes them, so they do not pile up across
        // visibility changes; removal matches only if getScrollListener returns the same instance
        // both times.
        if (visible) {
            binding.recyclerView.run {
                addOnScrollListener(autoPlayDispatcher)
                addOnScrollListener(scrollerMonitor.getScrollListener())
            }
            NetworkMonitor.register(netWorkStateChangedListener)
            if (visible) {
                // Page name joins the source and tab name, e.g. from "home" and name "Hot" give
                // "home_Hot"; a null config yields "home_null".
                StatTracker.instance
                    .trackPage(this, "${from}_${configTab?.name}")
            }
        } else {
            binding.recyclerView.run {
                removeOnScrollListener(autoPlayDispatcher)
                removeOnScrollListener(scrollerMonitor.getScrollListener())
            }
            NetworkMonitor.unregister(netWorkStateChangedListener)
            val now = SystemClock.elapsedRealtime()
            logger.info(
                this.tag ?: "",
                "save cached cost:${SystemClock.elapsedRealtime() - now}ms"
            )
        }
    }

}
