package com.live.voicebar.ui.tabs.nft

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
import androidx.recyclerview.widget.RecyclerView
import com.norlavio.mojito.R
import com.live.voicebar.BiTea
import com.live.voicebar.api.entity.BitToken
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
import unnamed.FragmentTokenListBinding
import unnamed.PageAnnotation
import unnamed.PageReloadable
import unnamed.RecyclerViewHelper
import unnamed.SkipField
import unnamed.StatTracker
import unnamed.TokenEvent
import unnamed.TokenUtils
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.iconRes
import unnamed.label

@PageAnnotation(
    alternate = "tab_coll_token_list",
    name = "NFTsTab_Tokens"
)
class HotTokenFragment : HotTokenHiltBase(), PageReloadable {

    /**
     * Inflated lazily on first access, so the same binding object is reused for the whole life of
     * the fragment instance rather than rebuilt for each view.
     */
    internal val binding by lazy { FragmentTokenListBinding.inflate(layoutInflater) }
    /**
     * Scoped to the host activity, so filter state and fetched data are shared with any other
     * fragment of that activity that asks for TokenListViewModel.
     */
    internal val viewModel: TokenListViewModel by activityViewModels()
    val adapter by fragmentAdapter(BitTokenViewHolder::class.java)
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var collectionObserver: CollectionObserver

    /**
     * Requests the next page whenever the scroll state changes and fewer than eight positions
     * separate the last visible item from the item count.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val lm = binding.followList.layoutManager
            if (lm is LinearLayoutManager) {
                val itemCount = lm.itemCount
                val lastVisibleItem = lm.findLastVisibleItemPosition()
                // With 30 items, a last visible position of 22 gives 30, which is not greater than
                // 30, so nothing happens; at position 23 it gives 31 and reloadHotFilter runs. The
                // check fires on every state change, including idle.
                if (lastVisibleItem + 8 > itemCount) {
                    viewModel.reloadHotFilter()
                }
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
        // Detached here because the listener captures the fragment and calls into the view model.
        binding.followList.removeOnScrollListener(scrollListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
        updateFilterHeader()

        binding.filterIcon.setOnSafeClickListener { showFilterSheet() }

        // Removing before adding keeps a single registration if onViewCreated runs again on the
        // same RecyclerView.
        binding.followList.removeOnScrollListener(scrollListener)
        binding.followList.addOnScrollListener(scrollListener)

        // Pull-to-refresh restarts the hot filter from scratch, while load-more asks for the next
        // page through the same call the scroll listener uses.
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.resetHotFilter()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.reloadHotFilter()
            }
        })
        // The observer is built over the adapter's live item list, and each result it emits is
        // applied to the adapter below.
        collectionObserver = CollectionObserver(adapter.items)
        collectionObserver.observe(viewLifecycleOwner) { cr ->
            // Event type codes reported by CollectionObserver
            when (cr.type) {
                // Inserts the payload at the reported position and scrolls to it only when the
                // event asks for that.
                1 -> {
                    adapter.addItem(cr.position, cr.payload)
                    if (cr.shouldScroll) BiTea.scrollTo(binding.followList, cr.position)
                }
                // A list payload removes several tokens at once; any other payload is treated as a
                // single item.
                2 -> {
                    @Suppress("UNCHECKED_CAST")
                    if (cr.payload is List<*>)
                        adapter.removeItems(cr.payload as List<BitToken>)
                    else
                        adapter.removeItem(cr.payload)
                }
                4 -> {
                    adapter.updateItem(binding.followList, cr.payload, "payload")
                }
                8 -> {
                    binding.refreshLayout.autoRefresh()
                }
                // Refreshes only when the list is empty and no refresh is already running, so a
                // refresh in progress is not restarted.
                9 -> {
                    if (adapter.itemCount <= 0 && !binding.refreshLayout.isRefreshing())
                        binding.refreshLayout.autoRefresh()
                }
            }
        }
        // Matches the incoming token to an item already in the adapter by tokenId and ignores
        // events for tokens not shown.
        receiveEvent<TokenEvent> { data ->
            val token = adapter.items.filterIsInstance<BitToken>().firstOrNull { it.tokenId == data.token.tokenId }
            if (token != null) {
                // When hasChanged returns false, the matching row is removed instead of updated.
                if (TokenUtils.hasChanged(data.token)) {
                    val from = data.token
                    if (from != null) {
                        // Copy every non-null field that is not marked with SkipField
                        for (field in BitToken::class.java.declaredFields) {
                            // Static fields and fields carrying SkipField are left untouched on
                            // the shown item.
                            if (field.getAnnotation(SkipField::class.java) == null && !java.lang.reflect.Modifier.isStatic(field.modifiers)) {
                                // Each field's original accessibility flag is saved and then
                                // restored after the copy.
                                val accessible = field.isAccessible
                                field.isAccessible = true
                                // Null fields in the incoming token do not overwrite existing
                                // values, so a partial token fills in only what it carries.
                                if (field.get(from) != null) {
                                    field.set(token, field.get(from))
                                }
                                field.isAccessible = accessible
                            }
                        }
                    }
                    adapter.updateItem(binding.followList, token, "payload")
                } else adapter.removeItem(token)
            }
        }
        initCollection()
    }

    private fun setupList() {

        adapter.addHolderCallback(object : FlowAdapter.HolderCallback<BitTokenViewHolder>() {
            override fun onHolderBindData(holder: BitTokenViewHolder) {
                super.onHolderBindData(holder)
                try {
                    // The rank shown is the item's position in the adapter list, shown 1-based; an
                    // item not in the list gives indexOf -1 and so displays "0".
                    val index = adapter.items.indexOf(holder.data)
                    holder.binding.indexText.visibility = View.VISIBLE
                    holder.binding.indexText.text = "${index + 1}"
                } catch (e: Throwable) {
                }
            }
        })

        RecyclerViewHelper.setupLinear(binding.followList).setAdapter(adapter)
    }

    private fun initCollection() {
        lifecycleScope.launch {
            // The block runs each time the view lifecycle reaches CREATED and is cancelled when it
            // falls below that state.
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.CREATED,
                HotTokenFragmentInitCollectionClosure1x1(this@HotTokenFragment)
            )
        }
    }

    fun showFilterSheet() {
        // Each missing value in the current filter state falls back separately, to 24-hour
        // precision, volume descending and all chains.
        val precision = viewModel.hotFilterState.value?.precision ?: CollectionPrecision.Time24H
        val sortType = viewModel.hotFilterState.value?.sortType ?: CollectionSortType.VolumeDown
        val chain = viewModel.hotFilterState.value?.chain ?: CollectionChain.All

        val sheet = BitTokenFilterSheet.newInstance(precision, sortType, chain)
        // After confirmation the filter is updated first, so updateFilterHeader then reads the new
        // sort type and precision.
        sheet.confirmListener = { selectedPrecision, selectedSortType, selectedChain ->
            viewModel.updateHotFilter(selectedPrecision, selectedSortType, selectedChain)
            updateFilterHeader()
        }
        sheet.show(childFragmentManager, CollectionFilterSheet::class.simpleName)
    }

    @SuppressLint("SetTextI18n")
    private fun updateFilterHeader() {
        val sortType = viewModel.getHotSortType()
        binding.sortLabel.text = sortType.label(requireContext())
        val icon = sortType.iconRes
        // A value of 0 or less is treated as having no icon, and the sort icon is hidden.
        if (icon > 0) {
            binding.filterSort.visibility = View.VISIBLE
            binding.filterSort.setImageResource(icon)
        } else {
            binding.filterSort.visibility = View.GONE
        }
        val label = viewModel.getHotPrecisionLabel()
        // The precision label is shown with a percent sign appended, e.g. a label "24H" becomes
        // "24H%".
        binding.percentText.text = "${label}%"
    }

    internal fun triggerEmpty() {
        // The lambda lets the state view check, when it needs to, whether the adapter is still
        // empty.
        binding.state.showEmpty(emptyHint) { adapter.isEmpty() }
    }

    internal fun triggerError(e: Throwable) {
        // The server message is used only for APIException; any other error shows the generic
        // empty hint.
        val msg = if (e is APIException) e.msg else emptyHint
        binding.state.showError(msg, e) { adapter.isEmpty() }
    }

    suspend fun updateCurrentList() {
        // Returns at once when the fragment is not attached, because the binding and the view
        // model calls below depend on it.
        if (!isAdded) return
        val precision = viewModel.hotFilterState.value
        try {
            val ids = mutableListOf<String>()
            // With nothing shown there is no item to refresh, so the call restarts the hot filter
            // instead.
            if (adapter.isEmpty()) {
                viewModel.resetHotFilter()
                return
            }
            val layoutManager = binding.followList.layoutManager
            if (layoutManager != null && layoutManager is LinearLayoutManager) {
                // Visible positions are clamped to the adapter range. When nothing is laid out,
                // both positions are -1, so the range becomes 0..-1 and adds no ids.
                val first = layoutManager.findFirstVisibleItemPosition().coerceAtLeast(0)
                val last = layoutManager.findLastVisibleItemPosition().coerceAtMost(adapter.itemCount - 1)
                for (i in first..last) {
                    val item = adapter.items[i]
                    if (item is BitToken && !ids.contains(item.tokenId)) {
                        ids.add(item.tokenId)
                    }
                }
            }
            // If no visible token was found, every token id in the adapter is requested instead.
            if (ids.isEmpty()) {
                ids.addAll(
                    adapter.items
                        .filterIsInstance<BitToken>()
                        .map { item -> item.tokenId }
                )
            }
            val items = viewModel.fetchTokenListByIds(ids, precision?.precision ?: CollectionPrecision.Time24H)
            if (items != null) {
                // Fetched tokens are merged into the existing objects and those rows are redrawn;
                // adapter items that are missing from the response stay unchanged.
                adapter.items.filterIsInstance<BitToken>().forEach { item ->
                    val new = items.find { it.tokenId == item.tokenId }
                    if (new != null) {
                        TokenUtils.merge(item, new)
                        adapter.updateItem(binding.followList, item)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure during the refresh is only printed, so a failed update leaves the list
            // as it was.
            e.printStackTrace()
        }
    }

    override fun pageReload(force: Boolean, reset: Boolean, source: Any?) {
        // A reset clears the adapter first, so the empty branch below always runs after a reset.
        if (reset) adapter.clearAllData()
        if (adapter.isEmpty()) {
            binding.state.showLoading()
            lifecycleScope.launch { viewModel.resetHotFilter() }
        } else {
            // For a non-empty list, the view jumps to the top and the refresh layout's refresh is
            // triggered there.
            BiTea.scrollTo(binding.followList, 0)
            binding.refreshLayout.autoRefresh()
        }
    }

    internal suspend fun appendWithDiff(list: List<BitToken>) {
        // The comparison runs on the Default dispatcher and checks each incoming token against
        // every existing token by tokenId.
        val newTokens = withContext(Dispatchers.Default) {
            val oldTokens = adapter.items.filterIsInstance<BitToken>()
            // For example, with A and B already shown and an incoming list of B and C, only C is
            // kept.
            return@withContext list.filter { newItem -> oldTokens.find { it.tokenId == newItem.tokenId } == null }
        }
        // Nothing is appended when every incoming token is already present.
        if (newTokens.isNotEmpty())
            adapter.appendData(newTokens)
    }

    override fun onVisible(visible: Boolean) {
        super.onVisible(visible)
        if (visible) {
            // The loading animation plays only while the page is visible, and a page view is
            // recorded each time the page becomes visible.
            binding.loadingIcon.drawable?.let {
                if (it is AnimationDrawable) it.start()
            }
            StatTracker.trackPage(this)
        } else {
            binding.loadingIcon.drawable?.let {
                if (it is AnimationDrawable) it.stop()
            }
        }
    }

    /**
     * Resolved through getString on every read, so it needs the fragment to be attached to a
     * context.
     */
    val emptyHint: String
        get() = getString(R.string.hint_empty_collection)
}
