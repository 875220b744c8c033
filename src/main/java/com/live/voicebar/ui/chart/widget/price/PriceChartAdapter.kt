/*
 * Drives a price chart panel made of period tabs, a loading state and a floating price-info box
 * that follows touches on the chart. A tab click sets the selected period, then either reuses
 * cached data for that period or resets the chart to loading and asks the host through
 * requirePriceCallback. The host returns results through applyChartPriceData, which also fills the
 * cache. While registered, a coroutine collects the chart's touch flow, fills in time, price,
 * volume and avatar, and shows the box on the half of the chart away from the touch.
 * isTouchInPriceInfo lets the host dismiss the box; priceInfoVisible keeps the fade animations
 * from running again while the box is already in that state.
 */
package com.live.voicebar.ui.chart.widget.price

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.norlavio.mojito.R
import com.live.voicebar.widget.chart.ChartPriceData
import com.live.voicebar.widget.chart.CollectionSalesPeriod
import com.live.voicebar.widget.glide.loadImageSourceWithDefaults
import com.mitalin.ktx.setOnSafeClickListener
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.ChartPriceUtils
import unnamed.ContextUtils
import unnamed.PriceChartBinding
import unnamed.VibrateUtils

class PriceChartAdapter(
    private val context: Context,
    private val binding: PriceChartBinding,
    private val requirePriceCallback: (CollectionSalesPeriod) -> Unit,
) {
    /**
     * Tracks whether the show animation in alignPriceInfoTo has run; hidePriceInfo only animates
     * when this is true.
     */
    private var priceInfoVisible = false
    /**
     * Starts at H4 to match initTabs, which preselects the 4h tab.
     */
    private var period = CollectionSalesPeriod.H4
    private val lastImageUrl = AtomicReference("")
    /**
     * Reused buffers for getLocationOnScreen, so each touch check needs no new arrays.
     */
    private val chartLocation = IntArray(2)
    private val priceInfoLocation = IntArray(2)
    private var alignedLeft = true
    /**
     * Keyed by the period's string, so each tab keeps only its latest data from
     * applyChartPriceData.
     */
    private val priceDataCache = mutableMapOf<String, ChartPriceData>()
    /**
     * Compares screen coordinates against the measured bounds of the chart and of the box, with
     * edges counting as inside. A touch outside the chart hides the box and returns false. A touch
     * on the box hides it and returns true. Any other touch on the chart leaves the box alone and
     * returns false.
     */
    fun isTouchInPriceInfo(x: Float, y: Float): Boolean {
        binding.chart.getLocationOnScreen(chartLocation)
        val chartLeft = chartLocation[0]
        val chartTop = chartLocation[1]
        val chartRight = chartLeft + binding.chart.measuredWidth
        val chartBottom = chartTop + binding.chart.measuredHeight
        val isTouchChart = x >= chartLeft && x <= chartRight && y >= chartTop && y <= chartBottom
        if (!isTouchChart) {
            hidePriceInfo()
            return false
        }
        binding.priceInfo.getLocationOnScreen(priceInfoLocation)
        val infoLeft = priceInfoLocation[0]
        val infoTop = priceInfoLocation[1]
        val infoRight = infoLeft + binding.priceInfo.measuredWidth
        val infoBottom = infoTop + binding.priceInfo.measuredHeight
        val isTouchPriceInfo = x >= infoLeft && x <= infoRight && y >= infoTop && y <= infoBottom
        if (isTouchPriceInfo) {
            hidePriceInfo()
        }
        return isTouchPriceInfo
    }

    /**
     * Clears the chart with an empty ChartPriceData before showing loading, so old points do not
     * show under the spinner.
     */
    fun resetChart() {
        setChartPriceData(ChartPriceData())
        binding.state.showLoading()
    }

    fun getSelectedPeriod(): CollectionSalesPeriod {
        return period
    }

    fun hidePriceInfo() {
        if (priceInfoVisible) {
            // Fades out and slides up 10dp over 200ms. Visibility stays VISIBLE, so the show path
            // only has to animate back.
            binding.priceInfo.animate()
                .alpha(0f)
                .translationY(
                    -TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        Resources.getSystem().displayMetrics,
                    ),
                )
                .setDuration(200)
                .start()
            priceInfoVisible = false
        }
        // Runs even when the box was already hidden, so the chart's touch marker is always
        // cleared.
        binding.chart.clearTouchInfo()
    }

    fun initTabs() {
        binding.tab4h.isSelected = true
        listOf(binding.tab4h, binding.tab1d, binding.tab7d, binding.tab30d).forEach {
            it.setOnSafeClickListener {
                selectTab(it)
            }
        }
    }

    /**
     * Clicking the tab that is already selected does nothing, so no repeat request is made.
     */
    private fun selectTab(view: View) {
        if (view.isSelected) {
            return
        }
        listOf(binding.tab4h, binding.tab1d, binding.tab7d, binding.tab30d).filterNot {
            it.id == view.id
        }.forEach {
            it.isSelected = false
        }
        view.isSelected = true
        when (view.id) {
            binding.tab4h.id -> {
                period = CollectionSalesPeriod.H4
            }

            binding.tab1d.id -> {
                period = CollectionSalesPeriod.D1
            }

            binding.tab7d.id -> {
                period = CollectionSalesPeriod.D7
            }

            binding.tab30d.id -> {
                period = CollectionSalesPeriod.D30
            }
        }

        // Cached data is used only when ChartPriceUtils reports that it has prices; an empty
        // cached entry still leads to a new request.
        priceDataCache[period.period]?.let {
            if (ChartPriceUtils.hasPriceData(it)) {
                setChartPriceData(it)
                return
            }
        }

        // Shows loading first so the chart stays empty until the host calls applyChartPriceData
        // with the new period.
        resetChart()
        requirePriceCallback.invoke(period)
    }

    private var collectJob: Job? = null
    fun registerCollector() {
        collectJob?.cancel()
        if (collectJob != null) {
            return
        }
        // If no coroutine scope can be found for the context, no collection runs and collectJob
        // stays null.
        collectJob = ContextUtils.findCoroutineScope(context)?.launch {
            // collectLatest drops a handler still running when a newer touch arrives; null values,
            // such as after clearTouchInfo, are ignored.
            binding.chart.touchInfoStateFlow.collectLatest { data ->
                if (data != null) {
                    val time = data.time
                    val volume = data.volume
                    val price = if (data.isNoPriceList) {
                        "---"
                    } else {
                        ChartPriceUtils.formatPrice(data.price)
                    }
                    binding.time.text = time
                    binding.price.text = price
                    binding.volume.text = ChartPriceUtils.formatVolume(volume)
                    val avatar = data.avatar
                    // Compares with the last avatar so the same image is not loaded again on every
                    // touch move.
                    val same = lastImageUrl.get() == avatar
                    if (!same) {
                        // An empty avatar shows the default chart-price drawable in both image
                        // views.
                        if (avatar.isEmpty()) {
                            listOf(binding.avatar, binding.priceAvatar).forEach {
                                it.setImageResource(R.drawable.ic_collection_chart_price)
                            }
                        } else {
                            listOf(binding.avatar, binding.priceAvatar).forEach {
                                it.loadImageSourceWithDefaults(Uri.parse(avatar))
                            }
                        }
                        lastImageUrl.set(avatar)
                    }
                    // true when the touch is past the middle. For example, on a chart 400 wide a
                    // touch at x = 250 (> 200) pins the box to the left edge.
                    val left =
                        data.pointX > (binding.chart.measuredWidth / 2.0f)
                    alignPriceInfoTo(left)
                    VibrateUtils.vibrate(context)
                }
            }
        }
    }

    fun applyChartPriceData(data: ChartPriceData) {
        // Selects the tab that matches the data's own period; a period outside the four tabs
        // leaves every tab unselected.
        binding.state.showContent()
        listOf(binding.tab4h, binding.tab1d, binding.tab7d, binding.tab30d).forEach {
            it.isSelected = false
        }
        when (data.collectionSalesPeriod) {
            CollectionSalesPeriod.H4 -> {
                binding.tab4h.isSelected = true
            }

            CollectionSalesPeriod.D1 -> {
                binding.tab1d.isSelected = true
            }

            CollectionSalesPeriod.D7 -> {
                binding.tab7d.isSelected = true
            }

            CollectionSalesPeriod.D30 -> {
                binding.tab30d.isSelected = true
            }

            else -> {}
        }
        priceDataCache[data.collectionSalesPeriod.period] = data
        setChartPriceData(data)
    }

    private fun alignPriceInfoTo(left: Boolean) {
        // Animates the bounds change only when a visible box moves to the other side; the first
        // show uses the fade below.
        if (priceInfoVisible && alignedLeft != left) {
            TransitionManager.beginDelayedTransition(binding.root, ChangeBounds())
        }
        alignedLeft = left
        val params = binding.priceInfo.layoutParams as ConstraintLayout.LayoutParams

        // Keep the price info on the side opposite to the touch point
        if (left) {
            params.leftToLeft = binding.state.id
            // -1 clears the opposite constraint, so the box is pinned to just one edge of the
            // state view.
            params.rightToRight = -1
        } else {
            params.leftToLeft = -1
            params.rightToRight = binding.state.id
        }
        binding.priceInfo.layoutParams = params
        // The box appears only after its constraints are set, so it never fades in on the wrong
        // side.
        if (!priceInfoVisible) {
            binding.priceInfo.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(200)
                .start()
            binding.priceInfo.visibility = View.VISIBLE
            priceInfoVisible = true
        }
    }

    fun unregisterCollector() {
        collectJob?.cancel()
        // Resetting to null lets a later registerCollector launch a new collection.
        collectJob = null
    }

    private fun setChartPriceData(data: ChartPriceData) {
        binding.chart.setChartPriceData(data)
    }
}
