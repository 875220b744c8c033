/*
 * Maps each chart period to its short code, for example D7 to "7d".
 */
package com.live.voicebar.widget.chart

enum class CollectionSalesPeriod(val period: String) {
    H4("4h"), D1("1d"), D7("7d"), D30("30d");
}
