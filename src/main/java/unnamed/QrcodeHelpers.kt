package unnamed

import android.graphics.Bitmap

// Helpers of the QR code screens.

/** Throws when called on the main thread: the work is too slow for it. */
fun requireThreadNotMain() = check(!MainHandler.isMainThread()) { "must not run on the main thread" }

/** The bitmap as the scanner reads it: ARGB_8888 pixels in memory (a copy when it is stored otherwise). */
fun Bitmap.prepare(): Bitmap = if (config == Bitmap.Config.ARGB_8888) this else copy(Bitmap.Config.ARGB_8888, false)
