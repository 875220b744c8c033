/*
 * Shows a member's items in a two-column grid, with a search box and a sort sheet that both write
 * a new ItemQuery into the shared MemberViewModel's itemQuery. initCollector starts two collectors
 * tied to the view lifecycle. One merges ItemUpdateEvent data into the matching listed item and
 * redraws that row with a payload. appendWithDiff adds only items whose id is not yet listed. A
 * state view covers the list for the loading, empty and error cases, and onDestroyView detaches
 * the listeners that onViewCreated attaches.
 */
package com.live.voicebar.ui.member.tabs

import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import androidx.framework.channel.ChannelScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Item
import com.live.voicebar.api.entity.ItemSortType
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ui.item.NftItemViewHolder
import com.live.voicebar.ui.member.ItemFilterSheet
import com.live.voicebar.ui.member.model.MemberViewModel
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FragmentNftItemContentBinding
import unnamed.ItemQuery
import unnamed.ItemUpdateEvent
import unnamed.KeyboardUtils
import unnamed.PageAnnotation
import unnamed.ScreenUtils
import unnamed.SkipField
import unnamed.StatTracker
import unnamed.StatusBarUtils
import unnamed.withGridLayout

@PageAnnotation(name = "NFTs", alternate = "member_detail_item")
class NftItemContentFragment : NftItemContentBaseFragment() {

    companion object {
        /**
         * Fixed 98dp offset, converted to pixels once with the system display metrics when the
         * companion is first used; stateViewHeight subtracts it.
         */
        private val refreshItemNeed = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            98.0f, Resources.getSystem().displayMetrics
        ).toInt()
    }

    /**
     * Kept so that onDestroyView can remove the same watcher instance that onViewCreated added.
     */
    private var nftSearchTextWatcher: TextWatcher? = null

    /**
     * Inflated lazily once per fragment instance, so onCreateView returns the same root again if
     * the view is recreated.
     */
    internal val binding: FragmentNftItemContentBinding by lazy { FragmentNftItemContentBinding.inflate(layoutInflater) }

    /**
     * Adapter for NftItemViewHolder rows; the holder callback is given this fragment, so created
     * holders can reach memberViewModel.
     */
    internal val flowAdapter: FlowAdapter by fragmentAdapter(arrayOf(NftItemViewHolder::class.java)) {
        addHolderCallback(NftItemContentFragmentFlowAdapterClosure2x1(this@NftItemContentFragment))
    }

    /**
     * Resolved lazily through the three supplied closures; it holds itemQuery and the favorite
     * checks that the holders use.
     */
    internal val memberViewModel: MemberViewModel by createViewModelLazy(
        MemberViewModel::class,
        NftItemContentFragmentSpecialInlinedActivityViewModelsDefaultClosure(this),
        NftItemContentFragmentSpecialInlinedActivityViewModelsDefaultClosure2(null, this),
        NftItemContentFragmentSpecialInlinedActivityViewModelsDefaultClosure3(this)
    )
    /**
     * Recomputed on each read so the search bar's laid-out height is used once available; reading
     * it before layout would subtract zero. Example: a 2400px screen, 80px status bar, 294px and a
     * 150px bar leave 1876px for the state view.
     */
    private val stateViewHeight: Int
        get() {
            val mActivity = requireActivity()
            return ScreenUtils.getScreenSize(mActivity).second as Int - StatusBarUtils.getStatusBarHeight(this@NftItemContentFragment) - refreshItemNeed - binding.searchBar.height
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onDestroyView() {
        // The binding outlives the view, so without this the old watcher and editor listener would
        // stay attached when onViewCreated adds new ones on recreation.
        binding.searchInput.setOnEditorActionListener(null)
        binding.searchInput.removeTextChangedListener(nftSearchTextWatcher)

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recycler.withGridLayout(2).setAdapter(flowAdapter)

        // Shows the empty state at once; the isDataEmpty lambda lets the state view check the
        // adapter again later.
        triggerEmpty()

        binding.filterIcon.setOnSafeClickListener {
            // Opens the sheet preselected with the current sort, or TransferT when no query has
            // been set yet.
            val filterSheet = ItemFilterSheet.create(
                memberViewModel.itemQuery.value?.sortType ?: ItemSortType.TransferT
            )
            filterSheet.sortCallback = (
                NftItemContentFragmentOnViewCreatedClosure1x1x1(this@NftItemContentFragment)
            )
            filterSheet.show(childFragmentManager, ItemFilterSheet::class.simpleName)
        }

        binding.searchClear.setOnSafeClickListener {
            // clear() also fires afterTextChanged below, and that watcher itself calls search with
            // an empty string.
            binding.searchInput.text.clear()
            search("")
        }

        nftSearchTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // An empty box hides the clear button and resets the search; non-empty text does
                // not search until the IME search action.
                val isEmpty = s == null || s.length == 0
                binding.searchClear.visibility = when (isEmpty) {
                    true -> View.GONE
                    else -> View.VISIBLE
                }
                if (isEmpty) {
                    search("")
                }
            }
        }.also {
            binding.searchInput.addTextChangedListener(it)
        }
        binding.searchInput.setOnEditorActionListener(searchActionListener)

        initCollector()
    }

    override fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        super.onUserVisibleChanged(isVisibleToUser)
        if (isVisibleToUser) {
            StatTracker.trackPage(this@NftItemContentFragment)
        }
    }

    /**
     * Only the search action is consumed: it hides the keyboard and searches the trimmed text.
     * Other actions return false so the default handling runs.
     */
    private val searchActionListener =
        TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(binding.searchInput)
                search(binding.searchInput.text.toString().trim())
                return@OnEditorActionListener true
            }
            return@OnEditorActionListener false
        }

    /**
     * Appends, in their order, the new items whose id is not already listed. The id scan runs on
     * Dispatchers.Default against a snapshot of the adapter's Item rows, while appendData runs
     * back on the caller's context. Repeats within newItems are not removed: listed ids 1 and 2
     * with new ids 2, 3, 3 append 3 and 3.
     */
    internal suspend fun appendWithDiff(newItems: List<Item>) {
        val diffList = ArrayList<Item>()
        withContext(Dispatchers.Default) {
            val currentList = flowAdapter.allItems().filterIsInstance<Item>()
            for (newItem in newItems) {
                val existingItem = currentList.firstOrNull { it.id == newItem.id }
                if (existingItem == null) {
                    diffList.add(newItem)
                }
            }
        }
        if (diffList.isNotEmpty()) {
            flowAdapter.appendData(diffList)
        }
    }

    private fun initCollector() {
        // Events whose id matches no listed item are ignored; otherwise the listed object is
        // updated in place and redrawn.
        val onItemUpdate: suspend CoroutineScope.(ItemUpdateEvent) -> Unit = {
            val oldItem =
                flowAdapter.allItems().filterIsInstance<Item>().firstOrNull { fa ->
                    fa.id == it.item.id
                }
            if (oldItem != null) {
                val source = it.item
                if (source != null) {
                    // Copy every non-null field of the updated item onto the listed one, except skipped fields
                    for (field in Item::class.java.declaredFields) {
                        // Static fields and fields marked SkipField are left alone, and null
                        // source values never overwrite existing ones, so a partial item keeps the
                        // old data.
                        if (field.getAnnotation(SkipField::class.java) == null && !java.lang.reflect.Modifier.isStatic(field.modifiers)) {
                            // Each field's accessibility is restored after the copy.
                            val accessible = field.isAccessible
                            field.isAccessible = true
                            if (field.get(source) != null) {
                                field.set(oldItem, field.get(source))
                            }
                            field.isAccessible = accessible
                        }
                    }
                }
                // Runs even when the event carries no item, so the row is still rebound with the
                // payload.
                flowAdapter.updateItem(binding.recycler, oldItem, "payload")
            }
        }
        // The event subscription lives until the view is destroyed.
        ChannelScope(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY).launch(
            block = NftItemContentFragmentInitCollectorInlinedReceiveEventDefaultClosure(arrayOf<String>(), onItemUpdate)
        )
        // A second collector runs while the view lifecycle is at least CREATED; repeatOnLifecycle
        // cancels it and starts it again as the state crosses that level.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.CREATED,
                NftItemContentFragmentInitCollectorClosure2x1(this@NftItemContentFragment)
            )
        }
    }

    /**
     * Shows loading only when the adapter has no rows, so a refresh leaves existing rows visible.
     */
    fun refreshStateIfEmpty() {
        if (flowAdapter.isEmpty()) {
            binding.state.showLoading(height = stateViewHeight)
        }
    }

    internal fun triggerEmpty() {
        binding.state.showEmpty(
            message = requireContext().getString(R.string.empty_nodata), height = stateViewHeight,
            isDataEmpty = { flowAdapter.isEmpty() }
        )
    }

    internal fun triggerError(es: Throwable) {
        // An APIException shows its own msg, and any other throwable falls back to the same
        // no-data text as the empty state; the throwable itself is passed on as well.
        val hint = when (es) {
            is APIException -> {
                es.msg
            }
            else -> {
                requireContext().getString(R.string.empty_nodata)
            }
        }
        binding.state.showError(
            message = hint, error = es, height = stateViewHeight,
            isDataEmpty = { flowAdapter.isEmpty() }
        )
    }

    internal fun search(query: String) {
        // Keeps the current sort, or TransferT if none, and replaces the query text; trimming here
        // means callers may pass raw text.
        memberViewModel.itemQuery.value = ItemQuery(
            memberViewModel.itemQuery.value?.sortType
                ?: ItemSortType.TransferT,
            query = query.trim()
        )
    }
}
