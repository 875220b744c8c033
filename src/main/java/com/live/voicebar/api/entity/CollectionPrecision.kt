/*
 * Lists time spans from one hour to thirty days, each paired with its short string code.
 */
package com.live.voicebar.api.entity

enum class CollectionPrecision (val precision: String) {

    Time1H("1h"),
    Time4H("4h"),
    Time6H("6h"),
    Time12H("12h"),
    Time24H("24h"),
    Time1D("1d"),
    Time7D("7d"),
    Time30D("30d");
}
