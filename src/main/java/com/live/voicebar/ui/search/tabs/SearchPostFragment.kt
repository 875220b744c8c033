/*
 * Shows post search results in a list and keeps them in step with the search key and with post
 * events. onSearchKeyChanged stores the key and asks the activity-shared SearchViewModel to
 * search. Load-more asks it for more results with the same key. Both requests report back through
 * onSuccess or onFailed, which stop the refresh indicators and update the empty or error state.
 * PostRefreshEvent and IgnorePostEvent patch or remove a listed post, matched by id.
 */
package com.live.voicebar.ui.search.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.framework.channel.receiveEvent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.OnPageLoadListener
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ui.feed.holder.PostViewHolder
import com.live.voicebar.ui.feed.view.HeaderType
import com.live.voicebar.ui.search.SearchViewModel
import com.mitalin.ktx.requestFocusThen
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FragmentSearchPostBinding
import unnamed.OnSearchKeyChangedListener
import unnamed.IgnorePostEvent
import unnamed.PostRefreshEvent
import unnamed.SkipField

class SearchPostFragment : SearchPostBaseFragment(), OnPageLoadListener<Any>, OnSearchKeyChangedListener {

    internal val binding by lazy { FragmentSearchPostBinding.inflate(layoutInflater) }

    val adapter: FlowAdapter by fragmentAdapter(arrayOf(PostViewHolder::class.java))

    val viewModel by activityViewModels<SearchViewModel>()

    /**
     * Holds the current key and starts empty, so the first non-blank key always starts a search;
     * the load-more and focus callbacks read it from here.
     */
    internal val searchKey by lazy { AtomicReference("") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            val rvContent: RecyclerView = searchList
            adapter.addHolderCallback(HeaderTypeAdapter())
            rvContent.layoutManager = LinearLayoutManager(requireContext())
            adapter.putExtra("__state_from", "page_search")
            rvContent.adapter = adapter

            with(refresh) {
                // Pull-to-refresh is off, so results come only from key changes, load-more and the
                // one autoRefresh below.
                setEnableRefresh(false)
                setOnLoadMoreListener { viewModel.load(searchKey.get(), this@SearchPostFragment) }
                // Refreshes only if a key was already stored by the time this callback runs.
                requestFocusThen { if (searchKey.get().isNotEmpty()) autoRefresh() }
            }
        }
        receiveEvent<PostRefreshEvent> { event ->
            val posts = adapter.allItems().filterIsInstance<Post>()
            // Only the first post with the same id is patched.
            val find = posts.find { it.id == event.post.id }
            find?.let { target ->
                val from = event.post
                // Copy every non-null field of the refreshed post onto the listed one, except @SkipField ones
                from::class.java.declaredFields.forEach {
                    // Static fields are skipped so class-level values are never written; a null
                    // field on the refreshed post keeps the listed post's old value.
                    if (it.getAnnotation(SkipField::class.java) == null && !java.lang.reflect.Modifier.isStatic(it.modifiers)) {
                        val accessible = it.isAccessible
                        it.isAccessible = true
                        if (it[from] != null) it[target] = it[from]
                        // Puts back the field's previous accessibility flag.
                        it.isAccessible = accessible
                    }
                }
                adapter.updateItem(binding.searchList, target, "payload")
            }
        }
        receiveEvent<IgnorePostEvent> {
            val posts = adapter.allItems().filterIsInstance<Post>()
            val postOld = posts.find { post -> post.id == it.post.id }
            postOld?.let {
                adapter.removeItem(postOld)
            }
        }
    }

    override suspend fun onFailed(throwable: Throwable) {
        with(binding) {
            refresh.finishRefresh()
            // APIException shows its own message, or an empty string when msg is null; any other
            // error shows the no-data text.
            val value: String = if (throwable is APIException) {
                throwable.msg.orEmpty()
            } else requireContext().getString(R.string.empty_nodata)
            state.showError(value, throwable, isDataEmpty = { adapter.isEmpty() })
        }
    }

    override suspend fun onSuccess(list: List<Any>, append: Boolean, position: Int, total: Long) {
        // The UI work runs in a coroutine on lifecycleScope, so this function returns before the
        // adapter changes.
        lifecycleScope.launch {
            binding.refresh.finishRefresh()
            binding.refresh.finishLoadMore()
            // A non-append result replaces the whole list.
            if (!append) adapter.setData(list)
            else {
                val exists = adapter.allItems()
                // Drop posts that are already shown
                val filterList = withContext(Dispatchers.Default) {
                    // Non-Post items are always kept; a Post is kept only if no shown Post has its
                    // id. For example, shown ids 1 and 2 with incoming 2 and 3 appends only 3.
                    // Repeats within the incoming list itself are not removed.
                    list.filter {
                        it !is Post
                                || exists.none { source -> source is Post && source.id == it.id }
                    }
                }
                adapter.appendData(filterList)
            }
            showEmpty()
        }
    }

    override fun onSearchKeyChanged(key: String) {
        // Repeating the same key sends no new request.
        if (key == searchKey.get()) {
            return
        }
        searchKey.set(key)
        // A blank key clears the list and shows the empty state without searching.
        if (key.isBlank()) {
            adapter.clearAllData()
            showEmpty()
        } else {
            // The loading view appears only when nothing is shown; otherwise old results stay
            // until onSuccess replaces them.
            if (adapter.isEmpty()) binding.state.showLoading()
            viewModel.search(key, this)
        }
    }

    internal fun showEmpty() {
        with(binding) {
            // The lambda lets the state view check the adapter to decide whether the list is
            // empty.
            state.showEmpty(requireContext().getString(R.string.empty_nodata), isDataEmpty = { adapter.isEmpty() })
        }
    }

    /**
     * Sets the SEARCH header type on every PostViewHolder each time it binds data.
     */
    class HeaderTypeAdapter : FlowAdapter.HolderCallback<PostViewHolder>() {
        override fun onHolderBindData(holder: PostViewHolder) {
            super.onHolderBindData(holder)
            holder.binding.header.setHeadType(HeaderType.SEARCH)
        }
    }

}
