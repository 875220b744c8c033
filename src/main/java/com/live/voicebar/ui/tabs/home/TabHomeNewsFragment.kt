/*
 * Shows the home feed of posts and drafts in a RecyclerView, with pages loaded through a view
 * model and the refresh layout's callbacks. onViewCreated wires up the adapter, the layout
 * manager, the refresh and load-more listeners, the auto-play events and the FlowObserver
 * reaction. It also starts a collector that runs while the view lifecycle is at least CREATED. An
 * adapter data observer switches the StateLayout between its empty and content states and passes
 * any DraftContainer items to removeDuplicates. Visibility changes add or remove the scroll
 * listeners and the network listener in pairs.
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
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.dagger.provider.ScrollerPositionProvider
import com.live.voicebar.event.FlowObserver
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ui.feed.holder.PostViewHolder
import com.live.voicebar.ui.publish.draft.entity.DraftContainer
import com.live.voicebar.ui.publish.draft.holder.DraftHolder
import com.live.voicebar.ui.tabs.home.model.PostNewsViewModel
import com.live.voicebar.widget.PreCacheLayoutManager
import com.live.voicebar.widget.statelayout.StateLayout
import com.live.voicebar.BiTea
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AutoPlayDispatcher
import unnamed.ContextUtils
import unnamed.AutoPlayResumeLiveData
import unnamed.NetworkMonitor
import unnamed.PageAnnotation
import unnamed.PageReloadable
import unnamed.RecyclerViewHelper
import unnamed.StatTracker
import unnamed.TabHomeNewsBinding

/**
 * 首页-新闻流
 */
@PageAnnotation(
    alternate = "tab_home_post",
    name = "首页新闻流"
)
class TabHomeNewsFragment : TabHomeNewsBaseFragment(), PageReloadable {

    /**
     * Injected and lateinit, so it must be set before onUserVisibleChanged reads its scroll
     * listener, or that access throws.
     */
    @Inject
    lateinit var scrollerMonitor: ScrollerPositionProvider
    internal val viewModel by viewModels<PostNewsViewModel>()
    /**
     * Lazy, so one binding lives for the whole fragment instance and every onCreateView returns
     * the same root view.
     */
    internal val binding: TabHomeNewsBinding by lazy {
        TabHomeNewsBinding.inflate(layoutInflater)
    }
    val adapter: FlowAdapter by fragmentAdapter(
        arrayOf(DraftHolder::class.java, PostViewHolder::class.java)
    )
    /**
     * Despite its name this is an adapter data observer, not a scroll listener; setupRecycler
     * registers it and onDestroyView unregisters it.
     */
    private val scrollListener = object : RecyclerView.AdapterDataObserver() {

        // Called only for whole data-set changes; item-range notifications go to other observer
        // methods that are not overridden here.
        override fun onChanged() {
            super.onChanged()
            if (adapter.isEmpty()) {
                binding.state.showEmpty("暂无推荐")
            } else {
                binding.state.showContent()
            }

            // 列表中仍有草稿时交给适配器处理
            val data = adapter.allItems()
            val draft = data.filterIsInstance<DraftContainer>()
            if (draft.isNotEmpty()) {
                adapter.removeDuplicates(draft)
            }
        }
    }
    private val flowObserver = FlowObserver()

    /**
     * Bound to binding.recyclerView; because binding is also lazy, the first access here inflates
     * the layout if nothing has yet.
     */
    internal val autoPlayDispatcher: AutoPlayDispatcher by lazy {
        AutoPlayDispatcher(binding.recyclerView)
    }

    /**
     * Created once so that register and unregister in onUserVisibleChanged receive the same
     * instance.
     */
    private val netWorkStateChangedListener: NetworkMonitor.Listener by lazy {
        NetworkStateListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }


    override fun onDestroyView() {
        // Unregistered before super so the observer stops reacting once the view is gone, pairing
        // with the registration in setupRecycler.
        adapter.unregisterAdapterDataObserver(scrollListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecycler()
        val event = AutoPlayResumeLiveData()
        // Each emission re-runs auto-play dispatch, but only while the view lifecycle owner is
        // active.
        event.observe(viewLifecycleOwner) {
            autoPlayDispatcher.dispatch()
        }

        RecyclerViewHelper.setup(binding.recyclerView)

        flowObserver.subscribe(
            viewLifecycleOwner, binding.recyclerView
        ) {
            // Code 1 restores content only when the adapter has items, so an empty list keeps its
            // empty or error state; codes 8 and 9 start a pull refresh; any other code is ignored.
            when (it) {
                1 -> {
                    if (!adapter.isEmpty()) {
                        binding.state.showContent()
                    }
                }

                8, 9 -> binding.refreshLayout.autoRefresh()
            }
        }
        initCollector()
    }


    private fun initCollector() {
        lifecycleScope.launch {
            // The block restarts each time the view lifecycle re-enters CREATED and is cancelled
            // when it drops below that state.
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.CREATED,
                TabHomeNewsFragmentInitCollectorClosure1x1(this@TabHomeNewsFragment)
            )
        }
    }


    private fun setupRecycler() {
        // Registered before the adapter is attached, so the very first data change already updates
        // the state layout.
        adapter.registerAdapterDataObserver(scrollListener)
        // 设置布局管理器
        val layoutManager = PreCacheLayoutManager(requireContext()).apply {
            extraLayoutSpace = 6
            isSmoothScrollbarEnabled = true
        }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        // Both callbacks launch a coroutine in the fragment's lifecycleScope and hand the fragment
        // and the refreshLayout to the closure.
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                lifecycleScope.launch(
                    block = TabHomeNewsFragmentSetupRecyclerOnLoadMoreClosure1x1(
                        this@TabHomeNewsFragment,
                        refreshLayout
                    )
                )
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                lifecycleScope.launch(
                    block = TabHomeNewsFragmentSetupRecyclerOnRefreshClosure1x1(
                        this@TabHomeNewsFragment,
                        refreshLayout
                    )
                )
            }
        })

    }


    internal fun triggerEmpty() {

        // The trailing lambda gives the state layout a check of whether the adapter is empty at
        // the time it is evaluated.
        binding.state.showEmpty(message = "暂无帖子") { adapter.isEmpty() }
    }

    internal fun triggerError(e: Throwable) {
        // An APIException shows its own msg; any other Throwable falls back to the empty_nodata
        // string.
        val msg =
            if (e is APIException) e.msg else requireContext().getString(R.string.empty_nodata)
        binding.state.showError(message = msg, error = e) { adapter.isEmpty() }
    }

    /**
     * 局部增量更新
     */
    internal suspend fun appendWithDiff(newPosts: List<Post>) {
        val enqueued = ArrayList<Post>()
        // Snapshot taken on the calling thread before switching to Dispatchers.Default for the
        // comparison.
        val earlier = adapter.allItems().filterIsInstance(Post::class.java)

        withContext(Dispatchers.Default) {
            // 只保留列表中尚不存在的帖子
            for (post in newPosts) {
                // Compares only against posts already in the adapter, not within newPosts itself.
                // For example, existing ids {1,2} with incoming [2,3,3] enqueue [3,3].
                if (earlier.none { it.id == post.id }) {
                    enqueued.add(post)
                }
            }
        }
        // Appends only when at least one post survived the filter.
        if (enqueued.isNotEmpty()) {
            adapter.appendData(enqueued)
        }
    }

    override fun pageReload(first: Boolean, reload: Boolean, state: Any?) {
        // With reload set, the adapter is cleared first, so the empty branch below always runs.
        if (reload) {
            adapter.clearAllData()
        }

        if (adapter.isEmpty()) {
            binding.state.showLoading()
            lifecycleScope.launch {
                viewModel.refresh()
            }
        } else {
            // 回到列表顶部
            BiTea.scrollTo(binding.recyclerView, 0)
            // With items already shown, the list scrolls to the top first and then the pull
            // refresh starts.
            binding.refreshLayout.autoRefresh()
        }
    }


    override fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        super.onUserVisibleChanged(isVisibleToUser)
        // The dispatcher is told about the visibility change before its scroll listener is added
        // or removed.
        autoPlayDispatcher.onVisibilityChanged(isVisibleToUser)
        if (isVisibleToUser) {
            //可见时添加
            binding.recyclerView.addOnScrollListener(autoPlayDispatcher)
            binding.recyclerView.addOnScrollListener(scrollerMonitor.getScrollListener())

            //监听网络变化
            NetworkMonitor.register(netWorkStateChangedListener)
            //发送埋点
            if (isVisibleToUser) {
                StatTracker.trackPage(this)
            }

        } else {
            //不可见时移除
            binding.recyclerView.removeOnScrollListener(autoPlayDispatcher)
            binding.recyclerView.removeOnScrollListener(scrollerMonitor.getScrollListener())

            //注销网络状态监听
            NetworkMonitor.unregister(netWorkStateChangedListener)
            val time = SystemClock.elapsedRealtime()

            val cost = SystemClock.elapsedRealtime() - time
            logger.info(
                ContextUtils.tagOf(this), "save cached cost:${cost}ms"
            )
        }
    }
}
