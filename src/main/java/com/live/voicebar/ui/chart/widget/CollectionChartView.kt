/*
 * A two-tab chart widget that switches between a price chart and a listing chart, each run by its
 * own adapter over part of one inflated layout. Tab clicks write a state flow, and a coroutine
 * launched from a scope found through the context collects it to mark the selected title and show
 * only the matching chart. The adapters pass data requests out through the public callbacks. The
 * view registers their collectors when attached to a window and unregisters them when detached.
 */
package com.live.voicebar.ui.chart.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.live.voicebar.api.entity.ExchangeGranularity
import com.live.voicebar.api.entity.TokenListConfig
import com.live.voicebar.ui.chart.widget.CollectionChartView.CollectionChartState.Listing
import com.live.voicebar.ui.chart.widget.CollectionChartView.CollectionChartState.Price
import com.live.voicebar.ui.chart.widget.listing.ListingChartAdapter
import com.live.voicebar.ui.chart.widget.price.PriceChartAdapter
import com.live.voicebar.widget.chart.ChartPriceData
import com.live.voicebar.widget.chart.CollectionSalesPeriod
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.CollectionChartViewBinding
import unnamed.ContextUtils

class CollectionChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * This is inflated with attachToRoot false and added by hand in the last init block, with
     * MATCH_PARENT width and WRAP_CONTENT height.
     */
    private val binding = CollectionChartViewBinding
        .inflate(LayoutInflater.from(context), this, false)

    /**
     * Although this is lazy, the first init block forces it during construction. The lambda reads
     * requirePriceCallback when it runs, so a callback assigned after construction still takes
     * effect.
     */
    private val priceChartAdapter by lazy {
        PriceChartAdapter(
            context = context,
            binding = binding.priceChartLayout
        ) {
            requirePriceCallback?.invoke(it)
        }
    }

    private val listingChartAdapter by lazy {
        ListingChartAdapter(
            context = context,
            binding = binding.listingChartLayout,
        ) {
            requireListingCallback?.invoke(it)
        }
    }

    enum class CollectionChartState {
        Price,
        Listing
    }

    var requirePriceCallback: ((period: CollectionSalesPeriod) -> Unit)? = null

    var requireListingCallback: ((granularity: String) -> Unit)? = null

    var openScatterChartViewCallback: (() -> Unit)? = null

    /**
     * The flow starts at Price, so the price tab shows first. A MutableStateFlow skips values
     * equal to its current one, so clicking the tab that is already active does not emit again.
     */
    private val state = MutableStateFlow(Price)

    /**
     * Only the adapter of the chart now shown checks the touch point.
     */
    fun hitTest(x: Float, y: Float): Boolean {
        return when(state.value) {
            Price -> priceChartAdapter.isTouchInPriceInfo(x, y)
            Listing -> listingChartAdapter.consumeTouchOnListing(x, y)
        }
    }

    fun updateListing(info: List<ExchangeGranularity>, granularity: String) {
        listingChartAdapter.updateGranularityData(info, granularity)
    }

    fun updateTokenListConfig(tokenListConfig: TokenListConfig) {
        listingChartAdapter.updateTokenListConfig(tokenListConfig)
    }

    fun getCurrentGranularity(): String {
        return listingChartAdapter.getGranularity()
    }

    fun getCurrentPeriod(): CollectionSalesPeriod {
        return priceChartAdapter.getSelectedPeriod()
    }

    override fun onAttachedToWindow() {
        priceChartAdapter.registerCollector()
        listingChartAdapter.registerCollector()
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        priceChartAdapter.unregisterCollector()
        listingChartAdapter.unregisterCollector()
        super.onDetachedFromWindow()
    }

    fun setPrice(data: ChartPriceData) {
        this.priceChartAdapter.applyChartPriceData(data)
    }

    /**
     * Init blocks and property initializers run in source order, so binding, state and the null
     * callbacks are all set before these blocks run.
     */
    init { with(priceChartAdapter) { initTabs() } }

    init { with(listingChartAdapter) { initView() } }

    init {
        setClipChildren(false)
        setClipToPadding(false)
        addView(binding.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        binding.priceTitleLayout.setOnSafeClickListener { state.value = Price }
        binding.listingTitleLayout.setOnSafeClickListener { state.value = Listing }
        binding.priceChartLayout.scatterLayout.setOnSafeClickListener {
            // Turning the view off while the callback runs blocks a second click from inside the
            // callback; it is turned back on once the callback returns.
            it.isEnabled = false
            openScatterChartViewCallback?.invoke()
            it.isEnabled = true
        }
        // If the context gives no coroutine scope, nothing is launched and tab clicks change state
        // without changing the UI.
        ContextUtils.findCoroutineScope(context)?.launch {
            state.collectLatest {
                when(it) {
                    Price -> {
                        binding.priceTitle.isSelected = true
                        binding.priceTitleBar.visibility = View.VISIBLE
                        binding.listingTitle.isSelected = false
                        // INVISIBLE keeps the space of the hidden title bar so the title row does
                        // not shift, while GONE takes the hidden chart out of the layout.
                        binding.listingTitleBar.visibility = View.INVISIBLE
                        binding.priceChartLayout.root.visibility = View.VISIBLE
                        binding.listingChartLayout.root.visibility = View.GONE
                    }
                    Listing -> {
                        binding.listingTitle.isSelected = true
                        binding.listingTitleBar.visibility = View.VISIBLE
                        binding.priceTitle.isSelected = false
                        binding.priceTitleBar.visibility = View.INVISIBLE
                        binding.priceChartLayout.root.visibility = View.GONE
                        binding.listingChartLayout.root.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

}
