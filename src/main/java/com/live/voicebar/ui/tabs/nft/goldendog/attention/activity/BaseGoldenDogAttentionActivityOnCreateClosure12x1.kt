/*
 * A no-argument callback that forwards straight to the activity's openAlbum method.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.attention.activity

class BaseGoldenDogAttentionActivityOnCreateClosure12x1(private val activity: BaseGoldenDogAttentionActivity) : () -> Unit {
    override fun invoke(): Unit = activity.openAlbum()
}
