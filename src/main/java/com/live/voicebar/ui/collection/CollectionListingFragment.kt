/*
 * Shows the on-sale listing from the activity-shared collection view model as a list with two sort
 * buttons, a refresh indicator and a state layout for loading, empty and error screens.
 * onViewCreated wires the sort buttons, the adapter and the listeners, then starts a collector
 * whose per-state handler calls back into this fragment's internal helpers. The resumed flag is
 * set in onResume and cleared in onPause, and updateRefreshState reads it so the indicator can be
 * Auto only while the page is resumed and the view model reports loading. Manual refresh events
 * clear the list and reload, while automatic ones only ask the view model to refresh.
 */
package com.live.voicebar.ui.collection

import com.live.voicebar.app.BaseBiTeaFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.SaleItem
import com.live.voicebar.api.entity.SaleType
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ui.collection.model.CollectionViewModel
import com.live.voicebar.ui.item.ItemOnSaleViewHolder
import com.mitalin.ktx.setOnSafeClickListener
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CollectionListingBinding
import unnamed.PageAnnotation
import unnamed.ScreenUtils
import unnamed.StatTracker
import unnamed.StatusBarUtils
import unnamed.linear

@PageAnnotation(
    name = "CollectionTab_挂单",
    alternate = "coll_detail_listing",
)
class CollectionListingFragment : BaseBiTeaFragment() {

    /**
     * Inflated once per fragment instance on first access, and onCreateView returns its root, so
     * the fragment holds this same binding for as long as the fragment exists.
     */
    internal val binding by lazy { CollectionListingBinding.inflate(layoutInflater) }
    /**
     * Scoped to the host activity, so every fragment of that activity that asks for this type gets
     * the same view model.
     */
    internal val viewModel by activityViewModels<CollectionViewModel>()
    val adapter by fragmentAdapter(arrayOf(ItemOnSaleViewHolder::class.java))
    /**
     * Written in onResume and onPause and read by updateRefreshState; it stays false until the
     * first onResume.
     */
    private val resumed = AtomicBoolean(false)

    // Screen height minus the status bar and the detail page header
    private val stateViewHeight by lazy {
        // Computed on first use, which must come after the fragment is attached because
        // requireActivity throws otherwise; the value is then kept for the fragment's life.
        ScreenUtils.screenSize(requireActivity()).second -
            StatusBarUtils.statusBarHeight(this) -
            CollectionDetailActivity.headerHeight()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onDestroyView() {
        // The binding outlives the view, so the scroll listeners and the refresh callback, which
        // capture this fragment, are detached here.
        binding.recyclerView.clearOnScrollListeners()
        binding.refreshView.refreshEventCallback = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flag first means any later updateRefreshState picks Stop until the page
        // resumes.
        resumed.set(false)
        stopRefreshing()
    }

    override fun onResume() {
        super.onResume()
        resumed.set(true)
        // When the view model is not loading, the indicator keeps the Stop state that onPause
        // left.
        if (!isLoading()) {
            return
        }
        syncRefreshStateWithLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The date button starts selected, matching ListingTime as the default sort; the click
        // handlers only write the sort type to the view model.
        binding.date.isSelected = true
        binding.date.setOnSafeClickListener {
            viewModel.listingSaleType.value = SaleType.ListingTime
        }
        binding.price.setOnSafeClickListener {
            viewModel.listingSaleType.value = SaleType.Price
        }
        binding.recyclerView.linear().apply {
            adapter = this@CollectionListingFragment.adapter
        }
        initListener()
        initCollector()
    }

    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        super.onVisibilityChanged(isVisibleToUser)
        if (isVisibleToUser) {
            StatTracker.trackPage(this)
        }
    }

    /**
     * Picks Manual when the list has items and its first visible position is not 0, for example 20
     * items with position 5 at the top, and Auto when the list is empty or shows its first item.
     * Before the first layout it defers the same check to the next layout pass. With no
     * LinearLayoutManager it leaves the state unchanged.
     */
    internal fun syncRefreshStateWithLayout() {
        val recyclerView: RecyclerView = binding.recyclerView
        // 如果视图已完成布局（有尺寸），立即同步刷新指示器状态
        if (ViewCompat.isLaidOut(recyclerView) && !recyclerView.isLayoutRequested) {
            val lm = binding.recyclerView.layoutManager
            if (lm != null && lm is LinearLayoutManager) {
                if (lm.getItemCount() > 0 && lm.findFirstVisibleItemPosition() != 0) {
                    binding.refreshView.setState(CountDownTimerRefreshView.State.Manual)
                } else {
                    binding.refreshView.setState(CountDownTimerRefreshView.State.Auto)
                }
            }
        } else {
            // 没有布局信息，等待布局完成再同步
            recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                ) {
                    // Removing the listener first makes it a one-shot check; otherwise every later
                    // layout would reset the indicator.
                    v.removeOnLayoutChangeListener(this)
                    val lm = binding.recyclerView.layoutManager
                    if (lm != null && lm is LinearLayoutManager) {
                        if (lm.getItemCount() > 0 && lm.findFirstVisibleItemPosition() != 0) {
                            binding.refreshView.setState(CountDownTimerRefreshView.State.Manual)
                        } else {
                            binding.refreshView.setState(CountDownTimerRefreshView.State.Auto)
                        }
                    }
                }
            })
        }
    }

    private fun isLoading(): Boolean {
        // True only when the counter reads exactly 2.
        return viewModel.refreshCounter.get() == 2
    }

    internal fun updateRefreshState() {
        // Both conditions are needed for Auto; for example a paused page whose counter reads 2
        // still gets Stop.
        if (resumed.get() && isLoading()) {
            binding.refreshView.setState(CountDownTimerRefreshView.State.Auto)
        } else {
            binding.refreshView.setState(CountDownTimerRefreshView.State.Stop)
        }
    }

    // Appends only the items whose id is not yet shown by the adapter
    internal suspend fun appendWithDiff(list: List<SaleItem>) {
        val appendList = mutableListOf<SaleItem>()
        // The adapter's items are copied on the caller's context; only the id filtering runs on the
        // IO dispatcher, and the adapter is touched again after returning to the caller's context.
        val snapshot = adapter.allItems().filterIsInstance(SaleItem::class.java)
        withContext(Dispatchers.IO) {
            for (item in list) {
                // The snapshot is scanned in full for each incoming item, and the item is added
                // only when no id matches.
                snapshot.find { it.id == item.id } ?: appendList.add(item)
            }
        }
        if (appendList.isNotEmpty()) {
            adapter.appendData(appendList)
        }
    }

    private fun initCollector() {
        // The collector runs in the fragment's lifecycleScope and ends when the view lifecycle is
        // destroyed, so it does not outlive the view it updates.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.CREATED,
                CollectionListingFragmentInitCollectorClosure1x1(this@CollectionListingFragment),
            )
        }
    }

    private fun initListener() {
        // Pull-to-refresh stays off and load-more starts off; the collector turns load-more on
        // after a successful result.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnLoadMoreListener {
            lifecycleScope.launch(block = CollectionListingFragmentInitListenerClosure1x1(this))
        }
        // Clearing first keeps a repeated call from stacking a second scroll listener.
        binding.recyclerView.clearOnScrollListeners()
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Scroll state changes on an empty list launch nothing.
                if (adapter.isEmpty()) {
                    return
                }
                lifecycleScope.launch(
                    block = CollectionListingFragmentInitListenerOnScrollStateChangedClosure2x1(this@CollectionListingFragment),
                )
            }
        })
        binding.refreshView.refreshEventCallback = { autoRefresh ->
            if (autoRefresh) {
                viewModel.refreshItemListingAuto()
            } else {
                // The adapter is cleared before showLoadingState because that method only shows
                // the full loading view when the adapter is empty.
                adapter.clearAllData()
                showLoadingState()
                viewModel.refreshItemListing()
            }
        }
        binding.stateLayout.onRefresh {
            lifecycleScope.launch(block = CollectionListingFragmentInitListenerClosure4x1(this@CollectionListingFragment))
        }
    }

    fun showLoadingState() {
        // A non-empty list keeps its content and its current indicator state.
        if (adapter.isEmpty()) {
            binding.stateLayout.showLoading(height = stateViewHeight)
            binding.refreshView.setState(CountDownTimerRefreshView.State.Refreshing)
        }
    }

    fun stopRefreshing() {
        binding.refreshView.setState(CountDownTimerRefreshView.State.Stop)
    }

    internal fun triggerEmpty() {
        // Does nothing while detached; emptiness is passed as a lambda rather than as a value.
        context?.let {
            binding.stateLayout.showEmpty(
                message = it.getString(R.string.empty_nodata),
                height = stateViewHeight,
                isDataEmpty = { adapter.isEmpty() },
            )
        }
    }

    internal fun triggerError(throwable: Throwable?) {
        // An APIException supplies its own message, any other error gets the no-network text, and
        // a detached fragment gets an empty string.
        val msg = if (throwable is APIException) throwable.msg
                  else (context?.getString(R.string.empty_no_network) ?: "")
        binding.stateLayout.showError(
            message = msg,
            error = throwable,
            height = stateViewHeight,
            isDataEmpty = { adapter.isEmpty() },
        )
    }
}
