/*
 * Shows a collection's items in a two-column grid backed by a FlowAdapter, with search, a filter
 * sheet, a refresh icon and load-more all working through a CollectionViewModel shared with the
 * host activity. onViewCreated wires these controls and then calls initCollector, which listens
 * for item update events and starts a block tied to the view lifecycle. appendWithDiff adds only
 * items whose ids are not already listed, while item events patch matching rows in place. The
 * state view shows empty, loading or error overlays sized to the space below the header and filter
 * bar, each conditioned on the adapter being empty.
 */
package com.live.voicebar.ui.collection

import android.os.Bundle
import com.live.voicebar.app.BaseBiTeaFragment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.framework.channel.ChannelScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Item
import com.live.voicebar.api.entity.ItemListingType
import com.live.voicebar.api.entity.ItemSortType
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.adapter
import com.live.voicebar.ui.collection.model.CollectionViewModel
import com.live.voicebar.ui.item.NftItemViewHolder
import com.live.voicebar.ui.member.CollectionItemFilterSheet
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CollectionItemListBinding
import unnamed.PageAnnotation
import unnamed.ItemUpdateEvent
import unnamed.ScreenUtils
import unnamed.SkipField
import unnamed.StatTracker
import unnamed.StatusBarUtils
import kotlinx.coroutines.Dispatchers
import unnamed.hideKeyboard
import unnamed.withGridLayout

@PageAnnotation(name = "物品", alternate = "coll_detail_item")
class CollectionItemListFragment : BaseBiTeaFragment() {

  /**
   * Inflated on first access and kept for the fragment's lifetime, so every onCreateView call
   * returns this same root view.
   */
  internal val binding: CollectionItemListBinding by lazy {
    CollectionItemListBinding.inflate(layoutInflater)
  }

  /**
   * Scoped to the activity, so the keyword and filter set here are the same instance other screens
   * of that activity see.
   */
  internal val viewModel: CollectionViewModel by activityViewModels()

  /**
   * Holds the exact watcher instance added in onViewCreated, because removeTextChangedListener
   * needs that same object to detach it.
   */
  private var searchTextWatcher: TextWatcher? = null

  var needsRefresh = false

  /**
   * Rows are bound by NftItemViewHolder; the holder callback receives this fragment.
   */
  val flowAdapter: FlowAdapter by adapter(arrayOf(NftItemViewHolder::class.java)) {
    addHolderCallback(CollectionItemListFragmentFlowAdapterClosure2x1(this@CollectionItemListFragment))
  }

  /**
   * Tracking runs on every change to visible, not only the first, so each return to this page is
   * counted.
   */
  override fun onVisibilityChanged(isVisibleToUser: Boolean) {
    super.onVisibilityChanged(isVisibleToUser)
    if (isVisibleToUser) {
      StatTracker.trackPage(this@CollectionItemListFragment)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return binding.root
  }

  override fun onDestroyView() {
    // Both listeners are detached before super tears down the view.
    binding.searchInput.setOnEditorActionListener(null)
    binding.searchInput.removeTextChangedListener(searchTextWatcher)
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding.recycler.withGridLayout(2).adapter = flowAdapter

    // The empty overlay is requested right away, but its lambda keeps it shown only while the
    // adapter has no rows.
    triggerEmpty()

    binding.filterIcon.setOnSafeClickListener {
      // With no filter chosen yet, the sheet opens on CurPriceUp and All.
      val sort = viewModel.itemFilter.value?.sortType ?: ItemSortType.CurPriceUp
      val listingType = viewModel.itemFilter.value?.listingType ?: ItemListingType.All
      CollectionItemFilterSheet.newInstance(sort, listingType).apply {
        filterListener = CollectionItemListFragmentOnViewCreatedClosure1x1x1(this@CollectionItemListFragment)
      }.show(childFragmentManager, CollectionItemFilterSheet::class.simpleName)
    }
    binding.refreshIcon.setOnSafeClickListener {
      lifecycleScope.launch(block = CollectionItemListFragmentOnViewCreatedClosure2x1(this@CollectionItemListFragment))
    }

    binding.searchClear.setOnSafeClickListener {
      // Clearing a non-empty field also triggers afterTextChanged, which hides the clear button
      // and resets the keyword.
      binding.searchInput.text.clear()
      viewModel.setKeyword("")
    }

    binding.searchInput.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
      // Typing never searches: only an emptied field resets the keyword here, while non-empty
      // keywords are applied by the IME search action.
      override fun afterTextChanged(s: Editable?) {
        val isEmpty = s.isNullOrEmpty()
        binding.searchClear.isVisible = !isEmpty
        if (isEmpty) viewModel.setKeyword("")
      }
    }.apply { searchTextWatcher = this })

    binding.searchInput.setOnEditorActionListener(editorActionListener)

    // Pull-to-refresh is off; reloading goes through the refresh icon, and the layout only reports
    // load-more.
    binding.refreshLayout.setEnableRefresh(false)
    binding.refreshLayout.setOnLoadMoreListener {
      lifecycleScope.launch(block = CollectionItemListFragmentOnViewCreatedClosure5x1(this@CollectionItemListFragment))
    }

    initCollector()
  }

  /**
   * Appends only items whose id is absent from the current rows. With existing ids 1, 2, 3 and
   * list 3, 4, only 4 is appended; if every id is already present, the adapter is not touched.
   * Repeated ids within the list itself are each checked only against existing rows, so both
   * copies of a new id are appended.
   */
  internal suspend fun appendWithDiff(list: List<Item>) {
    val appendList = mutableListOf<Item>()
    // The id comparison is against every existing row per new item, so it runs off the caller's
    // context, on rows copied before it; the append itself happens after returning.
    val existingItems = flowAdapter.allItems().filterIsInstance(Item::class.java)
    withContext(Dispatchers.IO) {
      list.forEach { newItem ->
        if (existingItems.none { item -> item.id == newItem.id }) {
          appendList.add(newItem)
        }
      }
    }
    if (appendList.isNotEmpty()) flowAdapter.appendData(appendList)
  }

  private fun initCollector() {
    // If no listed Item has the event's id, the event is ignored. Otherwise that row object is
    // changed in place, so null fields in the event keep the row's old values.
    val onItemEvent: suspend CoroutineScope.(ItemUpdateEvent) -> Unit = {
      flowAdapter.allItems().filterIsInstance<Item>()
        .firstOrNull { data -> data.id == it.item.id }
        ?.let { item ->
          val data = it.item

          // Copy the event item's non-null fields onto the listed item, skipping fields marked @SkipField
          Item::class.java.declaredFields.forEach { field ->
            if (field.getAnnotation(SkipField::class.java) == null && !java.lang.reflect.Modifier.isStatic(field.modifiers)) {
              // Accessibility is forced only for the copy and then put back. Only fields Item
              // itself declares are visited, not inherited ones.
              val originAccessibleValue = field.isAccessible
              field.isAccessible = true
              field.get(data)?.let { value -> field[item] = value }
              field.isAccessible = originAccessibleValue
            }
          }
          // The "payload" argument asks for a partial rebind of just this row.
          flowAdapter.updateItem(binding.recycler, item, "payload")
        }
    }
    // The receiver is cancelled when the view lifecycle reaches ON_DESTROY and is created with an
    // empty tag array.
    ChannelScope(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY).launch(
      block = CollectionItemListFragmentInitCollectorInlinedReceiveEventDefaultClosure(arrayOf<String>(), onItemEvent)
    )

    lifecycleScope.launch {
      // The block runs while the view lifecycle is at least CREATED and restarts if it returns
      // there. The call returns once that lifecycle is destroyed.
      viewLifecycleOwner.repeatOnLifecycle(
        Lifecycle.State.CREATED,
        CollectionItemListFragmentInitCollectorClosure2x1(this@CollectionItemListFragment)
      )
    }
  }

  /**
   * Returns true, consuming the action, only for IME search; other actions fall through to default
   * handling. The keyword is trimmed, so "  ape " becomes "ape".
   */
  private val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      binding.searchInput.hideKeyboard()
      viewModel.setKeyword(binding.searchInput.text.toString().trim())
      true
    } else false
  }

  /**
   * The height is computed on each use, from the screen height minus the status bar, the
   * collection header and the filter bar. For example, 2400 - 80 - 600 - 120 = 1600. The filter
   * bar must already be laid out at that point, or its height counts as 0.
   */
  private val stateViewHeight
    get() = ScreenUtils.getScreenSize(requireActivity()).second.toInt()
      .minus(StatusBarUtils.getStatusBarHeight(this@CollectionItemListFragment))
      .minus(CollectionDetailActivity.headerHeight())
      .minus(binding.filterBar.height)

  fun updateStateLayout() {
    // Loading covers the list only when it has no rows; existing rows are otherwise left visible.
    if (flowAdapter.isEmpty()) binding.state.showLoading(height = stateViewHeight)
  }

  internal fun triggerEmpty() {
    // When the fragment is not attached, context is null and no empty state is shown.
    context?.let { context ->
      binding.state.showEmpty(context.getString(R.string.empty_nodata), stateViewHeight) {
        flowAdapter.isEmpty()
      }
    }
  }

  internal fun triggerError(e: Throwable) {
    // An APIException supplies its own message. Any other error uses the no-data string, or ""
    // when detached.
    val msg = if (e is APIException) e.msg else context?.getString(R.string.empty_nodata).orEmpty()
    binding.state.showError(msg, e, stateViewHeight) {
      flowAdapter.isEmpty()
    }
  }
}
