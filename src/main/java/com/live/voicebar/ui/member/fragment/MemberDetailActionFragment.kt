/*
 * Shows a member's activity list with keyword search, a type filter sheet, pull-to-refresh and
 * loading, empty and error states. The search keyword and activity type are stored together as one
 * pair in the shared view model's activeFilter, and every search path rewrites only the keyword
 * while keeping the current type. Incoming activities are passed to buildActiveList, which inserts
 * a date string before each run of same-day entries. The state view is sized to fill the screen
 * below the status bar, a fixed offset and the header.
 */
package com.live.voicebar.ui.member.fragment

import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.ActiveType
import com.live.voicebar.api.entity.MemberActive
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ui.member.holder.MemberActiveTimeViewHolder
import com.live.voicebar.ui.member.holder.MemberActiveViewHolder
import com.live.voicebar.ui.member.model.MemberDetailViewModel
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.MemberDetailActionBinding
import unnamed.StatTracker
import unnamed.getScreenSize
import unnamed.getStatusBarHeight
import unnamed.hideKeyboardNow
import unnamed.setupLinear
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MemberDetailActionFragment : BaseBiTeaFragment() {

    /**
     * Formats at day level in the default time zone, so two entries on the same calendar day
     * produce equal strings; buildActiveList relies on that equality to decide when a new date
     * header is needed.
     */
    internal val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())

    /**
     * Scoped to the hosting activity, so the filter survives this fragment's view being recreated
     * and is shared with other fragments of that activity.
     */
    internal val viewModel: MemberDetailViewModel by activityViewModels()

    /**
     * Created lazily once per fragment instance rather than per view, so onCreateView returns the
     * same view tree again after onDestroyView; listeners are removed there for that reason.
     */
    internal val binding by lazy { MemberDetailActionBinding.inflate(layoutInflater) }

    internal val adapter: FlowAdapter by fragmentAdapter(
        MemberActiveViewHolder::class.java, MemberActiveTimeViewHolder::class.java
    )

    /**
     * Measured again on each use; if read before the header has been laid out, header height
     * counts as zero for that read.
     */
    private val stateViewHeight: Int
        get() = requireActivity().getScreenSize().second.toInt() -
            getStatusBarHeight() - stateTopOffset - binding.header.height

    /**
     * Kept in a field so onDestroyView can remove this exact watcher instance.
     */
    private var searchWatcher: TextWatcher? = null
    /**
     * Only the keyboard search action is consumed; returning false for other actions lets the
     * default handling run.
     */
    private val editorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboardNow(binding.searchInput)
                setSearchKeyword(binding.searchInput.text.toString().trim())
                true
            } else {
                false
            }
        }
    }

    companion object {
        /**
         * 98 dp converted to pixels with the system display metrics, computed once rather than per
         * fragment.
         */
        val stateTopOffset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 98f, Resources.getSystem().displayMetrics
        ).toInt()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onDestroyView() {
        binding.searchInput.setOnEditorActionListener(null)
        binding.searchInput.removeTextChangedListener(searchWatcher)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the empty state at once; buildActiveList later appends rows to the adapter.
        binding.recycler.setupLinear().adapter = adapter
        showEmpty()

        binding.filterIcon.setOnSafeClickListener {
            // With no filter set yet, the sheet opens on ActiveType.All.
            val type = viewModel.activeFilter.value?.second ?: ActiveType.All
            MemberActiveFilterSheet.newInstance(type).apply {
                filterCallback = MemberDetailActionFragmentOnViewCreatedClosure1x1x1(this@MemberDetailActionFragment)
            }.show(childFragmentManager, MemberActiveFilterSheet::class.simpleName)
        }
        binding.searchClear.setOnSafeClickListener {
            binding.searchInput.text.clear()
            setSearchKeyword("")
        }
        searchWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // A null or empty editable hides the clear button and resets the keyword; typing
                // non-empty text does not search until the IME search action fires.
                val empty = editable.isNullOrEmpty()
                binding.searchClear.visibility = if (empty) View.GONE else View.VISIBLE
                if (empty) {
                    setSearchKeyword("")
                }
            }
        }.apply {
            binding.searchInput.addTextChangedListener(this)
        }
        binding.searchInput.setOnEditorActionListener(editorActionListener)

        // Paging by load-more is turned off, so pull-to-refresh is the only gesture this layout
        // reacts to.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener {
            lifecycleScope.launch(block = MemberDetailActionFragmentOnViewCreatedClosure4x1(this@MemberDetailActionFragment))
        }
        initCollector()
    }

    internal fun setSearchKeyword(keyword: String) {
        // Pair is keyword to type; writing a new pair triggers the collector that reloads
        // activities.
        val type = viewModel.activeFilter.value?.second ?: ActiveType.All
        viewModel.activeFilter.value = keyword to type
    }

    override fun onVisibleChanged(isVisible: Boolean) {
        super.onVisibleChanged(isVisible)
        if (isVisible) {
            StatTracker.trackPage(this)
        }
    }

    private fun initCollector() {
        lifecycleScope.launch {
            // Tied to the view lifecycle, so collection stops when the view is destroyed and
            // restarts for a new view.
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.CREATED,
                MemberDetailActionFragmentInitCollectorClosure1x1(this@MemberDetailActionFragment)
            )
        }
    }

    internal fun showLoadingIfEmpty() {
        // Skipped when rows already exist, so a refresh does not cover a visible list with the
        // loading indicator.
        if (adapter.isEmpty()) binding.state.showLoading(height = stateViewHeight)
    }

    internal fun showEmpty() {
        binding.state.showEmpty(requireContext().getString(R.string.empty_nodata), stateViewHeight) {
            adapter.isEmpty()
        }
    }

    internal fun showError(e: Throwable) {
        // Server errors show their own message; any other failure falls back to the generic
        // no-data text.
        val msg = if (e is APIException) e.msg else requireContext().getString(R.string.empty_nodata)
        binding.state.showError(msg, e, stateViewHeight) {
            adapter.isEmpty()
        }
    }

    /**
     * Only adds rows and never clears; an empty input changes nothing. Example: if the adapter's
     * first activity formats to day A and the input is [a1 on A, a2 on A, b1 on B], the appended
     * list is [a1, a2, "B", b1].
     */
    internal fun buildActiveList(actives: List<MemberActive>) {
        if (actives.isNotEmpty()) {
            val date = Date()
            val list = mutableListOf<Any>()

            var addedDate = ""
            // Seeds the last header with the date of the first activity already in the adapter so
            // the same day is not repeated.
            adapter.allItems().filterIsInstance(MemberActive::class.java).firstOrNull()?.let {
                if (it.timeOf() > 0) {
                    date.time = it.timeOf()
                    addedDate = dateFormat.format(date)
                }
            }

            actives.forEach {
                // Entries whose time is zero or negative get no header and leave addedDate
                // unchanged.
                if (it.timeOf() > 0) {
                    date.time = it.timeOf()
                    val activeDate = dateFormat.format(date)
                    if (activeDate != addedDate) {
                        list.add(activeDate)
                        addedDate = activeDate
                    }
                }
                list.add(it)
            }
            adapter.appendData(list)
        }
    }
}
