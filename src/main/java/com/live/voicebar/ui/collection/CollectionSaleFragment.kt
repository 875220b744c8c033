/*
 * Shows a collection's sale list, with rows coming from an activity-scoped CollectionViewModel, so
 * the sort choice and list state are shared with the host activity. Clicking date or price writes
 * a SaleType into saleSaleType. Load-more, the countdown refresh view and the state layout's retry
 * each start a request. A collector started last in onViewCreated pushes each list state back into
 * the adapter. Load-more pages go through appendWithDiff, while triggerEmpty and triggerError fill
 * the area below the header with a state view.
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
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.SaleItem
import com.live.voicebar.api.entity.SaleType
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ui.collection.model.CollectionViewModel
import com.live.voicebar.ui.item.ItemSaleViewHolder
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CollectionSaleBinding
import unnamed.PageAnnotation
import unnamed.StatTracker
import unnamed.getScreenSize
import unnamed.getStatusBarHeight
import kotlinx.coroutines.Dispatchers
import unnamed.linear

@PageAnnotation(name = "CollectionTab_卖出", alternate = "coll_detail_sale")
class CollectionSaleFragment : BaseBiTeaFragment() {

    internal val binding by lazy { CollectionSaleBinding.inflate(layoutInflater) }
    internal val viewModel: CollectionViewModel by activityViewModels()
    val adapter: FlowAdapter by fragmentAdapter(ItemSaleViewHolder::class.java)
    /**
     * Screen height minus status bar minus the detail header, e.g. 2400 - 80 - 600 = 1720 px, so
     * state views fill the space below the header; the first read needs an attached activity.
     */
    private val stateViewHeight by lazy {
        requireActivity().getScreenSize().second - getStatusBarHeight() - CollectionDetailActivity.headerHeight()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    /**
     * The binding is held by the fragment through lazy, so these views outlive onDestroyView;
     * dropping the listeners and the callback stops them from reaching the fragment afterwards.
     */
    override fun onDestroyView() {
        binding.recyclerView.clearOnScrollListeners()
        binding.countDownRefreshView.refreshEventCallback = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Date starts as the selected sort; the clicks below only set the view model value and do
        // not toggle isSelected here.
        binding.date.isSelected = true
        binding.date.setOnSafeClickListener {
            viewModel.saleSaleType.value = SaleType.SaleTime
        }
        binding.price.setOnSafeClickListener {
            viewModel.saleSaleType.value = SaleType.Price
        }
        binding.recyclerView.linear().adapter = adapter
        binding.countDownRefreshView.enableAutoRefresh = false
        initListener()
        initCollector()
    }

    override fun onSelectedChanged(selected: Boolean) {
        super.onSelectedChanged(selected)

        if (selected) {
            StatTracker.trackPage(this)
        }
    }

    /**
     * Example: the adapter shows ids 1, 2, 3 and the page holds 3, 4, so only 4 is appended; an
     * all-duplicate page appends nothing. Repeats inside the page itself are not removed, so 4, 4
     * adds both.
     */
    internal suspend fun appendWithDiff(list: List<SaleItem>) {
        val newData = mutableListOf<SaleItem>()
        // Snapshot taken on the main thread so the IO block reads this copy, not the live adapter.
        val old = adapter.allItems().filterIsInstance(SaleItem::class.java)
        withContext(Dispatchers.IO) {
            // The id check runs off the main thread, against the rows copied before it; an item
            // whose id already appears in the adapter is dropped, so a page overlapping what is
            // shown adds no duplicates.
            for (new in list) {
                // 是否已经在数据中存在
                if (old.find { it.id == new.id } == null) newData.add(new)
            }
        }
        if (newData.isNotEmpty()) {
            adapter.appendData(newData)
        }
    }

    private fun initCollector() {
        lifecycleScope.launch {
            // The block runs while the view is at least CREATED and is cancelled when the view is
            // destroyed.
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.CREATED,
                CollectionSaleFragmentInitCollectorClosure1x1(this@CollectionSaleFragment)
            )
        }
    }

    private fun initListener() {
        // Pull-down refresh is off; refreshes come only through the countdown view's callback
        // below.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setOnLoadMoreListener {
            lifecycleScope.launch(block = CollectionSaleFragmentInitListenerClosure1x1(this@CollectionSaleFragment))
        }

        binding.recyclerView.clearOnScrollListeners()
        // true means an automatic refresh that keeps the visible rows; false is manual, and rows
        // are cleared first because showLoading only acts on an empty adapter.
        binding.countDownRefreshView.refreshEventCallback = {
            if (it) {
                viewModel.refreshItemSaleAuto()
            } else {
                // 手动刷新直接清空数据
                adapter.clearAllData()
                showLoading()
                viewModel.refreshItemSale()
            }
        }
        binding.stateLayout.onRefresh {
            lifecycleScope.launch(block = CollectionSaleFragmentInitListenerClosure3x1(this@CollectionSaleFragment))
        }
    }


    /**
     * Does nothing while rows are shown, so load-more and auto refresh leave the list in place;
     * the collector later returns the countdown view to Manual.
     */
    fun showLoading() {
        if (adapter.isEmpty()) {
            binding.stateLayout.showLoading(height = stateViewHeight)
            binding.countDownRefreshView.setState(CountDownTimerRefreshView.State.Refreshing)
        }
    }

    internal fun triggerEmpty() {
        // Without a context, e.g. after detach, no empty view is shown.
        context?.let {
            binding.stateLayout.showEmpty(
                message = it.getString(R.string.empty_nodata),
                height = stateViewHeight
            ) { adapter.isEmpty() }
        }
    }

    internal fun triggerError(throwable: Throwable) {
        // API errors show the server's message; any other error shows the no-network text, or an
        // empty string when there is no context.
        val errorMsg = if (throwable is APIException) {
            throwable.msg
        } else {
            context?.getString(R.string.empty_no_network).orEmpty()
        }
        binding.stateLayout.showError(
            message = errorMsg,
            error = throwable,
            height = stateViewHeight
        ) { adapter.isEmpty() }
    }
}
