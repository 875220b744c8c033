/*
 * Shows members in a paged list with pull-to-refresh and load-more, plus loading, empty and error
 * states. onCreate inflates the binding, registers the holder callback and starts the collector,
 * while initView is reached through the status-bar callback. The refresh and load-more listeners
 * launch closures on lifecycleScope. appendWithDiff appends only members whose memberId is not
 * already in the adapter.
 */
package com.live.voicebar.ui.setting.shield

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.activityAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityShieldListBinding
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.applyStatusBarInset
import unnamed.linearLayout

class ShieldListActivity : BaseBiTeaActivity() {
    internal val binding by lazy { ActivityShieldListBinding.inflate(layoutInflater) }
    internal val viewModel by viewModels<ShieldViewModel>()
    internal val flowAdapter by activityAdapter(ShieldMemberViewHolder::class.java)
    private val flowHolderListener by lazy { ShieldListActivityFlowHolderListenerClosure2x1(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupStatusBar {
            binding.frodoNavigation.applyStatusBarInset(statusBarHeight)
            // initView runs from this callback, so the listeners and the first load start only
            // when setupStatusBar invokes it.
            initView()
        }

        flowAdapter.addHolderCallback(flowHolderListener)
        initCollector()
    }

    // Appends only the members that are not already shown in the adapter.
    internal suspend fun appendWithDiff(list: List<Member>) {
        // The list is filled on the IO dispatcher, then appended on the caller's context. For
        // example, if the adapter holds ids 1 and 2 and the input has 2 and 3, only 3 is added.
        // Repeats inside the input itself are both kept, because each is checked only against the
        // current items.
        val appendList = ArrayList<Member>()
        withContext(Dispatchers.IO) {
            val current = flowAdapter.allItems().filterIsInstance(Member::class.java)
            for (member in list) {
                if (current.firstOrNull { it.memberId == member.memberId } == null) {
                    appendList.add(member)
                }
            }
        }
        // When every input member is already shown, appendData is skipped.
        if (appendList.isNotEmpty()) {
            flowAdapter.appendData(appendList)
        }
    }

    internal fun initView() {
        binding.frodoNavigation.setOnBackListener {
            onBackPressed()
        }
        binding.frodoNavigation.setTitle(getString(R.string.setting_shield_title))

        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                lifecycleScope.launch(block = ShieldListActivityInitViewOnRefreshClosure2x1(this@ShieldListActivity))
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                lifecycleScope.launch(block = ShieldListActivityInitViewOnLoadMoreClosure2x1(this@ShieldListActivity))
            }
        })

        binding.recyclerView.linearLayout().setAdapter(flowAdapter)

        // The first load shows the loading state, waits for refresh to finish and then checks for
        // the empty state.
        lifecycleScope.launch {
            binding.stateLayout.showLoading()
            viewModel.refresh()
            triggerEmpty()
        }
    }

    private fun initCollector() {
        lifecycleScope.launch {
            // The closure starts once the activity is at least CREATED and is cancelled when the
            // lifecycle drops below that state.
            repeatOnLifecycle(
                Lifecycle.State.CREATED,
                ShieldListActivityInitCollectorClosure1x1(this@ShieldListActivity)
            )
        }
    }

    private val emptyText: String
        get() = getString(R.string.empty_nodata)

    internal fun triggerEmpty() {
        binding.stateLayout.showEmpty(emptyText) {
            // This predicate reports whether the adapter holds no items.
            flowAdapter.isEmpty()
        }
    }

    internal fun triggerError(throwable: Throwable) {
        // API errors show their own message, and any other throwable falls back to the no-data
        // text.
        val msg = if (throwable is APIException) throwable.msg else emptyText
        binding.stateLayout.showError(msg, throwable) {
            flowAdapter.isEmpty()
        }
    }
}
