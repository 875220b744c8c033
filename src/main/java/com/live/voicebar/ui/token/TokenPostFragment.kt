/*
 * Shows one sort of a token's posts, with drafts mixed in, and shares an activity-scoped
 * TokenViewModel. onViewCreated sets up the recycler and refresh layout and subscribes to list
 * events through flowObserver. It then calls initCollector, which feeds viewModel.postFlow pages
 * to a TokenPostCollector that calls back into appendWithDiff, showEmptyState, showError and the
 * binding. Pulling down is disabled, so only load-more triggers onRefresh, and the collector
 * decides when load-more is allowed again.
 */
package com.live.voicebar.ui.token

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
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ui.feed.holder.PostViewHolder
import com.live.voicebar.ui.publish.draft.entity.DraftContainer
import com.live.voicebar.ui.publish.draft.holder.DraftHolder
import com.live.voicebar.ui.token.model.TokenViewModel
import com.live.voicebar.ui.collection.CollectionDetailActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import unnamed.PageAnnotation
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.SkipField
import unnamed.StatTracker
import unnamed.TokenPostBinding
import unnamed.linear
import unnamed.statusBarHeight
import unnamed.getScreenSize

/**
 * token详情页 Tab项
 */
@PageAnnotation(name = "Token_Post_Tab", alternate = "token_detail_tab")
class TokenPostFragment : TokenPostHiltBase() {

    /**
     * Inflated once per fragment instance and returned from onCreateView.
     */
    val binding by lazy {
        TokenPostBinding.inflate(layoutInflater)
    }

    /**
     * The sort arrives as an Int under "__intent_extra", and a missing arguments bundle throws;
     * onVisibleChanged treats 2 as the latest tab and any other value as the hot tab.
     */
    private val sortType by lazy {
        requireNotNull(arguments)["__intent_extra"] as Int
    }
    internal val viewModel by activityViewModels<TokenViewModel>()
    /**
     * Screen height is turned from pixels to dp, then the bars are subtracted; for example 2400 px
     * at density 3.0 gives 800, and with bars of 24 and 56 the state view is 720 tall.
     */
    private val stateViewHeight by lazy {
        (requireActivity().getScreenSize().second / Resources.getSystem().displayMetrics.density).toInt() -
            statusBarHeight - CollectionDetailActivity.TopBarHeight
    }

    fun getAdapter(): FlowAdapter {
        return _adapter
    }   //  获取adapter

    private val _adapter by fragmentAdapter(
        DraftHolder::class.java,
        PostViewHolder::class.java
    )
    private val flowObserver = FlowObserver(true)
    var needsRefresh = false

    suspend fun appendWithDiff(data: List<Post>) {
        // The adapter list is read on the calling thread and only the filter runs off the main
        // thread. Only Post items count for the id check; drafts never block an append.
        val adapterList = _adapter.allItems().filterIsInstance(Post::class.java)
        val appendList = withContext(Dispatchers.IO) { //  在后台线程筛选
            // Example: if the adapter holds posts with ids 1 and 2 and data has ids 2 and 3, only
            // the post with id 3 is appended.
            data.filterNot { item -> adapterList.any { it.id == item.id } }
        }
        if (appendList.isNotEmpty()) _adapter.appendData(appendList)
    }

    /**
     * The lambda re-checks adapter emptiness, so the message follows the list at that moment.
     */
    fun showEmptyState() {
        // 无数据情况下
        binding.state.showEmpty(
            message = "暂无帖子", height = stateViewHeight
        ) { _adapter.isEmpty() }
    }

    fun showError(err: Throwable) {
        // 加载失败
        binding.state.showError(error = err, height = stateViewHeight) { _adapter.isEmpty() }
    }


    /**
     * Collection follows the view lifecycle, and each pass builds a fresh TokenPostCollector bound
     * to this fragment.
     */
    private fun initCollector() {
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.postFlow(sortType).collect(TokenPostCollector(this@TokenPostFragment))
            }
        }
    }

    /**
     * Called from the load-more listener to start the next loadPosts call for the same sort.
     */
    private fun onRefresh(v: RefreshLayout) {
        lifecycleScope.launch { viewModel.loadPosts(sortType) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _adapter.putExtra("from", "topic-detail")
        _adapter.putExtra("__state_from", "topic-detail")
        binding.recycler.linear().setAdapter(_adapter)
        binding.refresh.run {
            // Load-more stays off until the collector handles a successful page.
            setEnableRefresh(false)
            setEnableLoadMore(false)
            setOnLoadMoreListener { onRefresh(it) }
        }
        flowObserver.observe(viewLifecycleOwner) { flow ->
            flow?.forEach { ev ->
                when (ev.type) {
                    1 -> {
                        // && binds tighter than ||, so any DraftContainer is inserted, while a
                        // Post is inserted only if one of its topics has viewModel.topicId.
                        val shouldInsert =
                            ev.data is Post && (ev.data as Post).topics.any { it.id == viewModel.topicId } ||
                                ev.data is DraftContainer
                        if (shouldInsert) {
                            // Drafts get a filter so only drafts that name this list's topic
                            // show in it.
                            if (ev.data is DraftContainer) (ev.data as DraftContainer).filter =
                                { isTopicSelected(it) }
                            // 把 data 插入列表
                            if (_adapter.contains(ev.data)) {
                                // An item already in the list is redrawn in place instead of being
                                // added twice.
                                _adapter.refreshItem(ev.data)
                            } else _adapter.addItem(
                                position = ev.position,
                                data = ev.data
                            )
                            if (ev.scroll) {
                                BiTea.scrollTo(binding.recycler, ev.position)
                            }
                        }
                    }

                    2 -> {
                        // A list payload removes every listed item; anything else removes one
                        // item.
                        if (ev.data is List<*>) _adapter.removeItems(ev.data as List<*>)
                        else _adapter.removeItem(ev.data)
                    }

                    4 -> {
                        if (ev.data is Post) {
                            // 对 data 进行处理, 拿到FlowAdapter中的数据
                            val originData = _adapter.allItems().filterIsInstance<Post>()
                            val originPost =
                                originData.firstOrNull { it.id == (ev.data as Post).id }
                            // 反射把 data 的字段赋值给列表中的对象
                            val data = ev.data
                            if (data != null && originPost != null) {
                                // Only fields declared on the event's own class are copied,
                                // skipping static fields and those marked SkipField; a null in the
                                // event leaves the stored value unchanged, so the adapter keeps
                                // its own object and only its contents change.
                                for (field in data::class.java.declaredFields) {
                                    if (field.getAnnotation(
                                            SkipField::class.java
                                        ) == null && !java.lang.reflect.Modifier.isStatic(field.modifiers)
                                    ) {
                                        val accessible = field.isAccessible
                                        // 可以动态赋值
                                        field.isAccessible = true
                                        // 不为空时进行赋值
                                        if (field[data] != null) field[originPost] = field[data]
                                        // 还原访问权限
                                        field.isAccessible = accessible
                                    }
                                }
                            }
                            // Only a Post already in the list is redrawn with "payload"; a Post
                            // with no matching id changes nothing.
                            originPost?.let { it ->
                                _adapter.updateItem(
                                    binding.recycler,
                                    it,
                                    "payload"
                                )
                            }
                        } else _adapter.updateItem(binding.recycler, ev.data, "payload")
                    }

                    8 ->
                        if (!ev.skipRefresh) {
                            _adapter.isEmpty()
                        }

                    9 -> _adapter.isEmpty()

                }
            }
            // The empty state is checked again after each batch of events.
            showEmptyState()
        }
        // Collection starts after the adapter is attached, so the first page lands in a ready
        // recycler.
        initCollector()
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible) StatTracker.trackPage(this,
            if (sortType == 2) "最新"
            else "热门"
        )
    }

}
