/*
 * Shows a scatter chart for one item and lets the user switch between four time periods with tabs.
 * The view model's periodState drives the screen: tab clicks write a period into it, and a
 * collector started in onCreate marks the matching tab and fetches data for each period it
 * receives. A fetch shows the loading state, clears the chart, then sends the API result either to
 * the chart or to an error or no-data message. The state layout's refresh action retries with
 * whatever period is current.
 */
package com.live.voicebar.ui.chart

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.norlavio.mojito.R
import unnamed.ApiResult
import com.live.voicebar.api.entity.ScatterPlotPeriod
import com.live.voicebar.api.exception.APIException
import unnamed.ActivityScatterChartBinding
import unnamed.BaseActivity
import com.live.voicebar.ui.chart.widget.scatter.toChartScatter
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ScatterChartActivity : BaseActivity() {

    private val binding: ActivityScatterChartBinding by lazy {
        ActivityScatterChartBinding.inflate(layoutInflater)
    }

    private val viewModel: ScatterChartViewModel by viewModels()

    /**
     * Passed as the item argument of every fetch; a missing or non-String extra becomes an empty
     * string, not null.
     */
    private val intentData by lazy {
        intent?.extras?.get("__intent_data") as? String ?: ""
    }

    /**
     * Only used as the screen title.
     */
    private val intentExtra by lazy {
        intent?.extras?.get("__intent_extra") as? String ?: ""
    }

    private suspend fun fetchAbscissaPoint(period: ScatterPlotPeriod) {
        binding.stateLayout.showLoading()
        // Clearing first means points from the previous period are not left on screen while
        // loading or after a failed request.
        binding.chartView.resetChartData()
        when (val result = viewModel.fetchAbscissaPoint(intentData, period)) {
            is ApiResult.Success -> {
                val scatterData = result.data.toChartScatter(period)
                binding.chartView.setChartScatter(scatterData)
                binding.stateLayout.showContent()
            }
            is ApiResult.Error -> {
                // Server-side APIException messages are shown as sent; any other failure is shown
                // as a no-network message.
                val message = when (val error = result.error) {
                    is APIException -> {
                        error.msg
                    }
                    else -> getString(R.string.empty_no_network)
                }
                binding.stateLayout.showError(message)
            }
            is ApiResult.Empty -> {
                binding.stateLayout.showError(getString(R.string.empty_nodata))
            }
        }
    }

    /**
     * Every tab is deselected before the current one is marked, so at most one tab stays selected;
     * a period other than the four listed leaves none selected.
     */
    private fun updateTabSelection() {
        listOf(
            binding.tabM15,
            binding.tabH1,
            binding.tabH4,
            binding.tabD1,
        ).onEach {
            it.isSelected = false
        }
        when (viewModel.periodState.value) {
            ScatterPlotPeriod.M15 -> {
                binding.tabM15.isSelected = true
            }
            ScatterPlotPeriod.H1 -> {
                binding.tabH1.isSelected = true
            }
            ScatterPlotPeriod.H4 -> {
                binding.tabH4.isSelected = true
            }
            ScatterPlotPeriod.D1 -> {
                binding.tabD1.isSelected = true
            }
            else -> {
                // Do nothing
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Show the status bar
        WindowCompat.getInsetsController(window, window.decorView).apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
            show(WindowInsetsCompat.Type.statusBars())
        }

        // The binding is first accessed here, so the lazy inflate runs at this point.
        setContentView(binding.root)

        binding.titleText.text = intentExtra

        binding.closeIcon.setOnSafeClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Retries with the period held at the moment of the tap, not the one that failed.
        binding.stateLayout.onRefresh {
            lifecycleScope.launch {
                fetchAbscissaPoint(viewModel.periodState.value)
            }
        }

        listOf(
            binding.tabM15,
            binding.tabH1,
            binding.tabH4,
            binding.tabD1,
        ).onEach {
            // One shared handler tells the tabs apart by view id and only writes the period;
            // selection and loading follow from the collector below.
            it.setOnSafeClickListener { view ->
                when (view.id) {
                    binding.tabM15.id -> {
                        viewModel.periodState.value = ScatterPlotPeriod.M15
                    }
                    binding.tabH1.id -> {
                        viewModel.periodState.value = ScatterPlotPeriod.H1
                    }
                    binding.tabH4.id -> {
                        viewModel.periodState.value = ScatterPlotPeriod.H4
                    }
                    binding.tabD1.id -> {
                        viewModel.periodState.value = ScatterPlotPeriod.D1
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // collectLatest cancels a fetch still running when a new period arrives, so a slow
                // reply for an old period cannot overwrite the chart for the newer one.
                viewModel.periodState.collectLatest {
                    updateTabSelection()
                    fetchAbscissaPoint(it)
                }
            }
        }
    }
}
