/*
 * Adds the given text to an intent as the "QRCode" string extra.
 */
package com.live.voicebar.ui.qrcode

import android.content.Intent

internal class QRCodeExtraWriter(private val text: String) : (Intent) -> Unit {
    override fun invoke(launchActivity: Intent) {
        launchActivity.putExtra("QRCode", text)
    }
}
