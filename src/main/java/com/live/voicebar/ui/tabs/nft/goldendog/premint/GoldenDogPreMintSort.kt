/*
 * Lists two pre-mint list orderings, each paired with a fixed string sort code.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.premint

enum class GoldenDogPreMintSort(val sort: String) {
    SpotEnd("spot_end"),
    CreateTime("ct");
}
