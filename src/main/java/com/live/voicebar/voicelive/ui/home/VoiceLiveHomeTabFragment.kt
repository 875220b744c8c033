/*
 * Shows one square tab's voice rooms in a two-column grid, with a full-width header and a
 * user-rank entrance mixed in among the room cards. initViews wires the FlowAdapter, grid,
 * spacing, paging and empty-state views. bindViewModel then feeds the view model's room list into
 * the adapter through an interceptor that places the header and rank entrance. Every load goes
 * through loadPage to the view model, and the load state drives the empty view, the refresh layout
 * and the timestamp used for auto-refresh. An engine event handler is registered in onViewCreated
 * and removed in onDestroyView; it drops rooms from the list when the engine reports them closed
 * or exited.
 */
package com.live.voicebar.voicelive.ui.home

import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.datamodel.bindAdapter
import com.common.datamodel.bindRefresh
import com.live.voicebar.ktx.showErrorToast
import com.common.tools.RunSet
import com.solvevio.voice_live.base.bean.RoomJson
import com.live.voicebar.analytics.StatPage
import com.live.voicebar.voicelive.net.bean.SquareTabInfo
import com.live.voicebar.voicelive.net.bean.VoiceLiveConfigJson
import com.live.voicebar.voicelive.ui.holder.VLRoomListHeaderHolder
import com.live.voicebar.voicelive.ui.holder.VLUserRankEntranceHolder
import com.live.voicebar.voicelive.ui.holder.VoiceLiveRoomViewHolder
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.live.voicebar.voicelive.viewmodel.VoiceLiveHomeTabViewModel
import org.json.JSONObject
import unnamed.*
import unnamed.getStatPage

@PageAnnotation(alternate = "page_live_home", name = "直播home页面")
class VoiceLiveHomeTabFragment : BaseTabFragment(), PageIdOwner.Provider<Int> {

    private val viewModel: VoiceLiveHomeTabViewModel by viewModels()
    /**
     * Elapsed-realtime of the last successful load. Zero means no successful load yet, which turns
     * off auto-refresh in onVisibleChanged; onRefresh resets it to zero.
     */
    private var lastRefreshTime: Long = 0
    private val roomListHeader: VoiceLiveHomeTabViewModel.RoomListHeader
        get() = viewModel.headerItem

    private var _binding: VoiceLiveHomeTabBinding? = null
    /**
     * Valid only between onCreateContentView and onDestroyView. The adapter and gridLayoutManager
     * getters go through it, so calling them outside that window throws.
     */
    private val binding get() = _binding!!

    override fun getPageId(): Int {
        // Falls back to 0 when no tab argument was supplied.
        return getTabInfo()?.id ?: 0
    }

    private val adapter: FlowAdapter
        get() = binding.recycler.adapter as FlowAdapter

    private val gridLayoutManager: GridLayoutManager
        get() = binding.recycler.layoutManager as GridLayoutManager

    private val currentUid: Long
        get() = VoiceLiveMgr.getMid()

    private var tabInfo: SquareTabInfo? = null

    private fun getTabInfo(): SquareTabInfo? {
        // Caches the parcelable argument. If the argument is missing, the field stays null and the
        // bundle is read again on every call.
        if (tabInfo == null) {
            tabInfo = arguments?.getParcelable("tabInfo")
        }
        return tabInfo
    }

    private fun createExposeCheckRun(): RunSet<Int> {
        return VoiceLiveRoomViewHolder.buildExposeCheckRun(binding.recycler) { isPageVisible() }
    }

    /**
     * Lazy, so the same instance is added in onViewCreated and removed in onDestroyView.
     */
    private val liveEventHandler by lazy { newLiveEventHandler() }

    /**
     * Initial adapter data, so the header shows before any room load completes.
     */
    private val headerList by lazy {
        listOf(roomListHeader)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The engine is ensured before the event handler is registered at the end of this method.
        VoiceLiveMgr.ensureEngine()
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindViewModel()
        VoiceLiveMgr.addEventHandler(liveEventHandler)
    }

    override fun onCreateContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The supplied inflater and container are ignored; the layout is inflated from the context
        // with no parent.
        _binding = VoiceLiveHomeTabBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        // Auto-refresh only happens after an earlier successful load. For example, with an
        // interval of 30 the threshold is 30000 ms, so becoming visible 31 s after the last
        // success triggers a reload.
        if (visible && lastRefreshTime > 0) {
            if (SystemClock.elapsedRealtime() - lastRefreshTime > VoiceLiveConfigJson.homeAutoRefreshIntervalOrDefault * 1000) {
                loadPage(true, 1)
            }
        }
        if (visible) {
            val page: StatPage? = context?.getStatPage()
            StatReporter.report("expose", "camp", "list", page?.curPage, page?.fromPage, HashMap())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.onCleared()
        VoiceLiveMgr.removeEventHandler(liveEventHandler)
        // After this point, any engine callback or listener that touches the binding would throw.
        _binding = null
    }

    private fun newLiveEventHandler(): EngineEventHandler {
        return object : EngineEventHandler {

            override fun onRoomEvent(channel: Long, error: RoomError) {
                // Only error type 10 with code -10101 removes the room; every other error is
                // ignored.
                if (error.errorType() == 10) {
                    when (error.errorCode()) {
                        -10101 -> {
                            removeRoom(channel)
                        }

                        else -> {}
                    }
                }
            }

            override fun onRoomExit(channel: Long, event: RoomJson?, type: Int, eventJson: JSONObject?) {
                // Exit type 40 removes the room unconditionally. Type 20 removes it only when the
                // event's mid matches the current user's mid.
                when (type) {
                    40 -> {
                        removeRoom(channel)
                    }

                    20 -> {
                        if (event != null && event.mid == currentUid) {
                            removeRoom(channel)
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    private fun removeRoom(channel: Long) {
        // Engine callbacks arrive independently of the fragment lifecycle, so removal is skipped
        // while the fragment is not added.
        if (isAdded) {
            viewModel.roomList.removeWhere(VoiceLiveHomeTabFragmentRemoveRoomClosure(channel), false)
        }
    }

    private fun initViews() {
        binding.recycler.adapter = buildAdapter()
        binding.recycler.layoutManager = GridLayoutManager(binding.recycler.context, 2)
        binding.recycler.addItemDecoration(object : RecyclerView.ItemDecoration() {

            // 9dp converted with the system display metrics; at density 3 this gives 27 px.
            val space = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 9f, Resources.getSystem().displayMetrics
            ).toInt()

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                // Only room cards get horizontal offsets, split so that the outer edges stay
                // flush. With space 27, column 0 gets left 0 and right 27−13=14, and column 1 gets
                // left 13 and right 27−27=0, leaving a 27 px gap between the columns. Full-width
                // items get no offsets.
                if (position >= 0 && ListUtils.items(adapter)[position] is RoomJson) {
                    val column = gridLayoutManager.spanSizeLookup.getSpanIndex(position, 2)
                    outRect.left = space * column / 2
                    outRect.right = space - space * (column + 1) / 2
                } else {
                    outRect.set(0, 0, 0, 0)
                }
            }
        })
        binding.recycler.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Pre-fetches the next page while scrolling. All of these must hold: more data
                // exists, no load is running, at least 6 rooms are loaded, and the last visible
                // item is within the final 3 but the last item is not fully shown. For example,
                // with 20 items it fires once the last visible position is 17 or more and position
                // 19 is not completely visible.
                if (viewModel.roomList.hasMore
                    && !viewModel.loadModel.isLoading()
                    && viewModel.roomList.size >= 6
                    && gridLayoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 3// 快要滑倒底部
                    && gridLayoutManager.findLastCompletelyVisibleItemPosition() != adapter.itemCount - 1// 还没有滑倒底部
                ) {
                    loadPage(false)
                }
            }
        })
        // Only onChanged is overridden, so only whole-data-set notifications re-evaluate the empty
        // state here.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                updateEmptyState()
            }
        })
        // The header and the rank entrance span both columns; each room takes one.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = ListUtils.items(adapter)[position]
                return if (item === roomListHeader ||
                    item is VoiceLiveHomeTabViewModel.UserRankModel) {
                    2
                } else {
                    1
                }
            }
        }
        binding.refreshLayout.apply {
            setupRefreshDefaults()
            setEnableAutoLoadMore(true)
            setOnRefreshListener { onRefreshStart() }
            setOnLoadMoreListener { onLoadMore() }
        }
        binding.followEmptyLayout.let {
            // The follow tab shows its own empty layout with a create-room button. Other tabs hide
            // that layout. Each case sets its own empty text.
            if (getTabInfo()?.isFollowTab == true) {
                it.visibility = View.VISIBLE
                binding.stateView.setCustomText("暂无关注的右友在开营地")
                binding.createRoomButton.setOnClickListener {
                    onCreateRoomClick()
                }
            } else {
                it.visibility = View.GONE
                binding.stateView.setCustomText("暂时没有营业的营地，试试创建自己的营地吧～")
            }
        }
        binding.stateView.setTipClickListener({ onReloadClick() }, true)
        adapter.setData(headerList)
    }

    private fun onReloadStart() {

    }

    private fun onReloadClick() {
        loadPage(true, 1)
    }

    private fun onCreateRoomClick() {

    }

    private fun onRefreshStart() {
        loadPage(true, 1)
    }

    private fun onLoadMore() {
        loadPage(false)
    }

    /**
     * Zeroes the timestamp, so auto-refresh stays off until this reload succeeds. It uses source
     * 0, so onReloadStart is not run.
     */
    override fun onRefresh() {
        lastRefreshTime = 0L
        loadPage(true)
    }

    private fun buildAdapter(): FlowAdapter {
        return FlowAdapter.builder()
            .addHolders(VoiceLiveRoomViewHolder::class.java)
            .addHolders(VLRoomListHeaderHolder::class.java)
            .addHolders(VLUserRankEntranceHolder::class.java)
            .putExtra(SourceTagProvider.sourceKey, "square")
            .putExtra("tabInfo", getTabInfo())
            .putExtra("exposeCheckRun", createExposeCheckRun())
            .putExtra("isPageVisible") { isPageVisible() }
            .putExtra("lifecycleOwner", viewLifecycleOwner)
            .build()
    }

    private fun bindViewModel() {
        viewModel.squareTab = getTabInfo()
        viewModel.roomList.bindAdapter(
            viewLifecycleOwner,
            adapter,
            binding.recycler,
            object : ChangeInterceptor<RoomJson> {

                override fun intercept(change: ListChange<RoomJson>): Boolean {
                    // A reset rebuilds the whole adapter list as the header, then up to four
                    // rooms, then the rank entrance, then the remaining rooms. For example, 2
                    // rooms give [header, r1, r2, rank] and 10 rooms give [header, r1..r4, rank,
                    // r5..r10]. Returning true marks the change as handled here; every other
                    // change goes to the interface's default.
                    return if (change is ResetChange) {
                        val implChange = change
                        // Header first, the user rank entrance after at most four rooms
                        val adapterRoomList = ArrayList<Any?>(implChange.items.size + 2)
                        adapterRoomList.addAll(implChange.items)
                        adapterRoomList.add(4.coerceAtMost(implChange.items.size), viewModel.userRank)
                        adapterRoomList.add(0, roomListHeader)
                        adapter.setData(adapterRoomList)
                        true
                    } else {
                        super.intercept(change)
                    }
                }

                // Inserted rooms land after the rank entrance, so it is moved to just before the
                // fifth room. For [header, r1, r2, rank, r3, r4, r5], index is 3 and pos is 6, so
                // it moves to 5, giving [header, r1..r4, rank, r5]. Subtracting 1 accounts for the
                // removed item that sat before the target.
                override fun afterDispatch(change: ListChange<RoomJson>) {
                    if (change is InsertChange) {
                        // Move the user rank entrance back behind the fourth room
                        val index = ListUtils.items(adapter).indexOfFirst {
                            it is VoiceLiveHomeTabViewModel.UserRankModel
                        }
                        val pos = findAdapterPosition(4)
                        if (index != pos) {
                            adapter.moveItem(index, if (pos > index) pos - 1 else pos)
                        }
                    }
                }
            })
        viewModel.roomList.bindRefresh(viewLifecycleOwner, binding.refreshLayout)
        // Every load state updates the empty view and shows a toast for any error. A finished
        // success stores the timestamp and sets the no-more-data flag from hasMore; a finished
        // failure only stops the refresh animation.
        viewModel.loadModel.observe(viewLifecycleOwner) {
            updateEmptyState()
            it.error?.let { throwable ->
                showErrorToast(throwable)
            }
            if (!it.isLoading()) {
                if (it.isSuccess()) {
                    lastRefreshTime = SystemClock.elapsedRealtime()
                    binding.refreshLayout.updateNoMoreData(!viewModel.roomList.hasMore)
                } else {
                    binding.refreshLayout.finishRefresh()
                }
            }
        }
        // Header and rank changes rebind only their own item, not the whole list.
        viewModel.headerItem.observe(viewLifecycleOwner) {
            adapter.updateItem(binding.recycler, roomListHeader)
        }
        viewModel.userRank.observe(viewLifecycleOwner) {
            adapter.updateItem(binding.recycler, viewModel.userRank)
        }
    }

    private fun updateEmptyState() {
        // The state view is shown only when loading has finished, there are no rooms and the rank
        // entrance has no items. Otherwise it is hidden.
        if (viewModel.loadModel.isFinished() && viewModel.roomList.isEmpty && !viewModel.userRank.hasRankItem()) {
            binding.stateView.showContent()
        } else {
            binding.stateView.hide()
        }
    }

    /**
     * Returns the adapter position reached once cursorPos rooms have been passed, counting only
     * RoomJson items. If the list holds fewer rooms, it returns the list size. In [header, r1,
     * rank, r2], cursorPos 4 yields 4.
     */
    private fun findAdapterPosition(cursorPos: Int): Int {
        var listCursor = 0
        ListUtils.currentItems(adapter).apply {
            for (pos in 0 until size) {
                if (listCursor == cursorPos) {
                    return@findAdapterPosition pos
                }
                if (ListUtils.currentItems(adapter)[pos] is RoomJson) {
                    listCursor++
                }
            }
        }
        return ListUtils.currentItems(adapter).size
    }

    private fun loadPage(reload: Boolean, source: Int = 0) {
        // Source 1 is used by the reload button and pull-to-refresh; auto-refresh also passes 1
        // and goes through onReloadStart first.
        if (source == 1) {
            onReloadStart()
        }
        // The tab is pushed to the view model again before every fetch, not only once at bind
        // time.
        viewModel.squareTab = getTabInfo()
        viewModel.fetchRoomList(reload)
    }

    companion object Factory {
        /**
         * Stores the tab under the same "tabInfo" key that getTabInfo reads.
         */
        fun newInstance(tabInfo: SquareTabInfo): VoiceLiveHomeTabFragment {
            return VoiceLiveHomeTabFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("tabInfo", tabInfo)
                }
            }
        }
    }
}
