package unnamed

import com.live.voicebar.api.entity.ScatterPlotPeriod

/** One bucket's average sale price, placed at the bucket's middle time (ms). */
data class ScatterPoint(
    val start: Long,
    val middleTime: Long,
    val price: Float,
)

/** One bucket's traded volume, keyed in [ChartData.volumes] by its middle time (ms). */
data class ScatterVolume(
    val start: Long,
    val middle: Long,
    val volume: Float,
)

/** One sale group inside a bucket: its average, lowest and highest price and how many sold. */
data class ScatterSalePoint(
    val avgPrice: Float,
    val avgTime: Long,
    val minPrice: Float,
    val maxPrice: Float,
    val total: Long,
)

/** What the scatter chart draws: the time range, the value ranges and the points of each bucket. */
data class ChartData(
    val period: ScatterPlotPeriod = ScatterPlotPeriod.M15,
    val startTime: Long = 0L,
    val endTime: Long = 0L,
    val maxVolume: Float = 0.0f,
    val maxPrice: Float = 0.0f,
    val minPrice: Float = 0.0f,
    val maxAvgPrice: Float = 0.0f,
    val minAvgPrice: Float = 0.0f,
    val macAddress: String = "",
    val volumes: Map<Long, ScatterVolume> = emptyMap(),
    val points: List<ScatterPoint> = emptyList(),
    val salePoints: Map<Long, List<ScatterSalePoint>> = emptyMap(),
)
