/*
 * Shows the "My" tab of the airdrop wall: the member's airdrop score at the top and a
 * pull-to-refresh list of their airdrop orders below. The view model loads the orders, and a
 * collector started in initCollector pushes the results into the shared FlowAdapter.
 * appendWithDiff, showEmpty and showError are internal so those helpers can reach them.
 * availableHeight sizes the loading, empty and error states to the space below the header.
 */
package com.live.voicebar.ui.airdropwall.my

import com.live.voicebar.app.BaseBiTeaFragment
import android.content.res.Resources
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
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.AirdropWallOrder
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ui.airdropwall.sheet.IntegralInfoSheet
import com.live.voicebar.ui.auth.TokenStore
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AirdropWallMyBinding
import unnamed.PageAnnotation
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.linear
import unnamed.screenSize
import unnamed.statusBarHeight

/**
 * 空投墙「我的」Tab：积分信息与订单列表。
 */
@PageAnnotation(name = "AirdropTab_我的", alternate = "airdrop_tab_my")
class AirdropWallMyFragment : BaseBiTeaFragment() {

    /**
     * Lazy, so the view is inflated once per fragment instance and the same root is returned on
     * every onCreateView.
     */
    internal val binding by lazy { AirdropWallMyBinding.inflate(layoutInflater) }
    internal val viewModel by viewModels<AirdropWallMyViewModel>()
    internal val adapter: FlowAdapter by fragmentAdapter(arrayOf(AirdropWallOrderViewHolder::class.java))
    private val flowHolderListener by lazy { AirdropWallMyFragmentFlowHolderListenerClosure2x1(this) }
    private val emptyText: String
        get() = getString(R.string.empty_nodata)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter belongs to the fragment and outlives the view, so clearing first stops a
        // repeated onViewCreated from registering the listener twice.
        adapter.clearHolderCallbacks()
        adapter.addHolderCallback(flowHolderListener)
        // Load-more starts off, so only pull-to-refresh can reach this listener until
        // setEnableLoadMore(true) is called.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                lifecycleScope.launch(
                    block = AirdropWallMyFragmentOnViewCreatedOnRefreshClosure1x1(this@AirdropWallMyFragment)
                )
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                lifecycleScope.launch(
                    block = AirdropWallMyFragmentOnViewCreatedOnLoadMoreClosure1x1(this@AirdropWallMyFragment)
                )
            }
        })
        binding.recyclerView
            .linear()
            .setAdapter(adapter)
        // 初始化积分信息数据
        updateMemberInfo(TokenStore.getMember())
        // 积分说明弹窗
        binding.integralHelp.setOnSafeClickListener {
            IntegralInfoSheet().show(childFragmentManager, IntegralInfoSheet::class.java.simpleName)
        }
        initCollector()
        // First load: show the loading state, wait for the refresh to finish, stop the refresh
        // animation, then hand showEmpty its check. The height falls back to 0 when the fragment
        // has no activity.
        lifecycleScope.launch {
            binding.stateLayout.showLoading(height = availableHeight ?: 0)
            viewModel.onRefresh()
            binding.refreshLayout.finishRefresh()
            showEmpty()
        }
    }

    /**
     * 屏幕高度减去状态栏与顶部区域（279dp）后的可用高度
     */
    internal val availableHeight: Int?
        get() {
            // Returns null while the fragment is detached, and null also when screenSize cannot
            // measure the screen. Example: a 2000 px screen, a 60 px status bar and density 2.0
            // (279dp = 558 px) give 2000 - 60 - 558 = 1382.
            val activity = activity ?: return null
            val size = screenSize(activity) ?: return null
            return size.second - statusBarHeight -
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    279f,
                    Resources.getSystem().displayMetrics
                ).toInt()
        }

    /**
     * 只追加列表中尚未存在的订单
     */
    internal suspend fun appendWithDiff(orders: List<AirdropWallOrder>) {
        val need = mutableListOf<AirdropWallOrder>()
        // The duplicate scan runs off the main thread, and appendData runs back on the caller's
        // context. Example: existing ids {1, 2} and incoming {2, 3} append only [3]. Two incoming
        // orders with the same new id are both kept, because each is checked only against the
        // existing items.
        withContext(Dispatchers.Default) {
            val dataset = adapter.allItems()
                .filterIsInstance<AirdropWallOrder>()

            orders.forEach { order ->
                if (dataset.none { it.id == order.id }) {
                    need.add(order)
                }
            }
        }
        // Skips the adapter call entirely when every incoming order is already shown.
        if (need.isEmpty()) return
        adapter.appendData(need)
    }

    private fun initCollector() {
        lifecycleScope.launch {
            // Tied to the view lifecycle, so collection restarts with each new view and is
            // cancelled once the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.CREATED,
                AirdropWallMyFragmentInitCollectorClosure1x1(this@AirdropWallMyFragment)
            )
        }
    }

    fun refreshList() {
        lifecycleScope.launch {
            viewModel.onRefresh()
        }
    }

    internal fun showEmpty() {
        binding.stateLayout.showEmpty(emptyText, availableHeight ?: 0) {
            adapter.isEmpty()
        }
    }

    internal fun showError(e: Throwable) {
        // API errors show the server's message, and any other error shows the generic no-data
        // text.
        val message = if (e is APIException) {
            e.msg
        } else emptyText
        binding.stateLayout.showError(message, e, availableHeight ?: 0) {
            adapter.isEmpty()
        }
    }

    /**
     * 更新获取积分数据
     */
    internal fun updateMemberInfo(member: Member?) {
        // A null member leaves the header as it was. A null score is shown as "0".
        member ?: return
        // 顶部积分提示
        binding.headerTitle.text = getString(R.string.airdrop_my_header_title, member.name)
        // 我的积分数据
        binding.airdropScore.text = (member.airdropScore ?: 0L).toString()
    }
}
