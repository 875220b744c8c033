/*
 * Shows a recommendation feed of posts and drafts in a RecyclerView, with pull-to-refresh,
 * load-more, a cached first load, video autoplay and page-duration tracking. On view creation,
 * setupRecyclerView wires the adapter and refresh listener and asks the view model for cached
 * data. Results come back through the OnPageLoadListener callbacks cached, onSuccess and onFailed,
 * which fill the adapter and set the state view. Visibility changes add or remove the scroll and
 * network listeners, start and stop autoplay, and mark page-duration spans. The adapter, the
 * refresh layout's tag and the shared isFirstLoad flag tie these steps together.
 */
package com.live.voicebar.ui.tabs.emotion.subtab

import android.os.Bundle
import android.util.Log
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
import com.live.voicebar.analytics.PageDurTracker
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.OnPageLoadListener
import com.live.voicebar.api.receiver.NetworkType
import com.live.voicebar.dagger.provider.ScrollerPosition2Provider
import com.live.voicebar.event.FlowObserver
import com.live.voicebar.event.FollowChangedEvent
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ktx.showCustomToast
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.feed.holder.PostViewHolder
import com.live.voicebar.ui.media.video.MockVideoProvider
import com.live.voicebar.ui.publish.draft.entity.DraftContainer
import com.live.voicebar.ui.publish.draft.holder.DraftHolder
import com.live.voicebar.ui.tabs.emotion.model.EmotionFeedViewModel
import com.live.voicebar.widget.PreCacheLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.launch
import unnamed.AutoPlayDispatcher
import unnamed.AutoPlayResumeLiveData
import unnamed.FragmentEmotionIndexBinding
import unnamed.NetworkMonitor
import unnamed.PageAnnotation
import unnamed.PageReloadable
import unnamed.PageTrackers
import unnamed.RecyclerViewHelper
import unnamed.StatTracker
import unnamed.logTag
import unnamed.ColorResolver
import unnamed.runAfterLayout

@PageAnnotation(name = "动态推荐流", alternate = "emotion_index")
class EmotionIndexFragment : EmotionIndexBaseFragment(),
    OnPageLoadListener<Any>, PageReloadable {

    companion object {

        /**
         * Held in the companion object, so one flag is shared by every instance of this fragment
         * in the process. cached clears it, so the delayed auto refresh there happens only on the
         * first cached load.
         */
        var isFirstLoad = true
    }

    /**
     * Inflated once and reused, so onCreateView always returns the same root view for this
     * fragment instance.
     */
    private val binding by lazy {
        FragmentEmotionIndexBinding.inflate(layoutInflater)
    }
    private val viewModel by viewModels<EmotionFeedViewModel>()
    val adapter: FlowAdapter by fragmentAdapter(arrayOf(
        DraftHolder::class.java,
        PostViewHolder::class.java
    ))
    private val flowObserver = FlowObserver(true)

    /**
     * Runs when the scroll position provider fires, and calls loadMore only while
     * viewModel.requesting is false, so overlapping page requests are not started. Its scroll
     * listener is attached only while the page is visible.
     */
    internal val scrollerMonitor =
        ScrollerPosition2Provider {
            Log.e("FeedPostModel", "滑动触发了------------> ${viewModel.requesting}")
            if (!viewModel.requesting) {
                viewModel.loadMore(this@EmotionIndexFragment)
            }
        }

    /**
     * Lazy, because it needs the binding's list, which is not ready when the fragment object is
     * built.
     */
    private val autoPlayDispatcher by lazy {
        AutoPlayDispatcher(binding.index)
    }
    private val onScrollIdleListener: RecyclerView.OnScrollListener by lazy {
        IndexScrollIdleListener(this)
    }

    /**
     * On any network change, autoplay is checked again against the page's current visibility. It
     * is registered only while the page is visible.
     */
    private val netWorkStateChangedListener: NetworkMonitor.Listener by lazy {
        object : NetworkMonitor.Listener {
            override fun onNetworkChanged(netStatus: NetworkType) {
                autoPlayDispatcher.onVisibilityChanged(isPageVisible())
            }
        }
    }

    /**
     * Only onChanged is overridden, so it reacts to full data resets, not to range updates such as
     * notifyItemChanged. It switches between content and empty state, then passes any
     * DraftContainer items to removeDuplicates.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {

        override fun onChanged() {
            super.onChanged()
            if (!adapter.isEmpty()) {
                binding.state.showContent()
            } else {
                binding.state.showEmpty("暂无推荐")
            }
            val drafts = adapter.allItems().filterIsInstance<DraftContainer>()
            if (drafts.isNotEmpty()) {
                adapter.removeDuplicates(drafts)
            }
        }
    }

    /**
     * Started when the page becomes visible and ended and reported when it is hidden, in
     * onUserVisibleChanged.
     */
    private val pageTracker: PageDurTracker by PageTrackers.of(this, EmotionIndexFragmentPageTrackerClosure2)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    /**
     * Unregistered before super so the observer added in setupRecyclerView does not stay on the
     * adapter after the view is gone.
     */
    override fun onDestroyView() {
        adapter.unregisterAdapterDataObserver(dataObserver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the subscriptions below, since it registers the data observer and starts
        // the cached load.
        setupRecyclerView()

        AutoPlayResumeLiveData().observe(viewLifecycleOwner) {
            // 恢复播放
            autoPlayDispatcher.resume()
        }
        with(binding) {
            RecyclerViewHelper.setup(binding.index)
            // Action 1 shows content when the list has items, 8 and 9 start a refresh, and every
            // other action code is ignored.
            flowObserver.subscribe(viewLifecycleOwner, index) { action ->
                when (action) {
                    1 -> {
                        if (!adapter.isEmpty()) {
                            binding.state.showContent()
                        }
                    }
                    8, 9 -> {
                        binding.refresh.autoRefresh()
                    }
                }
            }
            // 订阅关注
            receiveEvent<FollowChangedEvent> { event ->
                var position = 0
                // position is incremented for every item, posts or not, so it always matches the
                // adapter index. Each post by the followed member gets its new follow status and
                // is rebound on its own.
                for (item in adapter.allItems()) {
                    if (item is Post && item.member?.memberId == event.mid) {
                        item.member?.followStatus = event.toFollowStatus()
                        adapter.notifyItemChanged(position)
                    }
                    position++
                }
            }
        }

        // Extras stored on the adapter and available to its view holders.
        adapter.putExtra("cur_page", "")
        adapter.putExtra("__state_from", "page_emotion_feed")
    }

    override fun onUserVisibleChanged(isVisible: Boolean) {
        super.onUserVisibleChanged(isVisible)
        // When hiding, the index returned here and the current posts are passed to flushCache
        // inside a lifecycle-scoped coroutine.
        val lastActionIndex = autoPlayDispatcher.onVisibilityChanged(isVisible)
        if (!isVisible) {
            lifecycleScope.launch {
                val postList = getPostList()
                viewModel.flushCache(lastActionIndex, postList)
            }
        }
        if (isVisible) {
            // The same listener instances are added here and removed in the else branch, so
            // showing and hiding the page in turn leaves no duplicates.
            binding.index.addOnScrollListener(autoPlayDispatcher)
            binding.index.addOnScrollListener(scrollerMonitor.getScrollListener())
            binding.index.addOnScrollListener(onScrollIdleListener)
            NetworkMonitor.register(netWorkStateChangedListener)
            // 如果仅仅有缓存, 就手动触发下 refresh
            if (adapter.isEmpty() && (binding.refresh.getTag() is Boolean)) {
                // refresh.tag becomes a Boolean only in cached, so this refresh happens only after
                // a cached load has finished and the list is still empty.
                logger.w(logTag, "pageObserver autoRefresh when adapter is empty")
                binding.refresh.autoRefresh()
            }
            StatTracker.trackPage(this@EmotionIndexFragment)
        } else {
            binding.index.removeOnScrollListener(autoPlayDispatcher)
            binding.index.removeOnScrollListener(scrollerMonitor.getScrollListener())
            binding.index.removeOnScrollListener(onScrollIdleListener)
            NetworkMonitor.unregister(netWorkStateChangedListener)
        }
        // pageDur
        if (isVisible) {
            // Each visible span is reported on its own: markEnd, then report, on every hide.
            pageTracker.markStart()
        } else {
            pageTracker.markEnd()
            pageTracker.report()
        }
    }

    /**
     * Drafts and other non-Post items are left out. An empty adapter gives an empty list.
     */
    internal fun getPostList(): List<Post> {
        return if (adapter.isEmpty()) emptyList() else
            adapter.allItems().filterIsInstance<Post>()
    }

    private fun setupRecyclerView() {
        adapter.registerAdapterDataObserver(dataObserver)
        val layoutManager = PreCacheLayoutManager(requireContext()).apply {
            isItemPrefetchEnabled = true
            // Six items are prefetched ahead of scrolling.
            initialPrefetchItemCount = 6
            isAutoMeasureEnabled = true
        }
        binding.index.layoutManager = layoutManager
        binding.index.adapter = adapter
        binding.refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Autoplay and the shared video player are stopped before new data replaces the
                // list.
                autoPlayDispatcher.stop(false, true)
                MockVideoProvider.provider().getPlayer().stop()
                // 1. load remote.
                viewModel.loadRemote(this@EmotionIndexFragment)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadMore(this@EmotionIndexFragment)
            }
        })
        // 2. cache
        viewModel.loadWithCache(this@EmotionIndexFragment)
    }

    /**
     * Keeps the first Post for each id and the first of any equal non-Post items, in input order.
     * Example: [P1, D, P1, P2] gives [P1, D, P2]. Each item is checked against everything kept so
     * far, so the cost grows with the square of the list size.
     */
    private fun distinctPosts(input: List<Any>): List<Any> {
        val output = mutableListOf<Any>()
        for (item in input) {
            if (item is Post) {
                val duplicate = output.find {
                    it is Post && it.id == item.id
                }
                if (duplicate == null) {
                    output.add(item)
                }
            } else {
                if (!output.contains(item)) {
                    output.add(item)
                }
            }
        }
        return output
    }

    /**
     * Checks only against items already in the adapter. Anything that is not a Post always counts
     * as new.
     */
    private fun isDuplicatePost(post: Any): Boolean {
        if (post is Post) {
            return adapter.allItems().any {
                it is Post && (it.id == post.id)
            }
        }
        return false
    }

    private fun submitList(posts: List<Any>) {
        adapter.setData(posts)
    }

    override suspend fun onSuccess(
        items: List<Any>,
        append: Boolean,
        position: Int,
        total: Long,
    ) {
        // Load-more is enabled only while viewModel.hasMore reports more pages.
        binding.refresh.finishRefresh()
        binding.refresh.setEnableLoadMore(viewModel.hasMore)
        binding.state.showContent()
        if (append) {
            // no duplicate elements.
            val toAdd = items.filter {
                // Drops posts already shown. distinctPosts below then also removes repeats within
                // the new page. Example: 10 items, 3 already shown, gives 7 to add.
                !isDuplicatePost(it)
            }
            logger.d("FeedPostModel", "append data size ${items.size}, 去重后size :${toAdd.size}")
            // A page made only of known posts is treated as the end of the feed, and a toast says
            // so.
            if (toAdd.isEmpty()) {
                ColorResolver.getString(R.string.app_no_more).showToastMessage()
            } else {
                adapter.appendData(distinctPosts(toAdd))
            }
        } else if (items.isNotEmpty() && isPageVisible()) {
            "更新成功~".showCustomToast()
            // refresh success.
            BiTea.scrollTo(binding.index, position)
            // A replacing load scrolls to the given position and then replaces the whole list. The
            // success toast shows only when the page is visible and the load brought items.
            submitList(distinctPosts(items))
        } else {
            BiTea.scrollTo(binding.index, position)
            val displayItems = distinctPosts(items)
            submitList(displayItems)
        }
        // Autoplay is checked only after layout, so it sees the new visible items.
        binding.index.runAfterLayout {
            autoPlayDispatcher.onVisibilityChanged(isPageVisible())
        }
        triggerEmpty()
    }

    override suspend fun cached(position: Int, items: List<Any>) {
        // This tag marks that a cached load has finished. onUserVisibleChanged reads it.
        binding.refresh.tag = true
        if (items.isNotEmpty()) {
            binding.refresh.finishRefresh()
            binding.state.showContent()
            // Cached items are submitted as they are, without distinctPosts.
            submitList(items)
            BiTea.scrollTo(binding.index, position)
            binding.index.runAfterLayout { autoPlayDispatcher.onVisibilityChanged(isPageVisible()) }
        } else {
            binding.state.showEmpty()
            adapter.clearAllData()
        }
        triggerEmpty()

        // An empty cache leads straight to a network refresh.
        if (adapter.isEmpty()) {
            binding.refresh.autoRefresh()
        } else if (isFirstLoad) {
            // The refresh is posted 500 ms later, and only on the first cached load. When
            // adapter.isEmpty() is true, the refresh instead starts at once on every cached load.
            binding.refresh.postDelayed({ binding.refresh.autoRefresh() }, 500)
        }
        // Cleared after both branches, so only the first cached load in the process can schedule
        // the delayed refresh.
        isFirstLoad = false
    }

    private fun triggerEmpty() {
        // The emptiness check is passed as a lambda, not as a fixed value.
        binding.state.showEmpty(requireContext().getString(R.string.empty_nodata)) { adapter.isEmpty() }
    }

    override suspend fun onFailed(throwable: Throwable) {
        binding.refresh.finishRefresh()
        // Load-more is set again from hasMore even on failure.
        binding.refresh.setEnableLoadMore(viewModel.hasMore)

        // Only a toast is shown when adapter.isEmpty() is false and the error is an APIException. In
        // every other case, including a null throwable, the state view shows the error.
        if (!adapter.isEmpty() && throwable is APIException) {
            showErrorToast(throwable)
        } else {
            val txt = requireContext().getString(R.string.empty_norecords)
            binding.state.showError(txt, throwable) { adapter.isEmpty() }
        }
    }

    override fun pageReload(isRefresh: Boolean, force: Boolean, result: Any?) {
        // With force, adapter.clearAllData() runs first. The list then scrolls to the top and a refresh
        // starts.
        if (force) {
            adapter.clearAllData()
        }
        if (adapter.isEmpty()) {
            // Loading shows only while the list is empty, so a forced reload always shows it.
            binding.state.showLoading()
        }
        BiTea.scrollTo(binding.index, 0)
        binding.refresh.autoRefresh()
    }
}
