package com.live.voicebar.ui.tabs.nft

import android.graphics.Rect
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.doOnLayout
import androidx.lifecycle.lifecycleScope
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.CollectionMint
import com.live.voicebar.api.entity.CollectionPrecision
import com.live.voicebar.api.entity.CollectionSortType
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.BaseSheetFragment
import unnamed.CollectionParser
import unnamed.CollectionTwitterFilterSheetBinding
import unnamed.setDrawables

/**
 * Bottom sheet that edits the Twitter-follower filter. The start values come from the arguments
 * bundle, the user's choices are held in the fields below, and confirming hands them all to
 * filterCallback.
 */
class CollectionTwitterFilterSheet : BaseSheetFragment() {

    companion object {
        /**
         * Packs every filter value into the arguments bundle under fixed string keys. The keys
         * must match those read back in readArguments; a mismatch silently leaves the field
         * default.
         */
        fun newInstance(
            precision: CollectionPrecision,
            sortType: CollectionSortType,
            mintType: CollectionMint,
            followerStart: Long,
            followerEnd: Long,
            whaleFollowerStart: Long,
            whaleFollowerEnd: Long,
        ): CollectionTwitterFilterSheet {
            return CollectionTwitterFilterSheet().apply {
                arguments = Bundle().apply {
                    putString("collection_twitter_filter_precision", precision.precision)
                    putString("collection_twitter_filter_sort_type", sortType.sortType)
                    putInt("collection_twitter_filter_mint_type", mintType.mint)
                    putLong("collection_twitter_filter_follower_start", followerStart)
                    putLong("collection_twitter_filter_follower_end", followerEnd)
                    putLong("collection_twitter_filter_whale_follower_start", whaleFollowerStart)
                    putLong("collection_twitter_filter_whale_follower_end", whaleFollowerEnd)
                }
            }
        }
    }

    /**
     * Defaults used when no arguments are present. For the four range fields, 0 means "no bound":
     * initRangeInputs leaves such inputs empty so that the hint shows.
     */
    private var precision: CollectionPrecision = CollectionPrecision.Time4H
    private val sortType: CollectionSortType = CollectionSortType.FollowerChangeDown
    private var mintType: CollectionMint = CollectionMint.All
    private var followerStart: Long = 0
    private var followerEnd: Long = 0
    private var whaleFollowerStart: Long = 0
    private var whaleFollowerEnd: Long = 0
    /**
     * Set by the caller before the sheet is shown. It is invoked only from the enter button, and
     * is skipped if it is null.
     */
    var filterCallback: ((CollectionPrecision, CollectionSortType, CollectionMint, Long, Long, Long, Long) -> Unit)? = null

    /**
     * Inflated lazily on first access from layoutInflater, so the same binding instance backs
     * onCreateView and every later binding access in this fragment.
     */
    private val binding by lazy {
        CollectionTwitterFilterSheetBinding.inflate(layoutInflater)
    }

    /**
     * Stays empty until the post in onViewCreated fills it with the fans area's global bounds. An
     * empty Rect contains no point, so touches before then are ignored by the touch callback.
     */
    private val visibleRect = Rect()
    /**
     * Reused buffer for getLocationOnScreen, so no new array is allocated on each touch.
     */
    private val location = IntArray(2)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the init and refresh calls below, because they read precision, mintType
        // and the range fields to pre-fill inputs and mark the selected buttons.
        readArguments()
        this.setupMatchParent {
            binding.fansLayout.doOnLayout {
                binding.fansLayout.post {
                    // Remember the bounds of the fans area for the touch callback
                    binding.fansLayout.getGlobalVisibleRect(visibleRect)
                }
            }
            binding.exit.setOnSafeClickListener {
                dismiss()
            }
            initRangeInputs()
            initTimeButtons()
            initSortButtons()
            initMintButtons()
            binding.enter.setOnSafeClickListener {
                // Reads the typed text at confirm time rather than tracking edits. Blank or
                // unparsable text becomes 0, for example "12a" or a value beyond Long range.
                followerStart = binding.followerStartInput.content.parseLong()
                followerEnd = binding.followerEndInput.content.parseLong()
                whaleFollowerStart = binding.whaleFollowerStartInput.content.parseLong()
                whaleFollowerEnd = binding.whaleFollowerEndInput.content.parseLong()
                filterCallback?.invoke(
                    precision,
                    sortType,
                    mintType,
                    followerStart,
                    followerEnd,
                    whaleFollowerStart,
                    whaleFollowerEnd
                )
                dismiss()
            }

            // Applies the initial selection state after the buttons have received their tags.
            // Before that, no tag would equal the current values.
            refreshTimeSelection()
            refreshSortSelection()
            refreshMintSelection()
        }

    }

    override fun onDestroyView() {
        // Detaches the focus listeners installed in initRangeInputs from the four inputs before
        // the view hierarchy is torn down.
        listOf(
            binding.followerStartInput,
            binding.followerEndInput,
            binding.whaleFollowerStartInput,
            binding.whaleFollowerEndInput,
        ).forEach {
            it.content.onFocusChangeListener = null
        }
        super.onDestroyView()
    }

    private fun initTimeButtons() {
        // Shared handler that reads the enum stored in the clicked view's tag. A view without a
        // CollectionPrecision tag leaves precision unchanged, but the selection is still
        // refreshed.
        val click = { v: View ->
            val type = v.tag as? CollectionPrecision
            if (type != null) {
                precision = type
            }
            refreshTimeSelection()
        }
        binding.time1.content.setDrawables()
        binding.time1.root.contentDescription = "4h"
        // The tag is the link between button and value: both the click handler and
        // refreshTimeSelection compare against it.
        binding.time1.root.tag = CollectionPrecision.Time4H
        binding.time1.content.text = "4h"
        binding.time1.root.setOnSafeClickListener { click(it) }

        binding.time2.content.setDrawables()
        binding.time2.root.contentDescription = "1d"
        binding.time2.root.tag = CollectionPrecision.Time1D
        binding.time2.content.text = "1d"
        binding.time2.root.setOnSafeClickListener { click(it) }

        binding.time3.content.setDrawables()
        binding.time3.root.contentDescription = "7d"
        binding.time3.root.tag = CollectionPrecision.Time7D
        binding.time3.content.text = "7d"
        binding.time3.root.setOnSafeClickListener { click(it) }
    }

    private fun initSortButtons() {
        // Only one sort type is offered, so a click changes nothing
        val click = { _: View -> }
        binding.sort1.content.setDrawables()
        binding.sort1.root.contentDescription = "\u7c89\u4e1d\u589e\u957f"
        binding.sort1.root.tag = CollectionSortType.FollowerChangeDown
        binding.sort1.content.text = "\u7c89\u4e1d\u589e\u957f"
        binding.sort1.root.setOnSafeClickListener { click(it) }
    }

    private fun initMintButtons() {
        // Same tag-driven pattern as the time buttons, but it writes mintType.
        val click = { v: View ->
            val type = v.tag as? CollectionMint
            if (type != null) {
                mintType = type
            }
            refreshMintSelection()
        }
        binding.mint1.content.setDrawables()
        binding.mint1.root.contentDescription = "\u5168\u90e8"
        binding.mint1.root.tag = CollectionMint.All
        binding.mint1.content.text = "\u5168\u90e8"
        binding.mint1.root.setOnSafeClickListener { click(it) }

        binding.mint2.content.setDrawables()
        binding.mint2.root.contentDescription = "\u5df2Mint"
        binding.mint2.root.tag = CollectionMint.IsMint
        binding.mint2.content.text = "\u5df2Mint"
        binding.mint2.root.setOnSafeClickListener { click(it) }

        binding.mint3.content.setDrawables()
        binding.mint3.root.contentDescription = "\u672aMint"
        binding.mint3.root.tag = CollectionMint.NotMint
        binding.mint3.content.text = "\u672aMint"
        binding.mint3.root.setOnSafeClickListener { click(it) }
    }

    private fun refreshTimeSelection() {
        val btns = listOf(
            binding.time1.root,
            binding.time2.root,
            binding.time3.root,
        )
        // Marks each button as selected exactly when its tag equals precision. If precision
        // matches none of the three tags, no button is selected.
        btns.forEach { btn ->
            btn.isSelected = btn.tag == precision
        }
    }

    private fun refreshSortSelection() {
        val btns = listOf(
            binding.sort1.root,
        )
        btns.forEach { btn ->
            btn.isSelected = btn.tag == sortType
        }
    }

    private fun refreshMintSelection() {
        val btns = listOf(
            binding.mint1.root,
            binding.mint2.root,
            binding.mint3.root,
        )
        // Uses the same tag comparison as refreshTimeSelection, but against mintType.
        btns.forEach { btn ->
            btn.isSelected = btn.tag == mintType
        }
    }

    private fun readArguments() {
        // Does nothing when arguments is null, so all fields keep their declared defaults.
        arguments?.let { bundle ->
            bundle.getString("collection_twitter_filter_precision")?.let {
                // A missing string leaves precision as it was. Otherwise the parser receives
                // Time4H as its fallback value.
                precision = CollectionParser.parsePrecision(it, CollectionPrecision.Time4H)
            }
            // getInt returns 0 when the key is absent, and that 0 is then passed to the parser
            // along with the All fallback.
            val mintTypeInt = bundle.getInt("collection_twitter_filter_mint_type")
            mintType = CollectionParser.parseMintType(mintTypeInt, CollectionMint.All)
            // The range getLong calls also return 0 when a key is absent, which the sheet treats
            // as "no bound".
            followerStart = bundle.getLong("collection_twitter_filter_follower_start")
            followerEnd = bundle.getLong("collection_twitter_filter_follower_end")
            whaleFollowerStart = bundle.getLong("collection_twitter_filter_whale_follower_start")
            whaleFollowerEnd = bundle.getLong("collection_twitter_filter_whale_follower_end")
        }
    }

    private fun initRangeInputs() {
        // Destructures a two-item list through component1 and component2, so the order of the
        // listed bindings decides which variable is which.
        val (fansStartInput, whaleStart) = listOf(
            binding.followerStartInput,
            binding.whaleFollowerStartInput,
        )
        fansStartInput.content.hint = context?.getString(R.string.filter_min_range)
        whaleStart.content.hint = context?.getString(R.string.filter_min_range)
        val (fansEndInput, whaleEnd) = listOf(
            binding.followerEndInput,
            binding.whaleFollowerEndInput,
        )
        fansEndInput.content.hint = context?.getString(R.string.filter_max_range)
        whaleEnd.content.hint = context?.getString(R.string.filter_max_range)

        // Only positive values are written into the inputs, so a 0 bound shows the hint instead of
        // the text "0".
        if (followerStart > 0) {
            fansStartInput.content.setText(followerStart.toString())
        }
        if (followerEnd > 0) {
            fansEndInput.content.setText(followerEnd.toString())
        }
        if (whaleFollowerStart > 0) {
            whaleStart.content.setText(whaleFollowerStart.toString())
        }
        if (whaleFollowerEnd > 0) {
            whaleEnd.content.setText(whaleFollowerEnd.toString())
        }

        val rangeInputs = listOf(
            binding.followerStartInput,
            binding.followerEndInput,
            binding.whaleFollowerStartInput,
            binding.whaleFollowerEndInput,
        )
        rangeInputs.forEach {
            // Sets the digits-only number class with no signed flag, so typed text cannot start
            // with a minus sign.
            it.content.inputType = InputType.TYPE_CLASS_NUMBER
            // Mirrors focus onto the input's parent view through isSelected, presumably so its
            // background can reflect focus. This only happens when that parent is a View.
            it.content.setOnFocusChangeListener { v, hasFocus ->
                v.parent?.let { parent ->
                    if (parent is View) {
                        parent.isSelected = hasFocus
                    }
                }
            }
        }

        // The root view reports touch coordinates here. The check compares them with visibleRect,
        // which holds global coordinates, so x and y are treated as screen-relative.
        binding.root.touchCallback = { x, y ->
            lifecycleScope.launch {
                // Touches outside the fans area, or any touch before visibleRect has been
                // measured, are ignored.
                if (!visibleRect.contains(x.toInt(), y.toInt())) {
                    return@launch
                }
                val input = listOf(
                    binding.followerStartInput,
                    binding.followerEndInput,
                    binding.whaleFollowerStartInput,
                    binding.whaleFollowerEndInput,
                ).firstOrNull { it.content.hasFocus() } ?: return@launch
                // Scroll the focused input up so that its bottom edge stays inside the sheet
                input.root.doOnLayout {
                    // Waits for layout and then one more frame before reading the focused input's
                    // position. This lets geometry that changes after focus settle first.
                    it.post {
                        input.root.getLocationOnScreen(location)
                        val top = location[1]
                        val itemHeight = input.root.measuredHeight
                        val bottomOffset = top + itemHeight
                        // The example trace uses a root height of 1000, an input top of 900 and an
                        // input height of 150. The bottom is 1050, so diff is -50, and the scroll
                        // view moves down by 50 pixels. A diff of zero or more causes no scroll.
                        val diff = binding.root.measuredHeight - bottomOffset
                        if (diff < 0) {
                            binding.scrollView.scrollBy(0, -diff)
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts an input's text to a Long and never throws: blank text returns 0, and any parse
     * failure prints the stack trace and also returns 0.
     */
    private fun EditText.parseLong(): Long {
        return text.toString().let {
            if (it.isBlank()) {
                0L
            } else {
                try {
                    it.toLong()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    0L
                }
            }
        }
    }

}
