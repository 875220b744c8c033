/*
 * A no-argument callback that does nothing when invoked.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.attention.activity

object BaseGoldenDogAttentionActivityOnCreateClosure12x2 : () -> Unit {
    override operator fun invoke() {}
}
