/*
 * Runs a live search over voice rooms. Typing in the header's search box drives the view model,
 * and its room list fills a two-column grid. The view model's list and load state are bound to the
 * adapter, the refresh layout and the empty status view. onPageCreated must build the header and
 * the list before bindViewModel, because flowAdapter reads the adapter that initList installs.
 * Touches outside the search box and the Enter key hide the keyboard. Load-more continues the
 * current keyword.
 */
package com.live.voicebar.voicelive.ui.search

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlavio.mojito.R
import com.common.datamodel.bindAdapter
import com.common.datamodel.bindTo
import com.common.datamodel.bindRefresh
import com.common.tools.RunSet
import com.live.voicebar.voicelive.extra_ref.KeyboardUtil
import com.live.voicebar.voicelive.ui.holder.VoiceLiveRoomViewHolder
import com.live.voicebar.widget.search.ScrollHintEditText
import unnamed.ActivityStack
import unnamed.AppContextProvider
import unnamed.BasePageActivity
import unnamed.DimenUtils
import unnamed.SourceTagProvider
import unnamed.MainHandler
import unnamed.PageVlSearchBinding
import unnamed.ResourceUtils
import unnamed.VoiceLiveTrackHelper
import unnamed.getTransitionCompat
import unnamed.isTouchInside
import unnamed.putNoTransition
import unnamed.setTextColorRes
import unnamed.putTrackerExtras

class VLSearchPage : BasePageActivity() {
    private var _binding: PageVlSearchBinding? = null
    /**
     * Throws if read before createContentView has inflated the layout and set _binding.
     */
    private val binding: PageVlSearchBinding get() = _binding!!
    val pageName = "live-chat-searchpage"
    val viewModel: VLSearchVModel by viewModels()

    override fun onPageCreated() {
        super.onPageCreated()

        initTouchInterceptor()
        initHeader()
        initRefresh()
        initList()
        initStatusView()

        bindViewModel()

        // The keyboard is opened 200 ms later through the main handler instead of during creation.
        MainHandler.postDelayed({ showKeyboard() }, 200)
    }

    @SuppressLint("InflateParams")
    override fun createContentView(): View {
        return layoutInflater.inflate(R.layout.page_vl_search, null).also { _binding = PageVlSearchBinding.bind(it) }
    }

    override fun onPause() {
        super.onPause()
        // An "expose" page event is tracked on every pause, not just when the page closes.
        VoiceLiveTrackHelper.trackPage(this, "expose")
    }

    private fun bindViewModel() {
        // flowAdapter must already exist here, so initList has to run before this in
        // onPageCreated.
        viewModel.roomList.bindAdapter(this, flowAdapter, binding.rvList)
        viewModel.roomList.bindRefresh(this, binding.vRefresh)
        // Each load-state change re-evaluates the empty view, which covers searches whose result
        // does not change the adapter.
        viewModel.loadModel.bindTo(this, binding.vRefresh, viewModel.roomList) { updateEmptyView() }

        // observeSearchSuccess resets the value to false first, so only a later true from a
        // finished request tracks "success".
        viewModel.observeSearchSuccess(this) {
            if (it) {
                VoiceLiveTrackHelper.trackPage(pageContext(), "success")
            }
        }
    }

    private fun createAdapter(): FlowAdapter {
        return FlowAdapter.builder()
            .addHolders(VoiceLiveRoomViewHolder::class.java)
            .putExtra(SourceTagProvider.sourceKey, pageName)
            .putExtra("exposeCheckRun", createExposeCheckRun())
            .build()
    }

    private fun createExposeCheckRun(): RunSet<Int> {
        return VoiceLiveRoomViewHolder.buildExposeCheckRun(binding.rvList, this::isPageVisible)
    }

    /**
     * The cast fails while rvList has no adapter, so this getter is usable only after initList.
     */
    private val flowAdapter get() = binding.rvList.adapter as FlowAdapter
    private val searchInput: ScrollHintEditText get() = binding.ctnrHeader.containerSearchInput

    // The empty view is shown only after a finished search for a non-empty keyword returned nothing
    private fun updateEmptyView() {
        // isEmpty() is read here as the adapter being empty; the keyword check keeps a cleared input
        // from showing the empty state.
        if (viewModel.loadModel.isFinished() && flowAdapter.isEmpty() && !searchInput.text.isNullOrEmpty()) {
            binding.statusView.showEmpty()
        } else {
            binding.statusView.hide()
        }
    }

    private fun showKeyboard() {
        KeyboardUtil.showKeyboard(searchInput)
    }

    private fun dismissKeyboard() {
        KeyboardUtil.dismissKeyboard(searchInput)
    }

    private fun initStatusView() {
        binding.statusView.setOnRetryClickListener({
            viewModel.resetAndSearch()
        }, true)
    }

    private fun initHeader() {
        binding.ctnrHeader.backButton.run {
            visibility = View.VISIBLE
            setOnClickListener { onBackPressed() }
        }

        binding.ctnrHeader.containerSearchBackground.run {
            (layoutParams as ViewGroup.MarginLayoutParams).leftMargin = DimenUtils.dpToPx((15 + 27).toFloat())
        }

        val searchInput = binding.ctnrHeader.containerSearchInput.apply {
            setHints(null, "搜索营地标题或房主ID")
            // Enter only hides the keyboard and consumes the key-up. The search itself is started
            // by the text watcher below.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                    dismissKeyboard()
                    true
                } else {
                    false
                }
            }
        }

        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit restarts a 400 ms debounce in the view model. A blank text skips the
                // delay and clears the list at once.
                viewModel.searchDelayed(s.toString(), searchDelay)
                binding.ctnrHeader.clearButton.visibility = if (s != null && s.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })

        binding.ctnrHeader.clearButton.setOnClickListener {
            // Clearing the text fires afterTextChanged, which empties the results and hides this
            // button.
            searchInput.setText("")
        }

        binding.ctnrHeader.cancelButton.run {
            text = "取消"
            setTextColorRes(R.color.CT_3)
            setOnClickListener { onBackPressed() }
        }
    }

    private fun initList() {
        binding.rvList.run {
            layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
            adapter = createAdapter()

            val defaultMargin = ResourceUtils.dimenPx(R.dimen.voicelive_flow_room_marginV)

            // Extra spacing above the first row and below the last row of the two-column grid
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Each item gets 4.5 dp on both sides, so two neighbouring columns sit 9 dp apart.
                val hGap = DimenUtils.dpToPx(9f / 2)
                // 10 dp minus the room margin dimension. The result can be negative if that
                // dimension is larger than 10 dp.
                val vGap = DimenUtils.dpToPx(10f) - defaultMargin

                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.left = hGap
                    outRect.right = hGap
                    // Views no longer bound to the adapter give NO_POSITION (-1), which falls
                    // below columns and gets the top gap.
                    val pos = parent.getChildAdapterPosition(view)
                    val total: Int = flowAdapter.itemCount
                    val columns = 2
                    // Items above this index are in the last row. For total = 5 it is (4/2)*2-1 =
                    // 3, so only item 4 gets the bottom gap. For total = 6 it is also 3, so items
                    // 4 and 5 get it. For total = 1 it is -1, so the single item gets both gaps.
                    val lastLineThreshold = (total - 1) / columns * columns - 1
                    if (pos < columns) outRect.top = vGap
                    if (pos > lastLineThreshold) outRect.bottom = vGap
                }
            })

            // Only full-data changes reach this observer. Range inserts and removals rely on the
            // loadModel binding to update the empty view.
            flowAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    updateEmptyView()
                }
            })
        }
    }

    private fun initTouchInterceptor() {
        // Returning false never consumes the event. The interceptor only watches each ACTION_DOWN
        // to hide the keyboard when the touch lands outside the search box.
        binding.root.dispatchInterceptor = interceptor@{ ev ->
            if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
                if (!ev.isTouchInside(binding.ctnrHeader.containerSearchBackground)) {
                    dismissKeyboard()
                }
            }
            return@interceptor false
        }
    }

    private fun initRefresh() {
        binding.vRefresh.apply {
            // Pull-to-refresh is off. Load-more calls retrySearch, which keeps searchToken and so
            // asks for the next page of the same keyword.
            setEnableRefresh(false)
            setOnLoadMoreListener {
                viewModel.retrySearch()
            }
        }
    }

    companion object {
        fun open() {
            // Uses the top activity, or else the application context. If neither exists, nothing
            // is opened.
            val context = ActivityStack.top() ?: AppContextProvider.appContext() ?: return
            val intent = Intent(context, VLSearchPage::class.java)
            val transition = context.getTransitionCompat()
            // When the context has no transition, the intent is marked to start without one.
            if (transition == null) {
                intent.putNoTransition()
            }
            intent.putTrackerExtras(context, VLSearchPage::class.java)
            context.startActivity(intent, transition)
        }
    }

    /**
     * Debounce delay in milliseconds for typed search text. It is passed to searchDelayed.
     */
    val searchDelay = 400
}
