/*
 * Lists the attention kinds, each carrying a fixed integer code.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.attention

enum class GoldenDogAttentionType(val type: Int) {
    MintTime(1),
    TBD(2);
}
