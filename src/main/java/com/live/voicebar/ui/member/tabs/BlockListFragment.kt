/*
 * Shows a paged list of blocked members inside a pull-to-refresh recycler. onViewCreated sets up
 * the adapter and refresh listener, subscribes to BlockChangedEvent, then loads the first page.
 * Refresh and load-more both go through fetchMemberFans, which asks the activity-shared
 * MemberViewModel for a page and either replaces or appends the adapter's rows. pageResult keeps
 * the paging state between calls, so each load-more continues from the offset merged in from
 * earlier pages. Block events change the adapter in place without a refetch, and becoming visible
 * reports an exposure stat.
 */
package com.live.voicebar.ui.member.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.framework.channel.receiveEvent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.holder.BlockMemberViewHolder
import com.live.voicebar.ui.member.holder.FollowMemberViewHolder
import com.live.voicebar.ui.member.model.MemberViewModel
import kotlinx.coroutines.launch
import unnamed.BlockChangedEvent
import unnamed.FragmentBlockListBinding
import unnamed.PageAnnotation
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.StatTracker
import unnamed.getStatPage
import unnamed.hasMore
import unnamed.linear
import unnamed.mergeFrom
import unnamed.nextOffset
import unnamed.showContentOrEmpty

@PageAnnotation(alternate = "page_block", name = "黑名单页面")
class BlockListFragment : BaseBiTeaFragment() {
    private val binding by lazy { FragmentBlockListBinding.inflate(layoutInflater) }
    /**
     * Rows are built with BlockMemberViewHolder.
     */
    private val flowAdapter by fragmentAdapter(
        arrayOf(BlockMemberViewHolder::class.java)
    ) {
        addHolderCallback(object : FlowAdapter.HolderCallback<FollowMemberViewHolder>() {
            override fun onHolderBindData(holder: FollowMemberViewHolder) {

            }
        })
    }

    private val viewModel: MemberViewModel by activityViewModels()

    private val userId by lazy {
        // If arguments are missing or the value is not a Long, userId falls back to 0L.
        arguments?.get("__arguments_data") as? Long ?: 0L
    }

    private val tracker by lazy(BlockListFragmentSpecialInlinedExtraNotNullClosure2(this, "const_TRACKER", ""))

    /**
     * Each loaded page is merged in here, so nextOffset() gives the offset for the following
     * load-more.
     */
    private var pageResult = PageResult<Any>()

    /**
     * With reset true this requests offset 0 and replaces the list; with false it requests
     * pageResult.nextOffset() and appends. The lambda runs with the loaded page, and a non-null
     * return value is treated as the failure.
     */
    private fun fetchMemberFans(reset: Boolean) {
        lifecycleScope.launch {
            val error = viewModel.getBlockMembers(if (reset) 0 else pageResult.nextOffset()) {
                // Both indicators are stopped because this one path serves both refresh and
                // load-more.
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
                pageResult.mergeFrom(it)
                if (reset) {
                    flowAdapter.setData(it.list)
                } else {
                    flowAdapter.appendData(it.list)
                }
                binding.state.showContentOrEmpty("目前还没有人在黑名单中") {
                    flowAdapter.isEmpty()
                }
                // Load-more is switched off once a page reports no more items, so onLoadMore stops
                // firing until a refresh.
                binding.refreshLayout.setEnableLoadMore(it.hasMore())
            }
            // On failure the indicators are stopped as well, and a toast is shown only for
            // APIException.
            if (error != null) {
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
                binding.state.showError("目前还没有人在黑名单中", error) {
                    flowAdapter.isEmpty()
                }
                if (error is APIException) {
                    showErrorToast(error)
                }
            }
        }
    }

    private fun setupRecycler() {
        flowAdapter.putExtra("from", tracker)

        // The own-profile extras are added only when userId matches the logged-in member's uid.
        if (userId == TokenStore.getMemberUid()) {
            flowAdapter.putExtra("__state_from", "my-profile")
            flowAdapter.putExtra("IS_MYSELF_PAGE", true)
        }

        binding.recycler.linear().setAdapter(flowAdapter)
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                fetchMemberFans(reset = true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                fetchMemberFans(reset = false)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and listener are set up before the event subscription and the first fetch,
        // so both exist when data or events arrive.
        setupRecycler()
        // Keeps the list in sync when a member is blocked or unblocked elsewhere
        receiveEvent<BlockChangedEvent> { event ->
            val member =
                flowAdapter.allItems().filterIsInstance<Member>().firstOrNull { member ->
                    member.memberId == event.member.memberId
                }
            // Rows are matched by memberId. A block for an unlisted member inserts it at the top,
            // and an unblock for a listed member removes it. Any other combination leaves the list
            // unchanged, so a repeated event does nothing.
            if (member == null && event.blocked) {
                flowAdapter.addItem(0, event.member)
            } else if (member != null && !event.blocked) {
                flowAdapter.removeItem(member)
            }
            binding.state.showContentOrEmpty("目前还没有人在黑名单中") {
                flowAdapter.isEmpty()
            }
        }
        // The first load is a reset, so it starts at offset 0.
        fetchMemberFans(true)
    }

    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        // The exposure stat is sent each time the fragment becomes visible, not only the first
        // time.
        if (visible) {
            StatTracker.track(
                "expose",
                "block",
                "blacklist",
                context?.getStatPage()?.fromPage,
                "dlg_bottle_send",
                HashMap()
            )
        }
    }
}
