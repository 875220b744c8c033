/*
 * Shows a list of collections ranked by a Twitter metric, driven by a `CollectionListViewModel`
 * obtained through `createViewModelLazy`. `onViewCreated` attaches the adapter and connects
 * pull-to-refresh and load-more to the view model. It also connects a `CollectionObserver` that
 * turns result codes into adapter operations. It also listens for `CollectionUpdateEvent` messages
 * until the view's `ON_DESTROY`, merging each into a matching row or inserting it at the top.
 * `adapter.items` is the shared state read and changed by the observer, the event handler,
 * `appendWithDiff` and `pageReload`. `initCollection` runs last and hands a closure over this
 * fragment to `repeatOnLifecycle`.
 */
package com.live.voicebar.ui.tabs.nft

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.framework.channel.ChannelScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.norlavio.mojito.R
import com.live.voicebar.BiTea
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.CollectionMint
import com.live.voicebar.api.entity.CollectionPrecision
import com.live.voicebar.api.entity.CollectionSortType
import com.live.voicebar.api.entity.ConfigTab
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ui.collection.CollectionObserver
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CoroutineDispatchers
import unnamed.CollectionParser
import unnamed.FragmentTwitterCollectionBinding
import unnamed.PageAnnotation
import unnamed.PageReloadable
import unnamed.CollectionUpdateEvent
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.SkipField
import unnamed.StatTracker
import unnamed.destructure
import unnamed.linear

@PageAnnotation(
    name = "NFTsTab_twitter指数",
    alternate = "tab_coll_list",
)
class TwitterCollectionFragment : TwitterCollectionHiltBase(), PageReloadable {

    /**
     * Both arguments are read lazily from the bundle under the keys that `createInstance` writes,
     * so they are only usable once `arguments` has been set.
     */
    private val intentData: ConfigTab by lazy(
        TwitterCollectionFragmentSpecialInlinedExtraNotNullClosure(this, "__intent_data", null)
    )
    private val intentExtra: String by lazy(
        TwitterCollectionFragmentSpecialInlinedExtraClosure(this, "__intent_extra", "")
    )

    /**
     * Inflated once per fragment instance, and `onCreateView` returns this same root every time it
     * is called.
     */
    internal val binding: FragmentTwitterCollectionBinding by lazy {
        FragmentTwitterCollectionBinding.inflate(layoutInflater)
    }
    internal val viewModel: CollectionListViewModel by createViewModelLazy(
        CollectionListViewModel::class,
        TwitterCollectionFragmentSpecialInlinedActivityViewModelsDefaultClosure(this),
        TwitterCollectionFragmentSpecialInlinedActivityViewModelsDefaultClosure2(null, this),
        TwitterCollectionFragmentSpecialInlinedActivityViewModelsDefaultClosure3(this)
    )
    /**
     * Rows are bound by `CollectionTwitterViewHolder`, and the items list is the one handed to the
     * `CollectionObserver` below.
     */
    val adapter: FlowAdapter by fragmentAdapter(CollectionTwitterViewHolder::class.java)
    private var observer: CollectionObserver? = null

    private val emptyText: String get() = getString(R.string.empty_nodata)

    companion object {
        // `from` becomes `intentExtra`, the prefix of the tracked page name, so "home" is tracked
        // as "home_twitter指数".
        fun createInstance(from: String, configTab: ConfigTab): TwitterCollectionFragment {
            return TwitterCollectionFragment().apply {
                val args = Bundle()
                args.putParcelable("__intent_data", configTab)
                args.putString("__intent_extra", from)
                arguments = args
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached to the list before the observer and event handler start changing
        // its items.
        initRecyclerView()
        showPercent()
        binding.filterIcon.setOnSafeClickListener {
            showFilterSheet()
        }
        binding.refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.refreshTwitter()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadMoreTwitter()
            }
        })
        // Result codes: 2 replaces the whole list (List payload) or refreshes one item; 1 inserts
        // at a position and may scroll there; 4 does a partial update tagged "payload"; 8 ends the
        // refresh animation; 9 ends it only for an empty list. Any other code is ignored.
        observer = CollectionObserver(adapter.items).also { o ->
            o.observe(viewLifecycleOwner) { cr ->
                when (cr.code()) {
                    2 -> {
                        if (cr.payload is List<*>) {
                            @Suppress("UNCHECKED_CAST")
                            adapter.setData(cr.payload as List<Collection>)
                        } else {
                            adapter.refreshItem(cr.payload)
                        }
                    }
                    1 -> {
                        adapter.addItem(cr.position(), cr.payload)
                        if (cr.adjust) {
                            BiTea.scrollTo(
                                binding.followList,
                                cr.position()
                            )
                        }
                    }
                    4 -> {
                        adapter.updateItem(binding.followList, cr.payload, "payload")
                    }
                    8 -> {
                        binding.refresh.finishRefresh()
                    }
                    9 -> {
                        // With 0 items and no load-more running, the refresh is finished. With 5
                        // items, or while loading more, nothing happens.
                        if (adapter.itemCount <= 0 && !binding.refresh.isLoading) {
                            binding.refresh.finishRefresh()
                        }
                    }
                }
            }
        }
        // The match is the first `Collection` row whose `collectionId` equals the event item's id.
        // Non-`Collection` rows are never matched.
        val onReceive: suspend CoroutineScope.(CollectionUpdateEvent) -> Unit = { event ->
            val list = adapter.items.filterIsInstance<Collection>()
            val oldItem = list.firstOrNull {
                it.collectionId == event.item().collectionId
            }
            if (oldItem != null) {
                // A valid event item is merged into the existing row, which is then partially
                // updated. An invalid one leaves the row's data unchanged and only refreshes it.
                if (CollectionParser.isValid(event.item())) {
                    // copy the received item's non-null fields onto the listed one, skipping annotated fields
                    val from: Collection? = event.item()
                    if (from != null) {
                        val declaredFields = Collection::class.java.declaredFields
                        for (field in declaredFields) {
                            // Only non-static fields without `SkipField` are copied, and only when
                            // the event's value is non-null. So if the event's field is null and
                            // the old row holds 5, the row keeps 5.
                            if (field.getAnnotation(SkipField::class.java) == null && !java.lang.reflect.Modifier.isStatic(field.modifiers)) {
                                val accessible = field.isAccessible
                                field.isAccessible = true
                                if (field.get(from) != null) {
                                    field.set(oldItem, field.get(from))
                                }
                                // Restores the original accessibility flag so the field's state is
                                // the same after the copy.
                                field.isAccessible = accessible
                            }
                        }
                    }
                    adapter.updateItem(binding.followList, oldItem, "payload")
                } else {
                    adapter.refreshItem(oldItem)
                }
            } else if (CollectionParser.isValid(event.item())) {
                // An unmatched event is inserted at the top only if valid. An invalid unmatched
                // event is dropped.
                adapter.addItem(0, event.item())
            }
        }
        // The event channel stays active until the view's ON_DESTROY.
        ChannelScope(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY).launch(
            block = TwitterCollectionFragmentOnViewCreatedInlinedReceiveEventDefaultClosure(arrayOf<String>(), onReceive)
        )
        // Runs after the observer and event channel are in place, so updates it triggers have
        // handlers ready.
        initCollection()
    }

    override fun pageReload(refresh: Boolean, clear: Boolean, source: Any?) {
        // With `clear` set the list is emptied first, which forces the reload branch below.
        if (clear) {
            adapter.clearAllData()
        }
        // Empty list: reset the state view and fetch the first page. Non-empty: scroll to the top
        // and end any refresh without reloading.
        if (adapter.isEmpty()) {
            binding.state.reset()
            lifecycleScope.launch {
                viewModel.refreshTwitter()
            }
        } else {
            BiTea.scrollTo(binding.followList, 0)
            binding.refresh.finishRefresh()
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            // Tracked each time the page becomes visible, not only once.
            StatTracker.trackPage(this, "${intentExtra}_twitter指数")
        }
    }

    /**
     * Appends only collections whose `collectionId` is not already listed. With local ids 1 and 2
     * and incoming 2 and 3, only 3 is appended. Two incoming entries sharing a new id are both
     * appended, because only local items are compared.
     */
    internal suspend fun appendWithDiff(list: List<Collection>) {
        val appendList = ArrayList<Collection>()
        // The id comparison runs on the background dispatcher. The append happens after
        // `withContext` returns, back on the caller's context.
        withContext(CoroutineDispatchers.background()) {
            val local = adapter.items.filterIsInstance(Collection::class.java)
            list.forEach { collection ->
                local.firstOrNull {
                    it.collectionId == collection.collectionId
                } ?: appendList.add(collection)
            }
        }
        if (appendList.isNotEmpty()) {
            adapter.appendData(appendList)
        }
    }

    private fun initCollection() {
        lifecycleScope.launch {
            // The block starts each time the view lifecycle reaches `CREATED` and is cancelled
            // when it falls below. The launching scope is the fragment's own lifecycle scope.
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.CREATED,
                TwitterCollectionFragmentInitCollectionClosure1x1(this@TwitterCollectionFragment)
            )
        }
    }

    private fun initRecyclerView() {
        binding.followList.linear().adapter = adapter
    }

    internal fun showFilterSheet() {
        // Nothing is shown until the view model holds a filter value.
        val filter = viewModel.twitterFilter.value ?: return
        // The filter's seven parts are passed in the same order to the sheet factory.
        filter.destructure { precision: CollectionPrecision,
                             sortType: CollectionSortType,
                             mintType: CollectionMint,
                             followerStart: Long,
                             followerEnd: Long,
                             whaleFollowerStart: Long,
                             whaleFollowerEnd: Long ->
            val filterSheet = CollectionTwitterFilterSheet.newInstance(
                precision,
                sortType,
                mintType,
                followerStart,
                followerEnd,
                whaleFollowerStart,
                whaleFollowerEnd
            )
            // The callback closes over this fragment, so the sheet reports the chosen filter back
            // here.
            filterSheet.filterCallback = TwitterCollectionFragmentShowFilterSheetClosure1x1x1(this)
            filterSheet.show(childFragmentManager, CollectionFilterSheet::class.simpleName)
        }
    }

    internal fun triggerEmpty() {
        // The empty state gets a check on whether the adapter is still empty, evaluated by the
        // state view.
        binding.state.showEmpty(emptyText) {
            adapter.isEmpty()
        }
    }

    internal fun triggerError(error: Throwable) {
        // API errors show the server's message. Any other error falls back to the generic no-data
        // text.
        val msg = if (error is APIException) {
            error.msg
        } else emptyText
        binding.state.showError(msg, error) {
            adapter.isEmpty()
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun showPercent() {
        // The precision label from the view model gets a percent sign appended, so "10" is shown
        // as "10%". It is called at view creation and can be called again after the filter
        // changes.
        binding.percent.text = "${viewModel.getTwitterPrecisionLabel()}%"
    }
}
