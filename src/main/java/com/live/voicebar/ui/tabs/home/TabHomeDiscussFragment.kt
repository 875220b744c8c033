/*
 * Shows a feed of posts, drafts and banners in a RecyclerView with pull-to-refresh and load-more,
 * backed by PostDiscussViewModel. onViewCreated wires the recycler first, then auto-play, the flow
 * observer, the banner and the view-model collector. Refresh and load-more each launch a coroutine
 * in lifecycleScope. An adapter data observer switches the state view between empty and content
 * after every full data change and strips draft items. Scroll and network listeners are attached
 * only while the fragment is visible to the user and removed when it is hidden, so each add is
 * paired with a remove.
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
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.dagger.provider.ScrollerPositionProvider
import com.live.voicebar.event.FlowObserver
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ui.feed.holder.PostViewHolder
import com.live.voicebar.ui.publish.draft.entity.DraftContainer
import com.live.voicebar.ui.publish.draft.holder.DraftHolder
import com.live.voicebar.ui.tabs.home.model.PostDiscussViewModel
import com.live.voicebar.widget.PreCacheLayoutManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AutoPlayDispatcher
import unnamed.ContextUtils
import com.live.voicebar.api.entity.FeedBanner
import unnamed.FragmentTabHomeDiscussBinding
import unnamed.NetworkMonitor
import unnamed.AutoPlayResumeLiveData
import unnamed.PageAnnotation
import unnamed.PageReloadable
import unnamed.RecyclerViewHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.StatTracker

@PageAnnotation(alternate = "tab_home_post", name = "首页讨论流")
class TabHomeDiscussFragment : TabHomeDiscussBaseFragment(), PageReloadable {

    /**
     * Both branches of onUserVisibleChanged call getScrollListener on this, so injection must
     * finish before the first visibility change.
     */
    @Inject
    lateinit var scrollerMonitor: ScrollerPositionProvider

    internal val viewModel by viewModels<PostDiscussViewModel>()
    /**
     * The lazy keeps the first inflated binding for the fragment's whole life, so onCreateView
     * returns the same root every time the view is recreated.
     */
    internal val binding by lazy { FragmentTabHomeDiscussBinding.inflate(layoutInflater) }
    /**
     * The adapter accepts exactly these three holder classes; any other item type added to it
     * needs its holder listed here.
     */
    val adapter by fragmentAdapter(
        DraftHolder::class.java, PostViewHolder::class.java, FeedBannerHolder::class.java)

    /**
     * Despite its name this is an adapter data observer, not a scroll listener. It is registered
     * in setupRecycler, unregistered in onDestroyView, and fires on any full data change.
     */
    private val scrollListener = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            if (adapter.isEmpty()) {
                binding.state.showEmpty("暂无推荐")
            } else {
                binding.state.showContent()
            }
            // 清理额外草稿
            val draftContainer = adapter.allItems().filterIsInstance<DraftContainer>()
            if (draftContainer.isNotEmpty()) adapter.removeItems(draftContainer)
        }
    }

    private val flowObserver = FlowObserver()
    internal val autoPlayDispatcher by lazy {
        AutoPlayDispatcher(binding.recyclerView)
    }
    val netWorkStateChangedListener: NetworkMonitor.Listener by lazy {
        NetworkChangeListener(this)
    }

    /** Appends only the posts whose id is not yet present in the adapter. */
    internal suspend fun appendWithDiff(list: List<Post>) {
        val appendList = ArrayList<Post>()
        val posts = adapter.allItems().filterIsInstance(Post::class.java)
        // Only the id comparison runs on Dispatchers.Default; reading and appending to the adapter
        // stay on the caller's context. Each incoming post is matched against the adapter's posts,
        // not against appendList. With adapter ids 1,2 and list ids 2,3,3, both 3s are appended.
        withContext(Dispatchers.Default) {
            for (post in list) {
                if (posts.firstOrNull { it.id == post.id } == null) {
                    appendList.add(post)
                }
            }
        }
        // An empty result skips the adapter call entirely.
        if (appendList.isNotEmpty()) {
            adapter.appendData(appendList)
        }
    }

    /** True when the adapter holds nothing but drafts and banners. */
    fun isContentEmpty(): Boolean {
        if (adapter.isEmpty()) {
            return true
        }
        // Example: items [DraftContainer, FeedBanner] filter to nothing, so the result is true;
        // adding any Post makes it false.
        return adapter.allItems().filter { it !is DraftContainer && it !is FeedBanner }.isEmpty()
    }

    /** Drops posts with an id already seen and repeated non-post items. */
    internal fun distinctItems(list: List<Any>): List<Any> {
        val result = ArrayList<Any>()
        for (item in list) {
            if (item is Post) {
                // The first post with a given id wins, so [post id 5, banner, post id 5, banner]
                // becomes [post id 5, banner]. Non-post items are compared with equals through
                // contains.
                if (result.firstOrNull { it is Post && it.id == item.id } == null) {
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

    internal fun bannerPosition(): Int {
        // Returns -1 when no banner is present.
        return adapter.allItems().indexOfFirst { it is FeedBanner }
    }

    internal fun initBanner() {
        lifecycleScope.launch(block = TabHomeDiscussFragmentInitBannerClosure())
    }

    fun initCollector() {
        lifecycleScope.launch {
            // repeatOnLifecycle is bound to the view lifecycle at CREATED, so the collector starts
            // with each new view and is cancelled when that view is destroyed, while the outer
            // coroutine lives in the fragment's scope.
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.CREATED,
                TabHomeDiscussFragmentInitCollectorClosure1x1(this@TabHomeDiscussFragment)
            )
        }
    }

    fun setupRecycler() {
        val intentExtra = JSONObject().apply {
            put("show_top_icon", true)
        }
        // The extra is stored as a JSON string under this key rather than as an object.
        adapter.putExtra("__intent_extra", intentExtra.toString())
        // Paired with the unregister in onDestroyView, so each view creation adds exactly one
        // registration.
        adapter.registerAdapterDataObserver(scrollListener)
        val layoutManager = PreCacheLayoutManager(requireContext())
        layoutManager.setItemPrefetchEnabled(true)
        layoutManager.setInitialPrefetchItemCount(6)
        // Child views go back to the recycled pool when the RecyclerView detaches from the window.
        layoutManager.setRecycleChildrenOnDetach(true)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                lifecycleScope.launch(
                    block = TabHomeDiscussFragmentSetupRecyclerOnRefreshClosure2x1(this@TabHomeDiscussFragment, refreshLayout)
                )
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                lifecycleScope.launch(
                    block = TabHomeDiscussFragmentSetupRecyclerOnLoadMoreClosure2x1(this@TabHomeDiscussFragment, refreshLayout)
                )
            }
        })
    }

    internal fun triggerEmpty() {
        binding.state.showEmpty("暂无帖子") {
            adapter.isEmpty()
        }
    }

    internal fun triggerError(throwable: Throwable) {
        // APIException carries its own message; any other throwable falls back to the string
        // resource.
        val error = if (throwable is APIException) throwable.msg else requireContext().getString(R.string.empty_nodata)
        binding.state.showError(error, throwable) {
            adapter.isEmpty()
        }
    }

    override fun pageReload(refresh: Boolean, autoLoad: Boolean, refreshLayout: Any?) {
        // Clearing first forces the empty branch below, so an auto-load always shows the loading
        // state and calls refresh directly.
        if (autoLoad) {
            adapter.clearAllData()
        }
        if (adapter.isEmpty()) {
            binding.state.showLoading()
            lifecycleScope.launch {
                viewModel.refresh()
            }
        } else {
            // With data already shown, the list jumps to the top and the refresh layout's auto
            // refresh fires the onRefresh listener set in setupRecycler.
            BiTea.scrollTo(binding.recyclerView, 0)
            binding.refreshLayout.autoRefresh()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run before initCollector so the adapter and its data observer are attached before
        // collected data arrives.
        setupRecycler()
        AutoPlayResumeLiveData().observe(viewLifecycleOwner) { autoPlayDispatcher.dispatch() }
        RecyclerViewHelper.setup(binding.recyclerView)
        // Value 1 shows content only when the adapter has items; values 8 and 9 both trigger a
        // refresh. Other values are ignored.
        flowObserver.subscribe(viewLifecycleOwner, binding.recyclerView) {
            if (it == 1) {
                if (!adapter.isEmpty()) {
                    binding.state.showContent()
                }
            } else if (it == 8 || it == 9) {
                binding.refreshLayout.autoRefresh()
            }
        }
        initBanner()
        initCollector()
    }

    override fun onDestroyView() {
        // Unregistering here keeps the long-lived adapter from calling into a destroyed view's
        // binding state.
        adapter.unregisterAdapterDataObserver(scrollListener)
        super.onDestroyView()
    }

    override fun onUserVisibleChanged(isVisible: Boolean) {
        super.onUserVisibleChanged(isVisible)
        autoPlayDispatcher.onVisibilityChanged(isVisible)
        // Every listener added on becoming visible is removed on becoming hidden. Visibility must
        // alternate, since a second visible call without a hidden one would add the same scroll
        // listeners again.
        if (isVisible) {
            binding.recyclerView.addOnScrollListener(autoPlayDispatcher)
            binding.recyclerView.addOnScrollListener(scrollerMonitor.getScrollListener())
            NetworkMonitor.register(netWorkStateChangedListener)
            StatTracker.trackPage(this)
        } else {
            binding.recyclerView.removeOnScrollListener(autoPlayDispatcher)
            binding.recyclerView.removeOnScrollListener(scrollerMonitor.getScrollListener())
            NetworkMonitor.unregister(netWorkStateChangedListener)
            val startTime = SystemClock.elapsedRealtime()
            logger.i(ContextUtils.tag(this), "save cached cost:${SystemClock.elapsedRealtime() - startTime}ms")
        }
    }
}
