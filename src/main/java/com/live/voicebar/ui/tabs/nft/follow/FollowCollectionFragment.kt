/*
 * Shows the user's followed collections in a list with pull-to-refresh, load-more, a filter sheet
 * and empty or error states. Refresh, load-more and filter choices go to the activity-scoped
 * CollectionListViewModel. The closure started in initCollection runs under repeatOnLifecycle for
 * the view's lifetime. The adapter's item list is the shared state that all paths read and change.
 * appendWithDiff and updateCurrentList change it, as do CollectionObserver events and
 * CollectionUpdateEvent messages, which add, merge or remove items based on follow state.
 */
package com.live.voicebar.ui.tabs.nft.follow

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.framework.channel.receiveEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlavio.mojito.R
import com.live.voicebar.BiTea
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.CollectionChain
import com.live.voicebar.api.entity.CollectionPrecision
import com.live.voicebar.api.entity.CollectionSortType
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ui.collection.CollectionObserver
import com.live.voicebar.ui.tabs.nft.CollectionFilterSheet
import com.live.voicebar.ui.tabs.nft.CollectionListViewModel
import com.live.voicebar.ui.tabs.nft.CollectionViewHolder
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CollectionParser
import unnamed.CollectionUpdateEvent
import unnamed.FollowCollectionBinding
import unnamed.PageAnnotation
import unnamed.PageReloadable
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.SkipField
import unnamed.iconRes
import unnamed.label
import unnamed.StatTracker
import unnamed.linear

@PageAnnotation(name = "NFTsTab_收藏", alternate = "tab_coll_list")
class FollowCollectionFragment : FollowCollectionHiltBase(), PageReloadable {

    /**
     * Built in onViewCreated over the adapter's item list and tied to the view lifecycle, so it is
     * null before the view exists.
     */
    private var collectionObserver: CollectionObserver? = null

    /**
     * Inflated on first access and kept for the fragment's lifetime, so every onCreateView call
     * returns the same root view.
     */
    internal val binding by lazy { FollowCollectionBinding.inflate(layoutInflater) }

    /**
     * Scoped to the activity, so the follow filter and list requests are shared with anything else
     * in that activity using this view model.
     */
    internal val viewModel: CollectionListViewModel by activityViewModels()

    private val emptyMessage: String
        get() = getString(R.string.floor_alert_fovar_nodata)

    internal val adapter: FlowAdapter by fragmentAdapter(
        CollectionViewHolder::class.java
    )

    /**
     * Appends only collections whose collectionId is not already among the adapter's Collection
     * items. For example, with A and B shown and input A, C, C, newList becomes C, C, because
     * input items are not checked against each other.
     */
    internal suspend fun appendWithDiff(list: List<Collection>) {
        val newList = mutableListOf<Collection>()
        withContext(Dispatchers.IO) {
            // The comparison snapshot is taken off the main thread. The append itself runs back on
            // the caller's context, and nothing is appended when no new id is found.
            val listCopy = adapter.allItems().filterIsInstance<Collection>()
            for (c in list) {
                if (listCopy.none { it.collectionId == c.collectionId }) {
                    newList.add(c)
                }
            }

        }
        if (newList.isNotEmpty()) {
            adapter.appendData(newList)
        }
    }

    /**
     * Launched in the fragment's scope. repeatOnLifecycle restarts the closure whenever the view
     * lifecycle reaches CREATED and cancels it when the view is destroyed.
     */
    private fun initCollection() {
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.CREATED,
                FollowCollectionFragmentInitCollectionClosure1x1(this@FollowCollectionFragment)
            )
        }
    }

    private fun setupRecyclerView() {
        binding.followList.linear().setAdapter(adapter)
    }

    internal fun showFilterSheet() {
        val currentFilter = viewModel.followFilter.value
        // When no filter is set yet, the sheet opens with 24h precision, volume-descending sort
        // and all chains.
        val initialPrecision = currentFilter?.precision ?: CollectionPrecision.Time24H
        val initialSortType = currentFilter?.sortType ?: CollectionSortType.VolumeDown
        val initialChain = currentFilter?.chain ?: CollectionChain.All

        val dialog = CollectionFilterSheet.newInstance(
            initialPrecision,
            initialSortType,
            initialChain
        )
        // The new filter is stored in the view model first, so updateFilterHeader reads the
        // confirmed values.
        dialog.confirmListener = { precision, sortType, chain ->
            viewModel.setFollowFilter(precision, sortType, chain)
            updateFilterHeader()
        }
        dialog.show(
            childFragmentManager,
            CollectionFilterSheet::class.simpleName
        )
    }

    internal fun showEmptyState() {
        binding.state.showEmpty(emptyMessage) {
            adapter.isEmpty()
        }
    }

    internal fun showErrorState(throwable: Throwable) {
        // An APIException shows its own message, and any other throwable falls back to the no-data
        // text.
        val msg = if (throwable is APIException) throwable.msg else emptyMessage
        binding.state.showError(msg, throwable) {
            adapter.isEmpty()
        }
    }

    /**
     * Refreshes the data of rows already shown, in place and without reordering. An empty adapter
     * triggers a full refresh instead.
     */
    internal suspend fun updateCurrentList() {
        if (!isAdded) return
        val filter = viewModel.followFilter.value
        try {
            val ids = mutableListOf<String>()
            if (adapter.isEmpty()) {
                viewModel.refreshFollow()
                return
            }
            val layoutManager = binding.followList.layoutManager
            // 获取第一个可见项的位置
            if (layoutManager != null && layoutManager is LinearLayoutManager) {
                // findFirstVisibleItemPosition returns -1 when nothing is laid out, hence the
                // clamp. In that case the last position is also -1, the range 0..-1 is empty, and
                // the all-items fallback below is used.
                val firstPosition: Int = layoutManager.findFirstVisibleItemPosition().coerceAtLeast(0)
                val lastPosition: Int = layoutManager.findLastVisibleItemPosition().coerceAtMost(
                    adapter.itemCount - 1
                )
                for (i in firstPosition..lastPosition) {
                    val item = adapter.allItems()[i]
                    if (item is Collection) {
                        if (!ids.contains(item.collectionId)) {
                            ids.add(item.collectionId)
                        }
                    }
                }
            }

            // Fallback when no visible row is a Collection: fetch fresh data for every collection
            // in the list.
            if (ids.isEmpty()) {
                for (item in adapter.allItems()) {
                    if (item is Collection) {
                        ids.add(item.collectionId)
                    }
                }
            }
            // Uses the same 24h default as the filter sheet when no filter has been chosen.
            val params = filter?.precision ?: CollectionPrecision.Time24H
            val newCollections = viewModel.fetchCollListByIds(ids, params)
            // A null result leaves the list untouched. Each shown item that matches a fetched id
            // is mutated in place by CollectionParser.updateFrom and then rebound.
            newCollections?.let { nl ->
                for (oldItem in adapter.allItems()) {
                    if (oldItem is Collection) {
                        nl.find { it.collectionId == oldItem.collectionId }
                            ?.let {
                                CollectionParser.updateFrom(
                                    oldItem,
                                    it
                                )
                                adapter.updateItem(binding.followList, oldItem)
                            }
                    }
                }

            }
        } catch (e: Exception) {
            // Any failure is only printed, so the list keeps its previous data.
            e.printStackTrace()
        }

    }

    @SuppressLint("SetTextI18n")
    internal fun updateFilterHeader() {
        val filter = viewModel.getFollowSortType()
        val sortText = filter.label(requireContext())
        binding.filterSortLabel.text = sortText
        val iconRes = filter.iconRes
        // The sort icon is hidden when the sort type has no positive icon resource.
        if (iconRes > 0) {
            binding.filterSort.visibility = View.VISIBLE
            binding.filterSort.setImageResource(iconRes)
        } else {
            binding.filterSort.visibility = View.GONE
        }
        val percentLabel = viewModel.getFollowPrecisionLabel()
        binding.filterPercent.text = "$percentLabel%";
    }

    /**
     * If the adapter is empty, loading is shown and the list refetched directly. Otherwise the
     * list scrolls to the top and the refresh layout's autoRefresh fires onRefresh, which calls
     * refreshFollow.
     */
    override fun pageReload(success: Boolean, hasMore: Boolean, req: Any?) {
        // When more pages are available, clearAllData is called on the adapter before the list is reloaded.
        if (hasMore) {
            adapter.clearAllData()
        }
        if (adapter.isEmpty()) {
            binding.state.showLoading()
            lifecycleScope.launch {
                viewModel.refreshFollow()
            }
        } else {
            BiTea.scrollTo(binding.followList, 0)
            binding.refreshLayout.autoRefresh()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before observers and event receivers start changing it.
        setupRecyclerView()
        updateFilterHeader()

        binding.filterIcon.setOnSafeClickListener {
            showFilterSheet()
        }

        // Both gestures only ask the view model; results reach the adapter through the
        // lifecycle-bound collection.
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.refreshFollow()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadMoreFollow()
            }
        })

        // The observer works on the adapter's own item list, so event positions refer to adapter
        // indexes.
        collectionObserver = CollectionObserver(adapter.allItems())
        collectionObserver?.observe(viewLifecycleOwner) { event ->
            when (event.type) {
                // Type 1 inserts the payload at the event position, scrolling there only when
                // shouldScroll is set.
                1 -> {
                    adapter.addItem(
                        event.position,
                        event.payload
                    )
                    if (event.shouldScroll) {
                        BiTea.scrollTo(binding.followList, event.position)
                    }
                }
                2 -> {
                    // Type 2 payloads may be a list of items or a single item.
                    if (event.payload is List<*>) {
                        adapter.removeItems(event.payload as List<*>)
                    } else {
                        adapter.removeItem(event.payload)
                    }
                }
                // Type 4 rebinds the item with the "payload" tag, a partial update rather than a
                // full rebind.
                4 -> adapter.updateItem(
                    binding.followList,
                    event.payload,
                    "payload"
                )
                8 -> {
                    binding.refreshLayout.autoRefresh()
                }
                // Unlike type 8, this refresh runs only when the list is empty and no refresh is
                // already in progress, which avoids starting a second one.
                9 -> {
                    if (adapter.itemCount <= 0 && !binding.refreshLayout.isRefreshing) {
                        binding.refreshLayout.autoRefresh()
                    }
                }
            }
        }
        // A collection not yet in the list is inserted at the top only if it is followed. One
        // already present is merged when still followed and removed otherwise.
        receiveEvent<CollectionUpdateEvent> { ui ->
            val collection =
                adapter.allItems().filterIsInstance<Collection>()
                    .firstOrNull { it.collectionId == ui.collection.collectionId } ?: run {
                    if (CollectionParser.isFollowed(ui.collection)) {
                        adapter.addItem(
                            0,
                            ui.collection
                        )
                    }
                    return@receiveEvent
                }
            if (CollectionParser.isFollowed(ui.collection)) {
                // Copy every non-null field except those marked with SkipField
                val from = ui.collection
                // Static fields are skipped and each field's accessibility is restored afterwards.
                // A null incoming value keeps the existing one, so partial updates never clear
                // data.
                for (field in Collection::class.java.declaredFields) {
                    if (field.getAnnotation(SkipField::class.java) == null && !java.lang.reflect.Modifier.isStatic(field.modifiers)) {
                        val accessible = field.isAccessible
                        field.isAccessible = true
                        if (field.get(from) != null) {
                            field.set(collection, field.get(from))
                        }
                        field.isAccessible = accessible
                    }
                }
                adapter.updateItem(binding.followList, collection, "payload")
            } else {
                adapter.removeItem(collection)
            }
        }
        // Started last, after listeners and receivers are in place, so the first results find them
        // ready.
        initCollection()
    }

    /**
     * The loading animation runs only while the page is visible, and a page view is tracked each
     * time it becomes visible.
     */
    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (!visible) {
            (binding.loading.drawable as? AnimationDrawable)?.stop()
        } else {
            (binding.loading.drawable as? AnimationDrawable)?.start()
            StatTracker.trackPage(this)
        }
    }

}
