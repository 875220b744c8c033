/*
 * Shows the user's followed tokens in a pull-to-refresh list, backed by the activity-scoped
 * TokenListViewModel and its follow filter (precision, sort type, chain). Pull-down resets the
 * filter and pull-up reloads it, while the filter sheet writes a new filter and redraws the
 * header. A CollectionObserver over the adapter's item list applies coded insert, remove, update
 * and refresh events, and TokenEvent broadcasts merge, drop or prepend a token by address.
 * updateCurrentList re-fetches values for the on-screen tokens and patches the rows in place.
 * initCollection runs its closure while the view lifecycle is at least CREATED.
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
import com.live.voicebar.api.entity.BitToken
import com.live.voicebar.api.entity.CollectionChain
import com.live.voicebar.api.entity.CollectionPrecision
import com.live.voicebar.api.entity.CollectionSortType
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ui.collection.CollectionObserver
import com.live.voicebar.ui.tabs.nft.BitTokenFilterSheet
import com.live.voicebar.ui.tabs.nft.BitTokenViewHolder
import com.live.voicebar.ui.tabs.nft.CollectionFilterSheet
import com.live.voicebar.ui.tabs.nft.TokenListViewModel
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import unnamed.FragmentFollowTokenBinding
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.PageAnnotation
import unnamed.PageReloadable
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.SkipField
import unnamed.iconRes
import unnamed.label
import unnamed.StatTracker
import unnamed.TokenEvent
import unnamed.TokenUtils
import unnamed.linear

@PageAnnotation(alternate = "tab_follow_token_list", name = "NFTsTab_收藏_Token")
class FollowTokenFragment : FollowTokenHiltBase(), PageReloadable {

    /**
     * Lazy on the fragment, so one binding is kept for the fragment's life and onCreateView hands
     * back the same root each time.
     */
    internal val binding by lazy {
        FragmentFollowTokenBinding.inflate(layoutInflater)
    }

    internal val adapter: FlowAdapter by fragmentAdapter(BitTokenViewHolder::class.java)

    private val emptyText: String
        get() = getString(R.string.floor_alert_fovar_nodata)

    /**
     * Scoped to the activity, so the follow filter state is shared with other fragments there and
     * outlives this fragment's view.
     */
    internal val viewModel: TokenListViewModel by activityViewModels()

    private var collectionObserver: CollectionObserver? = null

    /**
     * Only tokens whose address is not already in the adapter are appended; e.g. adapter holds A,B
     * and list is B,C, so only C is added. The incoming list is not compared against itself.
     */
    internal suspend fun appendWithDiff(list: List<BitToken>) {
        val appendList = mutableListOf<BitToken>()
        // The address comparison is items times incoming, so it runs on the IO dispatcher and only
        // the append goes back to the caller's context.
        withContext(Dispatchers.IO) {
            val originList = adapter.allItems().filterIsInstance<BitToken>()
            list.forEach { item ->
                val exist = originList.any { it.address == item.address }
                if (!exist) {
                    appendList.add(item)
                }
            }
        }
        // Nothing new means no adapter call at all.
        if (appendList.isNotEmpty()) {
            adapter.appendData(appendList)
        }
    }

    private fun initCollection() {
        // Started from the fragment's lifecycleScope but bound to the view lifecycle: the closure
        // runs once that lifecycle is at least CREATED and is cancelled when it drops below.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.CREATED,
                FollowTokenFragmentInitCollectionClosure1x1(this@FollowTokenFragment)
            )
        }
    }

    private fun initList() {
        binding.followList.linear().adapter = adapter
    }

    internal fun showFilterSheet() {
        // Without a stored filter the sheet opens on 24h precision, volume-descending sort and all
        // chains.
        val precision = viewModel.followFilterState.value?.precision ?: CollectionPrecision.Time24H
        val sortType = viewModel.followFilterState.value?.sortType ?: CollectionSortType.VolumeDown
        val chain = viewModel.followFilterState.value?.chain ?: CollectionChain.All
        BitTokenFilterSheet.newInstance(precision, sortType, chain).apply {
            // After the view model takes the new filter the header is redrawn so its sort name,
            // icon and percent label match.
            confirmListener = { selectedPrecision, selectedSortType, selectedChain ->
                viewModel.updateFollowFilter(selectedPrecision, selectedSortType, selectedChain)
                updateFilterHeader()
            }
        }.show(childFragmentManager, CollectionFilterSheet::class.simpleName)
    }

    internal fun triggerEmpty() {
        // The lambda tells the state view whether the list currently has no items.
        binding.state.showEmpty(emptyText) {
            adapter.isEmpty()
        }
    }

    internal fun triggerError(e: Throwable) {
        // An APIException shows its own message; any other error falls back to the no-data text.
        val msg = when (e) {
            is APIException -> e.msg
            else -> emptyText
        }
        binding.state.showError(msg, e) {
            adapter.isEmpty()
        }
    }

    internal suspend fun updateCurrentList() {
        // The binding, view model and list are only used while the fragment is attached.
        if (!isAdded) return
        val filterState = viewModel.followFilterState.value
        try {
            val addressList = mutableListOf<String>()
            // With nothing listed there is nothing to refresh, so a filter reset is requested
            // instead and the method stops.
            if (adapter.isEmpty()) {
                viewModel.resetFollowFilter()
                return
            } else {
                val list = binding.followList
                val layoutManager = list.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // findFirst/LastVisibleItemPosition give -1 when no row is laid out; first is
                    // clamped to 0 and last to the final index. With -1 for both the range is
                    // 0..-1, which is empty, so the full-list fallback below runs.
                    val first = layoutManager.findFirstVisibleItemPosition().coerceAtLeast(0)
                    val last = layoutManager.findLastVisibleItemPosition().coerceAtMost(adapter.itemCount - 1)
                    for (i in first..last) {
                        val entry = adapter.allItems()[i]
                        if (entry is BitToken && !addressList.contains(entry.address)) {
                            addressList.add(entry.address)
                        }
                    }
                }
            }
            // No visible tokens found, so every token in the adapter is refreshed.
            if (addressList.isEmpty()) {
                for (entry in adapter.allItems()) {
                    if (entry is BitToken) {
                        addressList.add(entry.address)
                    }
                }
            }
            // The list may hold only non-token items; then there is nothing to fetch.
            if (addressList.isEmpty()) return
            val precision = filterState?.precision ?: CollectionPrecision.Time24H
            // A null result skips the update and leaves the rows as they were.
            val result = viewModel.fetchTokenListByIds(addressList, precision)
            if (result != null) {
                // Each listed token is matched to the fetched one by address, changed in place
                // through TokenUtils.update, then its row is rebound.
                for (entry in adapter.allItems()) {
                    if (entry is BitToken) {
                        val item = result.find { it.address == entry.address }
                        if (item != null) {
                            TokenUtils.update(entry, item)
                            adapter.updateItem(binding.followList, entry)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun updateFilterHeader() {
        val sortType = viewModel.getFollowSortType()
        val name = sortType.label(requireContext())
        binding.sortName.text = name
        val iconRes = sortType.iconRes
        // A positive resource id shows the sort icon; 0 or less hides it.
        if (iconRes > 0) {
            binding.filterSort.visibility = View.VISIBLE
            binding.filterSort.setImageResource(iconRes)
        } else {
            binding.filterSort.visibility = View.GONE
        }
        val precisionName = viewModel.getFollowPrecisionLabel()
        // The precision label is shown with a percent sign appended.
        binding.precisionText.text = precisionName + "%"
    }

    override fun pageReload(isFirstPage: Boolean, clearData: Boolean, options: Any?) {
        // With clearData set the list is emptied first, which always sends the call down the
        // loading branch.
        if (clearData) {
            adapter.clearAllData()
        }
        // An empty list shows the loading state and asks for a fresh first load; otherwise the
        // list scrolls to the top and autoRefresh fires onRefresh below, which also resets the
        // filter.
        if (adapter.isEmpty()) {
            binding.state.showLoading()
            lifecycleScope.launch {
                viewModel.resetFollowFilter()
            }
        } else {
            BiTea.scrollTo(binding.followList, 0)
            binding.refreshLayout.autoRefresh()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the cached binding root rather than inflating with the given container.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initList()
        updateFilterHeader()
        binding.filterIcon.setOnSafeClickListener {
            showFilterSheet()
        }

        // Pull-down calls resetFollowFilter and pull-up calls reloadFollowFilter.
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.resetFollowFilter()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.reloadFollowFilter()
            }
        })

        // The observer wraps the adapter's own item list, and each event's type picks the action:
        // 1 inserts, 2 removes, 4 rebinds with a payload, 8 forces a refresh and 9 refreshes only
        // when the list is empty.
        collectionObserver = CollectionObserver(adapter.allItems())
        collectionObserver?.observe(viewLifecycleOwner) {
            when (it.type) {
                1 -> {
                    adapter.addItem(it.position, it.data)
                    if (it.shouldScroll) { // 需要滚动到该位置
                        BiTea.scrollTo(binding.followList, it.position)
                    }
                }
                2 -> {
                    // Removal data may be one item or a list of items; a list is cast unchecked
                    // and removed as a batch.
                    if (it.data is List<*>) {
                        adapter.removeItems(it.data as List<Any?>)
                    } else {
                        adapter.removeItem(it.data)
                    }
                }
                4 -> {
                    // 更新列表的value
                    adapter.updateItem(binding.followList, it.data, "payload")
                }
                8 -> {
                    binding.refreshLayout.autoRefresh()
                }
                9 -> {
                    // Checking isRefreshing keeps a type 9 event from starting a second refresh
                    // while one is running.
                    if (adapter.itemCount <= 0 && !binding.refreshLayout.isRefreshing()) {
                        binding.refreshLayout.autoRefresh()
                    }
                }
            }
        }


        // Keeps the list in step with follow changes: a listed token still followed is merged and
        // rebound, a listed token no longer followed is removed, and a followed token not yet
        // listed is put at the top.
        receiveEvent<TokenEvent> {
            val list = adapter.allItems().filterIsInstance<BitToken>()
            val token = list.find { item ->
                item.address == it.token.address
            }
            if (token != null) {
                if (TokenUtils.isFollowed(it.token)) {
                    // Copy every non-null field not marked with SkipField onto the listed token
                    val source: BitToken? = it.token
                    if (source != null) {
                        // Only fields declared on BitToken itself are walked, so superclass fields
                        // are not copied; static fields and those marked SkipField are passed
                        // over.
                        BitToken::class.java.declaredFields.forEach { field ->
                            if (field.getAnnotation(SkipField::class.java) == null && !java.lang.reflect.Modifier.isStatic(field.modifiers)) {
                                val accessible = field.isAccessible
                                field.isAccessible = true
                                // A null in the incoming token keeps the listed value, so a
                                // partial event cannot blank out known fields.
                                if (field.get(source) != null) {
                                    field.set(token, field.get(source))
                                }
                                // Each field's original accessibility is put back after the copy.
                                field.isAccessible = accessible
                            }
                        }
                    }
                    // The "payload" argument asks for a partial rebind of the row.
                    adapter.updateItem(binding.followList, token, "payload")
                } else {
                    adapter.removeItem(token)
                }
            } else if (TokenUtils.isFollowed(it.token)) {
                adapter.addItem(0, it.token)
            }
        }

        // Runs after the list, listeners and observers are set up.
        initCollection()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // The loading animation runs only while the page is visible, and the page view is tracked
        // on each show.
        if (visible) {
            val animDrawable = binding.loadingImage.drawable
            if (animDrawable is AnimationDrawable) {
                animDrawable.start()
            }
            StatTracker.trackPage(this)
        } else {
            val animDrawable = binding.loadingImage.drawable
            if (animDrawable is AnimationDrawable) {
                animDrawable.stop()
            }
        }
    }

}
