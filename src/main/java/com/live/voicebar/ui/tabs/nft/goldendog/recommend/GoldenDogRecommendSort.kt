/*
 * Lists three recommend-list orderings, each paired with a fixed string sort code.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.recommend

enum class GoldenDogRecommendSort(val sort: String) {
    MintTime("mt"),
    KolFollowerCount("-twitter_kol_follower_count"),
    OneDayChange("-twitter_one_day_change")
}
