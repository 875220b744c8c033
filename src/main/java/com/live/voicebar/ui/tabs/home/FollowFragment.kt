/*
 * Shows the home follow feed as a refreshable list of posts and plays media in it automatically.
 * Pull-to-refresh and load-more call FollowViewModel, which reports back through onSuccess,
 * onFailed and cached; each of these updates the adapter and the state view, then re-checks
 * autoplay. Scroll and network listeners are attached only while the page is visible to the user.
 * A follow change for an author updates that author's posts where they sit in the list. setupList
 * registers the empty-state observer, and onDestroyView unregisters it.
 */
package com.live.voicebar.ui.tabs.home

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.framework.channel.receiveEvent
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
import com.live.voicebar.ui.feed.holder.PostViewHolder
import com.live.voicebar.ui.media.video.MockVideoProvider
import com.live.voicebar.ui.tabs.home.model.FollowViewModel
import com.live.voicebar.widget.PreCacheLayoutManager
import javax.inject.Inject
import unnamed.AutoPlayDispatcher
import unnamed.ColorResolver
import unnamed.ContextUtils
import unnamed.FragmentFollowBinding
import unnamed.AutoPlayResumeLiveData
import unnamed.PageReloadable
import unnamed.NetworkMonitor
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.PageAnnotation
import unnamed.RecyclerViewHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.StatTracker
import unnamed.runAfterLayout

@PageAnnotation(name = "首页关注流", alternate = "feed")
class FollowFragment : FollowBaseFragment(), OnPageLoadListener<Any>, PageReloadable {

    /**
     * Injected before use; the scroll listener it returns is added and removed in step with page
     * visibility in onUserVisibleChanged.
     */
    @field:Inject
    lateinit var scrollerMonitor: ScrollerPositionProvider

    /**
     * Inflated once per fragment instance, so onCreateView returns the same binding each time it
     * is called.
     */
    private val binding by lazy {
        FragmentFollowBinding.inflate(layoutInflater)
    }
    private val viewModel: FollowViewModel by viewModels()

    val adapter: FlowAdapter by fragmentAdapter(PostViewHolder::class.java)

    private val flowObserver = FlowObserver()

    /**
     * Drives autoplay for the list and is also added to it as a scroll listener while the page is
     * visible.
     */
    private val autoPlayDispatcher by lazy {
        AutoPlayDispatcher(binding.index)
    }
    /**
     * Re-evaluates autoplay with the current page visibility whenever the network type changes;
     * registered only while the page is visible.
     */
    private val netWorkStateChangedListener by lazy {
        object : NetworkMonitor.Listener {
            override fun onNetworkChanged(netStatus: NetworkType) {
                autoPlayDispatcher.onVisibilityChanged(isPageVisible())
            }
        }
    }
    /**
     * Overrides only onChanged, so item-range notifications such as notifyItemChanged do not
     * switch the state view.
     */
    private val emptyStateObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            if (adapter.isEmpty()) {
                binding.state.showEmpty("暂无推荐")
            } else {
                binding.state.showContent()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroyView() {
        // Unregistered before super so the observer does not outlive the view; this pairs with the
        // register call in setupList.
        adapter.unregisterAdapterDataObserver(emptyStateObserver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager and adapter are attached before the observers below can touch the
        // list.
        setupList()
        AutoPlayResumeLiveData().observe(viewLifecycleOwner) {
            autoPlayDispatcher.resume()
        }
        RecyclerViewHelper.setup(binding.index)
        // Code 1 reveals the list only when it has items; codes 8 and 9 both start an animated
        // refresh.
        flowObserver.subscribe(viewLifecycleOwner, binding.index) {
            when (it) {
                1 -> if (!adapter.isEmpty()) {
                    binding.state.showContent()
                }

                8 -> binding.refresh.autoRefresh()

                9 -> binding.refresh.autoRefresh()
            }
        }
        // Update the follow state of every post whose author changed
        receiveEvent<FollowChangedEvent> { event ->
            adapter.allItems().forEachIndexed { index, item ->
                if (item is Post) {
                    val member = item.member
                    // Matches by memberId. If two posts share the event's author, both are
                    // updated, and each gets its own notifyItemChanged.
                    if (member != null && member.memberId == event.mid) {
                        item.member?.followStatus = event.toFollowStatus()
                        adapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }


    private fun setupList() {
        adapter.registerAdapterDataObserver(emptyStateObserver)
        // Prefetches up to 6 items ahead and recycles children when the view is detached.
        val browser_manager = PreCacheLayoutManager(requireContext())
        browser_manager.setItemPrefetchEnabled(true)
        browser_manager.setInitialPrefetchItemCount(6)
        browser_manager.setRecycleChildrenOnDetach(true)
        binding.index.layoutManager = browser_manager
        binding.index.adapter = adapter
        binding.refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The isAdded guard keeps a late callback from loading after the fragment is
                // detached, because the view model calls back into this fragment.
                if (isAdded) viewModel.loadMore(this@FollowFragment)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }
        })
    }

    private fun triggerEmpty() {
        // Besides the message, passes a check that re-reads whether the adapter is empty.
        binding.state.showEmpty(requireContext().getString(R.string.recommend_follow_nodata)) {
            adapter.isEmpty()
        }
    }

    private fun refresh() {
        if (isAdded) {
            // Stops current playback before the list is replaced by fresh data.
            autoPlayDispatcher.stop(false, true)
            MockVideoProvider.provider().stop()
            viewModel.loadRemote(this)
        }
    }

    override suspend fun onSuccess(data: List<Any>, append: Boolean, offset: Int, total: Long) {
        binding.refresh.finishRefresh()
        binding.state.showContent()
        if (append) {
            // Drops items already in the adapter. If a page of 10 items is all duplicates, nothing
            // is appended and the "no more" toast shows instead.
            val newPosts = data.filter { !adapter.contains(it) }
            if (newPosts.isEmpty()) {
                showToastMessage(ColorResolver.getString(R.string.app_no_more))
            } else {
                adapter.appendData(newPosts)
            }

        } else {
            // Removes duplicates inside the new page and keeps first-seen order, so [a, b, a]
            // becomes [a, b].
            val posts = mutableListOf<Any>().apply {
                data.forEach { session ->
                    if (!this.contains(session)) {
                        this.add(session)
                    }
                }
            }
            adapter.setData(posts)
        }
        // Runs after layout so the dispatcher sees the newly bound children.
        binding.index.runAfterLayout { autoPlayDispatcher.onVisibilityChanged(isPageVisible()) }
        triggerEmpty()
    }

    override suspend fun onFailed(e: Throwable) {
        binding.refresh.finishRefresh()
        // The error view is used when there is nothing to show or the error is not an
        // APIException. Otherwise the existing list stays and only a toast appears.
        if (adapter.isEmpty() || e !is APIException) {
            val tips = if (e is APIException)
                e.msg
            else
                requireContext().getString(R.string.recommend_follow_nodata)
            binding.state.showError(tips, e) {
                adapter.isEmpty()
            }
        } else {
            showErrorToast(e)
        }
    }

    /**
     * Restores cached items and scrolls to the saved offset; the offset is applied before autoplay
     * is re-evaluated after layout.
     */
    override suspend fun cached(offset: Int, data: List<Any>) {
        if (!data.isEmpty()) {
            binding.refresh.finishRefresh()
            binding.state.showContent()
            adapter.setData(data)
            BiTea.scrollTo(binding.index, offset)
            binding.index.runAfterLayout {
                autoPlayDispatcher.onVisibilityChanged(isPageVisible())
            }
        } else {
            // An empty cache clears any stale items so the list matches the state view.
            binding.state.showEmpty()
            adapter.clearAllData()
        }
        triggerEmpty()
    }

    override fun pageReload(isRefresh: Boolean, force: Boolean, callback: Any?) {
        // A forced reload empties the adapter, which sends it down the loading path below.
        if (force) {
            adapter.clearAllData()
        }
        // An empty list shows the loading state and fetches directly. Otherwise the list scrolls
        // to the top and starts an animated refresh, which reaches onRefresh.
        if (adapter.isEmpty()) {
            binding.state.showLoading()
            refresh()
        } else {
            BiTea.scrollTo(binding.index, 0)
            binding.refresh.autoRefresh()
        }
    }

    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        // The dispatcher is told the new visibility before listeners are added or removed.
        autoPlayDispatcher.onVisibilityChanged(visible)
        if (visible) {
            // Every listener added here is removed in the else branch, so the listeners do not
            // pile up over repeated visibility changes.
            binding.index.addOnScrollListener(autoPlayDispatcher)
            binding.index.addOnScrollListener(scrollerMonitor.getScrollListener())
            NetworkMonitor.register(netWorkStateChangedListener)
            if (visible) {
                StatTracker.trackPage(this)
            }

        } else {
            binding.index.removeOnScrollListener(autoPlayDispatcher)
            binding.index.removeOnScrollListener(scrollerMonitor.getScrollListener())
            NetworkMonitor.unregister(netWorkStateChangedListener)
            val start = SystemClock.elapsedRealtime()
            logger.debug(
                ContextUtils.tagOf(this),
                "save cached cost:" + (SystemClock.elapsedRealtime() - start) + "ms"
            )
        }
    }

}
