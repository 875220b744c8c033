/*
 * Shows the airdrop wall goods in a RecyclerView inside a pull-to-refresh layout and a state
 * layout. When the view is created, it sets up the list, starts a collector bound to the view
 * lifecycle and runs a first refresh. That refresh shows loading, then shows the empty state if
 * the adapter holds nothing. Tapping a row opens the detail screen for that row's goods. The
 * binding, adapter, showEmptyState, showErrorState and appendWithDiff are internal because the
 * page-state handler in this package reads and calls them.
 */
package com.live.voicebar.ui.airdropwall.home

import unnamed.HostActivity
import com.live.voicebar.app.BaseBiTeaFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.AirdropWallGoods
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ui.airdropwall.detail.AirdropWallDetailActivity
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AirdropWallHomeBinding
import unnamed.PageAnnotation
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import kotlinx.coroutines.Dispatchers
import unnamed.linear

@PageAnnotation(alternate = "airdrop_tab_home", name = "AirdropTab_空投墙")
class AirdropWallHomeFragment : BaseBiTeaFragment() {

    /**
     * Inflated once per fragment instance, so onCreateView returns the same root and the same
     * RecyclerView each time the view is recreated.
     */
    internal val binding: AirdropWallHomeBinding by lazy { AirdropWallHomeBinding.inflate(layoutInflater) }

    internal val flowAdapter: FlowAdapter by fragmentAdapter(AirdropWallGoodsViewHolder::class.java) {
        addHolderCallback(object : FlowAdapter.HolderCallback<AirdropWallGoodsViewHolder>() {
            override fun onHolderCreated(holder: AirdropWallGoodsViewHolder) {
                super.onHolderCreated(holder)

                holder.itemView.setOnSafeClickListener {
                    // Reads holder.data when the click happens, so a recycled holder opens
                    // whichever goods it is showing at that moment; the click does nothing while
                    // activity is null.
                    activity?.let { AirdropWallDetailActivity.openAirdropWallDetail(it as HostActivity, holder.data) }
                }
            }
        })
    }

    internal val viewModel: AirdropWalletHomeViewModel by viewModels()

    private val emptyText: String get() = getString(R.string.empty_nodata)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding outlives the view, so the decoration may already be attached from an earlier
        // view; this check stops the top gap from being added twice.
        if ((0 until binding.recyclerView.itemDecorationCount).none { binding.recyclerView.getItemDecorationAt(it) is TopSpacingItemDecoration }) {
            binding.recyclerView.addItemDecoration(TopSpacingItemDecoration())
        }
        // Load more stays off until a successful page turns it on.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnMultiListener(object : SimpleMultiListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                lifecycleScope.launch(block = AirdropWallHomeFragmentOnViewCreatedOnRefreshClosure2x1(this@AirdropWallHomeFragment))
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                lifecycleScope.launch(block = AirdropWallHomeFragmentOnViewCreatedOnLoadMoreClosure2x1(this@AirdropWallHomeFragment))
            }
        })
        binding.recyclerView.linear().adapter = flowAdapter
        initCollector()
        // The first load: the loading view stays up until viewModel.refresh() returns, and the
        // empty view then shows only if the adapter is still empty.
        lifecycleScope.launch {
            binding.stateLayout.showLoading()
            viewModel.refresh()
            binding.refreshLayout.finishRefresh()
            showEmptyState()
        }
    }

    private fun initCollector() {
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.CREATED,
                AirdropWallHomeFragmentInitCollectorClosure1x1(this@AirdropWallHomeFragment)
            )
        }
    }

    internal fun showEmptyState() {
        binding.stateLayout.showEmpty(emptyText, isDataEmpty = { flowAdapter.isEmpty() })
    }

    internal fun showErrorState(e: Throwable?) {
        // APIException supplies its own message; any other error, including null, falls back to
        // the no-data text.
        val message = if (e is APIException) e.msg else emptyText
        binding.stateLayout.showError(message, e, isDataEmpty = { flowAdapter.isEmpty() })
    }

    // Appends only the goods whose id is not already shown by the adapter.
    internal suspend fun appendWithDiff(items: List<AirdropWallGoods>) {
        val differentList = ArrayList<AirdropWallGoods>()
        // Only the comparison runs on the IO dispatcher; appendData runs after withContext
        // returns, back on the caller's context. Example: the adapter shows ids 1 and 2, and the
        // incoming ids are 2, 3, 3, so both 3s are kept, because new items are checked only
        // against the current rows and not against each other.
        withContext(Dispatchers.IO) {
            flowAdapter.allItems().filterIsInstance(AirdropWallGoods::class.java)
                .let { currentItems ->
                    items.forEach { newItem ->
                        currentItems.firstOrNull { it.id == newItem.id }
                            ?: differentList.add(newItem)
                    }
                }
        }
        // Skips the adapter call when every incoming id is already shown.
        if (differentList.isNotEmpty()) {
            flowAdapter.appendData(differentList)
        }
    }

}
