/*
 * Shows a pull-to-refresh list of past airdrop-wall goods, and tapping an item opens that goods'
 * detail screen. onViewCreated sets up the refresh layout, the RecyclerView and the collector,
 * then runs a first refresh under a loading state. Refresh and load-more work is handed to closure
 * classes that take this fragment. Load results are applied through the internal binding,
 * flowAdapter, appendWithDiff, triggerEmpty and triggerError members. Load-more starts disabled,
 * and the result handler turns it on only after a successful load.
 */
package com.live.voicebar.ui.airdropwall.history

import unnamed.HostActivity
import com.live.voicebar.app.BaseBiTeaFragment
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.AirdropWallGoods
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.adapter
import com.live.voicebar.ui.airdropwall.detail.AirdropWallDetailActivity
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AirdropWallHistoryBinding
import unnamed.PageAnnotation
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import kotlinx.coroutines.Dispatchers
import unnamed.setupLayoutManager

// 空投墙 - 往期活动
@PageAnnotation(name = "AirdropTab_往期活动", alternate = "airdrop_tab_activities")
class AirdropWallHistoryFragment : BaseBiTeaFragment() {

    /**
     * The binding is created once per fragment instance. onCreateView returns this same root on
     * every call, so a recreated view reuses the old RecyclerView.
     */
    internal val binding by lazy {
        AirdropWallHistoryBinding.inflate(layoutInflater)
    }

    internal val viewModel by viewModels<AirdropWallHistoryViewModel>()

    /**
     * Each holder gets its click listener once, when it is created. The listener reads holder.data
     * at click time, so it follows whatever item is bound to the holder. It casts that data to
     * AirdropWallGoods and casts the activity to HostActivity. If the fragment has no activity,
     * activity?.let skips the call.
     */
    internal val flowAdapter: FlowAdapter by adapter(
        AirdropWallHistoryViewHolder::class.java
    ) {
        addHolderCallback(object : FlowAdapter.HolderCallback<AirdropWallHistoryViewHolder>() {
            override fun onHolderCreated(holder: AirdropWallHistoryViewHolder) {
                super.onHolderCreated(holder)
                holder.itemView.setOnSafeClickListener {
                    activity?.let {
                        AirdropWallDetailActivity.openAirdropWallDetail(it as HostActivity, holder.data as AirdropWallGoods)
                    }
                }
            }
        })
    }

    /**
     * The collector runs in the fragment's lifecycleScope but is scoped to the view lifecycle. It
     * restarts each time the view reaches CREATED and is cancelled when the view is destroyed.
     */
    private fun initCollector() {
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.CREATED,
                AirdropWallHistoryFragmentInitCollectorClosure1x1(this@AirdropWallHistoryFragment)
            )
        }
    }

    private val emptyText
        get() = getString(R.string.empty_nodata)

    // Appends only the goods whose id is not already shown in the adapter
    internal suspend fun appendWithDiff(list: List<AirdropWallGoods>) {
        // Example: list [A, B] with A already in the adapter gives appendList [B], and only B is
        // appended.
        val appendList = ArrayList<AirdropWallGoods>()
        // The id comparison is quadratic in list sizes, so it runs on the Dispatchers.IO dispatcher
        // instead of the caller's context.
        withContext(Dispatchers.IO) {
            val existGoods = flowAdapter.allItems().filterIsInstance(AirdropWallGoods::class.java)
            for (gift in list) {
                if (existGoods.none { it.id == gift.id }) {
                    appendList.add(gift)
                }
            }
        }
        // When every incoming id is already shown, appendData is not called at all.
        if (appendList.isNotEmpty()) {
            flowAdapter.appendData(appendList)
        }
    }

    internal fun triggerEmpty() {
        binding.stateLayout.showEmpty(emptyText) {
            flowAdapter.isEmpty()
        }
    }

    internal fun triggerError(e: Throwable) {
        // An APIException shows its own msg text. Any other error falls back to the generic empty
        // text.
        val errorText = if (e is APIException) e.msg else emptyText
        binding.stateLayout.showError(errorText, e) {
            flowAdapter.isEmpty()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The same RecyclerView can come back after view recreation, so this check stops a second
        // top-space decoration from stacking on it.
        if (binding.recyclerView.itemDecorationCount == 0) {
            binding.recyclerView.addItemDecoration(TopSpaceItemDecoration())
        }
        // Load-more stays off until a successful result turns it on.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                lifecycleScope.launch(
                    block = AirdropWallHistoryFragmentOnViewCreatedOnRefreshClosure2x1(this@AirdropWallHistoryFragment)
                )
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                lifecycleScope.launch(
                    block = AirdropWallHistoryFragmentOnViewCreatedOnLoadMoreClosure2x1(this@AirdropWallHistoryFragment)
                )
            }
        })
        binding.recyclerView.setupLayoutManager().adapter = flowAdapter
        initCollector()
        // First load: the loading state shows while viewModel.refresh() suspends. After it
        // returns, the refresh indicator is closed and the empty state is checked.
        lifecycleScope.launch {
            binding.stateLayout.showLoading()
            viewModel.refresh()
            binding.refreshLayout.finishRefresh()
            triggerEmpty()
        }
    }

    // Adds a 10dp top space above the first item
    class TopSpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val lp = view.layoutParams
            // Only the view at layout position 0 gets an offset; every other item keeps a zero
            // rect. Example: at density 3.0, 10dp becomes 30px. The value is based on the system
            // display metrics, not this context's resources.
            if (lp is RecyclerView.LayoutParams && lp.viewLayoutPosition == 0) {
                val topSpacePixel = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics
                ).toInt()
                outRect.top = topSpacePixel
            }
        }
    }
}
