/*
 * An editable-text callback that ignores its argument, including null, and does nothing.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.attention.activity

import android.text.Editable

object BaseGoldenDogAttentionActivityOnCreateClosure10 : (Editable?) -> Unit {
    override fun invoke(editable: Editable?): Unit {}
}
