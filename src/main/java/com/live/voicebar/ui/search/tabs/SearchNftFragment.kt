/*
 * Shows collection search results for the current key in a paged list and highlights the key in
 * each title. onSearchKeyChanged stores the key in searchKey and asks searchViewModel to search;
 * load-more asks it to refresh with the same key. Both requests pass this fragment as the
 * listener, so results return through onSuccess or onFailed, which replace or append adapter rows
 * and update the state view. A CollectionUpdateEvent merges changed fields into the matching
 * listed collection and rebinds that row.
 */
package com.live.voicebar.ui.search.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.createViewModelLazy
import androidx.framework.channel.receiveEvent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.OnPageLoadListener
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ui.collection.model.CollectionViewModel
import com.live.voicebar.ui.search.SearchViewModel
import com.live.voicebar.ui.search.holder.CollectionSearchViewHolder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.mitalin.ktx.requestFocusThen
import com.mitalin.ktx.setOnSafeClickListener
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CollectionUpdateEvent
import unnamed.OnSearchKeyChangedListener
import unnamed.SearchHighlighter
import unnamed.SearchNftBinding
import unnamed.SkipField

class SearchNftFragment : BaseBiTeaFragment(), OnPageLoadListener<Collection>, OnSearchKeyChangedListener {

    private val searchViewModel: SearchViewModel by createViewModelLazy(
        SearchViewModel::class,
        SearchNftFragmentSpecialInlinedActivityViewModelsDefaultClosure(this),
        SearchNftFragmentSpecialInlinedActivityViewModelsDefaultClosure2(null, this),
        SearchNftFragmentSpecialInlinedActivityViewModelsDefaultClosure3(this)
    )
    /**
     * The owner lazy uses LazyThreadSafetyMode.NONE, so it has no locking and its first read must
     * not race across threads.
     */
    internal val collectionViewModel: CollectionViewModel by run {
        val owner = lazy(
            LazyThreadSafetyMode.NONE,
            SearchNftFragmentSpecialInlinedViewModelsDefaultClosure2(
                SearchNftFragmentSpecialInlinedViewModelsDefaultClosure(this)
            )
        )
        createViewModelLazy(
            CollectionViewModel::class,
            SearchNftFragmentSpecialInlinedViewModelsDefaultClosure3(owner),
            SearchNftFragmentSpecialInlinedViewModelsDefaultClosure4(null, owner),
            SearchNftFragmentSpecialInlinedViewModelsDefaultClosure5(this, owner)
        )
    }

    internal val binding: SearchNftBinding by lazy {
        SearchNftBinding.inflate(layoutInflater)
    }
    internal val searchAdapter: FlowAdapter by fragmentAdapter(
        CollectionSearchViewHolder::class.java,
    )
    /**
     * The key is read at bind time, on focus and for each paging call, so these all see the latest
     * value set by onSearchKeyChanged.
     */
    internal val searchKey: AtomicReference<String> by lazy(SearchNftFragmentSearchKeyClosure2)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.searchList.run {
            searchAdapter.addHolderCallback(object : FlowAdapter.HolderCallback<CollectionSearchViewHolder>() {
                override fun onHolderBindData(holder: CollectionSearchViewHolder) {
                    super.onHolderBindData(holder)
                    // Highlighting uses the key current at bind time. A row bound under an older
                    // key keeps its old highlight until it is bound again.
                    val highlighted = SearchHighlighter.highlight(
                        holder.data.name,
                        searchKey.get(),
                        ResourcesCompat.getColor(resources, R.color.CM_1, requireContext().theme)
                    )
                    holder.binding.title.text = highlighted
                }

                override fun onHolderCreated(holder: CollectionSearchViewHolder) {
                    super.onHolderCreated(holder)
                    holder.binding.follow.setOnSafeClickListener(
                        SearchNftFragmentOnViewCreatedOnHolderCreatedClosure1x1x1(this@SearchNftFragment, holder)
                    )
                }
            })
            layoutManager = LinearLayoutManager(requireContext())
            // The extra is put before the adapter is attached, so every holder created afterwards
            // can read it.
            searchAdapter.putExtra("__state_from", "page_search")
            adapter = searchAdapter
        }
        binding.refreshLayout.run {
            // The refresh layout is given false here, and its load-more callback re-runs the search with
            // the current key.
            setEnableRefresh(false)
            setOnLoadMoreListener {
                onRefreshRequested(it)
            }
            // An empty key skips the first load after focus, so nothing is requested until a key
            // exists.
            requestFocusThen {
                if (searchKey.get().isNotEmpty()) {
                    autoRefresh()
                }
            }
        }
        // Only the first listed item with the same collectionId is updated. If no row matches, the
        // event is ignored.
        receiveEvent<CollectionUpdateEvent> { payload ->
            val foundValue =
                searchAdapter.allItems().filterIsInstance<Collection>()
                    .find { it.collectionId == payload.collection.collectionId }
            if (foundValue != null) {
                val copyFrom = payload.collection
                if (copyFrom != null) {
                    // Copy the non-null fields of the updated collection onto the listed one,
                    // leaving out fields marked with SkipField
                    for (field in Collection::class.java.declaredFields) {
                        // Static fields are skipped because they belong to the class, not to the
                        // listed instance. A null value in the update never overwrites, so an
                        // event with only a new name changes the name and leaves every other field
                        // as it was.
                        if (field.getAnnotation(SkipField::class.java) == null && !java.lang.reflect.Modifier.isStatic(field.modifiers)) {
                            val accessible = field.isAccessible
                            field.isAccessible = true
                            if (field.get(copyFrom) != null) {
                                field.set(foundValue, field.get(copyFrom))
                            }
                            // The original accessibility flag is restored after each field is
                            // copied.
                            field.isAccessible = accessible
                        }
                    }
                }
                // Only the changed row is rebound, with "payload" as the change marker, not the
                // whole list.
                searchAdapter.updateItem(binding.searchList, foundValue, "payload")
            }
        }
    }

    private fun onRefreshRequested(refreshLayout: RefreshLayout) {
        // The key is read at call time, so paging always continues the most recent search.
        searchViewModel.refresh(searchKey.get(), this)
    }

    override suspend fun onFailed(throwable: Throwable) {
        binding.refreshLayout.finishRefresh()
        // For an APIException, its msg is shown, or an empty string if msg is null. Any other
        // error shows the generic no-data text. The lambda lets showError check whether the
        // adapter is empty.
        val emptyMagic: String =
            if (throwable is APIException) throwable.msg.orEmpty() else requireContext().getString(R.string.empty_nodata)
        binding.state.showError(emptyMagic, throwable) { searchAdapter.isEmpty() }
    }

    internal fun triggerEmpty() {
        binding.state.showEmpty(requireContext().getString(R.string.empty_nodata)) {
            searchAdapter.isEmpty()
        }
    }

    override fun onSearchKeyChanged(key: String) {
        // Repeating the same key returns early, so no duplicate request is sent.
        if (key == searchKey.get()) {
            return
        }
        searchKey.set(key)
        // A blank key such as "  " clears the list and shows the empty state without searching,
        // but the key is still stored.
        if (key.isBlank()) {
            searchAdapter.clearAllData()
            triggerEmpty()
        } else {
            // The loading state is shown only when isEmpty() returns true for the current adapter
            // contents, so an existing list stays visible while the new search runs.
            if (searchAdapter.isEmpty()) {
                binding.state.showLoading()
            }
            searchViewModel.search(key, this)
        }
    }

    override suspend fun onSuccess(
        list: List<Collection>,
        append: Boolean,
        position: Int,
        total: Long
    ) {
        // The UI work runs in lifecycleScope, so it is cancelled with the fragment's lifecycle.
        // Both refresh and load-more are finished because either kind of request may be the one
        // ending here.
        lifecycleScope.launch {
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            if (!append) {
                searchAdapter.setData(list)
            } else {
                // oldList is a snapshot taken before filtering moves to Dispatchers.Default. For
                // example, old ids 1, 2, 3 and a new page of 3, 4 append only 4.
                val oldList = searchAdapter.allItems()
                searchAdapter.appendData(withContext(Dispatchers.Default) {
                    list.filter { newItem ->
                        oldList.none { it is Collection && it.collectionId == newItem.collectionId }
                    }
                })
            }
            // This runs after every success. The state view checks adapter emptiness itself, so
            // the empty state only matters when no rows remain.
            triggerEmpty()
        }
    }
}
