/*
 * Shows the home recommendation feed in a RecyclerView and merges in results that RecViewModel
 * delivers through the cached, onSuccess and onFailed callbacks. onViewCreated calls setupList,
 * which wires the adapter, layout manager and pull-to-refresh, then asks the view model for cached
 * data. Refresh and load-more go back to the view model with this fragment as the listener.
 * Results are deduplicated and merged so that a FeedBanner already in the adapter keeps its place
 * ahead of new items. Page visibility drives auto-play, the scroll and network listeners, and a
 * feed-cache shrink when the page is hidden.
 */
package com.live.voicebar.ui.tabs.home

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.framework.channel.receiveEvent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norlavio.mojito.R
import com.live.voicebar.BiTea
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.OnPageLoadListener
import com.live.voicebar.api.receiver.NetworkType
import com.live.voicebar.dagger.provider.ScrollerPositionProvider
import com.live.voicebar.event.FlowObserver
import com.live.voicebar.event.FollowChangedEvent
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.media.video.MockVideoProvider
import com.live.voicebar.ui.publish.draft.entity.DraftContainer
import com.live.voicebar.ui.publish.draft.holder.DraftHolder
import com.live.voicebar.ui.feed.holder.PostViewHolder
import com.live.voicebar.ui.tabs.home.model.RecViewModel
import com.live.voicebar.widget.PreCacheLayoutManager
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.AutoPlayDispatcher
import unnamed.ContextUtils
import unnamed.AutoPlayResumeLiveData
import unnamed.IndexBinding
import unnamed.NetworkMonitor
import unnamed.PageAnnotation
import unnamed.PageReloadable
import unnamed.RecyclerViewHelper
import unnamed.ResourceUtils
import com.live.voicebar.api.entity.FeedBanner
import unnamed.StatTracker
import unnamed.runAfterLayout

@PageAnnotation(alternate = "index", name = "首页推荐流")
class IndexFragment : IndexBaseFragment(),
    OnPageLoadListener<Any>,
    PageReloadable {

    /**
     * Created once per fragment instance, so every onCreateView returns the same root view, and
     * all other members read their views from it.
     */
    private val binding by lazy {
        IndexBinding.inflate(layoutInflater)
    }
    private val viewModel by viewModels<RecViewModel>()


    /**
     * Registers holder classes for drafts, posts and feed banners.
     */
    val flowAdapter by fragmentAdapter(
        DraftHolder::class.java,  // 草稿holder
        PostViewHolder::class.java,
        FeedBannerHolder::class.java
    ) {
        addHolderCallback(object : FlowAdapter.HolderCallback<FeedBannerHolder>() {
            override fun onHolderCreated(holder: FeedBannerHolder) {
            }
        })
    }

    @Inject
    lateinit var scrollerMonitor: ScrollerPositionProvider
    private val flowObserver = FlowObserver(true)

    /**
     * Bound to the feed list and also used as that list's scroll listener while the page is
     * visible.
     */
    private val autoPlayDispatcher by lazy {
        AutoPlayDispatcher(binding.index)
    }

    /**
     * Re-evaluates auto-play against the current page visibility on each network type change; it
     * is registered only while the page is visible.
     */
    val netWorkStateChangedListener: NetworkMonitor.Listener by lazy {
        object : unnamed.NetworkMonitor.Listener {
            override fun onNetworkChanged(netStatus: NetworkType) {
                autoPlayDispatcher.onVisibilityChanged(isPageVisible())
            }
        }
    }

    /**
     * Despite its name this is a data observer: on each full onChanged it switches between the
     * empty and content states and hands any draft items to removeDuplicates.
     */
    private val scrollListener = object : RecyclerView.AdapterDataObserver() {

        override fun onChanged() {
            super.onChanged()
            if (flowAdapter.isEmpty()) {
                binding.state.showEmpty("暂无推荐")
            } else {
                binding.state.showContent()
            }
            flowAdapter.allItems().filterIsInstance<DraftContainer>().takeUnless { it.isEmpty() }?.let {
                flowAdapter.removeDuplicates(it)
            }
        }
    }

    /**
     * Three paths: append for load-more, full replacement when position is negative, otherwise
     * insertion at position or just below a banner.
     */
    override suspend fun onSuccess(list: List<Any>, append: Boolean, position: Int, total: Long) {
        binding.refresh.finishRefresh()
        binding.state.showContent()
        if (append) {
            // 分页数据进行去重
            val items = list.filterNot { flowAdapter.contains(it) }
            // When every item in the page is already shown, a no-more toast appears and nothing is
            // added.
            if (items.isEmpty()) {
                showToastMessage(ResourceUtils.getString(R.string.app_no_more))
            } else {
                // Also drops repeats inside the page itself, with posts compared by id.
                val loadPost = dedupe(items)
                flowAdapter.appendData(loadPost)
            }
        } else {
            if (position < 0) {
                replaceItems(dedupe(list))
            } else {
                // The list is scrolled before the new items are inserted.
                BiTea.scrollTo(binding.index, position)

                // 过滤旧的草稿注入由网络获取的feed流
                list.filter { it is DraftContainer && flowAdapter.allItems().any { div -> div == it } }.apply {
                    flowAdapter.removeItems(this)
                }

                // With no banner the list is inserted at position. If the banner is the only item,
                // the list is appended after it. Otherwise it goes right below the banner, e.g.
                // banner at 0 among 10 items puts the list at index 1.
                val specialItemIndex = findSpecialItemIndex()
                if (specialItemIndex < 0) {
                    // 如果没有
                    flowAdapter.insertData(position, dedupe(list))
                } else {
                    if (flowAdapter.allItems().size <= 1) {
                        flowAdapter.appendData(dedupe(list))
                    } else {
                        flowAdapter.insertData(specialItemIndex + 1, dedupe(list))
                    }
                }
            }
        }
        // Waits for layout so auto-play sees the new item positions.
        binding.index.runAfterLayout { autoPlayDispatcher.onVisibilityChanged(isPageVisible()) }
        triggerEmpty()
    }

    /**
     * Linear scan that returns the index of the first FeedBanner, or -1 when there is none.
     */
    fun findSpecialItemIndex(): Int {
        flowAdapter.allItems().forEachIndexed { index, any ->
            if (any is FeedBanner) return index
        }
        return -1
    }

    fun initBanner() {
        lifecycleScope.launch {
        }
    }

    /**
     * Keeps the first banner on top, e.g. adapter [banner, p1, p2] with list [p3] becomes [banner,
     * p3].
     */
    fun replaceItems(list: List<Any>) {
        val specialItem = flowAdapter.allItems().firstOrNull { it is FeedBanner }
        if (specialItem != null) {
            // 保留列表顶部的特殊item
            val newList = mutableListOf<Any>()
            newList.add(specialItem)
            newList.addAll(list)
            flowAdapter.setData(newList)
        } else {
            flowAdapter.setData(list)
        }
    }

    /**
     * Keeps the first occurrence of each item. Posts match by id and other items by equals, e.g.
     * [A id 1, B id 1, X, X] gives [A, X]. Each check scans the result so far, so cost grows
     * quadratically.
     */
    fun dedupe(list: List<Any>): MutableList<Any> {
        val newList = mutableListOf<Any>()
        for (item in list) {
            if (item is Post) {
                val findItem =
                    newList.firstOrNull { it is Post && it.id == item.id }
                if (findItem == null) {
                    newList.add(item)
                }
            } else {
                if (!newList.contains(item)) {
                    newList.add(item)
                }
            }
        }
        return newList
    }

    fun setupList() {
        // Registered before loading starts, so the observer is in place for the first data change.
        flowAdapter.registerAdapterDataObserver(scrollListener)
        val linearLayoutManager = PreCacheLayoutManager(requireContext())
        linearLayoutManager.setItemPrefetchEnabled(true)
        // Prefetches up to 6 items ahead.
        linearLayoutManager.setInitialPrefetchItemCount(6)
        linearLayoutManager.setRecycleChildrenOnDetach(true)
        binding.index.layoutManager = linearLayoutManager
        binding.index.setAdapter(flowAdapter)
        binding.refresh.setOnRefreshLoadMoreListener(object : com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                // Stops playback before reloading remote data.
                autoPlayDispatcher.stop(false, true)
                MockVideoProvider.provider().stop()
                viewModel.loadRemote(this@IndexFragment)
            }

            override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                viewModel.loadMore(this@IndexFragment)
            }
        })
        // Starts loading with this fragment as the listener; the cache result arrives through
        // cached.
        viewModel.loadWithCache(this)
    }

    fun triggerEmpty() {
        // Emptiness is passed as a lambda instead of being checked here.
        binding.state.showEmpty(requireContext().getString(R.string.empty_nodata)) { flowAdapter.isEmpty() }
    }

    /**
     * clearData empties the adapter first. The loading state shows only when nothing is left to
     * display, and autoRefresh triggers onRefresh, which reloads remote data.
     */
    override fun pageReload(isRefresh: Boolean, clearData: Boolean, state: Any?) {
        if (clearData) {
            flowAdapter.clearAllData()
        }
        if (flowAdapter.isEmpty()) {
            binding.state.showLoading()
        }
        BiTea.scrollTo(binding.index, 0)
        binding.refresh.autoRefresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroyView() {
        // Pairs with the registration in setupList.
        flowAdapter.unregisterAdapterDataObserver(scrollListener)
        super.onDestroyView()
    }

    override suspend fun cached(position: Int, list: List<Any>) {
        // The tag is set only here. onUserVisibleChanged auto-refreshes an empty feed only once
        // this Boolean exists.
        binding.refresh.tag = true
        if (list.isNotEmpty()) {
            binding.refresh.finishRefresh()
            binding.state.showContent()
            replaceItems(list)
            BiTea.scrollTo(binding.index, position)
            binding.index.runAfterLayout { autoPlayDispatcher.onVisibilityChanged(isPageVisible()) }
        } else {
            binding.state.showEmpty()
            // An empty cache also clears anything still shown.
            flowAdapter.clearAllData()
        }
        triggerEmpty()
    }

    override suspend fun onFailed(throwable: Throwable) {
        binding.refresh.finishRefresh()
        // When content is already on screen, an API error only shows a toast and leaves the list
        // in place.
        if (!flowAdapter.isEmpty() && throwable is APIException) {
            showErrorToast(throwable)
            return
        }
        // The error text is the API message for APIException, otherwise the generic no-data
        // string.
        val errorMsg = if (throwable is APIException) {
            throwable.msg
        } else {
            requireContext().getString(R.string.empty_nodata)
        }
        binding.state.showError(errorMsg, throwable) { flowAdapter.isEmpty() }
    }

    override fun onViewCreated(view: android.view.View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        setupList()
        AutoPlayResumeLiveData()
            .observe(viewLifecycleOwner) {
                autoPlayDispatcher.resume()
            }
        RecyclerViewHelper.setup(binding.index)
        // Code 1 restores content if items exist, codes 8 and 9 both refresh, and other codes are
        // ignored.
        flowObserver.subscribe(viewLifecycleOwner, binding.index) {
            when (it) {
                1 -> {
                    if (!flowAdapter.isEmpty()) binding.state.showContent()
                }

                8 -> {
                    binding.refresh.autoRefresh()
                }

                9 -> {
                    binding.refresh.autoRefresh()
                }

                else -> {}
            }
        }
        initBanner()
        // Updates the follow status on every post by the changed member and redraws each affected
        // row.
        receiveEvent<FollowChangedEvent> {
            flowAdapter.allItems().forEachIndexed { index, any ->
                if (any is Post && any.member?.memberId == it.mid) {
                    any.member?.followStatus = it.toFollowStatus()
                    flowAdapter.notifyItemChanged(index)
                }
            }
        }
        flowAdapter.putExtra("cur_page", "")
    }

    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        // The play position returned here is handed to the closure launched when the page hides.
        val playPosition = autoPlayDispatcher.onVisibilityChanged(visible)
        if (!visible) {
            lifecycleScope.launch(block = IndexFragmentPageObserverClosure(playPosition))
        }
        if (visible) {
            // Listeners added here are removed in the hidden branch below, so each add has a
            // matching remove.
            binding.index.run {
                addOnScrollListener(autoPlayDispatcher)
                addOnScrollListener(scrollerMonitor.getScrollListener())
                unnamed.NetworkMonitor.register(netWorkStateChangedListener)
                if (flowAdapter.isEmpty()) {
                    // Refreshes an empty feed only after cached has run and set the Boolean tag.
                    binding.refresh.tag?.let {
                        if (it is Boolean) {
                            logger.debug(
                                ContextUtils.tagOf(this@IndexFragment),
                                "pageObserver autoRefresh when adapter is empty"
                            )
                            binding.refresh.autoRefresh()
                        }
                    }
                }
            }
            unnamed.StatTracker.trackPage(this)
        } else {
            binding.index.run {
                removeOnScrollListener(autoPlayDispatcher)
                removeOnScrollListener(scrollerMonitor.getScrollListener())
                unnamed.NetworkMonitor.unregister(netWorkStateChangedListener)
                // Times the feed-cache shrink and logs its cost in milliseconds.
                val start = SystemClock.elapsedRealtime()
                viewModel.shrinkFeedCache()
                val end = SystemClock.elapsedRealtime()
                logger.info(ContextUtils.tagOf(this@IndexFragment), "save cached cost:${end - start}ms")
            }
        }
    }
}
