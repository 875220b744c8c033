/*
 * Drives a listing chart, its exchange legend and a floating info panel from one ListingBinding.
 * updateTokenListConfig fills the legend and picks a default granularity. selectGranularity then
 * shows cached listings, or shows the empty state and asks requireListingCallback for data. The
 * requested data comes back through updateGranularityData, which caches it. While
 * registerCollector's job runs, each touch emitted by the chart's touchInfoStateFlow fills the
 * panel and pins it above or below the state view. consumeTouchOnListing and hideListingInfo fade
 * the panel out again.
 */
package com.live.voicebar.ui.chart.widget.listing

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.live.voicebar.api.entity.ExchangeGranularity
import com.live.voicebar.api.entity.TokenListConfig
import com.live.voicebar.widget.chart.ListingInfo
import com.live.voicebar.widget.glide.loadImageSource
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.ContextUtils
import unnamed.ListingBinding
import unnamed.VibrateUtils
import unnamed.colorHex
import unnamed.displayName
import unnamed.exchangeId
import unnamed.granularityIconUri
import unnamed.listingColors
import unnamed.toListingInfoList

/**
 * Call initView once and pair registerCollector with unregisterCollector; every method touches
 * views, so calls belong on the main thread.
 */
class ListingChartAdapter(
    private val context: Context,
    private val binding: ListingBinding,
    private val requireListingCallback: (String) -> Unit,
) {

    private var tokenListConfig: TokenListConfig = TokenListConfig()
    /**
     * Cache of converted listings keyed by granularity string, filled by updateGranularityData and
     * read by selectGranularity.
     */
    private val granularityListings = hashMapOf<String, List<ListingInfo>>()
    /**
     * An empty string means no granularity is chosen yet, which lets updateTokenListConfig apply
     * the config default.
     */
    private var granularity: String = ""
    /**
     * Scratch arrays for getLocationOnScreen, reused on every touch check instead of allocating.
     */
    private val chartLocation = IntArray(2)
    private val infoLocation = IntArray(2)

    /**
     * Tracks whether the panel is shown, so show and hide animations run only on a real change.
     */
    private var listingVisible = false
    /**
     * Which side of the state view the panel is constrained to; compared in setListingPosition to
     * decide whether to animate a move.
     */
    private var listingAtTop = true

    private var job: Job? = null

    /**
     * Takes screen coordinates. A touch outside the chart hides the panel and returns false. A
     * touch on the panel while its alpha is above zero hides it and returns true, so the caller
     * treats it as consumed. Any other touch on the chart returns false and leaves the panel as it
     * is. Example: a chart at (0,100) sized 300x200 spans y 100..300, so y = 350 is outside.
     */
    fun consumeTouchOnListing(x: Float, y: Float): Boolean {
        // check listing location
        binding.listingView.getLocationOnScreen(chartLocation)
        val listingStartX = chartLocation[0]
        val listingStartY = chartLocation[1]
        val listingEndX = listingStartX + binding.listingView.measuredWidth
        val listingEndY = listingStartY + binding.listingView.measuredHeight

        val isOnListing = x >= listingStartX && x <= listingEndX && y >= listingStartY && y <= listingEndY
        if (!isOnListing) {
            hideListingInfo()
            return false
        }

        // check listing info location
        binding.listingInfo.getLocationOnScreen(infoLocation)
        val infoStartX = infoLocation[0]
        val infoStartY = infoLocation[1]
        val infoEndX = infoStartX + binding.listingInfo.measuredWidth
        val infoEndY = infoStartY + binding.listingInfo.measuredHeight

        val isOnInfo = x >= infoStartX && x <= infoEndX && y >= infoStartY && y <= infoEndY
        // The alpha check matters because a hidden panel keeps its bounds: hideListingInfo only
        // fades it and never sets GONE.
        if (binding.listingInfo.alpha > 0 && isOnInfo) {
            hideListingInfo()
            return true
        }
        return false
    }

    fun showEmptyState() {
        binding.listingView.clearListings()
        binding.state.showEmpty()
    }

    fun getGranularity(): String = granularity

    /**
     * Fades the panel out while sliding it 10dp right over 200ms. The chart selection is cleared
     * even when the panel was already hidden.
     */
    fun hideListingInfo() {
        if (listingVisible) {
            binding.listingInfo
                .animate()
                .alpha(0f)
                .translationX(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        Resources.getSystem().displayMetrics
                    )
                )
                .setDuration(200)
                .start()
            listingVisible = false
        }
        binding.listingView.clearSelection()
    }

    fun initView() {
        // The sheet opens only when the config has a non-empty granularity list and the context
        // resolves to a FragmentActivity; the user's pick goes through selectGranularity.
        binding.granularityLayout.setOnSafeClickListener {
            val granularityList = tokenListConfig.granularityList
            if (granularityList.isNullOrEmpty()) {
                return@setOnSafeClickListener
            }
            ContextUtils.findFragmentActivity(context)?.let { activity ->
                ListingChartGranularitySheet
                    .newInstance(
                        granularityList,
                        tokenListConfig.coinIcon.orEmpty(),
                        granularity
                    )
                    .apply {
                        setGranularityListener { selectGranularity(it) }
                    }
                    .show(
                        activity.supportFragmentManager,
                        ListingChartGranularitySheet::class.simpleName
                    )
            }
        }
    }

    /**
     * The existing job is cancelled first, and a new collection launches only when job is null.
     * unregisterCollector restores that null, so a second call in a row leaves no collector
     * running.
     */
    fun registerCollector() {
        job?.cancel()
        if (job == null) {
            job = ContextUtils.findLifecycleScope(context)?.launch {
                // collectLatest drops a half-filled panel update when a newer touch arrives.
                binding.listingView.touchInfoStateFlow.collectLatest { info ->
                    if (info == null) return@collectLatest
                    // A null emission is skipped, so the panel keeps its last contents.
                    val listingNum = info.num
                    val granularity = info.granularity
                    // Shows one exchange row per entry, capped at four rows; an empty list hides
                    // all four.
                    when (info.exchangeList.size) {
                        0 -> listOf(
                            binding.listingInfoExchange1Group,
                            binding.listingInfoExchange2Group,
                            binding.listingInfoExchange3Group,
                            binding.listingInfoExchange4Group
                        ).forEach { if (it.visibility == View.VISIBLE) it.visibility = View.GONE }

                        1 -> {
                            binding.listingInfoExchange1Group.visibility = View.VISIBLE
                            binding.listingInfoExchange2Group.visibility = View.GONE
                            binding.listingInfoExchange3Group.visibility = View.GONE
                            binding.listingInfoExchange4Group.visibility = View.GONE
                        }

                        2 -> {
                            binding.listingInfoExchange1Group.visibility = View.VISIBLE
                            binding.listingInfoExchange2Group.visibility = View.VISIBLE
                            binding.listingInfoExchange3Group.visibility = View.GONE
                            binding.listingInfoExchange4Group.visibility = View.GONE
                        }

                        3 -> {
                            binding.listingInfoExchange1Group.visibility = View.VISIBLE
                            binding.listingInfoExchange2Group.visibility = View.VISIBLE
                            binding.listingInfoExchange3Group.visibility = View.VISIBLE
                            binding.listingInfoExchange4Group.visibility = View.GONE
                        }

                        else -> listOf(
                            binding.listingInfoExchange1Group,
                            binding.listingInfoExchange2Group,
                            binding.listingInfoExchange3Group,
                            binding.listingInfoExchange4Group
                        ).forEach { if (it.visibility != View.VISIBLE) it.visibility = View.VISIBLE }
                    }

                    // Entries map to rows by index % 4. With six entries, indexes 4 and 5
                    // overwrite rows 1 and 2.
                    info.exchangeList.forEachIndexed { index, bean ->
                        when (index % 4) {
                            0 -> {
                                binding.listingInfoExchange1Icon.setBackgroundColor(bean.color)
                                binding.listingInfoExchange1Title.text = bean.name
                                binding.listingInfoExchange1.text = bean.num.toString()
                            }

                            1 -> {
                                binding.listingInfoExchange2Icon.setBackgroundColor(bean.color)
                                binding.listingInfoExchange2Title.text = bean.name
                                binding.listingInfoExchange2.text = bean.num.toString()
                            }

                            2 -> {
                                binding.listingInfoExchange3Icon.setBackgroundColor(bean.color)
                                binding.listingInfoExchange3Title.text = bean.name
                                binding.listingInfoExchange3.text = bean.num.toString()
                            }

                            3 -> {
                                binding.listingInfoExchange4Icon.setBackgroundColor(bean.color)
                                binding.listingInfoExchange4Title.text = bean.name
                                binding.listingInfoExchange4.text = bean.num.toString()
                            }
                        }
                    }

                    binding.granularityArea.text = granularity
                    binding.listingNum.text = listingNum.toString()

                    // set position
                    val isAtTop = info.pointY > binding.listingView.measuredHeight / 2f
                    // A touch in the lower half picks atTop: with a measured height of 400, pointY
                    // 250 > 200 gives true.
                    setListingPosition(isAtTop)
                    VibrateUtils.vibrate(context)
                }
            }
        }
    }

    /**
     * Ignores an empty value or the current one. A non-empty cached list is shown; otherwise the
     * chart is emptied and requireListingCallback is asked to load this value.
     */
    private fun selectGranularity(value: String) {
        if (value != granularity && value.isNotEmpty()) {
            granularity = value
            binding.granularity.text = granularity

            val listings = granularityListings[granularity]
            if (!listings.isNullOrEmpty()) {
                showListings(listings)
            } else {
                showEmptyState()
                requireListingCallback(value)
            }
        }
    }

    private fun showListings(listings: List<ListingInfo>) {
        binding.state.showContent()
        binding.listingView.setListings(listings)
    }

    /**
     * Shows and caches the converted list before selecting. If this granularity is already
     * current, selectGranularity returns early and the list set here stays on screen.
     */
    fun updateGranularityData(
        info: List<ExchangeGranularity>,
        granularity: String,
    ) {
        binding.state.showContent()
        val list = info.toListingInfoList()
        binding.listingView.setListings(list)
        granularityListings[granularity] = list
        selectGranularity(granularity)
    }

    // Pins the listing info to the top or the bottom of the state view
    private fun setListingPosition(atTop: Boolean) {
        // The layout change is animated only when a visible panel switches sides; a first show
        // fades in instead.
        if (listingVisible && listingAtTop != atTop) {
            TransitionManager.beginDelayedTransition(binding.root, AutoTransition())
        }
        listingAtTop = atTop

        // Reassigning layoutParams is what makes ConstraintLayout apply the new edges. atTop
        // constrains the panel's top edge to the state view's bottom; otherwise its bottom edge
        // goes to the state view's top.
        binding.listingInfo.layoutParams = (binding.listingInfo.layoutParams as ConstraintLayout.LayoutParams)
            .apply {
                if (atTop) {
                    topToBottom = binding.state.id
                    bottomToTop = ConstraintLayout.LayoutParams.UNSET
                } else {
                    topToBottom = ConstraintLayout.LayoutParams.UNSET
                    bottomToTop = binding.state.id
                }
            }

        // Reverses hideListingInfo's fade and slide; visibility is also set in case the view
        // started out hidden.
        if (!listingVisible) {
            binding.listingInfo
                .animate()
                .alpha(1f)
                .translationX(0f)
                .setDuration(200)
                .start()
            binding.listingInfo.visibility = View.VISIBLE
            listingVisible = true
        }
    }

    fun unregisterCollector() {
        job?.cancel()
        job = null
    }

    fun updateTokenListConfig(tokenListConfig: TokenListConfig) {
        // The default granularity is applied only on a config change while none is chosen. The
        // icon and legend below are rebuilt on every call, even for an equal config.
        if (tokenListConfig != this.tokenListConfig) {
            this.tokenListConfig = tokenListConfig
            if (granularity.isEmpty()) {
                selectGranularity(tokenListConfig.defaultGranularity.orEmpty())
            }
        }
        binding.granularityIcon.loadImageSource(tokenListConfig.granularityIconUri())
        // All four legend rows are hidden first, so rows beyond the new exchange count do not keep
        // old entries.
        listOf(
            binding.exchange1Group,
            binding.exchange2Group,
            binding.exchange3Group,
            binding.exchange4Group
        ).forEach { it.visibility = View.GONE }
        val nameMap = hashMapOf<Int, String>()
        val colors = hashMapOf<Int, String>()
        // A config with a null exchangeList leaves every legend row hidden.
        tokenListConfig.exchangeList?.forEachIndexed { index, info ->
            val id = info.exchangeId()
            val color = info.colorHex()
            if (id > 0 && color.isNotEmpty()) colors[id] = color
            // A missing hex colour falls back to the palette by index. A malformed hex makes
            // Color.parseColor throw IllegalArgumentException.
            val colorInt = if (color.isEmpty()) {
                listingColors()[index % listingColors().size]
            } else {
                Color.parseColor(color)
            }
            val name = info.displayName()
            // Names are stored for any id, while colours are stored only for a positive id with a
            // hex value; a repeated id keeps the last entry.
            nameMap[id] = name
            when (index % 4) {
                0 -> {
                    binding.exchange1Group.visibility = View.VISIBLE
                    binding.exchange1Icon.setBackgroundColor(colorInt)
                    binding.exchange1Title.text = name
                }

                1 -> {
                    binding.exchange2Group.visibility = View.VISIBLE
                    binding.exchange2Icon.setBackgroundColor(colorInt)
                    binding.exchange2Title.text = name
                }

                2 -> {
                    binding.exchange3Group.visibility = View.VISIBLE
                    binding.exchange3Icon.setBackgroundColor(colorInt)
                    binding.exchange3Title.text = name
                }

                3 -> {
                    binding.exchange4Group.visibility = View.VISIBLE
                    binding.exchange4Icon.setBackgroundColor(colorInt)
                    binding.exchange4Title.text = name
                }
            }
        }
        // Each map is passed only when non-empty, so a config without exchanges leaves the chart's
        // earlier names and colours in place.
        if (nameMap.isNotEmpty()) {
            binding.listingView.setNameMap(nameMap)
        }
        if (colors.isNotEmpty()) {
            binding.listingView.setColors(colors)
        }
    }
}
