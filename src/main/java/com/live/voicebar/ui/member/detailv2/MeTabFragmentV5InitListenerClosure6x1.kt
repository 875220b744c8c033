/*
 * Puts the backpack URL from H5URL into the intent's "url" extra, percent-decoded as UTF-8 first.
 */
package com.live.voicebar.ui.member.detailv2

import android.content.Intent
import com.live.voicebar.H5URL
import java.net.URLDecoder

internal object MeTabFragmentV5InitListenerClosure6x1 : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra(
            "url",
            URLDecoder.decode(H5URL.getBackpackUrl(), "utf-8")
        )
    }
}
