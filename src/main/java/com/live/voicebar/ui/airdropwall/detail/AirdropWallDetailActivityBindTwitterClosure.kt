/*
 * Builds a launch intent from the given link, putting the same string under both the "url" and
 * "origin_url" extras.
 */
package com.live.voicebar.ui.airdropwall.detail

import android.content.Intent
import android.net.Uri

internal class AirdropWallDetailActivityBindTwitterClosure(private val uri: Uri) : Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
        intent.putExtra("url", uri.toString())
        intent.putExtra("origin_url", uri.toString())
    }
}
