package com.live.voicebar.api.entity

/**
 * Bucket length of the sale scatter plot; [period] is the value the server takes.
 */
enum class ScatterPlotPeriod(val period: String) {
    M15("15m"), H1("1h"), H4("4h"), D1("1d"), W1("1w");
}
