/*
 * Shows one sort order's posts for the current topic, fed from two sources: load results from the
 * activity-scoped TopicViewModel and batches of item change events from a FlowObserver. The
 * posts(sortType) flow replaces, appends to or clears the adapter, while load-more asks the view
 * model for the next page through post(sortType), whose result comes back through that same flow.
 * Change events insert or refresh, remove, or patch single items in place, and keep only posts
 * tagged with this topic, plus drafts. After each batch or load result, the empty state is checked
 * again against the adapter.
 */
package com.live.voicebar.ui.topic

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.live.voicebar.BiTea
import com.live.voicebar.api.entity.Post
import com.live.voicebar.event.FlowObserver
import com.live.voicebar.ktx.extraNotNull
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ktx.updateAdapter
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.feed.holder.PostViewHolder
import com.live.voicebar.ui.publish.draft.entity.DraftContainer
import com.live.voicebar.ui.publish.draft.holder.DraftHolder
import com.live.voicebar.ui.topic.model.TopicViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.live.voicebar.app.BaseBiTeaFragment
import unnamed.DeviceTestFragmentBinding
import unnamed.LoadResult
import unnamed.PageAnnotation
import unnamed.SkipField
import unnamed.StatTracker
import kotlinx.coroutines.Dispatchers
import unnamed.linear
import unnamed.PostExtensions
import unnamed.screenSize
import unnamed.topBarHeight

@PageAnnotation(name = "话题_Post_Tab", alternate = "topic_detail_tab")
class TopicPostFragment : BaseBiTeaFragment() {

    /**
     * Read from the fragment arguments; it picks which feed posts() and post() serve, and a value
     * of 2 is tracked as "最新", any other as "热门".
     */
    private val sortType: Int by extraNotNull<Int>("__intent_extra")

    /**
     * Both properties resolve to the same activity-scoped TopicViewModel instance, so every tab in
     * the activity shares one view model.
     */
    internal val viewModel: TopicViewModel by activityViewModels()
    private val sharedViewModel: TopicViewModel by activityViewModels()

    var selected = false

    /**
     * Inflated once and reused, so onCreateView returns the same root every time it runs.
     */
    private val binding: DeviceTestFragmentBinding by lazy { DeviceTestFragmentBinding.inflate(layoutInflater) }

    /**
     * Screen height divided by the system density, minus the top bar and the activity header; for
     * example, 2400 px at density 3.0 gives 800 before the subtractions. It is computed once, on
     * first use.
     */
    private val stateViewHeight: Int by lazy {
        val dm = screenSize(requireActivity())
        (dm.second / Resources.getSystem().displayMetrics.density).toInt() - topBarHeight(this) -
            TopicDetailActivity.headerHeight()
    }

    val adapter: FlowAdapter by fragmentAdapter(DraftHolder::class.java, PostViewHolder::class.java)
    private val flowObserver = FlowObserver(true)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These extras are read by the view holders and are set before the adapter is attached.
        adapter.putExtra("from", "topic-detail")
        adapter.putExtra("__state_from", "topic-detail")
        adapter.putExtra(PostViewHolder.removeTopicFlagKey, 1)

        binding.recycler.linear().setAdapter(adapter)
        // Pull-to-refresh is always off, and load-more stays off until a successful load enables
        // it.
        binding.refresh.setEnableRefresh(false)
        binding.refresh.setEnableLoadMore(false)
        // The page this requests arrives through the collector in initCollector, which calls
        // finishLoadMore.
        binding.refresh.setOnLoadMoreListener {
            lifecycleScope.launch {
                viewModel.post(sortType)
            }
        }
        // A null batch skips all item handling and only re-checks the empty state.
        flowObserver.observe(viewLifecycleOwner) { state ->
            state?.forEach {
                when (it.type) {
                    1 -> {
                        val res = it.data
                        // A post is kept only if one of its topics has this topic's id; for
                        // example, a post tagged 5 and 9 shows in topic 9's tab and not in topic
                        // 7's. Drafts are always kept.
                        val inTopic = res is Post && res.topics.any { topic -> topic.id == viewModel.topicId }
                        val isDraft = res is DraftContainer
                        if (inTopic || isDraft) {
                            if (isDraft) {
                                (res as DraftContainer).filter = FixedTopicMatcher(this@TopicPostFragment)
                            }
                            // Refreshing an item that is already shown avoids inserting a
                            // duplicate row.
                            if (adapter.contains(it.data)) {
                                adapter.refreshItem(it.data)
                            } else {
                                adapter.addItem(it.position, it.data)
                            }
                            if (it.scroll) {
                                BiTea.scrollTo(binding.recycler, it.position)
                            }
                        }
                    }

                    2 -> {
                        val res = it.data
                        // Removal data may be a single item or a list of items.
                        if (res is List<*>) {
                            adapter.removeItems(res)
                        } else {
                            adapter.removeItem(res)
                        }
                    }

                    9 -> {
                        adapter.isEmpty()
                    }

                    8 -> {
                        if (!it.skipRefresh) {
                            adapter.isEmpty()
                        }
                    }

                    4 -> {
                        val res = it.data
                        if (res is Post) {
                            // Matches by id, because the event carries a different object from the
                            // one the adapter holds.
                            val first = adapter.allItems().filterIsInstance<Post>().firstOrNull { p ->
                                p.id == res.id
                            }
                            val pl = it.data
                            if (pl != null && first != null) {
                                // Copy the set fields of the updated post onto the one shown in the list
                                pl::class.java.declaredFields.forEach { f ->
                                    @Suppress("ReplaceGetOrSet")
                                    if (f.getAnnotation(SkipField::class.java) == null && !java.lang.reflect.Modifier.isStatic(f.modifiers)) {
                                        // The original accessibility flag is saved so that it can
                                        // be restored after the copy.
                                        val isAccessible = f.isAccessible
                                        f.isAccessible = true
                                        // Null fields in the update never overwrite shown values,
                                        // so a partial post keeps the rest of the old one. Only
                                        // fields declared on the runtime class itself are copied,
                                        // not inherited ones.
                                        if (f.get(pl) != null) {
                                            f.set(first, f.get(pl))
                                        }
                                        f.isAccessible = isAccessible
                                    }
                                }
                            }
                            // The "payload" argument lets the holder rebind partially, and nothing
                            // happens if the post is not in the list.
                            if (first != null) {
                                adapter.updateItem(binding.recycler, first, "payload")
                            }
                        } else {
                            adapter.updateItem(binding.recycler, it.data, "payload")
                        }
                    }
                }
            }
            showEmptyState()
        }
        initCollector()
    }

    private fun initCollector() {
        lifecycleScope.launch {
            // Collection is tied to the view lifecycle: it starts once the view reaches CREATED
            // and is cancelled when the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                sharedViewModel.posts(sortType).collect {
                    when (it) {
                        is LoadResult.Error -> {
                            // A failed refresh empties the list, while a failed page load leaves
                            // the shown posts in place.
                            if (it.isRefresh) {
                                adapter.clearAllData()
                                binding.refresh.setEnableLoadMore(false)
                            }
                            showErrorState(it.error)
                        }

                        is LoadResult.Success<*> -> {
                            val posts = it.data as List<Post>
                            if (it.isRefresh) {
                                val uid = TokenStore.getMemberUid()
                                // Keep the list when it only holds the member's own posts, else replace it
                                val top = adapter.allItems().firstOrNull { p -> !(p is Post && PostExtensions.authorId(p) == uid) }
                                // An empty list, or one holding only the member's own posts, gets
                                // the new posts appended after them without duplicates; any other
                                // post present makes the whole list be replaced.
                                if (top == null) {
                                    appendWithDiff(posts)
                                } else {
                                    adapter.updateAdapter(binding.recycler, posts)
                                }
                            } else {
                                appendWithDiff(posts)
                                binding.refresh.finishLoadMore()
                            }
                            // Any successful load re-enables load-more.
                            binding.refresh.setEnableLoadMore(true)
                            showEmptyState()
                        }

                        is LoadResult.Empty -> {
                            if (it.isRefresh) {
                                adapter.clearAllData()
                                binding.refresh.setEnableLoadMore(false)
                            }
                            showEmptyState()
                        }

                        else -> {
                            // Any other result disables load-more.
                            binding.refresh.setEnableLoadMore(false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Skips incoming posts whose id is already shown; for example, shown ids 1 and 2 with incoming
     * ids 2 and 3 append only 3. The shown items are read before switching to the IO dispatcher,
     * and the append happens after returning from it.
     */
    private suspend fun appendWithDiff(posts: List<Post>) {
        val add = mutableListOf<Post>()
        val exists = adapter.allItems().filterIsInstance(Post::class.java)
        withContext(Dispatchers.IO) {
            for (item in posts) {
                if (exists.none { e -> e.id == item.id }) {
                    add += item
                }
            }
        }
        if (add.isNotEmpty()) {
            adapter.appendData(add)
        }
    }

    private fun showEmptyState() {
        // The lambda gives the state view the adapter's current emptiness when it decides what to
        // show.
        binding.state.showEmpty(
            message = "暂无帖子",
            height = stateViewHeight,
        ) {
            adapter.isEmpty()
        }
    }

    private fun showErrorState(error: Throwable) {
        binding.state.showError(error = error, height = stateViewHeight) {
            adapter.isEmpty()
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            // The page is tracked each time the tab becomes visible, not when it is hidden.
            StatTracker.trackPage(this, if (sortType == 2) "最新" else "热门")
        }
    }
}
