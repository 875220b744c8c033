/*
 * Converts a nullable AbscissaPointWrapper into ChartData on Dispatchers.Default. A single pass
 * over the list converts second timestamps to milliseconds and widens the time window. The same
 * pass stores volumes, average-price points and sale points keyed by each bucket's middle time,
 * and tracks running minimums and maximums through the nullable helpers. After that the
 * average-price range is padded and merged into the sale-price range.
 */
package com.live.voicebar.ui.chart.widget.scatter

import com.live.voicebar.api.entity.AbscissaPointWrapper
import com.live.voicebar.api.entity.ScatterPlotPeriod
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ChartData
import unnamed.FloatFormatter
import unnamed.ScatterPoint
import unnamed.ScatterSalePoint
import unnamed.ScatterVolume


/**
 * Returns other when the receiver is null, otherwise the smaller value; e.g. null gives 3f and 2f
 * gives 2f for other 3f.
 */
private fun Float?.minWithNullable(other: Float) = this?.let { other.coerceAtMost(it) } ?: other

/**
 * Larger-value counterpart, so a running maximum starts from the first value seen.
 */
private fun Float?.maxWithNullable(other: Float) = this?.let { other.coerceAtLeast(it) } ?: other

private fun Float?.invokeIfBothNonNull(other: Float?, invoke: (Float, Float) -> Unit) {
    if (this != null && other != null) {
        invoke(this, other)
    }
}

val ChartData.formatValue: String get() = FloatFormatter.format(maxVolume)

val ChartData.formatHalfValue: String get() = FloatFormatter.format(maxVolume / 2)

/**
 * A null receiver skips all work and yields a default ChartData.
 */
suspend fun AbscissaPointWrapper?.toChartScatter(period: ScatterPlotPeriod) = this?.let {
    withContext(Dispatchers.Default) {
        // Bucket length in milliseconds, e.g. W1 is 604,800,000.
        val periodDuration = when (period) {
            ScatterPlotPeriod.M15 -> 15 * 60 * 1000
            ScatterPlotPeriod.H1 -> 60 * 60 * 1000
            ScatterPlotPeriod.H4 -> 4 * 60 * 60 * 1000
            ScatterPlotPeriod.D1 -> 24 * 60 * 60 * 1000
            ScatterPlotPeriod.W1 -> 7 * 24 * 60 * 60 * 1000
        }
        val originPoints = it.list.orEmpty()
        // Missing times become 0 before the seconds-to-milliseconds conversion.
        var startTime = (it.startTime ?: 0L) * 1000
        var endTime = (it.endTime ?: 0L) * 1000

        var maxVolume: Float? = null

        val volumes = hashMapOf<Long, ScatterVolume>()
        val points = arrayListOf<ScatterPoint>()

        var salePriceMax: Float? = null
        var salePriceMin: Float? = null
        var priceMax: Float? = null
        var priceMin: Float? = null

        val salePoints = hashMapOf<Long, List<ScatterSalePoint>>()

        originPoints.forEach { point ->
            val start = (point.startTime ?: 0L) * 1000
            val mid = (point.middleTime ?: 0L) * 1000

            // 算下起始时间和结束时间
            if (start > 0) {
                // Only positive bucket starts widen the window: start moves back to the earliest
                // bucket, end forward past the latest bucket's end.
                startTime = start.coerceAtMost(startTime)
                endTime = (start + periodDuration).coerceAtLeast(endTime)
            }

            val halfPeriodDuration = periodDuration / 2
            // A missing middle time is put halfway into the bucket, e.g. H1 with start 3,600,000
            // gives 5,400,000.
            val middleTime = if (mid <= 0 && start > 0) {
                start + halfPeriodDuration
            } else {
                mid
            }

            // 成交量
            val volume = point.volume?.apply {
                // Only non-null volumes count toward maxVolume; missing ones are stored as 0.
                maxVolume = maxVolume.maxWithNullable(this)
            } ?: 0.0f

            // Keyed by middle time, so a later bucket with the same middle time replaces an
            // earlier one; salePoints behaves the same.
            volumes[middleTime] = ScatterVolume(
                start = start,
                middle = middleTime,
                volume = volume,
            )

            // 散点图
            val avgPrice = point.avgPrice ?: 0.0f
            points.add(
                ScatterPoint(
                    start = start,
                    middleTime = middleTime,
                    price = avgPrice,
                )
            )

            // Missing average prices enter the range as 0 and pull priceMin down to it.
            priceMin = priceMin.minWithNullable(avgPrice)
            priceMax = priceMax.maxWithNullable(avgPrice)

            // 连点
            val pointList = arrayListOf<ScatterSalePoint>()
            point.salePointList?.forEach { salePoint ->
                val salePointAvgTime = (salePoint.avgTime ?: 0L) * 1000

                // Only sale average prices update the sale-price range; minPrice and maxPrice do
                // not.
                val salePointAvgPrice = salePoint.avgPrice?.apply {
                    salePriceMin = salePriceMin.minWithNullable(this)
                    salePriceMax = salePriceMax.maxWithNullable(this)
                } ?: 0.0f

                val salePointMinPrice = salePoint.minPrice ?: 0.0f

                val salePointMaxPrice = salePoint.maxPrice ?: 0.0f

                val salePointTotal = salePoint.num ?: 0L

                pointList.add(
                    ScatterSalePoint(
                        avgPrice = salePointAvgPrice,
                        avgTime = salePointAvgTime,
                        minPrice = salePointMinPrice,
                        maxPrice = salePointMaxPrice,
                        total = salePointTotal
                    )
                )
            }

            salePoints[middleTime] = pointList
        }

        priceMax.invokeIfBothNonNull(priceMin) { max, min ->
            // 算下最大价格和最小价格
            if (max == min) {
                if (max == 0f) {
                    priceMax = 0.1f
                    priceMin = 0.0f
                } else {
                    priceMax = (max + max * 0.1f).coerceAtLeast(0.0f)
                    priceMin = (min - 0.1f * min).coerceAtLeast(0.0f)
                }
            } else {
                // 跨度
                val span = abs(max - min) * 0.2f
                priceMax = (max + span).coerceAtLeast(0.0f)
                priceMin = (min - span).coerceAtLeast(0.0f)
            }
        }

        priceMax?.apply {
            // The sale range is widened so it contains the padded average range.
            salePriceMax = salePriceMax.maxWithNullable(this).coerceAtLeast(0.0f)
        }

        priceMin?.apply {
            salePriceMin = salePriceMin.minWithNullable(this).coerceAtLeast(0.0f)
        }

        // Only points is sorted by middle time; volumes and salePoints remain hash maps.
        ChartData(
            period = period,
            startTime = startTime,
            endTime = endTime,
            maxVolume = maxVolume ?: 0.0f,
            maxPrice = salePriceMax ?: 0.0f,
            minPrice = salePriceMin ?: 0.0f,
            maxAvgPrice = priceMax ?: 0.0f,
            minAvgPrice = priceMin ?: 0.0f,
            macAddress = it.price?.id.orEmpty(),
            volumes = volumes,
            points = points.sortedWith(ScatterPointComparator()),
            salePoints = salePoints,
        )
    }
} ?: ChartData()
