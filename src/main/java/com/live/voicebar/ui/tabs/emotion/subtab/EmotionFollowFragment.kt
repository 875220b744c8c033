/*
 * Shows a feed of posts and drafts in a RecyclerView with pull-to-refresh and load-more, driven by
 * a view model that reports back through the OnPageLoadListener callbacks `cached`, `onSuccess`
 * and `onFailed`. `setupViews` registers the data observer, attaches the layout manager and
 * adapter, wires the refresh listener and then asks the view model for cached data. Becoming
 * visible attaches the scroll listeners, the network listener and page-duration tracking; becoming
 * hidden detaches them and hands the current posts to the view model's cache. `FollowChangedEvent`
 * updates the follow state of matching posts in place, and the companion `isFirstLoad` is shared
 * by every instance.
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
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.OnPageLoadListener
import com.live.voicebar.dagger.provider.ScrollerPosition2Provider
import com.live.voicebar.event.FlowObserver
import com.live.voicebar.event.FollowChangedEvent
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.flowAdapter
import com.live.voicebar.ktx.showToast
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ktx.toast
import com.live.voicebar.ui.feed.holder.PostViewHolder
import com.live.voicebar.ui.media.video.MockVideoProvider
import com.live.voicebar.ui.message.cache.NoticeCountManager
import com.live.voicebar.ui.publish.draft.entity.DraftContainer
import com.live.voicebar.ui.publish.draft.holder.DraftHolder
import com.live.voicebar.ui.tabs.emotion.model.EmotionFollowFeedViewModel
import com.live.voicebar.widget.PreCacheLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.launch
import unnamed.AutoPlayDispatcher
import unnamed.AutoPlayResumeLiveData
import unnamed.FragmentEmotionFollowBinding
import unnamed.NetworkMonitor
import unnamed.PageAnnotation
import unnamed.PageReloadable
import unnamed.StatTracker
import unnamed.RecyclerViewHelper
import unnamed.logTag
import unnamed.pageDurTracker
import unnamed.runAfterLayout
import unnamed.ColorResolver

@PageAnnotation(alternate = "emotion_index", name = "动态推荐流")
class EmotionFollowFragment : EmotionFollowBaseFragment(), OnPageLoadListener<Any>, PageReloadable {

    /**
     * Lazily inflated once and reused; `onCreateView` returns its root, and `autoPlayDispatcher`
     * is bound to its `index` list.
     */
    private val binding by lazy {
        FragmentEmotionFollowBinding.inflate(layoutInflater)
    }
    private val viewModel by viewModels<EmotionFollowFeedViewModel>()

    /**
     * The one adapter holds both draft rows and post rows, as mixed `Any` items.
     */
    val adapter: FlowAdapter by flowAdapter(DraftHolder::class.java, PostViewHolder::class.java)

    private val flowObserver = FlowObserver(true)

    /**
     * Records, per cursor value, whether a scroll has already asked for the next page.
     */
    private val triggeredPages = mutableMapOf<String, Boolean>()
    /**
     * Example: the first trigger for cursor "c1" stores true and calls `loadMore` if no load is
     * running; later triggers for "c1" only log. The entry is stored even when `loading` is true,
     * so that cursor will not load from scrolling again.
     */
    internal val scrollerPositionProvider = ScrollerPosition2Provider {
        Log.e("FeedPostModel", "滑动触发了------------> ${viewModel.loading}")
        //每个 cursor 只触发一次加载更多
        if (triggeredPages[viewModel.cursor] != true) {
            triggeredPages[viewModel.cursor] = true
            if (!viewModel.loading) {
                viewModel.loadMore(this)
            }
        } else {
            Log.e("FeedPostModel", "滑动触发了------------> follow 页面触发过请求，不在触发")
        }

    }
    /**
     * Lazy, so it is only built after the binding exists, on first use from a view callback.
     */
    internal val autoPlayDispatcher by lazy {
        AutoPlayDispatcher(binding.index)
    }

    private val onScrollIdleListener by lazy {
        ScrollIdleListener(this)
    }

    private val netWorkStateChangedListener by lazy {
        NetworkStateListener(this)
    }

    /**
     * Only full-data changes are handled: it toggles the empty and content states, then lets the
     * adapter drop duplicate draft containers.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()

            if (adapter.isEmpty()) {
                binding.state.showEmpty("暂无推荐")
            } else {
                binding.state.showContent()
            }

            val draftContainers = adapter.allItems().filterIsInstance<DraftContainer>()
            if (draftContainers.isNotEmpty()) {
                adapter.removeDuplicates(draftContainers)
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return binding.root
    }

    override fun onDestroyView() {
        // Registration happens in `setupViews` each time the view is created, so unregistering
        // here keeps observers from piling up across view recreations.
        adapter.unregisterAdapterDataObserver(dataObserver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()

        // Each emission resumes playback in the list.
        AutoPlayResumeLiveData().observe(viewLifecycleOwner) {
            autoPlayDispatcher.resume()
        }

        RecyclerViewHelper.setup(binding.index)
        // Code 1 shows content only when items exist; codes 8 and 9 both trigger a refresh; every
        // other code is ignored.
        flowObserver.subscribe(viewLifecycleOwner, binding.index) {
            when (it) {
                1 -> {
                    if (!adapter.isEmpty()) {
                        binding.state.showContent()
                    }
                }
                8 -> {
                    binding.refreshLayout.autoRefresh()
                }
                9 -> {
                    binding.refreshLayout.autoRefresh()
                }
                else -> {
                }
            }
        }

        // Every post whose member id matches is updated and rebound, so several posts by one
        // member all change.
        receiveEvent<FollowChangedEvent> { event ->
            adapter.allItems().forEachIndexed { index, any ->
                if (any is Post && any.member?.memberId == event.mid) {
                    any.member?.followStatus = event.toFollowStatus()
                    adapter.notifyItemChanged(index)
                }
            }
        }

        adapter.putExtra("cur_page", "")
        adapter.putExtra("__state_from", "page_emotion_follow")
    }

    /**
     * The dispatcher returns an index, which is passed with a snapshot of the adapter's posts to
     * `flushCache` when the page is hidden.
     */
    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        val lastActionIndex = autoPlayDispatcher.onVisibilityChanged(visible)
        if (visible.not()) {
            lifecycleScope.launch {
                val posts = buildList {
                    if (adapter.isEmpty().not()) {
                        addAll(adapter.allItems().filterIsInstance<Post>())
                    }
                }
                viewModel.flushCache(lastActionIndex, posts)

            }
        }

        if (visible) {
            // The same lazily created listener instances are added here and removed in the hidden
            // branch, so removal matches the earlier add.
            binding.index.run {
                //video
                addOnScrollListener(autoPlayDispatcher)
                addOnScrollListener(scrollerPositionProvider.getScrollListener())
                addOnScrollListener(onScrollIdleListener)
            }
            //网络状态监听
            NetworkMonitor.register(netWorkStateChangedListener)

            //刷新页面
            if ((adapter.isEmpty() && binding.refreshLayout.tag is Boolean) || NoticeCountManager.otherUnread > 0) {
                // Reached when the list is empty after `cached` has run (it sets the tag to true),
                // or whenever there are other unread notices.
                logger.info(this.logTag(), "pageObserver autoRefresh when adapter is empty")
                binding.refreshLayout.autoRefresh()
            }

            StatTracker.trackPage(this)
        } else {
            binding.index.run {
                //video
                removeOnScrollListener(autoPlayDispatcher)
                removeOnScrollListener(scrollerPositionProvider.getScrollListener())
                removeOnScrollListener(onScrollIdleListener)

            }
            //网络状态监听
            NetworkMonitor.unregister(netWorkStateChangedListener)
        }

        // Duration is measured from show to hide, and a report is sent on each hide.
        if (visible) {
            pageTracker.markStart()
        } else {
            pageTracker.markEnd()
            pageTracker.report()
        }
    }

    private val pageTracker by pageDurTracker(EmotionFollowFragmentPageTrackerClosure2)

    private fun setupViews() {
        // Registered before data arrives, so the first `setData` from `cached` already updates the
        // empty and content states.
        adapter.registerAdapterDataObserver(dataObserver)

        binding.index.run {
            // Prefetches six items ahead and recycles children when the list detaches.
            layoutManager = PreCacheLayoutManager(this@EmotionFollowFragment.requireContext()).apply {
                setItemPrefetchEnabled(true)
                setInitialPrefetchItemCount(6)
                setRecycleChildrenOnDetach(true)
            }
            adapter = this@EmotionFollowFragment.adapter

        }

        // Pull-to-refresh and load-more listener
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            // Clears the unread count and stops autoplay and the shared player before fetching
            // fresh data, so no video keeps playing over replaced rows.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (NoticeCountManager.otherUnread > 0) {
                    NoticeCountManager.resetOtherCount()
                }
                autoPlayDispatcher.stop(false, true)
                MockVideoProvider.provider().getPlayer().stop()
                viewModel.loadRemote(this@EmotionFollowFragment)
            }


            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadMore(this@EmotionFollowFragment)
            }
        })
        // Load initial data
        viewModel.loadWithCache(this)
    }

    /**
     * An API error with items already on screen only shows a toast; any other failure, or one with
     * an empty list, shows the error state with the no-records message.
     */
    override suspend fun onFailed(throwable: Throwable) {
        binding.refreshLayout.closeHeaderOrFooter()
        binding.refreshLayout.setEnableLoadMore(viewModel.hasMore)
        if (adapter.isEmpty().not() && throwable is APIException) {
            throwable.toast()
        } else {
            val msg = requireContext().getString(R.string.empty_norecords)
            binding.state.showError(msg, throwable) { adapter.isEmpty() }
        }
    }

    /**
     * A refresh clears the data first, then the list scrolls to the top and a refresh runs; the
     * loading state appears only while nothing is shown.
     */
    override fun pageReload(isSuccess: Boolean, isRefresh: Boolean, state: Any?) {
        if (isRefresh) {
            adapter.clearAllData()
        }
        if (adapter.isEmpty()) {
            binding.state.showLoading()
        }
        BiTea.scrollTo(binding.index, 0)

        binding.refreshLayout.autoRefresh()
    }

    override suspend fun onSuccess(
        posts: List<Any>,
        isLoadMoreAction: Boolean,
        postIndex: Int,
        cursor: Long,
    ) {

        // Load-more stays enabled only while the view model reports more pages.
        binding.refreshLayout.closeHeaderOrFooter()
        binding.refreshLayout.setEnableLoadMore(viewModel.hasMore)
        binding.state.showContent()
        // Example: the adapter holds ids 1 and 2 and the page brings 2, 3 and 3; the filter leaves
        // 3 and 3, and `dedupe` appends a single 3. If nothing new remains, a "no more" toast
        // appears instead.
        if (isLoadMoreAction) {
            val filtered = posts
                .filter {
                    containsPost(it).not()
                }
            logger.debug(
                "FeedFollowPostModel",
                "append data size ${posts.size}, 去重后size :${filtered.size}"
            )

            if (filtered.isEmpty()) {
                ColorResolver.getString(R.string.app_no_more).showToastMessage()

            } else {
                val appendData = filtered.dedupe()
                adapter.appendData(appendData)
            }
        } else {
            if (posts.isNotEmpty() && isPageVisible()) {
                "更新成功~".showToast()
            }
            // On a refresh the list scrolls to the reported index before the new data replaces the
            // old.
            BiTea.scrollTo(binding.index, postIndex)


            setData(posts.dedupe())
        }
        // Waits for layout so autoplay sees the new rows when it picks what to play.
        binding.index.runAfterLayout {
            autoPlayDispatcher.onVisibilityChanged(isPageVisible())
        }
        showEmptyState()
    }

    override suspend fun cached(cacheIndex: Int, cacheData: List<Any>) {
        // The tag marks that the cache answer has arrived, which `onUserVisibleChanged` checks
        // before refreshing an empty page.
        binding.refreshLayout.tag = true
        if (cacheData.isNotEmpty()) {
            binding.refreshLayout.closeHeaderOrFooter()
            binding.state.showContent()
            setData(cacheData)
            BiTea.scrollTo(binding.index, cacheIndex)
            binding.index.runAfterLayout {
                autoPlayDispatcher.onVisibilityChanged(isPageVisible())
            }
        } else {
            binding.state.showEmpty()
            adapter.clearAllData()
        }
        showEmptyState()

        // An empty list refreshes at once; cached content gets a delayed refresh only on the first
        // load of the process.
        if (adapter.isEmpty()) {
            binding.refreshLayout.autoRefresh()
        } else {
            //有缓存刷新一下
            if (isFirstLoad) {
                binding.refreshLayout.postDelayed({ binding.refreshLayout.autoRefresh() }, 500L)
            }
        }

        // Shared through the companion, so later instances never schedule the delayed refresh.
        isFirstLoad = false
    }

    private fun setData(list: List<Any>) {
        adapter.setData(list)
    }

    // Post 按 id 去重，其它项按 equals 去重，保持原有顺序
    private fun List<Any>.dedupe(): List<Any> {
        // Example: [post id 1, x, post id 1, x] becomes [first post, x]; the first occurrence
        // wins, and each item is checked against all kept items.
        val result = ArrayList<Any>()
        for (item in this) {
            if (item is Post) {
                if (result.find { it is Post && it.id == item.id } == null) {
                    result.add(item)
                }
                continue
            }
            if (!result.contains(item)) {
                result.add(item)
            }
        }
        return result
    }

    /**
     * `find` stops at the first match, so `result` ends true only when a match was found. Non-post
     * items always give false, so they pass the load-more filter.
     */
    private fun containsPost(it: Any): Boolean {
        var result = false
        if (it is Post) {
            adapter.allItems().filterIsInstance<Post>().find { post ->
                result = post.id == it.id
                result
            }
        }
        return result
    }

    private fun showEmptyState() {
        // The adapter's emptiness is passed as the condition for the empty state.
        binding.state.showEmpty(getString(R.string.empty_nodata)) { adapter.isEmpty() }
    }

    /**
     * Builds the same post snapshot that is flushed when the page is hidden; draft items are left
     * out.
     */
    fun getPosts() = buildList {
        if (adapter.isEmpty().not()) {
            addAll(adapter.allItems().filterIsInstance<Post>())
        }
    }

    companion object {
        /**
         * Lives in the companion, not in the fragment, so one value is shared by all instances.
         */
        private var isFirstLoad = true
    }
}
