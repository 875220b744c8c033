/*
 * A search tab that lists tokens for the search key shared across the activity. onSearchKeyChanged
 * stores each new key and asks the activity-scoped SearchViewModel for tokens, passing this
 * fragment as the page listener. Results come back through onSuccess or onFailed, which fill the
 * adapter and switch the state view. Load-more and row highlighting reuse the stored key. A
 * CollectionUpdateEvent patches a matching collection row in place through reflection.
 */
package com.live.voicebar.ui.search.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.framework.channel.receiveEvent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.BitToken
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.OnPageLoadListener
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ui.collection.model.CollectionViewModel
import com.live.voicebar.ui.search.SearchViewModel
import com.live.voicebar.ui.tabs.nft.BitTokenViewHolder
import com.mitalin.ktx.requestFocusThen
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CollectionUpdateEvent
import unnamed.FragmentSearchTokenBinding
import unnamed.SearchHighlighter
import unnamed.OnSearchKeyChangedListener
import unnamed.SkipField
import kotlinx.coroutines.Dispatchers

class SearchTokenFragment : BaseBiTeaFragment(), OnPageLoadListener<BitToken>, OnSearchKeyChangedListener {
    private val searchViewModel: SearchViewModel by activityViewModels()
    private val collectionViewModel: CollectionViewModel by viewModels()

    /**
     * Created once per fragment instance on first access, so every onCreateView call returns this
     * same root.
     */
    private val binding: FragmentSearchTokenBinding by lazy {
        FragmentSearchTokenBinding.inflate(layoutInflater)
    }
    private val adapter by fragmentAdapter(arrayOf(BitTokenViewHolder::class.java))
    /**
     * Holds the last key accepted by onSearchKeyChanged, so load-more, the focus callback and row
     * highlighting all read the same key.
     */
    private val searchKey by lazy { AtomicReference("") }

    override suspend fun onFailed(e: Throwable) {
        binding.refreshLayout.finishRefresh()
        // API exceptions show their own message; any other throwable falls back to the no-data
        // string.
        val msg = if (e is APIException) {
            e.msg
        } else requireContext().getString(R.string.empty_nodata)
        binding.state.showError(msg, e) {
            adapter.isEmpty()
        }
    }

    /**
     * Runs after every successful page and on a blank key; the lambda passes the adapter's current
     * emptiness to the state view.
     */
    private fun triggerEmpty() {
        binding.state.showEmpty(requireContext().getString(R.string.empty_nodata)) {
            adapter.isEmpty()
        }
    }

    override suspend fun onSuccess(
        list: List<BitToken>,
        append: Boolean,
        pageNum: Int,
        pageSize: Long
    ) {
        // Both refresh and load-more are finished here because either one may have started the
        // request.
        lifecycleScope.launch {
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            // A first page replaces the list; later pages are appended.
            if (append.not()) {
                adapter.setData(list)
            } else {
                // The current items are read before the filter moves to the IO dispatcher.
                val cur = adapter.allItems()
                // Skip tokens whose collection is already in the list
                withContext(Dispatchers.IO) {
                    // An incoming token is dropped only if a Collection already in the list has
                    // collectionId equal to the token's id. For example, an existing Collection
                    // with id 7 blocks a token with id 7, while tokens with id 8 pass. Rows that
                    // are not Collections never block anything.
                    list.filter { item ->
                        cur.all {
                            it !is com.live.voicebar.api.entity.Collection || it.collectionId != item.id
                        }
                    }
                }.also {
                    adapter.appendData(it)
                }

            }
            triggerEmpty()
        }
    }

    override fun onSearchKeyChanged(key: String) {
        // Repeating the stored key does nothing, so no duplicate search is sent.
        if (key == searchKey.get()) return
        searchKey.set(key)
        // A blank key clears the rows and shows the empty state without making any request.
        if (key.isBlank()) {
            adapter.clearAllData()
            triggerEmpty()
        } else {
            // The loading view appears only when the list is empty; otherwise the existing rows
            // stay visible while the new search runs.
            if (adapter.isEmpty()) {
                binding.state.showLoading()
            }
            searchViewModel.searchTokens(
                key = key,
                listener = this@SearchTokenFragment,
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.searchList.also {
            adapter.addHolderCallback(object : FlowAdapter.HolderCallback<BitTokenViewHolder>() {
                // Each bound row shows its name with the stored key highlighted in CM_1. A null
                // name leaves the text null.
                override fun onHolderBindData(holder: BitTokenViewHolder) {
                    super.onHolderBindData(holder)
                    val name = holder.data.name?.let { text ->
                        SearchHighlighter.highlight(
                            text,
                            searchKey.get(),
                            ResourcesCompat.getColor(
                                it.resources,
                                R.color.CM_1,
                                requireContext().theme
                            ),
                        )
                    }
                    holder.binding.nameText.text = name
                }
            })
            it.layoutManager = LinearLayoutManager(requireContext())
            adapter.putExtra("__state_from", "page_search")
            it.adapter = adapter

            binding.refreshLayout.apply {
                // Pull-to-refresh is off, so new pages come only from load-more, which reuses the
                // stored key.
                setEnableRefresh(false)
                setOnLoadMoreListener {
                    searchViewModel.refreshTokens(
                        key = searchKey.get(),
                        listener = this@SearchTokenFragment,
                    )
                }
                // The auto-refresh runs only if a key has already been stored when this callback
                // fires.
                requestFocusThen {
                    if (searchKey.get().isNotEmpty())
                        autoRefresh()
                }
            }
            // The event is applied to the first listed Collection whose collectionId matches; if
            // none matches, nothing changes.
            receiveEvent<CollectionUpdateEvent> {
                adapter.allItems()
                    .filterIsInstance<com.live.voicebar.api.entity.Collection>()
                    .firstOrNull { coll ->
                        coll.collectionId == it.data.collectionId
                    }?.also { target ->
                        // Copy the non-null fields of the updated collection onto the shown item
                        com.live.voicebar.api.entity.Collection::class.java.declaredFields.forEach { f ->
                            if (f.getAnnotation(SkipField::class.java) == null && !java.lang.reflect.Modifier.isStatic(f.modifiers)) {
                                val preAccess = f.isAccessible
                                f.setAccessible(true)
                                if (f.get(it.data) != null) f.set(target, f.get(it.data))
                                // This restores the field's earlier accessibility after the copy.
                                f.setAccessible(preAccess)
                            }
                        }
                        // Updating with a payload rebinds only this row instead of reloading the
                        // list.
                        adapter.updateItem(binding.searchList, target, "payload")
                    }
            }
        }
    }
}
