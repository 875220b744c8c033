/*
 * Shows a member's collections as a list with a filter and sort sheet, a search box and load-more,
 * backed by the MemberDetailViewModel it shares with its activity. The filter sheet result, the
 * IME search action, the clear button and an emptied search box each write a new NftsFetchInfo
 * (sort, filter, trimmed keyword) to detailViewModel.nftsInfo. Results from collectionsState come
 * back through initCollector: new collections are appended by id, and the state layout is shown
 * again for empty or failed results. Each bound collection holder fetches its own item list.
 */
package com.live.voicebar.ui.member.fragment

import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.CollectionFilter
import com.live.voicebar.api.entity.CollectionSortType
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ui.member.holder.MemberCollectionViewHolder
import com.live.voicebar.ui.member.model.MemberDetailViewModel
import com.live.voicebar.ui.member.model.MemberViewModel
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.MemberDetailItemListBinding
import unnamed.StatTracker
import unnamed.getScreenSize
import unnamed.hideKeyboard
import unnamed.setupLinear
import unnamed.tabsHeight

class MemberDetailItemListFragment : BaseBiTeaFragment() {

    /**
     * Inflated once per fragment instance, so every onCreateView returns the same root, even after
     * the view is destroyed and created again.
     */
    internal val binding by lazy { MemberDetailItemListBinding.inflate(layoutInflater) }

    /**
     * Both view models are scoped to the activity, so sibling fragments of that activity get the
     * same instances.
     */
    internal val memberViewModel: MemberViewModel by activityViewModels()

    internal val detailViewModel: MemberDetailViewModel by activityViewModels()

    private val flowAdapter: FlowAdapter by fragmentAdapter(arrayOf(
        MemberCollectionViewHolder::class.java
    )) {
        addHolderCallback(object : FlowAdapter.HolderCallback<MemberCollectionViewHolder>() {
            override fun onHolderBindData(holder: MemberCollectionViewHolder) {
                if (holder is MemberCollectionViewHolder) {
                    // Runs in the fragment's lifecycleScope, not the view's, so the fetch is
                    // cancelled only when the fragment itself is destroyed.
                    this@MemberDetailItemListFragment.lifecycleScope.launch {
                        // Every bind of a MemberCollectionViewHolder starts a new fetch, including
                        // rebinds after scrolling.
                        loadHolderItems(holder)
                    }
                }
            }
        })
        // Registered after the fetching callback; both receive the holder on bind.
        addHolderCallback(MemberCollectionBinder(this@MemberDetailItemListFragment))
    }

    /**
     * Fetches the collection's items for a holder and shows them in it. The result is written to the
     * collection it was fetched for, and shown only while the holder still carries that collection,
     * as a recycled holder shows another one.
     */
    internal suspend fun loadHolderItems(holder: MemberCollectionViewHolder) {
        // Captured before the suspending fetch so the identity check afterwards can tell whether
        // the holder was rebound meanwhile.
        val data = holder.data
        val response = detailViewModel.fetchItemListByCollectionAndMid(context, data.collectionId)
        data.itemList = response
        if (holder.data === data) holder.showItems(response)
    }

    /**
     * Computed on each use from filterBar.height; a read before the filter bar is laid out counts
     * the bar's height as zero for that read. Example: a 2000px screen, 150px tabs, 98dp items
     * (294px at density 3) and a 120px bar leave 1436px.
     */
    private val stateViewHeight: Int
        get() {
            val visibleHeight = this@MemberDetailItemListFragment.requireActivity().getScreenSize().second
            return visibleHeight - this.tabsHeight - itemHeight - binding.filterBar.height
        }

    /**
     * Holds the exact watcher instance added in onViewCreated so onDestroyView can remove it; null
     * before the first onViewCreated.
     */
    private var searchWatcher: TextWatcher? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return binding.root
    }

    override fun onDestroyView() {
        // The binding outlives the view, so without this each new onViewCreated would stack
        // another watcher on the same EditText.
        binding.searchInput.setOnEditorActionListener(null)
        binding.searchInput.removeTextChangedListener(searchWatcher)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recycler.setupLinear().adapter = flowAdapter
        // Shows the empty state before any collection result arrives, with emptiness judged by the
        // adapter at the time of the check.
        triggerEmpty()
        binding.filterIcon.setOnSafeClickListener {
            // These fallbacks are the same values as NftsFetchInfo.createDefault, used while
            // nftsInfo holds no value.
            val sortType = detailViewModel.nftsInfo.value?.sortType ?: CollectionSortType.ValueDown
            val filterConditions = detailViewModel.nftsInfo.value?.filter ?: CollectionFilter.ALL
            val sheet = NftsFilterSheet.create(sortType, filterConditions)
            // The current keyword is carried over, so changing sort or filter keeps the active
            // search.
            sheet.resultListener = { newSortType, newFilter ->
                detailViewModel.nftsInfo.value = NftsFetchInfo(
                    sortType = newSortType,
                    filter = newFilter,
                    keyword = detailViewModel.nftsInfo.value?.keyword ?: ""
                )
            }
            sheet.show(this@MemberDetailItemListFragment.childFragmentManager, NftsFilterSheet::class.simpleName)
        }
        // Both gestures start disabled; the load-more listener below calls loadMoreNfts only when
        // load-more is enabled on refreshLayout.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnLoadMoreListener {
            lifecycleScope.launch {
                detailViewModel.loadMoreNfts()
            }
        }
        binding.searchClear.setOnSafeClickListener {
            // If the box held text, clearing it also fires the watcher, which writes an empty
            // keyword as well, so nftsInfo is set twice.
            binding.searchInput.text.clear()
            updateKeyword("")
        }

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) = Unit

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // The clear button shows only while there is text. Typing updates no keyword; only the
            // IME search action does, except emptying the box, which resets it at once.
            override fun afterTextChanged(editable: Editable?) {
                val isEmpty = editable.isNullOrEmpty()
                binding.searchClear.isVisible = !isEmpty
                if (isEmpty) {
                    updateKeyword("")
                }
            }
        }
        binding.searchInput.addTextChangedListener(watcher)
        searchWatcher = watcher

        binding.searchInput.setOnEditorActionListener(editorActionListener)

        initCollector()
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if(visible) {
            // Called on every change to visible, so a page is tracked each time the fragment comes
            // back into view.
            StatTracker.trackPage(this)
        }
    }

    private val editorActionListener = TextView.OnEditorActionListener { view, actionId, event ->
        // 3 is the IME search action
        if (actionId == 3) {
            binding.searchInput.hideKeyboard()
            updateKeyword(binding.searchInput.text.toString().trim().toString())
            // Returning true consumes the search action; other actions fall through to the default
            // handling.
            true
        } else {
            false
        }
    }

    /**
     * Describes one fetch request; each change builds a new instance rather than mutating the
     * current one. Equality covers all three fields, so the same sort, filter and keyword compare
     * equal.
     */
    data class NftsFetchInfo(
        var sortType: CollectionSortType,
        var filter: CollectionFilter,
        val keyword: String,
    ) {
        companion object {
            fun createDefault(): NftsFetchInfo {
                return NftsFetchInfo(
                    sortType = CollectionSortType.ValueDown,
                    filter = CollectionFilter.ALL,
                    keyword = ""
                )
            }
        }
    }

    // Appends only the items whose id is not already shown by the adapter.
    private suspend fun appendWithDiff(list: List<Collection>) {
        // Deduplicates only against rows already in the adapter, not within the incoming list.
        // Example: the adapter holds ids 1 and 2 and the list brings 2 and 3, so only 3 is
        // appended; a list with id 3 twice would append both.
        val appendList = ArrayList<Collection>()
        withContext(Dispatchers.IO) {
            val existingList = flowAdapter.allItems().filterIsInstance(Collection::class.java)
            list.forEach {
                val existing = existingList.firstOrNull { existingItem ->
                    existingItem.collectionId == it.collectionId
                }
                if (existing == null) {
                    appendList.add(it)
                }
            }
        }
        // Nothing is passed to the adapter when every incoming collection is already shown.
        if (appendList.isNotEmpty()) {
            flowAdapter.appendData(appendList)
        }
    }

    private fun initCollector() {
        lifecycleScope.launch {
            // Collection runs while the view lifecycle is at least CREATED, so it stops when the
            // view is destroyed and starts again with the next view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                detailViewModel.collectionsState.collect { result ->
                    result.onSuccess { list ->
                        appendWithDiff(list)
                        // Shows the empty state again after each success; emptiness is judged by
                        // the adapter after the append.
                        triggerEmpty()
                    }.onFailure { e ->
                        triggerError(e)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Computed once from the system display metrics when the class loads. Example: at density
         * 3, 98dp gives 294px.
         */
        val itemHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 98f, Resources.getSystem().displayMetrics
        ).toInt()
    }

    internal fun refreshStateLayout() {
        // Loading is shown only over an empty list, so rows already shown are not hidden by it.
        if (flowAdapter.isEmpty()) {
            binding.state.showLoading(height = stateViewHeight)
        }
    }

    private fun triggerEmpty() {
        binding.state.showEmpty(
            requireContext().getString(R.string.empty_nodata),
            height = stateViewHeight,
            isDataEmpty = { flowAdapter.isEmpty() }
        )
    }

    private fun triggerError(e: Throwable) {
        // An APIException supplies its own message; any other throwable shows the generic no-data
        // text.
        val message = if (e is APIException) {
            e.msg
        } else {
            requireContext().getString(R.string.empty_nodata)
        }
        binding.state.showError(
            message = message,
            error = e,
            height = stateViewHeight,
            isDataEmpty = { flowAdapter.isEmpty() }
        )
    }

    /**
     * Keeps the current sort and filter, or their defaults, and trims the keyword again. Example:
     * "  cat " is stored as "cat".
     */
    private fun updateKeyword(s: String) {
        val sortType = detailViewModel.nftsInfo.value?.sortType
            ?: CollectionSortType.ValueDown
        val filterConditions = detailViewModel.nftsInfo.value?.filter
            ?: CollectionFilter.ALL
        detailViewModel.nftsInfo.value =
            MemberDetailItemListFragment.NftsFetchInfo(
                sortType = sortType,
                filter = filterConditions,
                keyword = s.trim()
            )
    }
}

/** The member detail view model that the fragment shares with its activity. */
internal fun detailViewModelOf(fragment: MemberDetailItemListFragment): MemberDetailViewModel = fragment.detailViewModel

/**
 * Gives code in the same module the fragment's binding; reading it inflates the layout if nothing
 * has yet.
 */
internal fun bindingOf(fragment: MemberDetailItemListFragment): MemberDetailItemListBinding = fragment.binding
