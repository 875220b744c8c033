// Stand-in for the native QR-code scanner library: no camera analysis runs here, and a scanned bitmap reports no code found.
package com.mitalin.qrcode

import android.content.Context
import android.graphics.Bitmap
import android.view.View

/**
 * The scanner: [start] would bind the camera to the preview and report each code read, with
 * result code 1 for a hit. Here no frames arrive, so the crop frame is reported empty.
 */
class QRCode {

    /** True while analysis is paused; no results are reported then. */
    var isPaused = false
        private set

    fun start(
        context: Context,
        preview: View,
        onCropped: (Int, Int) -> Unit,
        onImplLoad: (String) -> Unit,
        onScanResult: (Int, String, String) -> Unit,
    ) {
        onCropped(0, 0)
    }

    fun pauseAnalysis() {
        isPaused = true
    }

    fun resumeAnalysis() {
        isPaused = false
    }

    /** Scans one still image; 0 is the code for "nothing found". */
    fun scanBitmap(bitmap: Bitmap, onScanResult: (Int, String, String) -> Unit) {
        onScanResult(0, "", "")
    }
}
