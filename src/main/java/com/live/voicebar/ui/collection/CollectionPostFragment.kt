/*
 * Shows one tab of posts on a collection detail screen, filled from two sources: the shared
 * activity view model's post state for this tab, and events from a flow observer. initCollector
 * feeds each state to StateCollector, which merges or replaces the adapter contents and switches
 * load-more and the empty or error view. Events of types 1, 2 and 4 add, set or patch items in
 * place. onViewCreated sets up the recycler and listeners and then starts collection, so the
 * binding exists before the first state arrives.
 */
package com.live.voicebar.ui.collection

import com.live.voicebar.app.BaseBiTeaFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Post
import com.live.voicebar.event.FlowObserver
import com.live.voicebar.ktx.extraNotNull
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ktx.updateAdapter
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.collection.model.CollectionViewModel
import com.live.voicebar.ui.feed.holder.PostViewHolder
import com.live.voicebar.ui.publish.draft.holder.DraftHolder
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CollectionPostBinding
import unnamed.FlowEvent
import unnamed.PageAnnotation
import unnamed.ListState
import unnamed.ScreenUtils
import unnamed.SkipField
import unnamed.StatTracker
import unnamed.StatusBarUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.Dispatchers
import unnamed.linearLayout

@PageAnnotation(name = "项目_Post_Tab", alternate = "coll_detail_post")
class CollectionPostFragment : BaseBiTeaFragment() {
    var loaded = false
    internal val tabType by extraNotNull<Int>()
    internal val viewModel by activityViewModels<CollectionViewModel>()
    internal val binding by lazy { CollectionPostBinding.inflate(layoutInflater) }
    val adapter by fragmentAdapter(arrayOf(DraftHolder::class.java, PostViewHolder::class.java))
    private val flowObserver = FlowObserver(true)
    /**
     * Height of the empty, error and loading views: screen height minus status bar minus the
     * detail top bar. For example, 2400 - 80 - 200 gives 2120.
     */
    private val stateViewHeight by lazy {
        ScreenUtils.getScreenSize(requireActivity()).second - StatusBarUtils.getStatusBarHeight(this) - CollectionDetailActivity.TopBarHeight
    }

    /**
     * Answers from tabType alone: true only for tab 0, whatever the adapter holds.
     */
    internal fun isListEmpty(): Boolean {
        return tabType == 0
    }

    /**
     * Routes each state emission back into the fragment it holds.
     */
    private class StateCollector(private val fragment: CollectionPostFragment) : FlowCollector<ListState<List<Post>>?> {
        override suspend fun emit(value: ListState<List<Post>>?) {
            handleState(value)
        }

        private suspend fun handleState(state: ListState<List<Post>>?) = when (state) {
            is ListState.Success -> {
                // On refresh, if every current item is a Post by the logged-in member, new data is
                // merged by id; otherwise the list is replaced. An empty adapter passes this
                // check, because all() on no items is true.
                if (state.isRefresh) {
                    val memberUid = TokenStore.getMemberUid()
                    if (fragment.adapter.allItems().all { (it as? Post)?.member?.memberId == memberUid }) {
                        fragment.appendWithDiff(state.data())
                    } else {
                        fragment.adapter.updateAdapter(fragment.binding.recycler, state.data())
                    }
                } else {
                    // Later pages are appended, with posts whose id is already shown dropped.
                    fragment.appendWithDiff(state.data())
                }
                fragment.showEmpty()
                // Load-more is turned on only after a successful page.
                fragment.binding.refresh.setEnableLoadMore(true)
            }

            is ListState.Error -> {
                // A failed refresh clears the list and stops paging; a failed later page keeps the
                // items already shown.
                if (state.isRefresh) {
                    fragment.adapter.clearAllData()
                    fragment.binding.refresh.setEnableLoadMore(false)
                }
                fragment.showError(state.error())
            }

            is ListState.Empty -> {
                if (state.isRefresh) {
                    fragment.adapter.clearAllData()
                    fragment.binding.refresh.setEnableLoadMore(false)
                }
                fragment.showEmpty()
            }

            else -> {
                // A null state or any other state turns load-more off.
                fragment.binding.refresh.setEnableLoadMore(false)
            }
        }
    }

    private fun initCollector() {
        lifecycleScope.launch {
            // The job is launched in the fragment's scope but tied to the view lifecycle: it
            // restarts when the view reaches CREATED and is cancelled when the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.postState(tabType).collect(StateCollector(this@CollectionPostFragment))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        adapter.putExtra("from", "topic-detail")
        adapter.putExtra("__state_from", "topic-detail")
        binding.recycler.linearLayout().setAdapter(adapter)
        // Pull-to-refresh stays off; load-more stays off until a Success state turns it on.
        binding.refresh.setEnableRefresh(false)
        binding.refresh.setEnableLoadMore(false)
        binding.refresh.setOnLoadMoreListener {
            lifecycleScope.launch {
                viewModel.loadMorePosts(tabType)
                // Runs only after loadMorePosts returns, so the footer spinner stops once the
                // request completes.
                binding.refresh.finishLoadMore()
            }
        }
        flowObserver.observe(viewLifecycleOwner) {
            it?.forEach { item ->
                when (item.type) {
                    1 -> {
                        onReceiveAddEvent(item)
                    }

                    4 -> {
                        // Data that is not a Post is passed straight to updateItem, and handling
                        // moves on to the next event.
                        val post = (item.data as? Post) ?: run {
                            adapter.updateItem(binding.recycler, item.data, "payload")
                            return@forEach
                        }
                        // Finds the shown Post with the same id; if there is none, the event
                        // changes nothing.
                        val origin = adapter.allItems().filterIsInstance<Post>().find { candidate ->
                            candidate.id == post.id
                        }
                        origin?.let { target ->
                            // Copy non-null fields onto the existing item, skipping annotated ones
                            (item.data)?.javaClass?.declaredFields?.forEach { field ->
                                if (field.getAnnotation(SkipField::class.java) == null && !java.lang.reflect.Modifier.isStatic(field.modifiers)) {
                                    val access = field.isAccessible
                                    field.isAccessible = true
                                    // A field that is null in the event leaves the target's value
                                    // as it is, so an event can update only some fields.
                                    val value = field.get(item.data)
                                    value?.let {
                                        field.set(target, value)
                                    }
                                    // Restores the field's earlier accessibility flag.
                                    field.isAccessible = access
                                }
                            }
                            adapter.updateItem(binding.recycler, target, "payload")
                        }
                    }

                    2 -> {
                        // A list replaces all adapter data; a single item is appended.
                        if (item.data is List<*>) {
                            adapter.setData(item.data)
                        } else {
                            adapter.appendData(listOf(item.data))
                        }
                    }

                    8 -> {
                        if (item.isRefresh) {

                        } else {
                            adapter.isEmpty()
                        }
                    }

                    9 -> {
                        adapter.isEmpty()
                    }
                }
            }
            // Runs once after each batch of events, whatever the event types.
            showEmpty()
        }
        initCollector()
    }

    private fun onReceiveAddEvent(item: FlowEvent) {
        lifecycleScope.launch {
            handleAddEvent(item)
        }
    }

    private fun showEmpty() {
        // The lambda gives the condition, adapter.isEmpty(), under which the empty hint is used.
        binding.state.showEmpty(getString(R.string.hint_empty_post), stateViewHeight) {
            adapter.isEmpty()
        }
    }

    /**
     * Keeps only posts whose id is not among the current Posts; the comparison runs on the IO
     * dispatcher, and the append runs back on the caller's context. For example, shown ids 1 and 2
     * with incoming ids 2 and 3 append only post 3.
     */
    private suspend fun appendWithDiff(list: List<Post>) {
        val append = ArrayList<Post>()
        val old = adapter.allItems().filterIsInstance<Post>()
        withContext(Dispatchers.IO) {
            var alreadyShown: Boolean
            list.forEach { new ->
                alreadyShown = old.any { it.id == new.id }
                if (!alreadyShown) {
                    append.add(new)
                }
            }
        }
        if (append.isNotEmpty()) {
            adapter.appendData(append)
        }
    }

    private fun showError(e: Throwable) {
        binding.state.showError(null, e, stateViewHeight) {
            adapter.isEmpty()
        }
    }

    /**
     * Shows the loading view, not the empty view, and only while the adapter has no items.
     */
    fun showEmptyStateIfNeeded() {
        if (adapter.isEmpty())
            binding.state.showLoading(height = stateViewHeight)
    }

    override fun onVisibilityChanged(show: Boolean) {
        super.onVisibilityChanged(show)
        if (show) {
            // Tab 0, tab 1 and every other tab value each report their own page label.
            StatTracker.trackPage(this, when (tabType) {
                0 -> "讨论"
                1 -> "Twitter"
                else -> "研报"
            })
        }
    }
}
