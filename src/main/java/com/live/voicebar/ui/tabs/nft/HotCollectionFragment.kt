/*
 * Shows a paged, refreshable list of hot collections in a RecyclerView. The list data comes from
 * the activity-scoped CollectionListViewModel. Pull-to-refresh, load-more and a scroll threshold
 * all request pages through the view model. A CollectionObserver feeds typed list events into the
 * adapter. A filter sheet writes precision, sort and chain back to the view model, and the header
 * labels are then refreshed from it. updateCurrentList merges fresh data into the existing row
 * objects, so a silent refresh keeps the list order.
 */
package com.live.voicebar.ui.tabs.nft

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.voicebar.BiTea
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.CollectionChain
import com.live.voicebar.api.entity.CollectionPrecision
import com.live.voicebar.api.entity.CollectionSortType
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ui.collection.CollectionObserver
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CollectionParser
import unnamed.HotCollectionBinding
import unnamed.PageAnnotation
import unnamed.PageReloadable
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.iconRes
import unnamed.label
import unnamed.StatTracker
import unnamed.linear

@PageAnnotation(alternate = "tab_coll_list", name = "NFTsTab_热门")
class HotCollectionFragment : HotCollectionHiltBase(), PageReloadable {

    internal val binding by lazy {
        HotCollectionBinding.inflate(layoutInflater)
    }
    internal val viewModel: CollectionListViewModel by activityViewModels()
    val adapter: FlowAdapter by fragmentAdapter(CollectionViewHolder::class.java)
    var collectionObserver: CollectionObserver? = null

    /**
     * Prefetches on each scroll-state change. For example, with 30 items and the last visible
     * position at 23, 23 + 8 = 31 > 30, so loadMoreHot is requested. A non-linear layout manager
     * skips prefetching.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val layoutManager = binding.followList.layoutManager ?: return
            if (layoutManager !is LinearLayoutManager) return

            // 距离列表末尾不足 8 项时预加载下一页
            val totalItemCount = layoutManager.itemCount
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            if (lastVisibleItem + 8 > totalItemCount) {
                viewModel.loadMoreHot()
            }
        }
    }

    fun getEmptyHint() = getString(com.norlavio.mojito.R.string.hint_empty_collection)

    /**
     * Drops any incoming collection whose collectionId is already in the adapter and appends the
     * rest in their incoming order. For example, current A, B and incoming B, C append only C. The
     * id comparison runs on Dispatchers.Default, while the adapter is read before the switch and
     * written after it.
     */
    internal suspend fun appendWithDiff(collections: List<Collection>) {
        val newItems = mutableListOf<Collection>()

        val currentIds = adapter.items.filterIsInstance<Collection>()
        withContext(Dispatchers.Default) {
            collections.forEach { newCollection ->
                val isDuplicate = currentIds.any { it.collectionId == newCollection.collectionId }
                if (!isDuplicate) {
                    newItems.add(newCollection)
                }
            }
        }

        // An all-duplicate page leaves the adapter untouched.
        if (newItems.isNotEmpty()) {
            // Only the new items are appended after the rows already in the list.
            adapter.appendData(newItems)
        }
    }

    /**
     * repeatOnLifecycle ties the collecting block to the view lifecycle. The block is cancelled
     * when that lifecycle drops below CREATED and started again when it returns.
     */
    fun initCollection() {
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.CREATED,
                HotCollectionFragmentInitCollectionClosure1x1(this@HotCollectionFragment)
            )
        }
    }

    fun initRecyclerView() {
        binding.followList.linear().adapter = adapter
    }

    /**
     * When no filter has been set yet, the sheet opens with 24h precision, volume-descending sort
     * and all chains.
     */
    fun showFilterSheet() {
        val currentState = viewModel.hotFilter.value
        val sheet = CollectionFilterSheet.newInstance(
            currentState?.precision ?: CollectionPrecision.Time24H,
            currentState?.sortType ?: CollectionSortType.VolumeDown,
            currentState?.chain ?: CollectionChain.All
        )
        // After a confirm, the labels are rebuilt from the view model right away, so the header
        // matches the new filter.
        sheet.confirmListener = { precision, sortType, chain ->
            viewModel.setHotFilter(precision, sortType, chain)
            updateSortLabels()
        }
        sheet.show(childFragmentManager, CollectionFilterSheet::class.simpleName)
    }

    /**
     * The emptiness check is passed as a lambda rather than a value, so showEmpty gets a check it
     * can run against the adapter itself.
     */
    internal fun triggerEmpty() {
        binding.state.showEmpty(getEmptyHint()) { adapter.isEmpty() }
    }

    /**
     * Only APIException carries a user-facing message; any other error falls back to the
     * empty-collection hint.
     */
    internal fun triggerError(throwable: Throwable) {
        val hint = if (throwable is APIException) throwable.msg else getEmptyHint()
        binding.state.showError(hint, throwable) { adapter.isEmpty() }
    }

    /**
     * 静默刷新：用当前列表 ID 拉取最新数据并逐项更新，不替换整个列表
     */
    suspend fun updateCurrentList() {
        // Skips the refresh when the fragment is not attached, because the view and resources it
        // needs may be absent.
        if (!isAdded) return

        val filter = viewModel.hotFilter.value
        val collectionIds = try {
            val currentItems = mutableListOf<String>()
            // An empty list has nothing to update in place, so a full refresh is done instead. The
            // return leaves the whole function, not just the try block.
            if (adapter.isEmpty()) {
                viewModel.refreshHot()
                return
            }
            val layoutManager = binding.followList.layoutManager
            if (layoutManager != null && layoutManager is LinearLayoutManager) {
                // If nothing is laid out, findFirstVisibleItemPosition gives -1, which is clamped
                // to 0. The last index is clamped to the final adapter slot. For example, visible
                // rows 3..7 yield those five ids, skipping non-Collection rows and repeats.
                val first = layoutManager.findFirstVisibleItemPosition().coerceAtLeast(0)
                val last = layoutManager.findLastVisibleItemPosition().coerceAtMost(adapter.itemCount - 1)
                for (i in first..last) {
                    val item = adapter.items[i]
                    if (item is Collection && !currentItems.contains(item.collectionId)) {
                        currentItems.add(item.collectionId)
                    }
                }
            }
            // If the visible range held no Collection rows, every Collection id in the adapter is
            // requested instead.
            if (currentItems.isEmpty()) {
                adapter.items.forEach { if (it is Collection) currentItems.add(it.collectionId) }
            }
            val precision = filter?.precision ?: CollectionPrecision.Time24H
            viewModel.fetchCollListByIds(currentItems, precision)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {
            // Each existing Collection is matched by id in the fresh results.
            // CollectionParser.updateFrom copies the fresh data into the existing object, and
            // updateItem then rebinds that row. Rows with no match keep their old data.
            collectionIds?.let { freshCollections ->
                adapter.items.filterIsInstance<Collection>().forEach { currentCollection ->
                    val preciseCollection = freshCollections.firstOrNull { it.collectionId == currentCollection.collectionId }
                    if (preciseCollection != null) {
                        CollectionParser.updateFrom(currentCollection, preciseCollection)
                        adapter.updateItem(binding.followList, currentCollection)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun updateSortLabels() {
        val sortType = viewModel.getHotSortType()
        binding.sortText.text = sortType.label(requireContext())
        val iconRes = sortType.iconRes
        // A non-positive icon resource means the sort type has no icon, so the arrow is hidden.
        if (iconRes > 0) {
            binding.filterSort.visibility = View.VISIBLE
            binding.filterSort.setImageResource(iconRes)
        } else {
            binding.filterSort.visibility = View.GONE
        }
        // The precision label is shown with a trailing percent sign.
        binding.precisionText.text = viewModel.getHotPrecisionLabel() + "%"
    }

    /**
     * Clearing first forces the empty branch, which shows the loader and reloads directly. A
     * non-empty list scrolls to the top, and autoRefresh triggers the refresh listener set in
     * onViewCreated.
     */
    override fun pageReload(reload: Boolean, clear: Boolean, callback: Any?) {
        if (clear) adapter.clearAllData()
        if (adapter.isEmpty()) {
            binding.state.showLoading()
            lifecycleScope.launch { viewModel.refreshHot() }
        } else {
            BiTea.scrollTo(binding.followList, 0)
            binding.refreshLayout.autoRefresh()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    /**
     * Detaches the scroll listener so the list kept by the lazy binding does not keep firing into
     * it once the view is gone.
     */
    override fun onDestroyView() {
        binding.followList.removeOnScrollListener(scrollListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        updateSortLabels()
        binding.filterIcon.setOnSafeClickListener { showFilterSheet() }

        // Removing the listener before adding it keeps a single registration when the view is
        // created again on the same binding.
        binding.followList.removeOnScrollListener(scrollListener)
        binding.followList.addOnScrollListener(scrollListener)
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.refreshHot()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadMoreHot()
            }
        })

        // 初始化列表事件观察者
        collectionObserver = CollectionObserver(adapter.items).also { observer ->
            observer.observe(viewLifecycleOwner) { event ->
                // 事件类型：1 插入，2 追加，4 局部刷新，8/9 触发刷新
                when (event.type) {
                    1 -> {
                        adapter.addItem(event.position, event.data)
                        if (event.shouldScroll) {
                            BiTea.scrollTo(binding.followList, event.position)
                        }
                    }
                    2 -> {
                        val data = event.data
                        // A list payload is appended element by element; any other payload is
                        // wrapped as a single row.
                        if (data is List<*>) {
                            @Suppress("UNCHECKED_CAST")
                            adapter.appendData(data as List<Any?>)
                        } else {
                            adapter.appendData(listOf(data))
                        }
                    }
                    4 -> {
                        // The "payload" argument asks for a partial rebind of the row rather than
                        // a full one.
                        adapter.updateItem(binding.followList, event.data, "payload")
                    }
                    8 -> {
                        binding.refreshLayout.autoRefresh()
                    }
                    9 -> {
                        // An event of type 9 refreshes only when the list is empty and no refresh
                        // is already running.
                        if (adapter.itemCount <= 0 && binding.refreshLayout.isRefreshing.not()) {
                            binding.refreshLayout.autoRefresh()
                        }
                    }
                }
            }
        }

        // Collection starts last, after the adapter, the listeners and the event observer are all
        // in place.
        initCollection()
    }

    /**
     * The loading animation runs only while the page is visible, and each time the page becomes
     * visible it is reported as a page view.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            val drawable = binding.loadingImage.drawable
            if (drawable is AnimationDrawable) {
                drawable.start()
            }
            StatTracker.trackPage(this)
        } else {
            val drawable = binding.loadingImage.drawable
            if (drawable is AnimationDrawable) {
                drawable.stop()
            }
        }
    }
}
