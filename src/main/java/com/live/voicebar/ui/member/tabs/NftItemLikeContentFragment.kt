/*
 * Shows a member's liked items in a two-column grid, fed by Resource results passed to
 * collectResult. Refresh results replace the list, and load-more results are appended without
 * repeating ids. Pull-to-refresh is off; load-more is turned on after a success and off after a
 * failed or empty refresh. ItemEvent broadcasts are matched by id and merged in by reflection, so
 * a change made elsewhere updates the same row here. The state view is sized to stateViewHeight,
 * and its empty or error display checks whether the adapter is empty.
 */
package com.live.voicebar.ui.member.tabs

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.framework.channel.receiveEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.live.voicebar.api.entity.Item
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.adapter
import com.live.voicebar.ktx.updateAdapter
import com.live.voicebar.ui.item.NftItemViewHolder
import com.live.voicebar.ui.member.model.MemberDetailViewModel
import com.live.voicebar.ui.member.model.MemberViewModel
import com.norlavio.mojito.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.NftItemLikeBinding
import unnamed.Resource
import unnamed.ItemEvent
import unnamed.withGridLayout
import unnamed.PageAnnotation
import unnamed.SkipField
import unnamed.StatTracker
import unnamed.StatusBarUtils
import unnamed.ScreenUtils

@PageAnnotation(name = "喜欢", alternate = "member_detail_item_like")
class NftItemLikeContentFragment : NftItemLikeContentBaseFragment() {

    companion object {
        fun getItemWidth(): Int {
            return ITEM_WIDTH_PX
        }

        /**
         * Converted once using the system display metrics rather than the fragment's context; at a
         * density of 3, 98dp gives 294 px.
         */
        private val ITEM_WIDTH_PX: Int = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 98f,
            Resources.getSystem().displayMetrics
        ).toInt()
    }

    internal val binding: NftItemLikeBinding by lazy {
        NftItemLikeBinding.inflate(layoutInflater)
    }

    internal val memberViewModel: MemberViewModel by activityViewModels()

    internal val detailViewModel: MemberDetailViewModel by activityViewModels()

    val flowAdapter: FlowAdapter by adapter(arrayOf(NftItemViewHolder::class.java), {
        addHolderCallback(NftItemLikeContentFragmentFlowAdapterClosure2x1(this@NftItemLikeContentFragment))
    })

    /**
     * Screen height minus status bar height minus the 98dp item width, for example 2400 - 72 - 294
     * = 2034 px at density 3; lazy because it needs the attached activity.
     */
    private val stateViewHeight: Int by lazy {
        requireActivity().run {
            ScreenUtils.getScreenSize(this).second -
                    StatusBarUtils.getStatusBarHeight(this@NftItemLikeContentFragment) -
                    getItemWidth()
        }
    }

    /**
     * Appends only the items whose id is not already present in the adapter.
     */
    private suspend fun appendWithDiff(list: List<Item>) {
        // Ids are compared by linear search, so with ids 1 and 2 shown and 2, 3 incoming, only 3
        // is appended; duplicates within the incoming list itself are not removed.
        val appendList = withContext(Dispatchers.IO) {
            val existItems = flowAdapter.allItems().filterIsInstance(Item::class.java)
            list.filter { item -> existItems.find { it.id == item.id } == null }
        }
        if (appendList.isNotEmpty()) {
            flowAdapter.appendData(appendList)
        }
    }

    internal suspend fun collectResult(it: Resource<List<Item>>?) {
        when (it) {
            is Resource.Success -> {
                // A refresh result replaces the whole list, while a load-more result goes through
                // appendWithDiff.
                if (it.isRefresh) {
                    flowAdapter.updateAdapter(binding.recycler, it.data)
                } else {
                    appendWithDiff(it.data)
                }
                binding.refresh.setEnableLoadMore(true)
                triggerEmpty()
            }

            is Resource.Error -> {
                // Only a failed refresh clears the list and blocks load-more; a failed page keeps
                // the items already loaded.
                if (it.isRefresh) {
                    flowAdapter.clearAllData()
                    binding.refresh.setEnableLoadMore(false)
                }
                triggerError(it.error)
            }

            is Resource.Empty -> {
                if (it.isRefresh) {
                    flowAdapter.clearAllData()
                    binding.refresh.setEnableLoadMore(false)
                }
                triggerEmpty()
            }

            else -> {
                // A null or any other Resource state turns load-more off.
                binding.refresh.setEnableLoadMore(false)
            }
        }
    }

    private fun initCollector() {
        receiveEvent<ItemEvent> { event ->
            val target = flowAdapter.allItems().filterIsInstance<Item>().find {
                it.id == event.item.id
            }
            if (target != null) {
                val from: Item? = event.item
                if (from != null) {
                    // Copy every non-null field not marked as skipped onto the adapter's item
                    Item::class.java.declaredFields.forEach { field ->
                        val skip = field.getAnnotation(SkipField::class.java)
                        // Static fields and fields annotated with SkipField are left alone, and a
                        // null value in the event never overwrites the target, so a partial item
                        // fills in only what it carries.
                        if (skip == null && !java.lang.reflect.Modifier.isStatic(field.modifiers)) {
                            val accessible = field.isAccessible
                            field.isAccessible = true
                            if (field.get(from) != null)
                                field.set(target, field.get(from))
                            field.isAccessible = accessible
                        }
                    }
                }
                // Rebinds only the matching row, with a payload, instead of resetting the list.
                flowAdapter.updateItem(binding.recycler, target, "payload")
            }
        }
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.CREATED,
                NftItemLikeContentFragmentInitCollectorClosure2x1(this@NftItemLikeContentFragment)
            )
        }
    }

    internal fun showEmptyIfEmpty() {
        if (flowAdapter.isEmpty()) {
            // The state view switches to loading at stateViewHeight only when the adapter holds no
            // data.
            binding.state.showLoading(height = stateViewHeight)
        }
    }

    private fun triggerEmpty() {
        binding.state.showEmpty(
            message = requireContext().getString(R.string.empty_nodata), height = stateViewHeight
        ) {
            // Passed as a lambda, so the state view queries the adapter's emptiness itself instead
            // of receiving a fixed flag.
            flowAdapter.isEmpty()
        }
    }

    private fun triggerError(e: Throwable) {
        binding.state.showError(
            message = if (e is APIException) e.msg else requireContext().getString(R.string.empty_nodata),
            error = e,
            height = stateViewHeight
        ) { flowAdapter.isEmpty() }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recycler.withGridLayout(2).adapter = flowAdapter

        // Pull-to-refresh is disabled, so the load-more gesture is the only trigger wired here,
        // and its work runs in lifecycleScope.
        binding.refresh.setEnableRefresh(false)
        binding.refresh.setOnLoadMoreListener {
            lifecycleScope.launch(block = NftItemLikeContentFragmentOnViewCreatedClosure1x1(this))
        }

        // Runs before any data arrives, so the state view reflects the empty adapter from the
        // start; initCollector follows so item events are received once the view exists.
        triggerEmpty()
        initCollector()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            // Page statistics are recorded every time the fragment becomes visible, not once per
            // creation.
            StatTracker.trackPage(this)
        }
    }
}
